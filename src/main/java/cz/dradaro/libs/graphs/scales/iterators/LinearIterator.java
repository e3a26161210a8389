/*
 * Walks the shared scale in fixed steps, visiting multiples of the step size and reading the
 * bounds from the scale on each call.
 */
package cz.dradaro.libs.graphs.scales.iterators;

import cz.dradaro.libs.graphs.scales.Scale;

public class LinearIterator extends Iterator {
    private double value;
    private double stepSize;

    public LinearIterator(Scale scale) {
        this.scale = scale;
    }

    @Override
    public void init(double stepSize) {
        this.stepSize = stepSize;
        // Starts at the first multiple strictly above min: min 0.3, step 0.5 gives 0.5; min 1.0
        // gives 1.5.
        value = (Math.floor(scale.getMinValue() / stepSize) + 1) * stepSize;
    }

    @Override
    public boolean nextStep() {
        value += stepSize;
        return value <= scale.getMaxValue();
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public boolean isLastStep() {
        return !(value + stepSize <= scale.getMaxValue());
    }
}
