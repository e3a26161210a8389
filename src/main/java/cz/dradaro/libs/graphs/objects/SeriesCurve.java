/*
 * Draws a series of data points as filled squares, an optional curve through them, or both, and
 * saves and restores them as XML. Points are stored in data units; draw maps each through the
 * graph's x and y scales chosen by the inherited indices and shifts it by the bounds origin.
 * setPoints and addPoint(double, double) sort the vector with the point comparator after each
 * change.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.CurvePath;
import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.objects.utils.Point2DXComparator;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

public class SeriesCurve extends Curve {

    /**
     * Side of each point square before zoom; draw multiplies it by staticZoom.
     */
    private double pointSize = 6;
    private boolean enableCurve = false;
    private boolean enablePoints = true;
    private Color pointColor = Color.BLACK;
    /**
     * getPoints hands out this same vector, so changes made through it show on the next draw and
     * save.
     */
    private Vector<Point2D> points = new Vector<Point2D>();
    private Point2DXComparator point2DXComparator = new Point2DXComparator();

    @Override
    public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {
        Scale scale_x = graph.getXScale(scaleXIdx);
        Scale scale_y = graph.getYScale(scaleYIdx);
        // Screen positions are computed once so the curve and the squares share them; with bounds
        // at (50, 20) and a point scaled to (100, 200), the screen point is (150, 220).
        Vector<Point2D> screenPoints = new Vector<Point2D>();
        for (Point2D point : points) {
            screenPoints.add(new Point2D.Double(bounds.getMinX() + scale_x.valueToScreen(point.getX()), bounds.getMinY() + scale_y.valueToScreen(point.getY())));
        }
        if (enableCurve) {
            g.setColor(color);
            g.setStroke(Strokes.getStroke(strokeType, (float) (strokeWidth * staticZoom)));
            GeneralPath curve = CurvePath.createNormalCurve(screenPoints);
            g.draw(curve);
        }
        if (enablePoints) {
            g.setColor(pointColor);
            g.setStroke(Strokes.getStroke(strokeType, (float) (strokeWidth * staticZoom)));
            for (Point2D point : screenPoints) {
                // Each square is centred on its point: pointSize 6 at zoom 2 puts a 12 by 12
                // square at (144, 208) for (150, 220); the int casts truncate fractions.
                g.fillRect((int) (point.getX() - (pointSize / 2 * staticZoom)), (int) (point.getY() - (pointSize / 2 * staticZoom)), (int) (pointSize * staticZoom), (int) (pointSize * staticZoom));
            }
        }
    }

    public Vector<Point2D> getPoints() {
        return points;
    }

    /**
     * Keeps the caller's vector, not a copy, and sorts it in place.
     */
    public void setPoints(Vector<Point2D> points) {
        this.points = points;
        Collections.sort(points, point2DXComparator);
    }

    public void setPointColor(Color color) {
        pointColor = color;
    }

    public void addPoint(Point2D point) {
        points.add(point);
    }

    public void addPoint(double x, double y) {
        points.add(new Point2D.Double(x, y));
        Collections.sort(points, point2DXComparator);
    }

    public void setEnableCurve(boolean value) {
        enableCurve = value;
    }

    public boolean getEnableCurve() {
        return enableCurve;

    }

    public void setEnablePoints(boolean value) {
        enablePoints = value;
    }

    public boolean getEnablePoints() {
        return enablePoints;
    }

    public void setPointSize(int value) {
        pointSize = value;
    }

    @Override
    public void storeToXML(Element rootElement) {
        super.storeToXML(rootElement);
        rootElement.setAttribute("pointSize", Double.toString(pointSize));
        rootElement.setAttribute("enableCurve", Boolean.toString(enableCurve));
        rootElement.setAttribute("enablePoints", Boolean.toString(enablePoints));
        rootElement.setAttribute("pointColor", EncodingUtils.encodeColor(pointColor));
        for (Point2D point : points) {
            Element XMLpoint = new Element("Point");
            XMLpoint.setAttribute("x", Double.toString(point.getX()));
            XMLpoint.setAttribute("y", Double.toString(point.getY()));
            rootElement.addContent(XMLpoint);
        }
    }

    @Override
    public void loadFromXML(Element rootElement) {
        super.loadFromXML(rootElement);
        // A missing or unparsable size makes parseDouble throw, which is ignored, so the current
        // size stays.
        try {
            pointSize = Double.parseDouble(rootElement.getAttributeValue("pointSize"));
        } catch (Exception e) {
        }
        try {
            // parseBoolean returns false for a missing attribute instead of throwing, so an absent
            // enablePoints turns the squares off.
            enableCurve = Boolean.parseBoolean(rootElement.getAttributeValue("enableCurve"));
        } catch (Exception e) {
        }
        try {
            enablePoints = Boolean.parseBoolean(rootElement.getAttributeValue("enablePoints"));
        } catch (Exception e) {
        }
        try {
            pointColor = EncodingUtils.decodeColor(rootElement.getAttributeValue("pointColor"));
        } catch (Exception e) {
        }
        // Point children are appended in document order; a missing or unparsable coordinate
        // becomes 0.
        List ePoints = rootElement.getChildren("Point");
        for (Object oPoint : ePoints) {
            Element ePoint = (Element) oPoint;
            double x, y;
            try {
                x = Double.parseDouble(ePoint.getAttributeValue("x"));
            } catch (Exception e) {
                x = 0;
            }
            try {
                y = Double.parseDouble(ePoint.getAttributeValue("y"));
            } catch (Exception e) {
                y = 0;
            }
            points.add(new Point2D.Double(x, y));
        }
    }

    @Override
    public boolean isAtPoint(int x, int y, int tolerance, Graph graph) {
        for (Point2D point : points) {
            double valX = graph.getXScale(scaleXIdx).valueToScreen(point.getX());
            double valY = graph.getYScale(scaleYIdx).valueToScreen(point.getY());
            if (x - tolerance <= valX && x + tolerance >= valX && y - tolerance <= valY && y + tolerance >= valY) {
                return true;
            }
        }
        return false;
    }
}
