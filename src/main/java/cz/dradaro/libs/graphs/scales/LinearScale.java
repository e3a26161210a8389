/*
 * Maps values to screen positions by straight proportion, optionally flipped so the minimum lands
 * at the far end, and picks tick and label sizes for an axis from the range. The range and its
 * cached width live in Scale, and storeToXML writes the attributes Scale.loadFromXML reads back.
 */
package cz.dradaro.libs.graphs.scales;

import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.scales.iterators.LinearIterator;

import org.jdom.Element;

public class LinearScale extends Scale {

    private boolean inverse = false;

    /**
     * The mapping methods divide by valueScope, so a minimum equal to the maximum makes the
     * results infinite or NaN.
     */
    public LinearScale(double screenSize, double minValue, double maxValue, boolean inverse) {
        super();
        this.screenSize = screenSize;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.inverse = inverse;
        valueScope = maxValue - minValue;
        iterator = new LinearIterator(this);
    }

    public LinearScale(double screenSize, double minValue, double maxValue) {
        this(screenSize, minValue, maxValue, false);
    }

    public LinearScale(double screenSize) {
        this(screenSize, -Math.PI, Math.PI);
    }

    public LinearScale() {
        this(640, -Math.PI, Math.PI);
    }

    @Override
    public double valueToScreen(double x) {
        // With 640 units over -π..π, x = 0 gives 320 either way, while x = π gives 640, or 0 when
        // inverse.
        return inverse ? (screenSize - ((x - minValue) * (screenSize / valueScope))) : ((x - minValue) * (screenSize / valueScope));
    }

    @Override
    public double screenToValue(double x) {
        // Undoes valueToScreen: with those defaults and no inverse, 160 gives 160/640·2π − π =
        // −π/2.
        return inverse ? ((screenSize - x) / screenSize * valueScope + minValue) : ((x / screenSize * valueScope) + minValue);
    }

    @Override
    public double distanceScreenToValue(double x) {
        // Distances ignore minValue since only the width matters; inverse just flips the sign.
        return inverse ? (-x / screenSize * valueScope) : (x / screenSize * valueScope);
    }

    @Override
    public double distanceValueToScreen(double x) {
        return inverse ? -x * (screenSize / valueScope) : x * (screenSize / valueScope);
    }

    public void setInverse(boolean value) {
        this.inverse = value;
    }

    @Override
    public void autoAdjustAxisUnit(Axis axis, boolean multPI) {
        // The loops bring a positive pu into 1..10 and keep the power of ten in mult; a scope that
        // is not positive leaves pu as it is.
        double pu = valueScope;
        if (multPI) {
            pu /= Math.PI;
        }
        int mult = 0;
        while (pu > 10) {
            mult++;
            pu /= 10;
        }
        while (pu > 0 && pu < 1) {
            mult--;
            pu *= 10;
        }
        // For the default range with multPI, pu = 2 and mult = 0, giving 0.25 (times π); a range
        // of 350 gives pu 3.5, mult 2 and a unit of 50.
        double primaryUnit = 1.0;
        if (pu < 1.25) {
            primaryUnit = 0.1 * Math.pow(10, mult);
        } else if (pu <= 2.5) {
            primaryUnit = 0.25 * Math.pow(10, mult);
        } else if (pu <= 5) {
            primaryUnit = 0.5 * Math.pow(10, mult);
        } else if (pu <= 7.5) {
            primaryUnit = 0.75 * Math.pow(10, mult);
        } else {
            primaryUnit = Math.pow(10, mult);
        }
        axis.getPrimaryAxisUnit().setSize(primaryUnit);
        axis.getPrimaryAxisUnit().setMultPI(multPI);
        // Minor ticks are a fifth of the major unit, and labels fall on each major unit.
        axis.getSecondaryAxisUnit().setSize(primaryUnit / 5);
        axis.getSecondaryAxisUnit().setMultPI(multPI);
        axis.getNumbering().setSize(primaryUnit);
        axis.getNumbering().setMultPI(multPI);
    }

    @Override
    public void storeToXML(Element rootElement) {
        rootElement.setAttribute("type", "LinearScale");
        rootElement.setAttribute("screenSize", Double.toString(screenSize));
        rootElement.setAttribute("minValue", Double.toString(minValue));
        rootElement.setAttribute("maxValue", Double.toString(maxValue));
        rootElement.setAttribute("inverse", Boolean.toString(inverse));
    }
}
