/*
 * Text helpers that turn digits and unit notation into Unicode superscripts, plus an escape rule
 * for JDOM output.
 */
package cz.dradaro.libs.utils;

import org.jdom.output.EscapeStrategy;

public class UnicodeUtil implements EscapeStrategy {

    /**
     * Only '1', '2', '3' and '-' are mapped, and every other character is dropped, so "-2" gives
     * "⁻²" but "10" gives just "¹".
     */
    public static String superScript(final String text){
        String res="";
        for (int i=0;i<text.length();i++) {
            switch (text.charAt(i)) {
                case '1':
                    res+="\u00b9";
                    break;
                case '2':
                    res+="\u00b2";
                    break;
                case '3':
                    res+="\u00b3";
                    break;
                case '-':
                    res+="\u207b";
                    break;
            }
        }
        return res;
    }

    public static String unitFormat(final String units){
        // e.g. "m.s{-1}" becomes "m·s⁻¹"; only exponents -3..-1, 2 and 3 in braces are recognised.
        return units.replace(".", "\u00b7")
                .replace("{-1}", "\u207b\u00b9")
                .replace("{-2}", "\u207b\u00b2")
                .replace("{-3}", "\u207b\u00b3")
                .replace("{2}", "\u00b2")
                .replace("{3}", "\u00b3");
    }

    @Override
    public boolean shouldEscape(char ch) {
        // Any char from 0x80 up, meaning everything outside ASCII, is escaped by the JDOM
        // outputter as a character reference.
        if (ch<0x80)
            return false;
        else
            return true;
    }
}
