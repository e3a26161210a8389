/*
 * Orders graph objects by a fixed rank of their runtime class, so an ascending sort puts axis
 * units first, then axes, numbering, series curves, other curves and points, with unrecognised
 * objects ahead of them all.
 */
package cz.dradaro.libs.graphs.objects.utils;

import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.AxisUnit;
import cz.dradaro.libs.graphs.objects.Curve;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.graphs.objects.Numbering;
import cz.dradaro.libs.graphs.objects.Point;
import cz.dradaro.libs.graphs.objects.SeriesCurve;

import java.util.Comparator;

public class GraphObjectComparator implements Comparator<GraphObject> {

    /**
     * SeriesCurve is tested inside the Curve branch so it ranks 4 and any other curve 5; AxisUnit
     * is tested before Axis.
     */
    public static int objectToClassIdx(Object obj) {
        if (obj instanceof AxisUnit) {
            return 1;
        }
        if (obj instanceof Axis) {
            return 2;
        }
        if (obj instanceof Numbering) {
            return 3;
        }
        if (obj instanceof Curve) {
            if (obj instanceof SeriesCurve) {
                return 4;
            } else {
                return 5;
            }
        }
        if (obj instanceof Point) {
            return 6;
        }
        return 0;
    }

    @Override
    public int compare(GraphObject o1, GraphObject o2) {
        int idx0 = objectToClassIdx(o1);
        int idx1 = objectToClassIdx(o2);
        if (idx0 > idx1) {
            return 1;
        }
        if (idx0 < idx1) {
            return -1;
        }
        return 0;
    }
}
