/*
 * FLOOR function node: a numeric argument evaluates to Math.floor of it, so -2.5 gives -3; any
 * other argument stays wrapped in FLOOR after evaluation.
 */
package cz.dradaro.libs.math.objects;




public class Floor extends AbstractBuildinFunction {
	public Floor(Expression param) {
		this.children=new ExpressionObject[1];
		this.children[0]=param;
		this.functionText="FLOOR";
	}

	public Expression eval() {
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue)
			return new RealNumber(Math.floor(((AbstractValue)expr).getValue()));
		else
			return new Floor(expr);
		
	}

}
