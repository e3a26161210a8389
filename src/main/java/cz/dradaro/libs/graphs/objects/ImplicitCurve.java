package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Equal;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.RealNumber;
import cz.dradaro.libs.math.objects.Substraction;

import java.awt.Graphics;
import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**
 * Graph object to display an implicit curve in graphs.
 * Implicit curve is defined by an expression in form f(x,y)=0
 * Dependent values (x,y) must be indirectly specified by drawing process.
 *
 */
public class ImplicitCurve extends Curve {

	/**
	 * Grid square tile size ratio (i.e. = 32).
	 * The initial tile size in pixels is precision * GRID_RATIO. If there
	 * is an intersection within the tile square, it will be recursively (re)searched in
	 * smaller tiles.
	 */
	private static double GRID_RATIO = 32.0;

	/**
	 * Recursive tile subdivide ratio (i.e. = 2.0).
	 * When recursive searching, the grid splits if originally detected interset grid square
	 * into stepSize/ADAPTIVE_RATIO parts and is re-evaluated. If actual step size falls below
	 * 1.0 pixel, recursive search is terminated and linear estimation of the intersection is used.
	 */
	private static double ADAPTIVE_RATIO = 2.0;

	/** Expression defining the curve. */
	private Expression expression = null;

	/**
	 * 1st independent variable in the expression representing X-value.
	 */
	private SymbolTableItem xSymbol = null;

	/**
	 * 2nd independent variable in the expression representing Y-value.
	 */
	private SymbolTableItem ySymbol = null;

	/** Default constructor, creates undefined curve.*/
	public ImplicitCurve() {
	}

	/**
	 * Constructor with expression and symbol
	 * @param expr Expression defining the curve
	 * @param xSymbol 1st independent variable in the expression f(x,y)=0
	 * @param ySymbol 2nd independent variable in the expression f(x,y)=0
	 */
	public ImplicitCurve(Expression expr, SymbolTableItem xSymbol, SymbolTableItem ySymbol) {
		expression = expr;
		this.xSymbol = xSymbol;
		this.ySymbol = ySymbol;
	}

	/**
	 * Returns null when either symbol is unset, when evaluation throws, or when the result is not
	 * a value.
	 */
	private Double getValueAt(double x, double y) {
		if ((xSymbol == null) || (ySymbol == null)) return null;
		SymbolNumber xSymNum = new SymbolNumber(0.0);
		SymbolNumber ySymNum = new SymbolNumber(0.0);
		xSymbol.setItem(xSymNum);
		ySymbol.setItem(ySymNum);
		xSymNum.setValue(x);
		ySymNum.setValue(y);
		Expression res;
		try {
			res = expression.eval();
		} catch (Exception e) {
			return null;
		}
		if (res instanceof AbstractValue) {
			return ((AbstractValue)res).getValue();
		} else {
			return null;
		}
	}

	/**
	 * Samples the expression at the corners of square tiles of stepSize pixels. A sign change
	 * along a tile edge means the curve crosses that edge. Such tiles are searched again at half
	 * the step until recursiveSteps reaches 0 or the step would fall below 1 pixel. Crossings are
	 * then placed by linear interpolation and joined with lines.
	 */
	private void gridSearch(Graphics g, Graph graph, Rectangle bounds, double xOff, double yOff, double stepSize, int recursiveSteps) {
		SymbolNumber xSymNum = new SymbolNumber(0.0);
		SymbolNumber ySymNum = new SymbolNumber(0.0);

		xSymbol.setItem(xSymNum);
		ySymbol.setItem(ySymNum);

		Scale scale_x = graph.getXScale(scaleXIdx);
		Scale scale_y = graph.getYScale(scaleYIdx);

		// One extra column and row make the tiles cover the whole bounds. Width 400 and step 32
		// give (int)(399 / 32 + 2) = 14 columns, with corners from 0 to 416.
		int gridCols = (int)((bounds.getWidth() - 1) / stepSize + 2);
		int gridRows = (int)((bounds.getHeight() - 1) / stepSize + 2);

		// A null corner marks an undefined value; tiles with any null corner are skipped.
		Double[][] values = new Double[gridCols][gridRows];
		boolean[] intersection = new boolean[4];
		java.awt.Point[] isecPoints = new java.awt.Point[4];
		int intersectionCount;

		Expression res;

		double off;
		int a,b;

		double cy = 0.0;
		int ix,iy;

		for (iy = 0; iy < gridRows; iy++) {
			double cx = 0.0;
			for (ix = 0; ix < gridCols; ix++) {
				// xOff and yOff shift local grid positions into the screen coordinates the scales
				// expect.
				xSymNum.setValue(scale_x.screenToValue(cx + xOff));
				ySymNum.setValue(scale_y.screenToValue(cy + yOff));
				try {
					res = expression.eval();
					if (res instanceof AbstractValue) {
						values[ix][iy] = ((AbstractValue)res).getValue();
					} else {
						values[ix][iy] = null;
					}
				} catch (Exception e) {
					values[ix][iy] = null;
				}
				cx += stepSize;
			}
			cy += stepSize;
		}

		for (iy = 0; iy < (gridRows - 1); iy++) {
			for (ix = 0; ix < (gridCols - 1); ix++) {
				if ((values[ix][iy] != null) && (values[ix+1][iy] != null) && (values[ix][iy+1] != null) && (values[ix+1][iy+1] != null)) {
					// All 4 values are defined
					intersectionCount = 0;
					// A corner exactly at zero has signum 0, so it counts as a crossing against
					// any nonzero neighbour.
					intersection[0] = (Math.signum(values[ix][iy]) != Math.signum(values[ix+1][iy])); // top
					if (intersection[0]) {
						intersectionCount++;
					}
					intersection[1] = (Math.signum(values[ix+1][iy]) != Math.signum(values[ix+1][iy+1])); // right
					if (intersection[1]) {
						intersectionCount++;
					}
					intersection[2] = (Math.signum(values[ix+1][iy+1]) != Math.signum(values[ix][iy+1])); // bottom
					if (intersection[2]) {
						intersectionCount++;
					}
					intersection[3] = (Math.signum(values[ix][iy+1]) != Math.signum(values[ix][iy])); // left
					if (intersection[3]) {
						intersectionCount++;
					}

					if (intersectionCount > 0) {
						// The subdivided tile gets its own grid, including one extra row and
						// column.
						if ((recursiveSteps != 0) && (! ((stepSize / ADAPTIVE_RATIO) < 1.0))) {
							// Tile subdivision
							gridSearch(g, graph, new Rectangle((int)(bounds.getMinX() + ix*stepSize),
								(int)(bounds.getMinY() + iy*stepSize), (int)stepSize, (int)stepSize),
								ix*stepSize, iy*stepSize, stepSize / ADAPTIVE_RATIO, recursiveSteps - 1);
						} else {
							// Maximum depth reached
							if (intersection[0]) { // top intersection calculation
 		 						// Fraction of the edge at which the line through both values
 		 						// reaches zero; 3 and -1 give 3 / 4 = 0.75. Because the signs
 		 						// differ, the denominator is nonzero.
 		 						off = values[ix][iy] / (values[ix][iy] - values[ix+1][iy]);
								isecPoints[0] = new java.awt.Point((int)(bounds.getMinX() + (ix + off) * stepSize), (int)(bounds.getMinY() + iy*stepSize));
							}
							if (intersection[1]) { // right intersection calculation
								off = values[ix+1][iy] / (values[ix+1][iy] - values[ix+1][iy+1]);
								isecPoints[1] = new java.awt.Point((int)(bounds.getMinX() + (ix + 1) * stepSize), (int)(bounds.getMinY() + (iy + off) * stepSize));
							}
							if (intersection[2]) { // bottom intersection calculation
								off = values[ix][iy+1] / (values[ix][iy+1] - values[ix+1][iy+1]);
								isecPoints[2] = new java.awt.Point((int)(bounds.getMinX() + (ix + off) * stepSize), (int)(bounds.getMinY() + (iy + 1) * stepSize));
							}
							if (intersection[3]) { // left intersection calculation
								off = values[ix][iy] / (values[ix][iy] - values[ix][iy+1]);
								isecPoints[3] = new java.awt.Point((int)(bounds.getMinX() + ix * stepSize), (int)(bounds.getMinY() + (iy + off) * stepSize));
							}

							// Corners connected to square center line
							if (intersectionCount != 2) {  // 2 point connections have center lines suppressed
								for (int i = 0; i < 4; i++) {
									if (intersection[i]) {
										g.drawLine((int)(bounds.getMinX() + (ix + 0.5) * stepSize), (int)(bounds.getMinY() + (iy + 0.5) * stepSize), isecPoints[i].x, isecPoints[i].y);
									}
								}
							} else {
								// a takes the lower edge index with a crossing, and b takes the
								// higher one.
								a = -1;
								b = -1;
								if (intersection[0]) {
									if (a < 0) {
										a = 0;
									} else {
										b = 0;
									}
								}
								if (intersection[1]) {
									if (a < 0) {
										a = 1;
									} else {
										b = 1;
									}
								}
								if (intersection[2]) {
									if (a < 0) {
										a = 2;
									} else {
										b = 2;
									}
								}
								if (intersection[3]) {
									if (a < 0) {
										a = 3;
									} else {
										b = 3;
									}
								}
								g.drawLine(isecPoints[a].x, isecPoints[a].y, isecPoints[b].x, isecPoints[b].y);
							}
						} // If recursiveSteps != 0
					} // if intersectionCount > 0
				} // if values are okay
			} // for x (columns)
		} // for y (rows)
	}


	@Override
	public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {

		SymbolNumber xSymNum = new SymbolNumber(0.0);
		SymbolNumber ySymNum = new SymbolNumber(0.0);
		xSymbol.setItem(xSymNum);
		ySymbol.setItem(ySymNum);

		g.setColor(color);
		g.setStroke(Strokes.getStroke(strokeType, (float)(strokeWidth * staticZoom)));

		// The previous clip is restored after the search.
		Rectangle clip = g.getClipBounds();
		g.clip(bounds);

		// Initial tile size; a precision of 0.5 gives 16-pixel tiles.
		double stepSize = (GRID_RATIO * precision);
		// recursiveSteps of 1 allows a single subdivision, so a precision of 1 ends with 16-pixel
		// tiles.
		gridSearch(g, graph, bounds, 0.0, 0.0, stepSize, 1);

		g.setClip(clip);
	}



	/**
	 * Gets the curve expression.
	 * @return Curve expression
	 */
	public Expression getExpression() {
		return expression;
	}

	/**
	 * Sets the curve expression.
	 * @param expression Expression to set (defining the curve f(x,y)=0)
	 */
	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	/**
	 * Gets the 1st independent symbol (x)
	 * @return Symbol representing the x variable
	 */
	public SymbolTableItem getXSymbol() {
		return xSymbol;
	}

	/**
	 * Sets the 1st independent symbol (x)
	 * @param symbol Symbol to set to represent the x parameter
	 * (replaces default "x" symbol)
	 */
	public void setXSymbol(SymbolTableItem symbol) {
		xSymbol = symbol;
	}

	/**
	 * Gets the 2nd independent symbol (y)
	 * @return Symbol representing the y variable
	 */
	public SymbolTableItem getYSymbol() {
		return ySymbol;
	}

	/**
	 * Sets the 2nd independent symbol (y)
	 * @param symbol Symbol to set to represent the y parameter (replaces default "y" symbol)
	 */
	public void setYSymbol(SymbolTableItem symbol) {
		ySymbol = symbol;
	}

	/**
	 * Determines whether curve on given [x,y] coordinates exists using given tolerance &plusmn;tolerance
	 * @param x X-coordinate of the user click
	 * @param y Y-coordinate of the user click
	 * @param tolerance Tolerance to use (in pixels)
	 * @param parent Parent graph to access scales
	 * @return <code>true</code> if the function is present within given tolerance.
	 */

	public boolean isAtPoint(int x, int y, int tolerance, Graph parent) {
		// Checks if values around have different signs; getValueAt returns null for undefined results

		double a, b, c;
		// Tests for a sign change across a horizontal span of ±tolerance pixels at the click, then
		// across a vertical one. A curve that touches a span without crossing it is not detected.
		Double resA, resB;

		// X-axis check for proximity
		a = parent.getXScale(scaleXIdx).screenToValue(x - tolerance);
		b = parent.getXScale(scaleXIdx).screenToValue(x + tolerance);
		c = parent.getYScale(scaleYIdx).screenToValue(y);

		// Should calculate value at (a,c) and (b,c)
		resA = getValueAt(a,c);
		resB = getValueAt(b,c);

		// If either has undefiend result then this coordinate is NOT acceptable
		if ((resA  != null) && (resB != null)) {
			if (Math.signum(resA) != Math.signum(resB)) {
				// If signs are DIFFERENT, then this coordinate is acceptable
				return true;
			}
		}

		// Y-axis check for proximity
		a = parent.getYScale(scaleYIdx).screenToValue(y - tolerance);
		b = parent.getYScale(scaleYIdx).screenToValue(y + tolerance);
		c = parent.getXScale(scaleXIdx).screenToValue(x);

		// Should calculate value at (c,a) and (c,b)
		resA = getValueAt(c,a);
		resB = getValueAt(c,b);

		// If either has undefined result then this coordinate is NOT acceptable
		if ((resA != null) && (resB != null)) {
			if (Math.signum(resA) != Math.signum(resB)) {
				// If signs are DIFFERENT, then this coordinate is acceptable
				return true;
			}
		}

		return false;

	}

	@Override
	public void storeToXML(Element rootElement) {
		super.storeToXML(rootElement);
		if ((expression != null) && (expression.getSourceCode() != null)) {
			rootElement.setAttribute("expression", expression.getSourceCode());
		}
		if (xSymbol != null) {
			rootElement.setAttribute("xSymbol", xSymbol.getId());
		}
		if (ySymbol != null) {
			rootElement.setAttribute("ySymbol", ySymbol.getId());
		}
	}

	public void loadFromXML(Element rootElement, SymbolTable symbolTable) {
		super.loadFromXML(rootElement);
		try {
			String symbName = rootElement.getAttributeValue("xSymbol");
			// Falls back to the symbol named x only when the lookup throws.
			xSymbol = symbolTable.getSymbol(symbName);
		} catch (Exception e) {
			//default value
			xSymbol = symbolTable.getSymbol("x");
		}
		try {
			String symbName = rootElement.getAttributeValue("ySymbol");
			ySymbol = symbolTable.getSymbol(symbName);
		} catch (Exception e) {
			//default value
			ySymbol = symbolTable.getSymbol("y");
		}
		try {
			String exprSource = rootElement.getAttributeValue("expression");
			Expression expression = ExpressionParser.parseExpression(exprSource, symbolTable);
			// An equation lhs = rhs becomes lhs - rhs, which is zero at the same points. The
			// attached source keeps the '=', which toString checks for.
			if (expression instanceof Equal) {
				// Equal sign => convert to f(x,y) = 0
				expression = new Substraction((Expression)expression.getChildren()[0],(Expression)expression.getChildren()[1]);
			}
			expression.attachSourceCode(exprSource);
			setExpression(expression);
		} catch (Exception e) {
			// A constant zero has no sign changes, so nothing is drawn.
			this.expression = new RealNumber(0.0);
		}
	}

	public String toString() {
		if (expression == null) {
			return "f(x,y): ";
		} else if (expression.getSourceCode().contains("=")) {
			return "f(x,y): "+expression.getSourceCode();
		} else {
			return "f(x,y): "+expression.getSourceCode() + " = 0";
		}
	}

}
