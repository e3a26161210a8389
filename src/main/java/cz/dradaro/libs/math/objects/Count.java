package cz.dradaro.libs.math.objects;

import java.util.Vector;

/**
 * Operace počítá počet prvků v poli.
 */
public class Count extends AbstractArrayFunction {
	
	/**
	 * Vytvoří expression pro výpočet počtu prvků v poli.
	 * @param expr výraz pro výpočet.
	 */
	public Count(Expression expr){
		functionText="COUNT";
		children=new ExpressionObject[1];
		children[0]=expr;
	}
	
	/**
	 * Vytvoří expression pro výpočet počtu prvků v poli.
	 * @param exprlist výraz pro výpočet.
	 */	
	public Count(Vector<Expression> exprlist){
		functionText="COUNT";
		children=new ExpressionObject[exprlist.size()];
		exprlist.copyInto(children);
	}
	
	/**
	 * Vyhodnotí výraz.
	 */
	@Override
	public Expression eval() {
		ExpressionObject[] list=null;
		if(children.length==1){							
			Expression s=((Expression)children[0]).eval();
			// A single non-array argument counts as one element.
			if(!(s instanceof Array)) return new RealNumber(1);
			list=s.getChildren();
		} else list=children;
		double res=0;
		for(ExpressionObject child : list){
			Expression expr=(Expression)child;
			Expression value=expr.eval();
			int cnt=1;
			if(value instanceof Array){
				Expression countRes=new Count(value).eval();
				// Nested arrays count by their elements, so COUNT(1,{2,3}) is 3; non-numeric items
				// still count as 1.
				if(countRes instanceof AbstractValue) cnt=(int) ((AbstractValue) countRes).getValue();
			}
			res+=cnt;
		}				
		return new RealNumber(res);		
	}

}
