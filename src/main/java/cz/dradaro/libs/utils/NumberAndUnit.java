/*
 * A named quantity: a BigDecimal value with a unit label, a factor that converts it to a base
 * unit, and a display caption that defaults to the name. After construction, only the value can
 * change.
 */
package cz.dradaro.libs.utils;

import java.math.BigDecimal;

public class NumberAndUnit {
	private String name;
	private BigDecimal value;
	private String unit;
	private BigDecimal baseUnitRatio;
	private String caption;
	
	public NumberAndUnit(){
		this("", BigDecimal.ZERO, "", BigDecimal.ONE);
	}
	
	public NumberAndUnit(final String name,
			final BigDecimal value, final String unit){
		this(name, value, unit, BigDecimal.ONE);
	}
	
	public NumberAndUnit(final String name,
			final BigDecimal value, final String unit,
			final BigDecimal baseUnitRatio){
		this(name, value, unit, baseUnitRatio, name);
	}
	
	public NumberAndUnit(final String name,
			final BigDecimal value, final String unit,
			final BigDecimal baseUnitRatio,
			final String caption){
		this.name=name;
		this.value=value;
		this.unit=unit;
		this.baseUnitRatio=baseUnitRatio;
		this.caption=caption;
	}
	
	/**
	 * Uses BigDecimal.toString, which can give scientific notation such as "1E+3".
	 */
	public String toString(){
		return value.toString()+" "+unit;
	}
	
	public String getName(){
		return name;
	}
	public String getCaption(){
		return caption;
	}
	public String getUnit(){
		return unit;
	}
	public BigDecimal getValue(){
		return value;
	}
	/**
	 * e.g. value 2.5 with ratio 1000 gives 2500.0: BigDecimal.multiply adds the scales, so scale 1
	 * times scale 0 stays scale 1.
	 */
	public BigDecimal getBaseValue(){
		return value.multiply(baseUnitRatio);
	}
	public void setValue(final BigDecimal value){
		this.value=value;
	}
	
	public BigDecimal getBaseUnitRatio(){
		return baseUnitRatio;
	}

}
