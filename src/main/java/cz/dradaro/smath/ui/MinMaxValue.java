/*
 * Plain holder for a numeric min/max range with a fixed flag.
 */
package cz.dradaro.smath.ui;

class MinMaxValue {
 public double min;
 public double max;
 public boolean fixed;
}
