/*
 * A DecimalFormat that chooses by magnitude between plain notation and exponent notation. For a
 * double, format hands off either to its own plain pattern or to a second "0E0" format built with
 * the same symbols.
 */
package cz.dradaro.libs.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * Formats with '.' as the separator in every locale. Magnitudes from 1e-13 to 1e12, and zero,
 * print plainly; others use one integer digit with an exponent, e.g. 1.5e13 gives "1.5E13".
 */
public class OptimalNumberFormat extends DecimalFormat {
    private static final long serialVersionUID = 1L;
    private final static int MAX_FRACTION_DIGIT=14;
    private final static int MAX_INTEGER_DIGIT=13;
    /**
     * The comparisons below are strict, so each limit itself prints plainly, e.g. 1e12 gives
     * "1000000000000", which fits the 13 integer digits.
     */
    private final static double TOP_LIMIT=Math.pow(10.0,12.0);
    private final static double BOTTOM_LIMIT=Math.pow(10.0,-13.0);

    private DecimalFormat expFormat=null;

    public OptimalNumberFormat() {
     	// Starts from pattern "0", and the setters then allow up to 14 fraction digits, so 0.125
     	// prints "0.125" and 2.0 prints "2".
     	super("0");
     	final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
    	decimalFormatSymbols.setDecimalSeparator('.');
    	setDecimalFormatSymbols(decimalFormatSymbols);
    	setMinimumIntegerDigits(1);
    	setMaximumIntegerDigits(MAX_INTEGER_DIGIT);
   		setMinimumFractionDigits(0);
    	setMaximumFractionDigits(MAX_FRACTION_DIGIT);
        // One integer digit keeps the mantissa normalised, as in 1.5E13, never 15E12.
        expFormat=new DecimalFormat("0E0", decimalFormatSymbols);
        expFormat.setMinimumIntegerDigits(1);
        expFormat.setMaximumIntegerDigits(1);
   		expFormat.setMinimumFractionDigits(0);
    	expFormat.setMaximumFractionDigits(MAX_FRACTION_DIGIT);
    }

    public StringBuffer format(double number, StringBuffer result,
            FieldPosition fieldPosition) {
        final StringBuffer res;
        // NaN returns a new "ERR" buffer and ignores result, so any text already in result is not
        // part of the return value.
        if (Double.isNaN(number))
            return new StringBuffer("ERR");
        else if (number>TOP_LIMIT || number<-TOP_LIMIT || (number>0 && number<BOTTOM_LIMIT) || (number<0 && number>-BOTTOM_LIMIT)){
        	res=expFormat.format(number, result, fieldPosition);
        } else
        	res=super.format(number,result,fieldPosition);
        return res;
    }
}
