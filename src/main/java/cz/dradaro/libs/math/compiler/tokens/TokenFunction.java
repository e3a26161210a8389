/*
 * Token for a built-in function call, holding one constant of the nested Function enum. Each
 * constant carries the list of spellings that map to it: a single string or one of the alias
 * arrays declared below. The enum lets code look up spellings per function, and the token itself
 * only records which function was chosen.
 */
package cz.dradaro.libs.math.compiler.tokens;

import java.util.Vector;

public class TokenFunction extends Token{
	/**
	 * Constants given one string accept only that spelling, e.g. SIN holds just "SIN"; constants
	 * given an array accept all of its aliases, e.g. TAN holds "TAN" and "TG".
	 */
	public enum Function {
		SIN("SIN"), COS("COS"), TAN(LEX_TAN), COT(LEX_COT), SEC("SEC"), CSC(LEX_CSC), 
		ASIN(LEX_ASIN), ACOS(LEX_ACOS), ATAN(LEX_ATAN), ACOT(LEX_ACOT), ASEC(LEX_ASEC), ACSC(LEX_ACSC),
		SINH("SINH"), COSH("COSH"), TANH(LEX_TANH), COTH(LEX_COTH), SECH("SECH"), CSCH(LEX_CSCH), 
		ASINH(LEX_ASINH), ACOSH(LEX_ACOSH), ATANH(LEX_ATANH), ACOTH(LEX_ACOTH), ASECH(LEX_ASECH), ACSCH(LEX_ACSCH),
		
		SQR("SQR"), SQRT("SQRT"), ROUND("ROUND"), FLOOR("FLOOR"), CEIL("CEIL"), INT("INT"), FRAC("FRAC"), ABS("ABS"),
		LOG(LEX_LOG), LOGN("LOGN"), LN("LN"), EXP("EXP"), RAND(LEX_RAND), POW(LEX_POW),

		SUM("SUM"), AVG(LEX_AVG), MAX("MAX"), MIN("MIN"), COUNT("COUNT"), SIZE("SIZE"),
		
		GCD("GCD"), LCM("LCM"), COMBIN("COMBIN"), FACT(LEX_FACT),
		
		RAD("RAD"), DEG("DEG"), GRAD("GRAD"), SIGN(LEX_SIGN), ROOT("ROOT"),
		DIFF("DIFF"), INTEGRAL(LEX_INTEGRAL);
		
		/**
		 * Each constant owns its own vector, and getLexems hands out that vector itself rather
		 * than a copy.
		 */
		private Vector<String> lexems = new Vector<String>();
		public Vector<String> getLexems(){
			return lexems;
		}
		
		/**
		 * Copies the aliases in array order, so the first entry, which here always matches the
		 * constant's name, comes first.
		 */
		private Function(String[] lexems){
			for(int i = 0; i < lexems.length; i++)
				this.lexems.add(lexems[i]);
		}
		
		/**
		 * Used for constants with a single spelling, giving a one-element list.
		 */
		private Function(String lexem){
			this.lexems.add(lexem);
		}
	};

	/**
	 * The enum constants read these arrays when Function is initialized, and that first
	 * initializes this outer class, so the arrays are set by then.
	 */
	private static String[] LEX_TAN = {"TAN","TG"};
	private static String[] LEX_COT = {"COT","COTG","COTAN"};
	private static String[] LEX_CSC = {"CSC","COSEC"};
	private static String[] LEX_ASIN = {"ASIN","ARCSIN"};
	private static String[] LEX_ACOS = {"ACOS","ARCCOS"};
	private static String[] LEX_ATAN = {"ATAN","ARCTAN","ATG","ARCTG"};
	private static String[] LEX_ACOT = {"ACOT","ARCCOT", "ACOTAN","ARCCOTAN"};
	private static String[] LEX_ASEC = {"ASEC","ARCSEC"};
	private static String[] LEX_ACSC = {"ACSC","ARCCSC","ACOSEC","ARCCOSEC"};	
	private static String[] LEX_TANH = {"TANH","TGH"};
	private static String[] LEX_COTH = {"COTH","COTGH","COTANH"};
	private static String[] LEX_CSCH = {"CSCH","COSECH"};
	private static String[] LEX_ASINH = {"ASINH","ARCSINH"};
	private static String[] LEX_ACOSH = {"ACOSH","ARCCOSH"};
	private static String[] LEX_ATANH = {"ATANH","ARCTANH","ATGH","ARCTGH"};
	private static String[] LEX_ACOTH = {"ACOTH","ARCCOTH", "ACOTANH","ARCCOTANH"};
	private static String[] LEX_ASECH = {"ASECH","ARCSECH"};
	private static String[] LEX_ACSCH = {"ACSCH","ARCCSCH","ACOSECH","ARCCOSECH"};
	private static String[] LEX_LOG = {"LOG","LOG10"};
	private static String[] LEX_RAND = {"RAND","RANDOM"};
	private static String[] LEX_POW = {"POW","POWER"};
	private static String[] LEX_AVG = {"AVG","AVERAGE"};
	private static String[] LEX_FACT = {"FACT","FACTORIAL"};
	private static String[] LEX_SIGN = {"SIGN", "SIGNUM"};
	private static String[] LEX_INTEGRAL = {"INTEG", "INTEGRAL"};
	
	/**
	 * Set once by the constructor and never changed.
	 */
	private Function function;
	
	public TokenFunction(Function function){
		this.function = function;
	}
	
	public Function getFunction(){
		return function;
	}
	
	/**
	 * Prints the enum constant name plus parentheses, e.g. ATAN gives "ATAN()" whichever alias,
	 * such as ARCTG, was read.
	 */
	public String toString(){
		return function.toString() + "()";
	}
}
