/*
 * Defines the value-to-screen contract shared by the scale types, holds the range, its cached
 * width and the screen length, and rebuilds a scale from XML. Every range setter recomputes
 * valueScope so it stays maxValue − minValue; setScreenSize leaves it alone.
 */
package cz.dradaro.libs.graphs.scales;

import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.scales.iterators.Iterator;

import org.jdom.Element;

public abstract class Scale {

    protected double minValue;
    protected double maxValue;
    protected double valueScope;
    protected double screenSize;
    /**
     * Assigned by the subclass constructor; this class does not set it.
     */
    protected Iterator iterator;
    
    public abstract double valueToScreen(double x);

    public abstract double screenToValue(double x);

    public abstract double distanceScreenToValue(double x);

    public abstract double distanceValueToScreen(double x);

    public void setScreenSize(double x) {
        screenSize = x;
    }

    public double getScreenSize() {
        return screenSize;
    }
    
    public double getMinValue(){
        return minValue;
    }
    
    public double getMaxValue(){
        return maxValue;
    }
    public void setMinMaxValue(double min, double max){
        minValue = min;
        maxValue = max;
        valueScope = maxValue - minValue;
    }

    public void setMinValue(double min){
        minValue = min;
        valueScope = maxValue - minValue;
    }
    public void setMaxValue(double max){
        maxValue = max;
        valueScope = maxValue - minValue;
    }

    public double getValueScope(){
        return valueScope;
    }
    
    public Iterator getIterator(){
        return iterator;
    }

    public abstract void storeToXML(Element rootElement);
    
    /**
     * Only the type LinearScale is recognised; any other type, or none, yields null. Missing or
     * unparsable numbers fall back to 640 screen units, a minimum of 0 and a maximum 100 above the
     * minimum, and a missing inverse reads as false.
     */
    public static Scale loadFromXML(Element rootElement){
        String type;
        double screenSize, minValue, maxValue;
        boolean inverse;
        try{
            // getAttributeValue returns null for a missing attribute instead of throwing, so this
            // catch only covers a null element.
            type = rootElement.getAttributeValue("type");
        }catch(Exception e){
            return null;
        }
        if("LinearScale".equals(type)){   
            try{
                screenSize =  Double.parseDouble(rootElement.getAttributeValue("screenSize"));
            }catch(Exception e){
                screenSize = 640.0;
            }
            try{
                minValue =  Double.parseDouble(rootElement.getAttributeValue("minValue"));
            }catch(Exception e){
                minValue = 0.0;
            }
            try{
                maxValue =  Double.parseDouble(rootElement.getAttributeValue("maxValue"));
            }catch(Exception e){
                maxValue = minValue + 100.0;
            }
            try{
                inverse = Boolean.parseBoolean(rootElement.getAttributeValue("inverse"));
            }catch(Exception e){
                inverse = false;
            }
            return new LinearScale(screenSize, minValue, maxValue, inverse);
        }
        
        return null;
    }
    
    public abstract void autoAdjustAxisUnit(Axis axis, boolean multPI);
}
