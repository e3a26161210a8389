/*
 * Orders expression nodes only by a fixed rank given to each kind of node, so an ascending sort
 * puts additive operators first and values and variables last. objectToClassIdx maps a node to its
 * rank, staticCompare turns two ranks into -1, 0 or 1, and compare hands off to staticCompare so
 * the same rule works as a Comparator or as a plain static call.
 */
package cz.dradaro.libs.math.objects.utils;

import cz.dradaro.libs.math.objects.AbstractBuildinFunction;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Addition;
import cz.dradaro.libs.math.objects.Division;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.Factorial;
import cz.dradaro.libs.math.objects.IntDivision;
import cz.dradaro.libs.math.objects.Modulo;
import cz.dradaro.libs.math.objects.Multiplication;
import cz.dradaro.libs.math.objects.Negation;
import cz.dradaro.libs.math.objects.Not;
import cz.dradaro.libs.math.objects.Percentage;
import cz.dradaro.libs.math.objects.Power;
import cz.dradaro.libs.math.objects.Sqrt;
import cz.dradaro.libs.math.objects.Substraction;
import cz.dradaro.libs.math.objects.Variable;

import java.util.Comparator;

public class ExpressionObjectComparator implements Comparator<Expression> {
    /**
     * Ranks are: additive 3, multiplicative (with div and mod) 4, power 5, functions 6, percentage
     * and factorial 8, negation and not 9, values and variables 10. Anything else, including null,
     * gets 0. The checks run in order, so a class matching two branches takes the first one's rank.
     */
    public static int objectToClassIdx(Object oper){
	    if (oper instanceof Addition){
	    	return 3;    	
	    } else if (oper instanceof Substraction){
	    	return 3;
	    } else if (oper instanceof Division){
	    	return 4;    	    	
	    } else if (oper instanceof Multiplication){
	    	return 4;
	    } else if (oper instanceof IntDivision){
	    	return 4;
	    } else if (oper instanceof Modulo){
	    	return 4;
	    } else if (oper instanceof Power){
	    	return 5;
        } else if (oper instanceof AbstractBuildinFunction){
	    	return 6;
	    } else if (oper instanceof Sqrt){
	    	return 6;
	    } else if (oper instanceof Percentage){
	    	return 8;
        } else if (oper instanceof Factorial){
	    	return 8;
        } else if (oper instanceof Negation){
	    	return 9;
        } else if (oper instanceof Not){
	    	return 9;
	    } else if (oper instanceof AbstractValue){
	    	return 10;
	    } else if (oper instanceof Variable){
	    	return 10;
        } else return 0;
    }

    /**
     * Two different kinds of the same rank, e.g. Addition (3) and Substraction (3), compare equal,
     * so a stable sort such as Collections.sort keeps their input order. Two nulls also compare
     * equal, both at rank 0.
     */
    public static int staticCompare(Expression o1, Expression o2) {
        int res = 0;
        int idx0 = objectToClassIdx(o1);
        int idx1 = objectToClassIdx(o2);
        if (idx0 > idx1)
            res = 1;
        else if (idx0 < idx1)
            res = -1;
        else res = 0;
        return res;
    }

    @Override
    public int compare(Expression o1, Expression o2) {
        // Only the class of each node counts, so distinct nodes of the same kind always compare as
        // 0 and this ordering is not consistent with equals.
        return staticCompare(o1, o2);
    }
}
