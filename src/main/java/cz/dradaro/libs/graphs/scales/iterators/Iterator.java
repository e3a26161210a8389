/*
 * Abstract stepper over a scale: init sets the step, nextStep advances, getValue reads the
 * position.
 */
package cz.dradaro.libs.graphs.scales.iterators;

import cz.dradaro.libs.graphs.scales.Scale;

public abstract class Iterator {
	protected Scale scale;

	public abstract void init(double stepSize);

	public abstract boolean nextStep();

	public abstract boolean isLastStep();

	public abstract double getValue();
}
