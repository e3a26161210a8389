/*
 * Base for numeric leaves holding a double: it converts between the configured angle unit and
 * radians, evaluates to a RealNumber or, in fraction mode, to a quotient of scaled integers, has a
 * zero derivative, and prints in the configured base.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public abstract class AbstractValue
	extends Expression
{
	protected double value;

	public double getValue()
	{
		return value;
	}

	/**
	 * Reads the stored number as an angle in the configured unit and returns radians, so 180 in
	 * degree mode and 200 in grad mode both give pi.
	 */
	public double getRADValue()
	{
		switch(MathOptions.getOptions().getAngleUnit())
		{
			case DEG:
				return getValue()*Math.PI/180;
			case GRAD:
				return getValue()*Math.PI/200;
			default:
				return getValue();
		}
	}

	/**
	 * Works in the opposite direction: takes radians from a Math call and returns the configured
	 * unit, so pi/2 becomes 90 in degree mode and 100 in grad mode.
	 */
	public static double toAngleValue(double value)
	{
		switch(MathOptions.getOptions().getAngleUnit())
		{
			case DEG:
				return value*180/Math.PI;
			case GRAD:
				return value*200/Math.PI;
			default:
				return value;
		}
	}


	@Override
	public Expression eval() {
		if(Double.isNaN(value))
			throw new UndefinedResultException(this);
		if(MathOptions.getOptions().getEvalMode()==MathOptions.EvalMode.FRACTION)
		{
			double val=value;
			double div=1;
			// Shifts the decimal point until the value has no fractional part or six places are
			// used; 0.25 becomes 25 over 100, while longer fractions stop at a divisor of 1000000.
			while((val-(long)val)!=0 && div<1000000)
			{
				div*=10;
				val*=10;
			}
			if(div>1)
			{
				Expression res=new Division(new RealNumber(val),new RealNumber(div));
				return res.eval();
			}
		}
		return new RealNumber(value);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		return new RealNumber(0);
	}

	@Override
	public String toString()
	{
		switch(MathOptions.getOptions().getResultBase())
		{
			case 2:
				// Non-decimal bases first truncate to int, so 10 prints as 1010b, 012 and 0xa.
				return Integer.toString((int)value,2)+"b";
			case 8:
				return "0"+Integer.toString((int)value,8);
			case 16:
				return "0x"+Integer.toString((int)value,16);
			default:
				return MathOptions.getOptions().getNumberFormat().format(value);
		}
	}



}
