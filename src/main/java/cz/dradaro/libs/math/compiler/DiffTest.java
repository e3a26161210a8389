/*
 * Interactive console check of parsing and symbolic differentiation: each line read from standard
 * input is parsed with case-sensitive identifiers, then the expression and its derivative with
 * respect to x are printed.
 */
package cz.dradaro.libs.math.compiler;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.Expression;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

public class DiffTest {

    public static void main(String[] args) {
        System.out.println("Expression parser test");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String in_line;
        Scanner scanner;
        SymbolTable st = new SymbolTable();
        // x is taken from the same table the parser is given.
        SymbolTableItem x = st.getSymbol("x");
        Expression expr;
        ExpressionParser ep = new ExpressionParser();
        ep.setSymbolTable(st);

        while (true) {
            try {
                in_line = in.readLine();
            } catch (IOException e1) {
                break;
            }
            if (in_line == null) break;
            try {
                scanner = new Scanner(new StringReader(in_line));
                scanner.setIdentifiersCaseSensitive(true);
                expr = ep.parse(scanner, null);
                System.out.println("E: " + expr);
                System.out.println("E': " + expr.diff(x));

                System.out.println();
            } catch (Exception e1) {
                // A failing line prints its stack trace and the loop moves on to the next line.
                e1.printStackTrace();
            }
            // The check comes after parsing, so an empty line is still parsed once before the loop
            // ends; end of stream or a read error stops it earlier.
            if(in_line.length()<=0) break;
        }
    }
}
