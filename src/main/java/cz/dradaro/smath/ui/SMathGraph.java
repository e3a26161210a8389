/*
 * A Graph with extra settings: whether X and Y axis units are multiples of PI, an automatic
 * unit-adjust flag, and a default zoom. A new graph gets one X and one Y axis crossing at 0, with
 * grids off. X units use PI and Y units do not. adjustAxisUnits applies the PI flags to the first
 * axis of each orientation through scale 0. The extra flags are saved as an SMathGraph XML element
 * beside the base graph's own data.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.math.compiler.SymbolTable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.jdom.Element;

public class SMathGraph extends Graph {
 private boolean xPi;
 private boolean yPi;
 private boolean autoAxisUnitsAdjust;
 /**
  * The default zoom is stored as x, y, width and height. Its setRect below gives x from -PI to PI
  * and y from -1.1 to 1.1.
  */
 private Rectangle2D defaultZoom;
 
 public SMathGraph() {
  super();
  this.xPi = true;
  this.yPi = false;
  this.autoAxisUnitsAdjust = true;
  defaultZoom = new Rectangle2D.Double();
  
  setFrameEnabled(false); // hide printable frame

  defaultZoom.setRect(-Math.PI, -1.1, 2*Math.PI, 2.2);
  // add default Axes
  Axis axis = new Axis(Axis.Orientation.X);
   axis.setColor(Color.BLACK);
    // The dashed stroke is set ahead of time, so it takes effect if the grid is later switched on.
    axis.getPrimaryAxisUnit().setGridEnabled(false);
    axis.getPrimaryAxisUnit().setGridStroke(Strokes.DASHED, 1f);
    axis.getSecondaryAxisUnit().setGridEnabled(false);
   axis.getPrimaryAxisUnit().setMultPI(xPi);
   axis.getSecondaryAxisUnit().setMultPI(xPi);
   axis.setPosition(0);
  addGraphObject(axis);
  axis = new Axis(Axis.Orientation.Y);
   axis.setColor(Color.BLACK);
    axis.getPrimaryAxisUnit().setGridEnabled(false);
    axis.getPrimaryAxisUnit().setGridStroke(Strokes.DASHED, 1f);
    axis.getSecondaryAxisUnit().setGridEnabled(false);
   axis.getPrimaryAxisUnit().setMultPI(yPi);
   axis.getSecondaryAxisUnit().setMultPI(yPi);
   axis.setPosition(0);
  addGraphObject(axis);
 }
 
 
 /**
  * Applies the default zoom to the first X and Y scales only. Other scales keep their range.
  */
 public void setDefaultZoom() {
     getXScale(0).setMinMaxValue(defaultZoom.getMinX(), defaultZoom.getMaxX());
     getYScale(0).setMinMaxValue(defaultZoom.getMinY(), defaultZoom.getMaxY());
 }
 
 // uprav jednotky prvni osy X a prvni osy Y podle nastaveni PI
 public void adjustAxisUnits() {
  int xIdx = 0;
  int yIdx = 0;
  // Only the first X axis and the first Y axis in object order are adjusted. With objects [X, Y,
  // X], the second X axis is skipped. Any orientation other than X is counted as Y.
  for (GraphObject obj : getGraphObjects()) {
   if (obj instanceof Axis) {
    Axis axis = (Axis)obj;
    if (axis.getOrientation() == Axis.Orientation.X) {
     xIdx++;
     if (xIdx == 1) getXScale(0).autoAdjustAxisUnit(axis, xPi);
    } else {
     yIdx++;
     if (yIdx == 1) getYScale(0).autoAdjustAxisUnit(axis, yPi);
    }
   }
  }
 }

 public boolean isXPi() {
  return xPi;
 }
 public void setXPi(boolean pi) {
  xPi = pi;
 }

 public boolean isYPi() {
  return yPi;
 }
 public void setYPi(boolean pi) {
  yPi = pi;
 }

 public boolean isAutoAxisUnitsAdjust() {
  return autoAxisUnitsAdjust;
 }
 public void setAutoAxisUnitsAdjust(boolean autoAxisUnitsAdjust) {
  this.autoAxisUnitsAdjust = autoAxisUnitsAdjust;
 }
 
 
 //------------ reseni ukladani do XML ----------------
 
 public void storeToXML(Element rootElement) {
  Element smathGraph = new Element("SMathGraph");
  smathGraph.setAttribute("autoAxisUnitsAdjust", Boolean.toString(autoAxisUnitsAdjust));
  smathGraph.setAttribute("xPi", Boolean.toString(xPi));
  smathGraph.setAttribute("yPi", Boolean.toString(yPi));
  rootElement.addContent(smathGraph);
  // The SMathGraph element is added before the base graph writes its content to the same root.
  super.storeToXML(rootElement);
 }

 public void loadFromXML(Element rootElement, SymbolTable st) {
  Element smathGraph = rootElement.getChild("SMathGraph");
  // A file without the element keeps the current flag values. The base graph loads either way.
  if (smathGraph != null) {
   try {
    // Boolean.parseBoolean reads a missing attribute, or any text other than "true" ignoring case,
    // as false.
    autoAxisUnitsAdjust = Boolean.parseBoolean(smathGraph.getAttributeValue("autoAxisUnitsAdjust"));
   } catch (Exception ex) {
    autoAxisUnitsAdjust = true;
   }   
   try {
    xPi = Boolean.parseBoolean(smathGraph.getAttributeValue("xPi"));
   } catch (Exception ex) {
    xPi = true;
   }   
   try {
    yPi = Boolean.parseBoolean(smathGraph.getAttributeValue("yPi"));
   } catch (Exception ex) {
    yPi = false;
   }   
  }
  super.loadFromXML(rootElement, st);
 }

}
