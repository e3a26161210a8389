/*
 * Exercises the expression parser and evaluator as the calculator uses them. Before each test a
 * fresh symbol table and a fresh MathOptions are made and the options registered globally, so
 * angle unit, result base and evaluation mode set in one test never reach another. Expressions go
 * through parse, eval and toString, and most results are compared as printed strings. Console
 * mains are run with System.in and System.out swapped for in-memory streams.
 */
package cz.dradaro.libs.math.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.calc.approximations.LinearApproximation;
import cz.dradaro.libs.math.calc.approximations.PolynomialApproximation;
import cz.dradaro.libs.math.calc.approximations.errors.UnableToApproxime;
import cz.dradaro.libs.math.calc.solvers.ExplicitCurveIntersection;
import cz.dradaro.libs.math.compiler.errors.EmptyExpressionException;
import cz.dradaro.libs.math.compiler.errors.ExprSyntaxException;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.errors.IllegalArgumentCountException;
import cz.dradaro.libs.math.compiler.errors.IntegrationException;
import cz.dradaro.libs.math.compiler.errors.IntegrationRadException;
import cz.dradaro.libs.math.compiler.errors.NoSyntaxRuleException;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.errors.UnincializedVariableException;
import cz.dradaro.libs.math.compiler.errors.VariableMustBeArrayException;
import cz.dradaro.libs.math.objects.Expression;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Expression engine jobs, evaluated as the calculator window does: parsed with its symbol table
 * and evaluated under the options it registers.
 */
public class ExpressionEngineTest {

	private SymbolTable symbolTable;
	private MathOptions options;

	@Before
	public void setUp() {
		// Tests change settings through this field and see the effect in results, because this is
		// the object registered as the global options.
		options = new MathOptions();
		MathOptions.setOptions(options);
		symbolTable = new SymbolTable();
	}

	/**
	 * Uses the shared table, so assignments persist between calls in one test; for example "1+2*3"
	 * gives "7".
	 */
	private String eval(String text) throws Exception {
		return ExpressionParser.parseExpression(text, symbolTable).eval().toString();
	}

	/**
	 * Only for plain numeric results, since the printed form must parse as a double; used where a
	 * tolerance is needed.
	 */
	private double value(String text) throws Exception {
		return Double.parseDouble(eval(text));
	}

	private void assertFails(String text, Class<? extends Exception> expected) {
		try {
			eval(text);
			// fail throws AssertionError, which is an Error and not an Exception, so the catch
			// below lets it through when no exception occurs.
			fail(text + " should fail");
		} catch (Exception e) {
			// The message carries the actual exception to show what was thrown instead.
			assertTrue(text + ": " + e, expected.isInstance(e));
		}
	}

	/**
	 * Runs main with stdin fed from input and returns everything it printed; finally restores both
	 * streams even if main throws.
	 */
	static String runConsole(Runnable main, String input) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			// Autoflush so the buffer holds all printed text by the time it is read.
			System.setOut(new PrintStream(buffer, true));
			main.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void arithmeticPrecedenceAndImplicitMultiplication() throws Exception {
		assertEquals("7", eval("1+2*3"));
		assertEquals("9", eval("(1+2)*3"));
		// ^ groups to the right: 3^2 = 9 first, then 2^9 = 512; left grouping would give 64.
		assertEquals("512", eval("2^3^2"));
		// A number followed by a name multiplies, so 2pi is 2·π.
		assertEquals(2 * Math.PI, value("2pi"), 1e-9);
		// DIV keeps the integer part: 7/2 = 3.5 prints 3.
		assertEquals("3", eval("7 div 2"));
		assertEquals("1", eval("7 mod 3"));
		assertEquals("120", eval("5!"));
		// % divides by 100.
		assertEquals("0.5", eval("50%"));
		assertEquals("6", eval("max(1,3!)"));
		// 0^0 is defined as 1, while 0^-1 must be undefined.
		assertEquals("1", eval("0^0"));
		assertFails("0^-1", UndefinedResultException.class);
		assertFails("7 div 0.5", UndefinedResultException.class);
		assertFails("1/0", UndefinedResultException.class);
		assertFails("1+*2", NoSyntaxRuleException.class);
		// A number directly before a parenthesis is a syntax error, unlike a number before a name.
		assertFails("2(1+2)", ExprSyntaxException.class);
	}

	@Test
	public void comparisonsAndLogic() throws Exception {
		assertEquals("1", eval("3=3"));
		assertEquals("0", eval("3!=3"));
		// <> is accepted as not-equal alongside !=.
		assertEquals("1", eval("3<>4"));
		assertEquals("1", eval("3>2"));
		assertEquals("1", eval("3>=3"));
		assertEquals("0", eval("2<2"));
		assertEquals("1", eval("1<2"));
		assertEquals("1", eval("2<=2"));
		assertEquals("0", eval("3<=2"));
		// The printed form puts single spaces around the operator.
		assertEquals("3 <= 2", ExpressionParser.parseExpression("3<=2").toString());
		assertEquals("3 < 2", ExpressionParser.parseExpression("3<2").toString());
		// Comparisons and logic give 1 for true and 0 for false.
		assertEquals("1", eval("1 and (2>1)"));
		assertEquals("1", eval("0 or 1"));
		assertEquals("0", eval("1 xor 1"));
		assertEquals("1", eval("not 0"));
	}

	@Test(timeout = 10000)
	public void functionsAndAliases() throws Exception {
		// The default angle unit is degrees, so sin(30) = 0.5.
		assertEquals("0.5", eval("sin(30)"));
		assertEquals(eval("tan(45)"), eval("tg(45)"));
		assertEquals(60, value("arccos(0.5)"), 1e-9);
		assertEquals(60, value("asec(2)"), 1e-9);
		assertEquals(30, value("arccsc(2)"), 1e-9);
		assertEquals("ASEC(2)", ExpressionParser.parseExpression("asec(2)").toString());
		assertEquals("ACSC(2)", ExpressionParser.parseExpression("acsc(2)").toString());
		// Radians from here on; degrees are restored before rad(pi) is checked.
		options.setAngleUnit(MathOptions.AngleUnit.RAD);
		assertEquals(Math.sinh(1), value("sinh(1)"), 1e-9);
		// asech(0.5) = ln((1 + √0.75)/0.5) = ln(2 + √3) ≈ 1.3169578969.
		assertEquals(1.3169578969, value("asech(0.5)"), 1e-9);
		assertEquals(0.8813735870, value("acsch(1)"), 1e-9);
		assertEquals(-0.4812118250, value("arccosech(-2)"), 1e-9);
		assertEquals(Math.log(2 + Math.sqrt(5)), value("asinh(2)"), 1e-9);
		// acoth(-2) = ½·ln((-1)/(-3)) = ½·ln(1/3) ≈ -0.5493061443.
		assertEquals(-0.5493061443, value("acoth(-2)"), 1e-9);
		assertEquals("9", eval("sqr(3)"));
		assertEquals("3", eval("sqrt(9)"));
		assertEquals("2", eval("root(8,3)"));
		assertEquals("8", eval("pow(2,3)"));
		assertEquals("3", eval("log(1000)"));
		assertEquals("3", eval("logn(8,2)"));
		assertEquals("1", eval("ln(e)"));
		assertEquals(Math.E, value("exp(1)"), 1e-9);
		// round takes halves up, floor goes down, and int cuts toward zero: -2.5 gives -3 and -2.
		assertEquals("3", eval("round(2.5)"));
		assertEquals("-3", eval("floor(-2.5)"));
		assertEquals("3", eval("ceil(2.1)"));
		assertEquals("-2", eval("int(-2.5)"));
		assertEquals("0.25", eval("frac(2.25)"));
		assertEquals("2", eval("abs(-2)"));
		assertEquals("-1", eval("signum(-7)"));
		assertEquals("10", eval("combin(5,2)"));
		assertEquals("6", eval("gcd(12,18)"));
		assertEquals("36", eval("lcm(12,18)"));
		assertEquals("24", eval("factorial(4)"));
		// 171! already exceeds the largest double; fact(1e10) must print the same and finish
		// within the timeout.
		assertEquals(eval("fact(171)"), eval("fact(1e10)"));
		// deg, grad and rad convert from their own unit into the current one: 180 degrees or 200
		// grads give π under radians, π radians give 180 under degrees.
		assertEquals(Math.PI, value("deg(180)"), 1e-9);
		assertEquals(Math.PI, value("grad(200)"), 1e-9);
		options.setAngleUnit(MathOptions.AngleUnit.DEG);
		assertEquals(180, value("rad(pi)"), 1e-9);
		double random = value("rand(1)");
		assertTrue(random >= 0 && random < 1);
		// sqrt takes one argument, so two raise an argument-count error.
		assertFails("sqrt(1,2)", IllegalArgumentCountException.class);
		assertFails("sqrt(-1)", UndefinedResultException.class);
	}

	@Test
	public void variablesAndArrays() throws Exception {
		// Assignment returns the value and stores x in the shared table, so 2x evaluates to 10
		// next.
		assertEquals("5", eval("x:=5"));
		assertEquals("x:=5", ExpressionParser.parseExpression("x:=5", symbolTable).toString());
		assertEquals("10", eval("2x"));
		assertEquals("{1,2,3}", eval("a:={1,2,3}"));
		// Arrays index from 0: a[1] is the second element, and assigning it changes a in place.
		assertEquals("7", eval("a[1]:=7"));
		assertEquals("{1,7,3}", eval("a"));
		assertEquals("7", eval("a[1]"));
		assertEquals("11", eval("sum(a)"));
		assertEquals("4", eval("avg({2,4,6})"));
		assertEquals("7", eval("max(a)"));
		assertEquals("1", eval("min(a)"));
		assertEquals("2", eval("count({1,2})"));
		assertEquals("3", eval("size(a)"));
		assertFails("y+1", UnincializedVariableException.class);
		assertFails("x[0]", VariableMustBeArrayException.class);
		// printTable lists assigned symbols; y must be absent even though y+1 named it.
		String table = runConsole(symbolTable::printTable, "");
		assertTrue(table, table.contains("x = 5") && table.contains("a = {1,7,3}") && !table.contains("y ="));
	}

	@Test
	public void numberBases() throws Exception {
		assertEquals("31", eval("0x1F"));
		// A leading 0 means octal and a trailing b means binary: 017 = 15, 101b = 5.
		assertEquals("15", eval("017"));
		assertEquals("5", eval("101b"));
		assertEquals("1000", eval("1e3"));
		// 2^32 − 1 must come out positive, above the int range.
		assertEquals("4294967295", eval("0xFFFFFFFF"));
		// 0x with no digits counts as an empty expression.
		assertFails("0x ", EmptyExpressionException.class);
		// The result base changes only the printed form, using the same prefix or suffix as input:
		// 255 prints 0xff, 5 prints 101b, 15 prints 017.
		options.setResultBase(16);
		assertEquals("0xff", eval("255"));
		options.setResultBase(2);
		assertEquals("101b", eval("5"));
		options.setResultBase(8);
		assertEquals("017", eval("15"));
	}

	@Test
	public void evaluationModes() throws Exception {
		options.setEvalMode(MathOptions.EvalMode.FRACTION);
		// In fraction mode 1/4 + 1/3 = 3/12 + 4/12 prints 7 / 12.
		assertEquals("7 / 12", eval("1/4+1/3"));
		options.setEvalMode(MathOptions.EvalMode.VARIABLE);
		// In variable mode unknown names stay symbolic while the constant part 2*3 folds to 6;
		// parentheses are printed only where grouping needs them.
		assertEquals("6 + x", eval("2*3+x"));
		assertEquals("x - (y + z)", eval("x-(y+z)"));
		assertEquals("(x^2)^y", eval("(x^2)^y"));
		assertEquals("(x + 1) DIV 2", eval("(x+1) div 2"));
		assertEquals("(x + 1) MOD 2", eval("(x+1) mod 2"));
		// gcd of two unknowns stays a function node with both arguments as children.
		assertEquals(2, ExpressionParser.parseExpression("gcd(y,z)", symbolTable).eval().getChildren().length);
	}

	@Test
	public void angleUnits() throws Exception {
		assertEquals("1", eval("sin(90)"));
		// 100 grads make a right angle, as do 90 degrees and π/2 radians.
		options.setAngleUnit(MathOptions.AngleUnit.GRAD);
		assertEquals("1", eval("sin(100)"));
		options.setAngleUnit(MathOptions.AngleUnit.RAD);
		assertEquals("1", eval("sin(pi/2)"));
	}

	@Test
	public void derivativeAndDiffTest() throws Exception {
		eval("x:=3");
		// The derivative is evaluated at the current x: d(x²)/dx = 2·3 = 6.
		assertEquals("6", eval("diff(x^2,x)"));
		options.setAngleUnit(MathOptions.AngleUnit.RAD);
		// setItem replaces x's value directly, without going through the parser.
		symbolTable.getSymbol("x").setItem(new SymbolNumber(0.5));
		// d/dx asech x = -1/(x·√(1 − x²)), at 0.5 giving -1/(0.5·√0.75).
		assertEquals(-1 / (0.5 * Math.sqrt(0.75)), value("diff(asech(x),x)"), 1e-9);
		symbolTable.getSymbol("x").setItem(new SymbolNumber(-2));
		assertEquals(-1 / (2 * Math.sqrt(5)), value("diff(acsch(x),x)"), 1e-9);
		// acsc' = -1/(|x|·√(x² − 1)); at -2 that is -1/(2√3) = -1/(4·√0.75), and acoth' = 1/(1 −
		// x²) = -1/3.
		assertEquals(-1 / (4 * Math.sqrt(0.75)), value("diff(acsc(x),x)"), 1e-9);
		assertEquals(-1 / 3.0, value("diff(acoth(x),x)"), 1e-9);
		// DiffTest reads one expression and prints it and its derivative unsimplified, the
		// chain-rule factor 1 included.
		String out = runConsole(() -> DiffTest.main(new String[0]), "x^2\n");
		assertTrue(out, out.contains("E: x^2"));
		assertTrue(out, out.contains("E': 2 * x^1 * 1"));
	}

	@Test
	public void integral() throws Exception {
		// Integration is refused under degrees; the following cases run in radians.
		assertFails("integ(x,x,0,1)", IntegrationRadException.class);
		options.setAngleUnit(MathOptions.AngleUnit.RAD);
		// A fifth argument of 3 is rejected, while 100 is accepted below.
		assertFails("integ(x,x,0,1,3)", IntegrationException.class);
		assertEquals(0.5, value("integ(x,x,0,1)"), 1e-6);
		// The integral of sin from 0 to π is 2.
		assertEquals(2, value("integral(sin(t),t,0,pi,100)"), 1e-3);
	}

	@Test
	public void expressionParserConsole() {
		// Variables persist between console lines: after x:=2, x^3 prints 8; the last line, 1+, is
		// incomplete.
		String out = runConsole(() -> ExpressionParser.main(new String[0]), "1+2*3\nx:=2\nx^3\n1+\n");
		assertTrue(out, out.contains("PARSE: 1 + 2 * 3 = 7"));
		assertTrue(out, out.contains("= 8"));
	}

	@Test
	public void publicCalls() throws Exception {
		Expression expr = ExpressionParser.parseExpression("2*3");
		// evalObject gives 0 where evalExpression gives null for an undefined result such as 1/0.
		assertEquals(6, ExpressionParser.evalObject(expr), 0);
		assertEquals(Double.valueOf(6), ExpressionParser.evalExpression(expr));
		assertNull(ExpressionParser.evalExpression(ExpressionParser.parseExpression("1/0")));
		assertEquals(0, ExpressionParser.evalObject(ExpressionParser.parseExpression("1/0")), 0);
		assertEquals(-4, ExpressionParser.evalExpression("1-(2+3)", new SymbolTable()), 0);
	}

	@Test
	public void approximations() throws Exception {
		Vector<Point2D> points = new Vector<Point2D>();
		for (int x = 0; x < 4; x++)
			points.add(new Point2D.Double(x, x * x + 2 * x + 1));
		options.setAngleUnit(MathOptions.AngleUnit.RAD);
		LinearApproximation linear = new LinearApproximation("x");
		// Least squares: mean x 1.5, mean y 7.5, slope 25/5 = 5, intercept 0, so the line is y =
		// 5x and gives 5 at x = 1.
		Expression line = linear.calcAproximation(points, symbolTable);
		assertEquals(5.0, linear.getExplicitCurve(line, symbolTable).getValueAt(1, new cz.dradaro.libs.graphs.Graph()), 1e-9);
		PolynomialApproximation quadratic = new PolynomialApproximation(2, "x");
		// A degree-2 fit is exact here, so it gives (5+1)² = 36 at x = 5.
		Expression parabola = quadratic.calcAproximation(points, symbolTable);
		assertEquals(36.0, quadratic.getExplicitCurve(parabola, symbolTable).getValueAt(5, new cz.dradaro.libs.graphs.Graph()), 1e-9);
		// Two points with the same x leave the slope without a value, so the linear fit must throw
		// UnableToApproxime.
		Vector<Point2D> oneX = new Vector<Point2D>();
		oneX.add(new Point2D.Double(1, 1));
		oneX.add(new Point2D.Double(1, 2));
		try {
			linear.calcAproximation(oneX, symbolTable);
			fail("one x value cannot give a line");
		} catch (UnableToApproxime e) {
		}
	}

	@Test
	public void curveIntersection() throws Exception {
		Expression a = ExpressionParser.parseExpression("x^2", symbolTable);
		Expression b = ExpressionParser.parseExpression("2", symbolTable);
		// x² = 2 on [0, 2] has the root √2; on [2, 3] x² stays between 4 and 9, so no root and
		// null.
		assertEquals(Math.sqrt(2), ExplicitCurveIntersection.solve(a, b, symbolTable.getSymbol("x"), 0, 2, 1e-9), 1e-6);
		assertNull(ExplicitCurveIntersection.solve(a, b, symbolTable.getSymbol("x"), 2, 3, 1e-9));
	}
}
