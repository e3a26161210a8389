package cz.dradaro.libs.math.objects;

import java.util.Vector;

/**
 * Operace průměr.
 * Umí pracovat nad celým polem hodnot.
 */
public class Avg extends AbstractArrayFunction {
	
	/**
	 * Vytvoří Průměr z volání 'AVG(...)'
	 * @param expr
	 */
	public Avg(Expression expr){
		functionText="AVG";
		children=new ExpressionObject[1];
		children[0]=expr;
	}
	
	/**
	 * Vytvoří Průměr ze seznamu parametrů.
	 * @param exprlist seznam hodnot pro výpočet průměru.
	 */
	public Avg(Vector<Expression> exprlist){
		functionText="AVG";
		children=new ExpressionObject[exprlist.size()];
		exprlist.copyInto(children);
	}
	
	@Override
	public Expression eval() {
		ExpressionObject[] list=null;
		if(children.length==1){							
			Expression s=((Expression)children[0]).eval();
			// A single non-array argument is its own average and is returned evaluated.
			if(!(s instanceof Array)) return s;
			list=s.getChildren();
		} else list=children;
		Vector<Expression> remains=new Vector<Expression>();
		int items=0;
		double sum=0;
		int count=0;
		for(ExpressionObject child : list){
			Expression expr=(Expression)child;
			Expression value=expr.eval();
			int cnt=1;
			// A nested array adds its sum and its element count, so AVG(1,{2,3}) is (1+5)/(1+2)=2.
			if(value instanceof Array){ //suma přímo nad polem
				Expression tmpSum=new Sum(value);
				Expression tmpCount=new Count(value);
				value=tmpSum.eval();
				Expression countRes=tmpCount.eval();
				if(countRes instanceof AbstractValue){
					cnt=(int) ((AbstractValue) countRes).getValue();
				}				
			}
			if(value instanceof AbstractValue){
				double val=((AbstractValue) value).getValue();
				sum+=val;
				count+=cnt;
				items++;
			}
			remains.add(value);
		}
		// A number comes back only when every item is numeric; otherwise AVG of the partly
		// evaluated items. An empty array gives 0/0 = NaN.
		if(items==remains.size()){
			return new RealNumber(sum/count);
		} else return new Avg(remains);
	}

}
