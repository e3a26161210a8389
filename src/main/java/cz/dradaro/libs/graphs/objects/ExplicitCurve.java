package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.RealNumber;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**
 * Graph object to display an explicit curve function in graphs.
 * Explicit function is defined by an expression and an independent variable (parameter).
 * Dependent value (y) is then derived from the expression.
 *
 */
public class ExplicitCurve extends Curve {
	
	/**
	 * Pixels beyond the top and bottom of the bounds that screen y is clamped to, so clipped lines
	 * run out of the visible area instead of stopping at its edge.
	 */
	private static final float SCREEN_TOLERANCE = 32;

	/** Expression defining the function. */
	private Expression expression = null;

	/** Differential for better points skip. */
	private Expression diffExpression = null;

	/** Independent variable (parameter). */
	private SymbolTableItem independentSymbol = null;
	
	/** Discontinuity check flag (to disable/enable discontinuity checks, default = true) */
	private boolean discontinuityCheck = true;

	/** 
	 * Default constructor, creates an empty function (undefined).
	 */
	public ExplicitCurve() {
		this(null,null);		
	}

	/** 
	 * Sets the function expression.
	 * @param expression Expression to set
	 */
	public void setExpression(Expression expression) {
		this.expression = expression;
		if (independentSymbol != null) {
			try {
				// Recomputed whenever the expression or the symbol changes. A failed
				// differentiation, including one on a null expression, leaves diffExpression null,
				// which turns off the derivative test in draw.
				diffExpression = expression.diff(independentSymbol);
			} catch (Exception e) {
				diffExpression = null;
			}
		}
	}

	/** Assigns independent variable symbol. */
	public void setIndependentSymbol(SymbolTableItem value) {
		independentSymbol = value;
		if (expression != null) {
			try {
				diffExpression = expression.diff(independentSymbol);
			} catch (Exception e) {
				diffExpression = null;
			}			
		}		
	}
	
	/** Retrieves independent variable symbol */
	public SymbolTableItem getIndependentSymbol() {
		return independentSymbol;	
	}
	
	public Expression getExpression() {
		return expression;	
	}

	/** 
	 * Creates a function with given expression and independent variable.
	 * @param expression Expression to set
	 * @param symbol Symbol representing independent variable (parameter x)  
	 */
	public ExplicitCurve(Expression expression, SymbolTableItem symbol) {
		this.expression = expression;
		this.independentSymbol = symbol;
		if ((expression != null) && (symbol != null)) {
			try {
				diffExpression = expression.diff(independentSymbol);
			} catch (Exception e) {
				diffExpression = null;
			}			
		}		
	}	
	
	public boolean getDiscontinuityCheck() {
		return discontinuityCheck;
	}

	public void setDiscontinuityCheck(boolean value) {
		discontinuityCheck = value;
	}

	/** 
	 * Gets a value of the function at given parameter.
	 * @param parameter Parameter to calculate
	 * @param parent Parent graph (to get calculation options)
	 * @return Function value at given parameter (or null for invalid)
	 */
	public Double getValueAt(double parameter, Graph parent) {
		if (independentSymbol == null) return null;
		SymbolNumber symbolValue = new SymbolNumber(parameter);
		independentSymbol.setItem(symbolValue);
		Expression result;
		// Evaluates under the graph's math options, then puts back the previous global options,
		// also when the evaluation fails.
		MathOptions oldMathOptions = MathOptions.getOptions();
		try {
			MathOptions.setOptions(parent.getGraphMathOptions());
			result = expression.eval();
		} catch (Exception e) {
			return null;
		} finally {
			MathOptions.setOptions(oldMathOptions);
		}
		// Only real results count; any other result type gives null, as does an evaluation that
		// throws.
		if (result instanceof RealNumber) {
			return ((RealNumber)result).getValue();
		} else {
			return null;
		}
	}

	public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {
		
		if ((independentSymbol == null) || (expression == null)) return;

		Scale scale_x = graph.getXScale(scaleXIdx);
		Scale scale_y = graph.getYScale(scaleYIdx);
		
		double realX;
		double realY;
		
		double diffTolerance = 0.0;
		double infinityDiffLimit = 0.0; 	// Differential for which diff consiedered as infinity  
		if (discontinuityCheck) {
			diffTolerance = 1.0;
			// Derivative above which a sign mismatch is drawn as a jump to infinity. Example: a y
			// scope of 20 at 0.05 per pixel gives 20 / 4 / 0.05 = 100, a slope that crosses a
			// quarter of the y range per pixel.
			infinityDiffLimit = ((scale_y.getValueScope() / 4.0) / scale_x.distanceScreenToValue(1.0));
		}
		
		// Starting as true makes the first sample open the path with moveTo.
		boolean discontinuity = true; 		// Indicates previous point was discontinuous (startup = continuity break)
		
		// Begins one step to the left so the first increment samples x = 0.
		double x = -precision;
		double y = 0.0;
		Expression result;
		Double diff;
		
		double prevRealY = Double.NaN;
		double prevRealX = Double.NaN;

		GeneralPath path = new GeneralPath();
		int pathSize = 0;

		g.setColor(color);
		g.setStroke(Strokes.getStroke(strokeType, (float)(strokeWidth * staticZoom)));
		
		// One number object is bound once, and only its value changes per sample.
		SymbolNumber symbolValue = new SymbolNumber(0.0);
		independentSymbol.setItem(symbolValue);
		
		Rectangle clip = g.getClipBounds();
		
		g.clip(bounds);

		do {
			x += precision;
			
			realX = scale_x.screenToValue(x);				
			symbolValue.setValue(realX);
			
			try {
				result = expression.eval();
			} catch (UndefinedResultException e) {
				if (pathSize > 0) {
					if (pathSize > 1) {
						g.draw(path);
					}
					path = new GeneralPath();
					pathSize = 0;
					discontinuity = true;
				}
				continue;
			} catch (Exception e) {
				// Treat all other expression errors as zero values
				result = RealNumber.ZERO;
			}     
			
			if (result instanceof AbstractValue) {
				realY = ((AbstractValue)result).getValue();
			} else {
				realY = 0.0;
			}

			// workaround for infinity values (continuous with positive on left and negative on right)
			if (Double.isInfinite(realY)) {
				// On the first sample prevRealY is NaN, so the value becomes NaN.
				realY = prevRealY;
			}

			y = scale_y.valueToScreen(realY);
			
			if (discontinuityCheck && (diffExpression != null)) {
				try {
					Expression diffRes = diffExpression.eval();
					if (diffRes instanceof AbstractValue) {
						diff = ((AbstractValue)diffRes).getValue();
					} else {
						diff = Double.NaN;
					}
				} catch (Exception e) {
					diff = Double.NaN;
				}
				
				if ((!diff.isNaN()) && (!Double.isNaN(prevRealY)) && (!Double.isNaN(prevRealX))) {
					// Numeric slope between consecutive samples. If it is steeper than 1 and its
					// sign disagrees with the analytic derivative, the curve jumped between
					// samples, as tan(x) does across a pole.
					double numDiff = (realY - prevRealY) / (realX - prevRealX);
					// Only check for discontinuity if differential is too high
					if (Math.abs(numDiff) > diffTolerance) {
						if (Math.signum(diff) != Math.signum(numDiff)) {
							discontinuity = true;
							// Screen y grows downward. A rising jump is drawn up past the top edge
							// at the previous x, and the new segment starts below the bottom edge;
							// the falling case is mirrored. Smaller derivatives just start a new
							// segment.
							if (diff > infinityDiffLimit) {
								// Connect to infinity
								path.lineTo(bounds.getMinX() + x - precision, bounds.getMinY() - SCREEN_TOLERANCE);
								y = bounds.getHeight() + SCREEN_TOLERANCE;
							} else if (diff < -infinityDiffLimit) {
								// Connect from infinity
								path.lineTo(bounds.getMinX() + x - precision, bounds.getMaxY() + SCREEN_TOLERANCE);
								y = -SCREEN_TOLERANCE;
							}
						}
					} 
				}
			}
			
			// The clamp is relative to the bounds top, which is added back when the point is
			// placed.
			if (y < -SCREEN_TOLERANCE) y = -SCREEN_TOLERANCE;
			if (y > bounds.getHeight() + SCREEN_TOLERANCE) y = bounds.getHeight() + SCREEN_TOLERANCE;
			
			if (! discontinuity) {
				path.lineTo(bounds.getMinX() + x, bounds.getMinY() + y);
			} else {
				discontinuity = false;
				if (pathSize > 1) {
					g.draw(path);
				}
				pathSize = 0;
				path = new GeneralPath();
				path.moveTo(bounds.getMinX() + x, bounds.getMinY() + y);
			}
			
			pathSize++;
			prevRealX = realX;
			prevRealY = realY;
			
		} while (x < bounds.getWidth());
		
		if (pathSize > 1) {
			g.draw(path);
		}
		
		g.setClip(clip);

	}

	/** Stores specific object data to XMLElement. */
	public void storeToXML(Element rootElement) {
		super.storeToXML(rootElement);
		rootElement.setAttribute("discontinuityCheck", Boolean.toString(discontinuityCheck));
		if ((expression != null) && (expression.getSourceCode() != null)) {
			rootElement.setAttribute("expression",expression.getSourceCode());
		}
		if (independentSymbol != null) {
			rootElement.setAttribute("independentSymbol",independentSymbol.getId());
		}
	}

	/** Loads specific object data from XMLElement. */
	public void loadFromXML(Element rootElement, SymbolTable symbolTable) {
		super.loadFromXML(rootElement);
		try {
			// Boolean.parseBoolean returns false for a missing attribute, so an element without it
			// loads with the check off.
			discontinuityCheck = Boolean.parseBoolean(rootElement.getAttributeValue("discontinuityCheck"));
		} catch (Exception e) {
			// Nothing to load in the attribute
		}
		try {
			String symbName = rootElement.getAttributeValue("independentSymbol");
			setIndependentSymbol(symbolTable.getSymbol(symbName));
		} catch (Exception e) {
			//default value
			setIndependentSymbol(symbolTable.getSymbol("x"));
		}		
		try {
			String exprSource = rootElement.getAttributeValue("expression");
			Expression expression = ExpressionParser.parseExpression(exprSource, symbolTable);
			expression.attachSourceCode(exprSource);
			setExpression(expression);
		} catch (Exception e) {
			// Assigned directly rather than through setExpression, so diffExpression keeps its
			// previous value.
			this.expression = new RealNumber(0.0);
		}		
	}

	/**
	 * Determines whether function on given [x,y] coordinates exists using given 
	 * tolerance &plusmn;tolerance.
	 * @param x X-coordinate of the user click
	 * @param y Y-coordinate of the user click 
	 * @param tolerance Tolerance to use (in pixels)
	 * @param parent Parent graph to access scales
	 * @return <code>true</code> if the function is present within given tolerance.
	 */
	public boolean isAtPoint(int x, int y, int tolerance, Graph parent) {
		
		Scale scale_x = parent.getXScale(scaleXIdx);
		Scale scale_y = parent.getYScale(scaleYIdx);

		Double val = getValueAt(scale_x.screenToValue(x), parent);
		if (val == null) return false; 
		val = scale_y.valueToScreen(val);

		// A hit means the curve's screen y at the clicked column lies within ±tolerance pixels.
		// For y = 100 and tolerance 3 that range is 97 to 103.
		if ((y - tolerance <= val) && (y + tolerance >= val)) {
			return true;
		}
		return false;  
	}
	
	public String toString() {
		return "f(x): y = "+(expression == null ? "" : expression.getSourceCode());
	}
}
