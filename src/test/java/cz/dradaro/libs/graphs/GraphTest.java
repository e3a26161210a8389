/*
 * Checks graph-library behaviour on edge input, with one symbol table shared by the parser calls
 * and getSymbol. One test evaluates 1/x at x = 0 and checks the registered MathOptions afterwards,
 * one draws a series line and a one-point parametric curve into a bitmap, and one asks an empty
 * scale range for axis units.
 */
package cz.dradaro.libs.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.graphs.objects.ImplicitCurve;
import cz.dradaro.libs.graphs.objects.ParametricCurve;
import cz.dradaro.libs.graphs.objects.SeriesCurve;
import cz.dradaro.libs.graphs.scales.LinearScale;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.SymbolTable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.freehep.graphics2d.VectorGraphics;
import org.junit.Test;

/**
 * Rules of the graph library that the graph window rests on: curves evaluated and drawn on edge
 * input, and axis units of an empty range.
 */
public class GraphTest {

	private final SymbolTable symbolTable = new SymbolTable();

	@Test
	public void curveEvaluationRestoresOptionsAndNewCurvesPrint() throws Exception {
		MathOptions options = new MathOptions();
		MathOptions.setOptions(options);
		ExplicitCurve curve = new ExplicitCurve(ExpressionParser.parseExpression("1/x", symbolTable), symbolTable.getSymbol("x"));
		// At x = 0 the quotient has no value, so getValueAt must return null, and the same options
		// object must still be registered afterwards.
		assertNull(curve.getValueAt(0, new Graph()));
		assertSame(options, MathOptions.getOptions());
		assertEquals("f(x,y): ", new ImplicitCurve().toString());
	}

	/**
	 * The timeout turns a hang while drawing into a failure.
	 */
	@Test(timeout = 10000)
	public void curvesDrawAtZoomAndOnOneParameterValue() throws Exception {
		Graph graph = new Graph();
		graph.getXScale(0).setMinMaxValue(0, 10);
		graph.getYScale(0).setMinMaxValue(0, 10);
		SeriesCurve series = new SeriesCurve();
		series.addPoint(0, 5);
		series.addPoint(10, 5);
		series.setEnableCurve(true);
		series.setEnablePoints(false);
		graph.addGraphObject(series);
		ParametricCurve point = new ParametricCurve(ExpressionParser.parseExpression("p", symbolTable),
				ExpressionParser.parseExpression("p", symbolTable), symbolTable.getSymbol("p"), 1, 1);
		graph.addGraphObject(point);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		graph.draw(VectorGraphics.create(g), new Rectangle(0, 0, 100, 100), 4);
		// The series runs from (0, 5) to (10, 5); column 20 between rows 10 and 89 must hold three
		// or more non-white pixels.
		int line = 0;
		for (int y = 10; y < 90; y++)
			if (image.getRGB(20, y) != Color.WHITE.getRGB()) line++;
		assertTrue("line " + line, line >= 3);
		// p runs from 1 to 1, giving the single point (1, 1); isAtPoint must still give false for
		// (0, 0).
		assertFalse(point.isAtPoint(0, 0, 1, graph));
	}

	@Test(timeout = 10000)
	public void axisUnitsOfAnEmptyRange() {
		LinearScale scale = new LinearScale();
		// Min equals max, so the range is zero wide, yet the chosen primary unit must have a
		// positive size.
		scale.setMinMaxValue(1, 1);
		Axis axis = new Axis(Axis.Orientation.X);
		scale.autoAdjustAxisUnit(axis, false);
		assertTrue(axis.getPrimaryAxisUnit().getSize() > 0);
	}
}
