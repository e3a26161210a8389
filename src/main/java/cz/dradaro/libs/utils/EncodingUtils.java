/*
 * Converts colours and fonts to and from strings: colours as "#rrggbb" in lowercase hex, and fonts
 * in the form that Font.decode reads.
 */
package cz.dradaro.libs.utils;

import java.awt.Color;
import java.awt.Font;

public class EncodingUtils {

	/**
	 * Left-pads with zeros, e.g. toHex(10,2) gives "0a"; longer results are not cut.
	 */
	private static String toHex(int value,int digits){
		String res=Integer.toHexString(value);
		while (res.length()<digits)
			res="0"+res;
		return res;
	}
	
	/**
	 * Alpha is dropped, so a translucent colour decodes back as opaque.
	 */
	public static String encodeColor(final Color color){
		String res="#";
    	res+=toHex(color.getRed(),2);
    	res+=toHex(color.getGreen(),2);
    	res+=toHex(color.getBlue(),2);
		return res;
	}
	
	public static Color decodeColor(final String color){
		Color res;
		// Any string that is not exactly 7 characters gives black. The first character is not
		// checked, and non-hex digits make parseInt throw NumberFormatException.
		if (color.length()!=7)
			res=Color.BLACK;
		else res=new Color(Integer.parseInt(color.substring(1,3),16),
				Integer.parseInt(color.substring(3,5),16),
				Integer.parseInt(color.substring(5,7),16));
		return res;
	}
	
	/**
	 * Produces "family-STYLE-size", e.g. "Arial-BOLD-12", the form Font.decode reads back.
	 */
	public static String encodeFont(final Font font){
		String res="";
        res+=font.getFamily()+"-";
        if (font.getStyle()==Font.BOLD)
            res+="BOLD";
        else if (font.getStyle()==Font.ITALIC)
            res+="ITALIC";
        else if (font.getStyle()==(Font.BOLD|Font.ITALIC))
            res+="BOLDITALIC";
        else res+="PLAIN";
        res+="-"+Integer.toString(font.getSize());
        return res;
	}
	
	public static Font decodeFont(final String font){
		return Font.decode(font);
	}

}
