package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.compiler.errors.UnincializedVariableException;
import cz.dradaro.libs.math.compiler.errors.VariableMustBeArrayException;
import cz.dradaro.libs.math.compiler.symbols.Symbol;
import cz.dradaro.libs.math.compiler.symbols.SymbolExpression;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;

/**
 * Třída reprezentuje přístup do pole.
 */
public class ArrayVariable extends Expression {

	/**
	 * Null when this access indexes the result of another access, as in a[i][j]; then children[1]
	 * holds that outer access.
	 */
	private SymbolTableItem item;
	
	/**
	 * Vytvoří instanci přístupu do pole.
	 * @param item jméno pole.
	 * @param index index do pole.
	 */
	public ArrayVariable(SymbolTableItem item,Expression index){
		this.item=item;
		children=new ExpressionObject[1];
		children[0]=index;
	}
	
	/**
	 * Vytvoří instanci přístupu do pole.
	 * @param arrayVariable předchozí přístup do pole.
	 * @param index index do pole.
	 */
	public ArrayVariable(ArrayVariable arrayVariable,Expression index){
		children=new ExpressionObject[2];
		children[0]=index;
		children[1]=arrayVariable;
		item=null;
	}
	
	/**
	 * Není implementováno.
	 */
	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}

	/**
	 * Není implementováno.
	 */
	@Override
	public void draw(Graphics2D g, int x, int y) {
		
	}

	/**
	 * Vrátí instanci prvku pole.
	 */
	@Override
	public Expression eval() {
		Expression array=null;
		Expression idx=((Expression)children[0]).eval();
		if(item!=null){ //první výskyt pole									
			Symbol symbol=item.getItem();
			if(symbol instanceof SymbolExpression){
				array=((SymbolExpression)symbol).getExpression();
			}
		} else if(children[1] instanceof ArrayVariable){ //pole v poli
			array=((Expression)children[1]).eval();
		}
		if(array instanceof Array){ //je identifikátor pole?
			if(idx instanceof AbstractValue){ //pole na konkrétním indexu?
				// The cast truncates toward zero, so an index of 2.7 reads element 2.
				int idxVal=(int)((AbstractValue) idx).getValue();
				ExpressionObject[] children=((Array)array).getChildren();
				// A negative or too large index is reported as an uninitialized variable, not as a
				// bounds error.
				if(idxVal>=0 && children.length>idxVal){
					return (Expression)children[idxVal];
				}
				throw new UnincializedVariableException(toString(),this);
			} else { //proměnná uvnitř pole
				// A symbolic index cannot pick an element, so the access is rebuilt around the
				// evaluated index and left unresolved.
				if(item!=null){
					return new ArrayVariable(item,idx); //první výskyt pole
				} else {
					return new ArrayVariable((ArrayVariable)children[1],idx); //pole v poli
				}
			}
		} else {
			if(item!=null){
				throw new VariableMustBeArrayException(item.getId(),this);
			} else {
				throw new VariableMustBeArrayException(null,this);
			}				
		}
				
		
	}
	
	/**
	 * Nastaví hodnotu do pole.
	 * @param value přiřazovaná hodnota.
	 */
	public void setValue(Expression value){
		// Pokud index není číslo, nemůžeme přistoupit k hodnotě v poli.
		Expression idx=((Expression)children[0]).eval();
		// A non-numeric index makes the assignment a silent no-op.
		if(!(idx instanceof AbstractValue)) return;
		int idxVal=(int)((AbstractValue) idx).getValue();
		if(item!=null){
			Symbol symbol=item.getItem();		
			// A missing symbol, or one not holding an expression, is ignored too.
			if(symbol!=null){
				if(symbol instanceof SymbolExpression){
					Expression array=((SymbolExpression)symbol).getExpression();
					if(array instanceof Array){
						((Array)array).setValue(idxVal,value);
					} else throw new VariableMustBeArrayException(item.getId(),this);
				}
			}
		} else {
			ArrayVariable arrayVar=(ArrayVariable)children[1];
			// The outer eval returns the stored inner Array object itself, so setting on it
			// changes the enclosing array in place.
			Expression array=arrayVar.eval();
			if(array instanceof Array){
				((Array)array).setValue(idxVal,value);
			} else throw new VariableMustBeArrayException(null,this);
		}
	}

	@Override
	public String toString() {
		if(item==null){
			return children[1].toString()+"["+children[0].toString()+"]";
		} else {
			return item.getId()+"["+children[0].toString()+"]";
		}
	}

}
