/*
 * Keeps evaluation settings (angle unit, evaluation mode, result base, two number formats) in one
 * shared static instance created with defaults when the class loads. setOptions swaps the whole
 * instance, so later getOptions calls see the new one while references fetched earlier keep the
 * old.
 */
package cz.dradaro.libs.math;

import cz.dradaro.libs.utils.OptimalNumberFormat;

import java.text.NumberFormat;

public class MathOptions {
    public static final String symbol_PI = "π";
    private static MathOptions options = new MathOptions();
    private AngleUnit angleUnit = AngleUnit.DEG;
    private EvalMode evalMode = EvalMode.DECIMAL;
    private NumberFormat numberFormat = null;
    private NumberFormat shortNumberFormat = null;
    private int resultBase = 10;

    public static MathOptions getOptions() {
        return options;
    }

    public static void setOptions(MathOptions options) {
        MathOptions.options = options;
    }

    public AngleUnit getAngleUnit() {
        return angleUnit;
    }

    public int getResultBase() {
        return resultBase;
    }

    public EvalMode getEvalMode() {
        return evalMode;
    }

    public void setEvalMode(EvalMode mode) {
        evalMode = mode;
    }

    public void setAngleUnit(AngleUnit unit) {
        angleUnit = unit;
    }

    public void setResultBase(int base) {
        resultBase = base;
    }

    public MathOptions() {
        super();
        this.numberFormat = new OptimalNumberFormat();
        shortNumberFormat = new OptimalNumberFormat();
        // The short format shows 1 to 6 integer digits and at most 4 fraction digits, with no
        // forced trailing zeros.
        shortNumberFormat.setMinimumIntegerDigits(1);
        shortNumberFormat.setMinimumFractionDigits(0);
        shortNumberFormat.setMaximumFractionDigits(4);
        shortNumberFormat.setMaximumIntegerDigits(6);
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public NumberFormat getShortNumberFormat() {
        return shortNumberFormat;
    }

    public enum AngleUnit {
        DEG, RAD, GRAD
    }

    public enum EvalMode {
        DECIMAL, FRACTION, VARIABLE
    }

    public static boolean isInteger(double v) {
        // Casting to long drops the fraction, so 2.5 becomes 2 and fails; NaN and values beyond
        // the long range also fail.
        if ((long) v == v) {
            return true;
        } else {
            return false;
        }
    }
}
