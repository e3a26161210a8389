/*
 * Graph viewer that draws an optional text hint as a filled, outlined box over the painted graph.
 * The hint position and text are kept as state by enableHint and disableHint and take effect on
 * the next paint.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.GraphViewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class SMathGraphViewer extends GraphViewer {
 private boolean showHint;
 private Point hintPos;
 private String hintText;
 private Font hintFont;
 private Color bgColor;
 private Color fgColor; 
 private static final long serialVersionUID = 1L;

 public SMathGraphViewer(Graph graph) {
  super(graph);
  showHint = false;
  hintPos = new Point();
  hintText = new String();
  hintFont = null;
  bgColor = new Color(249, 243, 223);
  fgColor = Color.BLACK;
  hintFont = new Font("Tahoma", Font.PLAIN, 9);
 }

 public void disableHint() {
  showHint = false;
 }
 
 /**
  * Only stores the hint; the caller must repaint for it to show. (x, y) is the text baseline
  * start.
  */
 public void enableHint(int x, int y, String text) {
  showHint = true;
  hintPos.setLocation(x, y);
  hintText = text;
 } 
 
 public boolean isHintEnabled() {
  return showHint;
 }
 
 public void paintComponent(Graphics g) {
  super.paintComponent(g);
  if (showHint) {
   g.setFont(hintFont);
   FontMetrics fm = g.getFontMetrics();
   Rectangle2D b = fm.getStringBounds(hintText, g);
   Rectangle box = new Rectangle();
   // The box extends 3 px left of the baseline and one string height above it, with a few pixels
   // of padding. Example: text 30x11 at (100,50) gives a box at (97,39), 35x13.
   box.x = hintPos.x-3;
   box.y = hintPos.y-(int)b.getHeight();
   box.width = (int)b.getWidth()+5;
   box.height = (int)b.getHeight()+2;
   
   g.setColor(bgColor);
   g.fillRect(box.x, box.y, box.width, box.height);
   g.setColor(fgColor);
   g.drawRect(box.x, box.y, box.width, box.height);
   g.drawString(hintText, hintPos.x, hintPos.y);
  }
  
 }
 
}
