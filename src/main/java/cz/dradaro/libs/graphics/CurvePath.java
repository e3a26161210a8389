/*
 * Builds a polyline path through the given points: a point that is the same object as the vector's
 * first element starts the path with moveTo, and every other point adds a straight segment from
 * the previous one.
 */
package cz.dradaro.libs.graphics;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class CurvePath {

	public static GeneralPath createNormalCurve(Vector<Point2D> points) {
		GeneralPath res = new GeneralPath();
		for (Point2D point : points) {
			if (point == points.firstElement()) {
				res.moveTo((float)point.getX(), (float)point.getY());
			} else {
				res.lineTo((float)point.getX(), (float)point.getY());
			}
		}
		return res;
	}
}
