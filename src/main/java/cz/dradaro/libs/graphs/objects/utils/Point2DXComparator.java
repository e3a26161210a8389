/*
 * Sorts Point2D values by x alone; y is ignored, so points sharing x compare equal.
 */
package cz.dradaro.libs.graphs.objects.utils;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Orders points by x, ascending.
 */
public class Point2DXComparator implements Comparator<Point2D> {

    public int compare(Point2D a, Point2D b) {
        return Double.compare(a.getX(), b.getX());
    }
}
