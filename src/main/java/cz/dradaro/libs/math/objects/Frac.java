package cz.dradaro.libs.math.objects;


public class Frac extends AbstractBuildinFunction {
	public Frac(Expression param) {
		this.children=new ExpressionObject[1];
		this.children[0]=param;
		this.functionText="FRAC";
	}

	/**
	 * The int cast truncates toward zero, so the fraction keeps the sign: -2.5 gives -0.5.
	 */
	public Expression eval() {
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue)
			return new RealNumber(((AbstractValue)expr).getValue()-((int)((AbstractValue)expr).getValue()));
		else
			return new Frac(expr);
		
	}

}
