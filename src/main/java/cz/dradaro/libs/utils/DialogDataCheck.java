/*
 * Validation hook that BasicDialog calls on OK; returning false keeps the dialog open.
 */
package cz.dradaro.libs.utils;

import java.awt.Color;

public interface DialogDataCheck {
	final static Color ERROR_COLOR=new Color(255,200,200);
	boolean checkData();
}
