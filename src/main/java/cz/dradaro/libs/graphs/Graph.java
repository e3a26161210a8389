/*
 * Holds one graph: frame and margin settings, lists of x and y scales, and graph objects kept
 * sorted by a comparator. draw shrinks the target rectangle by the zoomed margins and tells every
 * scale its pixel size. It then installs the graph's own MathOptions as the global options while
 * each object draws, restores the previous options, and finally draws the frame on top.
 * loadFromXML and storeToXML read and write a "Graph" element holding the margins, the scales and
 * the objects, using the same element names in both directions.
 */
package cz.dradaro.libs.graphs;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.graphs.objects.ImplicitCurve;
import cz.dradaro.libs.graphs.objects.ParametricCurve;
import cz.dradaro.libs.graphs.objects.Point;
import cz.dradaro.libs.graphs.objects.SeriesCurve;
import cz.dradaro.libs.graphs.objects.utils.GraphObjectComparator;
import cz.dradaro.libs.graphs.scales.LinearScale;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.SymbolTable;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

public class Graph {

	private static final long serialVersionUID = -8503939950010784677L;

	// nastaveni ramecku
	private boolean frameEnabled    = true;
	/**
	 * Frame colour, Strokes type code and line width, used only when frameEnabled is true.
	 */
	private Color   frameColor      = Color.BLACK;
	private int     frameStrokeType = Strokes.SOLID;
	private float   frameStrokeWidth = 1.0f;

	// okraje grafu
	private int leftMargin   = 0;
	/**
	 * Margins are stored at zoom 1 and multiplied by staticZoom in draw.
	 */
	private int rightMargin  = 0;
	private int topMargin    = 0;
	private int bottomMargin = 0;

	/**
	 * Sorted by graphObjectComparator after every add and remove, so drawing and hit-testing
	 * follow the comparator's order. getGraphObjects returns this vector itself, so additions made
	 * through it are not re-sorted.
	 */
	protected Vector<GraphObject> graphObjects = new Vector<GraphObject>();

	/**
	 * Scales are addressed by index through getXScale and getYScale. The constructor puts one
	 * default scale at index 0 of each list.
	 */
	protected Vector<Scale> x_scales = new Vector<Scale>();
	protected Vector<Scale> y_scales = new Vector<Scale>();

	private GraphObjectComparator graphObjectComparator = new GraphObjectComparator();

	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Options of this graph, set up by the constructor.
	 */
	public MathOptions graphMathOptions;

	/**
	 * Konstruktor
	 */
	public Graph() {
		// These options are installed globally only for the duration of draw: decimal evaluation,
		// angles in radians and base-10 results.
		graphMathOptions = new MathOptions();
		graphMathOptions.setEvalMode(MathOptions.EvalMode.DECIMAL);
		graphMathOptions.setAngleUnit(MathOptions.AngleUnit.RAD);
		graphMathOptions.setResultBase(10);

		LinearScale default_x_scale = new LinearScale();
		default_x_scale.setMinMaxValue(-Math.PI, Math.PI);

		LinearScale default_y_scale = new LinearScale();
		// Only the y scale is inverted, in line with screen coordinates where y grows downward.
		default_y_scale.setInverse(true);
		default_y_scale.setMinMaxValue(-1.1, 1.1);

		x_scales.add(default_x_scale);
		y_scales.add(default_y_scale);

		// Limits formatted numbers to four fraction digits; for example, 3.14159265 is formatted
		// as 3.1416.
		numberFormat.setMaximumFractionDigits(4);
	}

	public MathOptions getGraphMathOptions() {
		return graphMathOptions;
	}

	public Vector<GraphObject> getGraphObjects() {
		return graphObjects;
	}

	/**
	 * Kresli cely graf
	 * @param g grafika do ktere se ma kreslit
	 * @param bounds vykreslovaci obdelnik
	 * @param staticZoom zoom
	 */
	public void draw(VectorGraphics g, Rectangle bounds, double staticZoom) {
		// Inner plotting area in pixels, truncated to int. For example, bounds (0,0,400,300) with
		// left margin 20, right margin 10 and zoom 2 give x = 40 and width = 400 − 60 = 340.
		// Margins larger than the bounds give a negative width.
		Rectangle graphBounds = new Rectangle((int)(bounds.getMinX()+leftMargin*staticZoom),
											  (int)(bounds.getMinY()+topMargin*staticZoom),
											  (int)(bounds.getWidth()-(leftMargin+rightMargin)*staticZoom),
											  (int)(bounds.getHeight()-(topMargin+bottomMargin)*staticZoom)
											  );

		// Scales must know the current pixel size before the objects convert values to screen
		// positions.
		updateScales(graphBounds);
		
		// MathOptions is global state, so the caller's options are saved and restored after the
		// objects have been evaluated with this graph's settings.
		MathOptions oldMathOptions = MathOptions.getOptions();
		MathOptions.setOptions(graphMathOptions);

		// Objects draw in sorted order, so later ones paint over earlier ones.
		for (GraphObject graphObject : graphObjects)
			graphObject.draw(this, g, graphBounds, staticZoom);

		MathOptions.setOptions(oldMathOptions);

		// The frame is drawn last, so it lies over the objects. The width and height are reduced
		// by 1 to keep the right and bottom edges inside graphBounds.
		if (frameEnabled) {
			g.setColor(frameColor);
			g.setStroke(Strokes.getStroke(frameStrokeType, frameStrokeWidth));
			g.drawRect(graphBounds.getX(),
		               graphBounds.getY(),
		               graphBounds.getWidth()-1,
		               graphBounds.getHeight()-1
		    );
		}
	}

	/**
	 * nastaveni atributu Zapne/vypne zobrazovani ramecku
	 * @param value
	 */
	public void setFrameEnabled(boolean value) {
		this.frameEnabled = value;
	}
	
	public void setNumberFormat(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	/**
	 * Prida grafovy objekt
	 * @param graphObject
	 */
	public void addGraphObject(GraphObject graphObject) {
		graphObjects.add(graphObject);
		// Collections.sort is stable, so objects that the comparator ranks equal keep their
		// insertion order.
		Collections.sort(graphObjects, graphObjectComparator);
	}

	/**
	 * Odebere grafovy objekt
	 * @param graphObject
	 */
	public void removeGraphObject(GraphObject graphObject) {
		// Removes the first element equal to the argument; nothing happens if the object is not
		// present.
		graphObjects.remove(graphObject);
		Collections.sort(graphObjects, graphObjectComparator);
	}

	/**
	 * Vymaze vsechny grafove objekty
	 */
	public void clearGraphObjects() {
		graphObjects.clear();
	}

	/**
	 * vrati osu x
	 * @param idx index osy
	 * @return Scale x-ova osa
	 */
	public Scale getXScale(int idx) {
		// elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
		return x_scales.elementAt(idx);
	}

	/**
	 * vrati osu y
	 * @param idx index osy
	 * @return Scale y-ova osa
	 */
	public Scale getYScale(int idx) {
		return y_scales.elementAt(idx);
	}

	/**
	 * nastavi atributy x-ove osy
	 * @param idx index osy
	 * @param scale x-ova osa
	 */
	public void setXScale(int idx, Scale scale) {
		// An index past the end appends instead of placing the scale at idx. For example, with one
		// scale present, setXScale(5, s) stores s at index 1.
		if (x_scales.size() > idx) {
			x_scales.set(idx, scale);
		} else {
			x_scales.add(scale);
		}
	}

	/**
	 * nastavi atributy y-ove osy
	 * @param idx index osy
	 * @param scale y-ova osa
	 */
	public void setYScale(int idx, Scale scale) {
		// Same append rule as setXScale: an index past the end adds the scale at the next free
		// position.
		if (y_scales.size() > idx) {
			y_scales.set(idx, scale);
		} else {
			y_scales.add(scale);
		}
	}

	/**
	 * Nastavi typ a tloustku cary ramecku
	 * @param strokeType
	 * @param strokeWidth
	 */
	public void setStroke(int strokeType, float strokeWidth) {
		// The type is not checked here; Strokes.getStroke draws unknown codes as solid.
		this.frameStrokeType  = strokeType;
		this.frameStrokeWidth = strokeWidth;
	}

	/**
	 * vrati typ cary ramecku
	 * @return int typ cary
	 */
	public int getFrameStrokeType()  { return this.frameStrokeType;  }

	/**
	 * vrati sirku cary
	 * @return float sirka cary
	 */
	public float getFrameStrokeWidth() { return this.frameStrokeWidth; }

	/**
	 * Aktualizuje rozlisovaci schopnost os
	 * @param bounds
	 */
	private void updateScales(Rectangle bounds) {
		// X scales get the pixel width of the plotting area and y scales get its height.
		for (Scale scale : x_scales)
			scale.setScreenSize(bounds.getWidth());
		for (Scale scale : y_scales)
			scale.setScreenSize(bounds.getHeight());
	}

	/**
	 * Nastavi levy okraj grafu
	 * @param value
	 */
	public void setLeftMargin(int value) {
		this.leftMargin = value;
	}

	/**
	 * Vrati levy okraj grafu
	 * @return int levy okraj grafu
	 */
	public int  getLeftMargin()            { return this.leftMargin;           }

	/**
	 * Nastavi pravy okraj grafu
	 * @param value
	 */
	public void setRightMargin(int value) {
		this.rightMargin = value;
	}

	/**
	 * Vrati pravy okraj grafu
	 * @return int pravy okraj grafu
	 */
	public int  getRightMargin()           { return this.rightMargin;          }

	/**
	 * nastavi horni okraj grafu
	 * @param value
	 */
	public void setTopMargin(int value) {
		this.topMargin = value;
	}

	/**
	 * vrati horni okraj grafu
	 * @return int horni okraj grafu
	 */
	public int  getTopMargin()             { return this.topMargin;            }
	/**
	 * nastavi spodni okraj grafu
	 * @param value
	 */
	public void setBottomMargin(int value) {
		this.bottomMargin = value;
	}

	/**
	 * vrati spodni okraj grafu
	 * @return int spodni okraj grafu
	 */
	public int  getBottomMargin()          { return this.bottomMargin;         }

	/**
	 * Nacte graf z XML
	 * @param rootElement
	 * @param symbolTable
	 */
	public void loadFromXML(Element rootElement, SymbolTable symbolTable) {
		// Each missing or non-numeric margin attribute makes parseInt throw, and that margin
		// resets to 0. Margins are left untouched when there is no Graph child.
		Element XMLgraph = rootElement.getChild("Graph");
		if (XMLgraph != null) {

		    try { leftMargin = Integer.parseInt(XMLgraph.getAttributeValue("leftMargin")); }
		    catch (Exception e) { leftMargin = 0; }
		    try { topMargin = Integer.parseInt(XMLgraph.getAttributeValue("topMargin")); }
		    catch (Exception e) { topMargin = 0; }
		    try { bottomMargin = Integer.parseInt(XMLgraph.getAttributeValue("bottomMargin")); }
		    catch (Exception e) { bottomMargin = 0; }
		    try { rightMargin = Integer.parseInt(XMLgraph.getAttributeValue("rightMargin")); }
		    catch (Exception e) { rightMargin = 0; }

		}

		// bez elementu Graph neni co dal nacitat
		if (XMLgraph == null)
			return;

		// A scale list is replaced only when its element exists. An xScales element with no Scale
		// children leaves the x list empty.
		Element XMLxScales = XMLgraph.getChild("xScales");
		if (XMLxScales != null) {
			x_scales.clear();
		    for (Object oScale: XMLxScales.getChildren("Scale")) {
		    	Element eScale = (Element)oScale;
		    	Scale scale = Scale.loadFromXML(eScale);
		    	x_scales.add(scale);
		    }
		}

		Element XMLyScales = XMLgraph.getChild("yScales");
		if (XMLyScales != null) {
			y_scales.clear();
		    for (Object oScale: XMLyScales.getChildren("Scale")) {
		    	Element eScale = (Element)oScale;
		    	Scale scale = Scale.loadFromXML(eScale);
		    	y_scales.add(scale);
		    }
		}

		// Children are dispatched by element name, and unrecognised names are skipped. The curve
		// types receive the symbol table; axis, series and point do not. Each addGraphObject
		// re-sorts the list.
		Element XMLgraphObjects = XMLgraph.getChild("GraphObjects");
		if (XMLgraphObjects != null) {
			clearGraphObjects();
		    for (Object oGraphObject: XMLgraphObjects.getChildren()) {
		    	Element eGraphObject = (Element)oGraphObject;
		    	if (eGraphObject.getName().equals("Axis")) {
		    		Axis axis = new Axis();
		    		axis.loadFromXML(eGraphObject);
		    		addGraphObject(axis);
		    	} else
		    	if (eGraphObject.getName().equals("ExplicitCurve")) {
		    		ExplicitCurve explicitCurve = new ExplicitCurve();
		    		explicitCurve.loadFromXML(eGraphObject, symbolTable);
		    		addGraphObject(explicitCurve);
		    	} else
		    	if (eGraphObject.getName().equals("ImplicitCurve")) {
		    		ImplicitCurve implicitCurve = new ImplicitCurve();
		    		implicitCurve.loadFromXML(eGraphObject, symbolTable);
		    		addGraphObject(implicitCurve);
		    	} else
		    	if (eGraphObject.getName().equals("ParametricCurve")) {
		    		ParametricCurve parametricCurve = new ParametricCurve();
		    		parametricCurve.loadFromXML(eGraphObject, symbolTable);
		    		addGraphObject(parametricCurve);
		    	} else
		    	if (eGraphObject.getName().equals("SeriesCurve")) {
		    		SeriesCurve seriesCurve = new SeriesCurve();
		    		seriesCurve.loadFromXML(eGraphObject);
		    		addGraphObject(seriesCurve);
		    	} else
		    	if (eGraphObject.getName().equals("Point")) {
		    		Point point = new Point();
		    		point.loadFromXML(eGraphObject);
		    		addGraphObject(point);
		    	}
		    }
		}
	}

	/**
	 * Ulozi graf do XML
	 * @param rootElement
	 */
	public void storeToXML(Element rootElement) {
		// Only margins, scales and objects are written; frame settings and the number format are
		// not stored.
		Element XMLgraph = new Element("Graph");

		XMLgraph.setAttribute("leftMargin", Integer.toString(leftMargin));
		XMLgraph.setAttribute("topMargin", Integer.toString(topMargin));
		XMLgraph.setAttribute("bottomMargin", Integer.toString(bottomMargin));
		XMLgraph.setAttribute("rightMargin", Integer.toString(rightMargin));

		Element XMLxScales = new Element("xScales");
		for (Scale scale : x_scales) {
			Element XMLscale = new Element("Scale");
			scale.storeToXML(XMLscale);
			XMLxScales.addContent(XMLscale);
		}
		XMLgraph.addContent(XMLxScales);

		Element XMLyScales = new Element("yScales");
		for (Scale scale : y_scales) {
			Element XMLscale = new Element("Scale");
			scale.storeToXML(XMLscale);
			XMLyScales.addContent(XMLscale);
		}
		XMLgraph.addContent(XMLyScales);

		Element XMLgraphObjects = new Element("GraphObjects");
		for (GraphObject graphObject : graphObjects) {
			// Objects matching none of these six types are not written.
			if (graphObject instanceof Axis) {
				Element XMLaxis = new Element("Axis");
				graphObject.storeToXML(XMLaxis);
					XMLgraphObjects.addContent(XMLaxis);
			} else
			if (graphObject instanceof ExplicitCurve) {
				Element XMLexplicitCurve = new Element("ExplicitCurve");
				graphObject.storeToXML(XMLexplicitCurve);
					XMLgraphObjects.addContent(XMLexplicitCurve);
			} else
			if (graphObject instanceof ImplicitCurve) {
				Element XMLimplicitCurve = new Element("ImplicitCurve");
				graphObject.storeToXML(XMLimplicitCurve);
					XMLgraphObjects.addContent(XMLimplicitCurve);
			} else
			if (graphObject instanceof ParametricCurve) {
				Element XMLparamCurve = new Element("ParametricCurve");
				graphObject.storeToXML(XMLparamCurve);
					XMLgraphObjects.addContent(XMLparamCurve);
			} else
			if (graphObject instanceof SeriesCurve) {
				Element XMLseriesCurve = new Element("SeriesCurve");
				graphObject.storeToXML(XMLseriesCurve);
					XMLgraphObjects.addContent(XMLseriesCurve);
			} else
			if (graphObject instanceof Point) {
				Element XMLpoint = new Element("Point");
				graphObject.storeToXML(XMLpoint);
					XMLgraphObjects.addContent(XMLpoint);

			}
		}
		XMLgraph.addContent(XMLgraphObjects);

		// loadFromXML reads the first "Graph" child via getChild, so a second call on the same
		// root adds an element that loading ignores.
		rootElement.addContent(XMLgraph);
	}
}
