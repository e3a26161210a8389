package cz.dradaro.libs.math.compiler;

import cz.dradaro.libs.math.compiler.errors.EmptyExpressionException;
import cz.dradaro.libs.math.compiler.errors.ExprSyntaxException;
import cz.dradaro.libs.math.compiler.errors.IllegalArgumentCountException;
import cz.dradaro.libs.math.compiler.errors.IllegalDiffArgumentException;
import cz.dradaro.libs.math.compiler.errors.NoSyntaxRuleException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.compiler.tokens.Token;
import cz.dradaro.libs.math.compiler.tokens.TokenAssign;
import cz.dradaro.libs.math.compiler.tokens.TokenComma;
import cz.dradaro.libs.math.compiler.tokens.TokenConstant;
import cz.dradaro.libs.math.compiler.tokens.TokenEOF;
import cz.dradaro.libs.math.compiler.tokens.TokenFunction;
import cz.dradaro.libs.math.compiler.tokens.TokenIdentifier;
import cz.dradaro.libs.math.compiler.tokens.TokenLBracket;
import cz.dradaro.libs.math.compiler.tokens.TokenLParenthesis;
import cz.dradaro.libs.math.compiler.tokens.TokenLVinculum;
import cz.dradaro.libs.math.compiler.tokens.TokenNumber;
import cz.dradaro.libs.math.compiler.tokens.TokenOperator;
import cz.dradaro.libs.math.compiler.tokens.TokenPostOper;
import cz.dradaro.libs.math.compiler.tokens.TokenPreOper;
import cz.dradaro.libs.math.compiler.tokens.TokenRBracket;
import cz.dradaro.libs.math.compiler.tokens.TokenRParenthesis;
import cz.dradaro.libs.math.compiler.tokens.TokenRVinculum;
import cz.dradaro.libs.math.objects.ACos;
import cz.dradaro.libs.math.objects.ACosh;
import cz.dradaro.libs.math.objects.ACot;
import cz.dradaro.libs.math.objects.ACoth;
import cz.dradaro.libs.math.objects.ACsc;
import cz.dradaro.libs.math.objects.ACsch;
import cz.dradaro.libs.math.objects.ASec;
import cz.dradaro.libs.math.objects.ASech;
import cz.dradaro.libs.math.objects.ASin;
import cz.dradaro.libs.math.objects.ASinh;
import cz.dradaro.libs.math.objects.ATan;
import cz.dradaro.libs.math.objects.ATanh;
import cz.dradaro.libs.math.objects.Abs;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Addition;
import cz.dradaro.libs.math.objects.And;
import cz.dradaro.libs.math.objects.Array;
import cz.dradaro.libs.math.objects.ArrayVariable;
import cz.dradaro.libs.math.objects.Assign;
import cz.dradaro.libs.math.objects.Avg;
import cz.dradaro.libs.math.objects.Ceil;
import cz.dradaro.libs.math.objects.Combin;
import cz.dradaro.libs.math.objects.Constant;
import cz.dradaro.libs.math.objects.Cos;
import cz.dradaro.libs.math.objects.Cosh;
import cz.dradaro.libs.math.objects.Cot;
import cz.dradaro.libs.math.objects.Coth;
import cz.dradaro.libs.math.objects.Count;
import cz.dradaro.libs.math.objects.Csc;
import cz.dradaro.libs.math.objects.Csch;
import cz.dradaro.libs.math.objects.Deg;
import cz.dradaro.libs.math.objects.Diff;
import cz.dradaro.libs.math.objects.Division;
import cz.dradaro.libs.math.objects.Equal;
import cz.dradaro.libs.math.objects.Exp;
import cz.dradaro.libs.math.objects.ExprList;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.ExpressionObject;
import cz.dradaro.libs.math.objects.Factorial;
import cz.dradaro.libs.math.objects.Floor;
import cz.dradaro.libs.math.objects.Frac;
import cz.dradaro.libs.math.objects.Gcd;
import cz.dradaro.libs.math.objects.Grad;
import cz.dradaro.libs.math.objects.Greater;
import cz.dradaro.libs.math.objects.GreaterEq;
import cz.dradaro.libs.math.objects.Int;
import cz.dradaro.libs.math.objects.IntDivision;
import cz.dradaro.libs.math.objects.Integral;
import cz.dradaro.libs.math.objects.Lcm;
import cz.dradaro.libs.math.objects.Less;
import cz.dradaro.libs.math.objects.LessEq;
import cz.dradaro.libs.math.objects.Ln;
import cz.dradaro.libs.math.objects.Log;
import cz.dradaro.libs.math.objects.Logn;
import cz.dradaro.libs.math.objects.Max;
import cz.dradaro.libs.math.objects.Min;
import cz.dradaro.libs.math.objects.Modulo;
import cz.dradaro.libs.math.objects.Multiplication;
import cz.dradaro.libs.math.objects.Negation;
import cz.dradaro.libs.math.objects.Not;
import cz.dradaro.libs.math.objects.NotEqual;
import cz.dradaro.libs.math.objects.Or;
import cz.dradaro.libs.math.objects.Percentage;
import cz.dradaro.libs.math.objects.Power;
import cz.dradaro.libs.math.objects.Rad;
import cz.dradaro.libs.math.objects.Random;
import cz.dradaro.libs.math.objects.RealNumber;
import cz.dradaro.libs.math.objects.Root;
import cz.dradaro.libs.math.objects.Round;
import cz.dradaro.libs.math.objects.Sec;
import cz.dradaro.libs.math.objects.Sech;
import cz.dradaro.libs.math.objects.Sign;
import cz.dradaro.libs.math.objects.Sin;
import cz.dradaro.libs.math.objects.Sinh;
import cz.dradaro.libs.math.objects.Size;
import cz.dradaro.libs.math.objects.Sqr;
import cz.dradaro.libs.math.objects.Sqrt;
import cz.dradaro.libs.math.objects.Substraction;
import cz.dradaro.libs.math.objects.Sum;
import cz.dradaro.libs.math.objects.Tan;
import cz.dradaro.libs.math.objects.Tanh;
import cz.dradaro.libs.math.objects.Variable;
import cz.dradaro.libs.math.objects.Xor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Stack;
import java.util.Vector;

/**
 * Syntax parser. Evaluates expression from inserted source.
 */
public class ExpressionParser {

	private Stack<Object> stack; //hold tokens and expression objects
	
	private SymbolTable symbolTable = null; //to resolve identifier variables

    /**
     * Creates the expression object with position of inserted token.
     * @param obj expression object
     * @param token token to set position
     * @return the input object with position
     */
    private ExpressionObject createExprObj(ExpressionObject obj, Token token) {
        obj.setPosition(token.getPositionCharacter(), token.getPositionCharacter()+token.getLength());
        return obj;
    }

    /**
     * Creates the expression object with position of inserted tokens.
     * @param obj expression object
     * @param startToken token to set start position
     * @param stopToken token to set stop position
     * @return the input object with position
     */
    private ExpressionObject createExprObj(ExpressionObject obj, Token startToken, Token stopToken) {
        obj.setPosition(startToken.getPositionCharacter(), stopToken.getPositionCharacter()+stopToken.getLength());
        return obj;
    }

    /**
     * Creates the expression object with given position.
     * @param obj expression object
     * @param start to set start position
     * @param stop set stop position
     * @return the input object with position
     */
    private ExpressionObject createExprObj(ExpressionObject obj, int start, int stop) {
        obj.setPosition(start, stop);
        return obj;
    }

    //constant numbers for matching token type
	final private static int STOP_PRECNUM = 18;
	
	/**
	 * Returns a number that matches token to precedence table.
	 * @param token to detect
	 * @return precedence number
	 */
	final public static int getTokenPrecNum(Token token) {

		// The returned number is both the row and the column index into precedenceTable, so
		// changing a number here means changing the table too.
		if(token instanceof TokenLParenthesis) return 0; //(
		if(token instanceof TokenRParenthesis) return 1; //)
		if(token instanceof TokenLBracket) return 2; //[
		if(token instanceof TokenRBracket) return 3; //]
		if(token instanceof TokenLVinculum) return 4; //{
		if(token instanceof TokenRVinculum) return 5; //}
		if(token instanceof TokenComma) return 6; //,
		
		// A prefix operator on the stack reduces before ^ or a postfix operator to its right
		// arrives. A prefix before 2^2 therefore applies to 2 alone and yields (prefix 2)^2.
		if(token instanceof TokenPreOper) return 7; //#
		if(token instanceof TokenPostOper) return 8; //!
		// An operator value not listed below fails every check and gets STOP_PRECNUM, so the
		// parser treats it like end of input.
		if(token instanceof TokenOperator) {
			TokenOperator tokOperator = (TokenOperator)token;
			if(tokOperator.getOperator() == TokenOperator.Operator.PLUS
				|| tokOperator.getOperator() == TokenOperator.Operator.MINUS )
				return 9; //+ -
			else if(tokOperator.getOperator() == TokenOperator.Operator.MULT
				|| tokOperator.getOperator() == TokenOperator.Operator.DIV
				|| tokOperator.getOperator() == TokenOperator.Operator.IDIV
				|| tokOperator.getOperator() == TokenOperator.Operator.MOD)
				return 10; //* / : modulo
			else if(tokOperator.getOperator() == TokenOperator.Operator.POW)
				return 11; // ^
			else if(tokOperator.getOperator() == TokenOperator.Operator.EQUAL
					|| tokOperator.getOperator() == TokenOperator.Operator.GREATER
					|| tokOperator.getOperator() == TokenOperator.Operator.GREATEREQ
					|| tokOperator.getOperator() == TokenOperator.Operator.LESS
					|| tokOperator.getOperator() == TokenOperator.Operator.LESSEQ
					|| tokOperator.getOperator() == TokenOperator.Operator.NEQUAL)
				return 12; //comparison operators
			else if(tokOperator.getOperator() == TokenOperator.Operator.AND
					|| tokOperator.getOperator() == TokenOperator.Operator.OR
					|| tokOperator.getOperator() == TokenOperator.Operator.XOR)
				return 13; //logic operators
		}
		// Constants and identifiers share one column. Numbers have their own, so a number directly
		// followed by an identifier or constant gets '=' and forms the implicit product handle, as
		// in 2x.
		if(token instanceof TokenConstant
		|| token instanceof TokenIdentifier)
			return 14; //operand
		if(token instanceof TokenNumber) 
			return 15;
		if(token instanceof TokenFunction) return 16; //function
		if(token instanceof TokenAssign) return 17; //=
		
		// A null token fails every instanceof test and also lands here.
		return STOP_PRECNUM; //end of input and any other token
	}
	
	
	/**
	 * Rows are indexed by the precedence number of the topmost terminal on the stack and columns
	 * by that of the input token, so every row needs exactly STOP_PRECNUM + 1 = 19 characters in
	 * getTokenPrecNum order. '<' shifts the input and opens a new handle, '=' shifts it into the
	 * current handle, '>' reduces the current handle, and 'E' is a syntax error. Example: with +
	 * on the stack and * as input the entry is '<', so 1+2*3 groups as 1+(2*3); * against * is
	 * '>', giving left grouping, while ^ against ^ is '<', so 2^3^2 groups as 2^(3^2).
	 */
	final private static String[] precedenceTable = { //must be in order of getTokenPrecNum numbers
		"<=EE<E<<<<<<<<<<<EE", //(
		"E>E>E>>E>>>>>>EEEE>", //)
		"<EE=EE<<<<<<<<<<<EE", //[
		"E>>>E>>EE>>>>>EEE>>", //]
		"<EEE<=<<<<<<<<<<<EE", //{
		"E>E>E>>EE>>>>>EEEE>", //}
		"<>E><>><<<<<<<<<<E>", //,
		"<>E>E>><>>>>>><<<E>", //#
		"E>E>E>>E>>>>>>EEEE>", //!
		"<>E>E>><<><<>><<<E>", //+-
		"<>E>E>><<>><>><<<E>", //*/ idiv modulo
		"<>E>E>><<>><>><<<E>", //^ pow
		"<>E>E>><<<<<<><<<E>", //comparison operators
		"<>E>E>><<<<<>><<<E>", //logic operators
		"=>=>E>>E>>>>>>EEE=>", //operand
		"E>E>E>>E>>>>>>=EEE>", //number
		"=EEEEEEEEEEEEEEEEEE", //function
		"<>E><E><<<<<<<<<<<>", //=
		"<E<E<EE<<<<<<<<<<<E" //EOF(last row - used only for terminal symbol)
	};


	/**
	 * Gets the precedence of two tokens.
	 * @param inputToken gives column
	 * @param stackToken gives row
	 * @return The precedence char
	 */
	public static char getPrecedence(Token inputToken, Token stackToken) {
		// The row comes from the stack token and the column from the input token; swapping the
		// arguments reads the transposed relation.
		return precedenceTable[getTokenPrecNum(stackToken)].charAt(getTokenPrecNum(inputToken));
	}

    /**
     * Finds and returns the top most token on the stack. 
     * The other objects like expressions etc. are ignored.
     * @return top most token
     */
	private Token getTopMostTerminal() {
		// Character markers and reduced expression objects are skipped. During parse, the TokenEOF
		// pushed first keeps this from returning null.
		for(int i=stack.size()-1;i>=0;i--)
			if(stack.get(i) instanceof Token)
				return (Token)stack.get(i);
		return null;
	}

    /**
     * Pushes an object to stack above the topmost token.
     * @param pushObj Object to insert
     */
	private void pushAboveTopMost(Object pushObj) {
		// The marker goes directly above the topmost token, below any expressions already reduced
		// above it, so the left operand joins the new handle. Example: the stack EOF E with input
		// + becomes EOF '<' E +, and that later reduces E + E as one rule. If the stack holds no
		// token, nothing is inserted.
		for(int i=stack.size()-1;i>=0;i--)
			if(stack.get(i) instanceof Token) {
				stack.insertElementAt(pushObj, i+1); 
				return;
			}
	}

    /**
     * Applies a syntax rule to objects on stack top.
     * @param rule vector of reduced objects
     * @return Newly created expression object resulting from reduced objects.
     * @throws IllegalArgumentCountException user is missing argument in expression
     */
	private ExpressionObject applyRule(Vector<Object> rule) {
		
		//unary operation
		if(rule.size() == 1) {
			//operand E or E
			if(rule.get(0) instanceof TokenNumber) {
                // The rule holds the handle in stack order, left to right. Its size selects the
                // pattern group and the item types select the pattern. A lone number becomes a
                // RealNumber spanning its token, from its start to start + length.
                return createExprObj(new RealNumber(((TokenNumber)rule.get(0)).getValue()), (Token)rule.get(0));
			} else if(rule.get(0) instanceof TokenConstant) {
				return createExprObj(new Constant(
						((TokenConstant)rule.get(0)).getValue(),
						((TokenConstant)rule.get(0)).getName(),
						((TokenConstant)rule.get(0)).getVisText()), (Token)rule.get(0));
			} else if(rule.get(0) instanceof TokenIdentifier) {
				// Without a symbol table, every identifier reduces to RealNumber(0) with its
				// source position kept, so the text still parses but names carry no value.
				if(symbolTable == null)
                    return createExprObj(new RealNumber(0),(Token)rule.get(0)); //parsing without SymbolTable
                else {
					SymbolTableItem symbTabIt = symbolTable.getSymbol(((TokenIdentifier) rule.get(0)).getName());
					return createExprObj(new Variable(symbTabIt), (Token) rule.get(0));
				}
			}
		}
		
		//binary operation
		else if(rule.size() == 2) {
			Expression res;
			//operation +E or -E
			if(rule.get(0) instanceof TokenPreOper
				&& rule.get(1) instanceof Expression) {
				// PLUS returns the operand object itself; the position set below widens it to
				// start at the sign.
				if(((TokenPreOper)rule.get(0)).getOperator() == TokenPreOper.Operator.NOT)
					res = new Not((Expression)rule.get(1));
				else if(((TokenPreOper)rule.get(0)).getOperator() == TokenPreOper.Operator.MINUS)
					res = new Negation((Expression)rule.get(1));
				else if(((TokenPreOper)rule.get(0)).getOperator() == TokenPreOper.Operator.PLUS)
					res = (Expression)rule.get(1);
				else res = null;
				return createExprObj(res,
                    ((Token)rule.get(0)).getPositionCharacter(),
                    ((Expression)rule.get(1)).getStopChar());
			}
			//operation number identifier - multiplication
			else if(rule.get(0) instanceof TokenNumber
				&& rule.get(1) instanceof TokenIdentifier) {
				// Implicit product: 2x becomes Multiplication(2, x). Without a symbol table the
				// whole pair reduces to RealNumber(0) positioned on the number token only.
				if(symbolTable == null)
                    return createExprObj(new RealNumber(0),(Token)rule.get(0)); //parsing without SymbolTable
                else {
					SymbolTableItem symbTabIt = symbolTable.getSymbol(((TokenIdentifier) rule.get(1)).getName());
					return createExprObj(
							new Multiplication(
									new RealNumber(((TokenNumber) rule.get(0)).getValue()),
									new Variable(symbTabIt)),
							((Token) rule.get(0)).getPositionCharacter(),
							((Token) rule.get(1)).getPositionCharacter() + ((Token) rule.get(1)).getLength());
				}
			}
			//operation number constant - multiplication
			else if(rule.get(0) instanceof TokenNumber
					&& rule.get(1) instanceof TokenConstant) {
					// The same implicit product applies for a number directly followed by a
					// constant.
					return createExprObj(
							new Multiplication(
                                    new RealNumber(((TokenNumber)rule.get(0)).getValue()),
                                    new Constant(
                                    ((TokenConstant)rule.get(1)).getValue(),
                                    ((TokenConstant)rule.get(1)).getName(),
                                    ((TokenConstant)rule.get(1)).getVisText())),
                            ((Token)rule.get(0)).getPositionCharacter(),
                            ((Token)rule.get(1)).getPositionCharacter() + ((Token)rule.get(1)).getLength());
			}
			//operation E!
			else if(rule.get(0) instanceof Expression
				&& rule.get(1) instanceof TokenPostOper) {
				if(((TokenPostOper)rule.get(1)).getOperator() == TokenPostOper.Operator.FACTORIAL)
					res = new Factorial((Expression)rule.get(0));
				else if(((TokenPostOper)rule.get(1)).getOperator() == TokenPostOper.Operator.PRECENTAGE)
					res = new Percentage((Expression)rule.get(0));
				else res = null;
				return createExprObj(res,
                    ((Expression)rule.get(0)).getStartChar(),
                    ((Token)rule.get(1)).getPositionCharacter() + ((Token)rule.get(1)).getLength());
			}
			//{}
			else if(rule.get(0) instanceof TokenLVinculum
				&& rule.get(1) instanceof TokenRVinculum) {
				// An empty pair of braces yields an empty Array.
				return createExprObj(new Array(), (Token)rule.get(0),(Token)rule.get(1));
			}
		}
		
		//ternary operation
		else if(rule.size() == 3) {
			// Parentheses create no node: (E) returns the inner object, its span widened to cover
			// both parentheses.
			Expression res;
			
			//(E)
			if(rule.get(0) instanceof TokenLParenthesis
					&& rule.get(1) instanceof Expression
					&& rule.get(2) instanceof TokenRParenthesis)
				return createExprObj((Expression)rule.get(1),
					(Token)rule.get(0),(Token)rule.get(2));
			
			//{E}
			else if(rule.get(0) instanceof TokenLVinculum
					&& rule.get(1) instanceof Expression
					&& rule.get(2) instanceof TokenRVinculum) {
				return createExprObj(new Array((Expression)rule.get(1)),
					(Token)rule.get(0),(Token)rule.get(2));
			}
			
			//{list}
			else if(rule.get(0) instanceof TokenLVinculum
					&& rule.get(1) instanceof ExprList
					&& rule.get(2) instanceof TokenRVinculum) {
					return createExprObj(new Array(((ExprList)rule.get(1)).getData()), 
					(Token)rule.get(0),(Token)rule.get(2));				
			}
			
			//list,E
			else if(rule.get(0) instanceof ExprList
					&& rule.get(1) instanceof TokenComma
					&& rule.get(2) instanceof Expression) {
				((ExprList)rule.get(0)).add((Expression)rule.get(2));
                // The existing ExprList is extended in place and reused. a,b,c first builds a
                // two-element list from a,b via E,E, then appends c here, because a comma on the
                // stack reduces against an incoming comma.
                return createExprObj((ExprList)rule.get(0),
                    ((ExpressionObject)rule.get(0)).getStartChar(),
                    ((ExpressionObject)rule.get(2)).getStopChar());
			}
			
			//E,E
			else if(rule.get(0) instanceof Expression
					&& rule.get(1) instanceof TokenComma
					&& rule.get(2) instanceof Expression)
				return createExprObj(new ExprList((Expression)rule.get(0), (Expression)rule.get(2)),
                    ((Expression)rule.get(0)).getStartChar(),
                    ((Expression)rule.get(2)).getStopChar());
			
			//identifier = E
			if(rule.get(0) instanceof TokenIdentifier
					&& rule.get(1) instanceof TokenAssign
					&& rule.get(2) instanceof Expression)
			    // Without a symbol table nothing is stored, and the assignment gives its value.
			    return createExprObj(symbolTable == null ? (Expression)rule.get(2) : new Assign(
                        symbolTable.getSymbol(((TokenIdentifier)rule.get(0)).getName()),
					    (Expression)rule.get(2)),
                        ((Token)rule.get(0)).getPositionCharacter(),
                        ((Expression)rule.get(2)).getStopChar());
			
			//E operator E
			if(rule.get(0) instanceof Expression
					&& rule.get(1) instanceof TokenOperator
					&& rule.get(2) instanceof Expression) {
				// Operand order is kept, with rule 0 on the left and rule 2 on the right, which
				// matters for -, /, ^ and the comparisons.
				if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.PLUS)
					res = new Addition((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.MINUS)
					res = new Substraction((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.MULT)
					res = new Multiplication((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.DIV)
					res = new Division((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.IDIV)
					res = new IntDivision((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.MOD)
					res = new Modulo((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.POW)
					res = new Power((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.AND)
					res = new And((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.OR)
					res = new Or((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.XOR)
					res = new Xor((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.GREATER)
					res = new Greater((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.GREATEREQ)
					res = new GreaterEq((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.LESS)
					res = new Less((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.LESSEQ)
					res = new LessEq((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.EQUAL)
					res = new Equal((Expression)rule.get(0), (Expression)rule.get(2));
				else if(((TokenOperator)rule.get(1)).getOperator() == TokenOperator.Operator.NEQUAL)
					res = new NotEqual((Expression)rule.get(0), (Expression)rule.get(2));
				else res = null;
				return createExprObj(res,
                    ((Expression)rule.get(0)).getStartChar(), //first operand
                    ((Expression)rule.get(2)).getStopChar()); //second operand
			}
			//ID() or function()
			if(rule.get(0) instanceof TokenFunction
				&& rule.get(1) instanceof TokenLParenthesis
				&& rule.get(2) instanceof TokenRParenthesis) {
				// An empty call is accepted only for RAND; any other function reports an argument
				// count of 0.
				switch(((TokenFunction)rule.get(0)).getFunction()) {
				case RAND:
					res = new Random();
					return createExprObj(res,
                        (Token)rule.get(0),
                        (Token)rule.get(2));
				default: //other has at least one argument
					throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), 0);
				}
			}
			//Identifier[] = E
			if(rule.get(0) instanceof ArrayVariable
					&& rule.get(1) instanceof TokenAssign
					&& rule.get(2) instanceof Expression) {
				// Assigns into an array element; the span starts where the indexed identifier
				// starts.
				return createExprObj(new Assign(
							(ArrayVariable)rule.get(0),
							(Expression)rule.get(2)),
						((Expression)rule.get(0)).getStartChar(),
						((Expression)rule.get(2)).getStopChar());
			}
			
		}

		//4 ary operation
		else if(rule.size() == 4) {
            Expression res;
            //ID(E) or function(E)
			if(rule.get(0) instanceof TokenFunction
				&& rule.get(1) instanceof TokenLParenthesis
				&& rule.get(2) instanceof ExprList
				&& rule.get(3) instanceof TokenRParenthesis) {
				// A call with two or more arguments arrives as an ExprList; a single argument
				// arrives as a bare Expression and is handled by the next block.
				ExprList exprlist = (ExprList)rule.get(2);
				switch(((TokenFunction)rule.get(0)).getFunction()) {
				case LOGN:
					// LOGN, RAND, POW, COMBIN and ROOT need exactly two arguments; the reported
					// count is the list size.
					if(exprlist.getData().size()==2) res = new Logn(
							(Expression)exprlist.getData().get(0),
							(Expression)exprlist.getData().get(1)
							);
					else throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
					break;
				case RAND:
					if(exprlist.getData().size()==2) res = new Random(
							(Expression)exprlist.getData().get(0),
							(Expression)exprlist.getData().get(1)
							);
					else throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
					break;
				case POW:
					if(exprlist.getData().size()==2) res = new Power(
							(Expression)exprlist.getData().get(0),
							(Expression)exprlist.getData().get(1)
							);
					else throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
					break;
				case SUM:
					// The aggregate functions take the whole list, whatever its length.
					res = new Sum(exprlist.getData());
					break;
				case AVG:
					res = new Avg(exprlist.getData());
					break;
				case MAX:
					res = new Max(exprlist.getData());
					break;
				case MIN:
					res = new Min(exprlist.getData());
					break;
				case COUNT:
					res = new Count(exprlist.getData());
					break;
				case SIZE:
					res = new Size(exprlist.getData());
					break;
				case GCD:
					res = new Gcd(exprlist.getData());
					break;
				case LCM:
					res = new Lcm(exprlist.getData());
					break;
				case COMBIN:
					if(exprlist.getData().size()==2) res = new Combin(
							(Expression)exprlist.getData().get(0),
							(Expression)exprlist.getData().get(1)
							);
					else throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
					break;
				case ROOT:
					if(exprlist.getData().size()==2) res = new Root(
						(Expression)exprlist.getData().get(0),
						(Expression)exprlist.getData().get(1)
					);
					else throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
					break;
				case DIFF:
					// DIFF needs exactly two arguments, and the second must have reduced to a
					// Variable, that is, a bare identifier parsed with a symbol table. Without a
					// symbol table it is a RealNumber, and the call fails with
					// IllegalDiffArgumentException.
					if (exprlist.getData().size() == 2) {
						Expression var = (Expression) exprlist.getData().get(1);
						if(var instanceof Variable) res = new Diff(
								(Expression) exprlist.getData().get(0),
								((Variable)var).getSymbol()
								);
						else throw new IllegalDiffArgumentException((TokenFunction)rule.get(0));
					} else throw new IllegalArgumentCountException((TokenFunction) rule.get(0),exprlist.getData().size());
					break;
				case INTEGRAL:
					// INTEGRAL takes four or five arguments, the second again a Variable. A
					// non-variable there raises the same exception type as for DIFF.
					if (exprlist.getData().size() >= 4 && exprlist.getData().size() <= 5) {
						Expression var = (Expression) exprlist.getData().get(1);
						if(var instanceof Variable) {
							if (exprlist.getData().size() == 4)
								res = new Integral(
									(Expression) exprlist.getData().get(0),
									((Variable)var).getSymbol(),
									(Expression) exprlist.getData().get(2),
									(Expression) exprlist.getData().get(3)
									);
							else if (exprlist.getData().size() == 5)
								res = new Integral(
									(Expression) exprlist.getData().get(0),
									((Variable)var).getSymbol(),
									(Expression) exprlist.getData().get(2),
									(Expression) exprlist.getData().get(3),
									(Expression) exprlist.getData().get(4)									
								);
							else throw new IllegalArgumentCountException((TokenFunction) rule.get(0),exprlist.getData().size());
						} else throw new IllegalDiffArgumentException((TokenFunction)rule.get(0));
					} else throw new IllegalArgumentCountException((TokenFunction) rule.get(0),exprlist.getData().size());
					break;
				// Functions that take one argument only, such as SIN, reject any list.
				default: //other has only one argument
					throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), exprlist.getData().size());
				}
				return createExprObj(res,                    
                    (Token)rule.get(0),
                    (Token)rule.get(3));
			}
			
			//function(E)
			if(rule.get(0) instanceof TokenFunction
				&& rule.get(1) instanceof TokenLParenthesis
				&& rule.get(2) instanceof Expression
				&& rule.get(3) instanceof TokenRParenthesis) {
				// Single-argument calls. Here the aggregates receive one expression, which may
				// itself be an array.
				switch(((TokenFunction)rule.get(0)).getFunction()) {
				case SIN:
					res = new Sin((Expression)rule.get(2));
					break;
				case COS:
					res = new Cos((Expression)rule.get(2));
					break;
				case TAN:
					res = new Tan((Expression)rule.get(2));
					break;
				case COT:
					res = new Cot((Expression)rule.get(2));
					break;
				case SEC:
					res = new Sec((Expression)rule.get(2));
					break;
				case CSC:
					res = new Csc((Expression)rule.get(2));
					break;
				case ASIN:
					res = new ASin((Expression)rule.get(2));
					break;
				case ACOS:
					res = new ACos((Expression)rule.get(2));
					break;
				case ATAN:
					res = new ATan((Expression)rule.get(2));
					break;
				case ACOT:
					res = new ACot((Expression)rule.get(2));
					break;
				case ASEC:
					res = new ASec((Expression)rule.get(2));
					break;
				case ACSC:
					res = new ACsc((Expression)rule.get(2));
					break;
				case SINH:
					res = new Sinh((Expression)rule.get(2));
					break;
				case COSH:
					res = new Cosh((Expression)rule.get(2));
					break;
				case TANH:
					res = new Tanh((Expression)rule.get(2));
					break;
				case COTH:
					res = new Coth((Expression)rule.get(2));
					break;
				case SECH:
					res = new Sech((Expression)rule.get(2));
					break;
				case CSCH:
					res = new Csch((Expression)rule.get(2));
					break;
				case ASINH:
					res = new ASinh((Expression)rule.get(2));
					break;
				case ACOSH:
					res = new ACosh((Expression)rule.get(2));
					break;
				case ATANH:
					res = new ATanh((Expression)rule.get(2));
					break;
				case ACOTH:
					res = new ACoth((Expression)rule.get(2));
					break;
				case ASECH:
					res = new ASech((Expression)rule.get(2));
					break;
				case ACSCH:
					res = new ACsch((Expression)rule.get(2));
					break;
				case SQR: 
					res = new Sqr((Expression)rule.get(2));
					break;
				case SQRT:
					res = new Sqrt((Expression)rule.get(2));
					break;
				case ROUND:
					res = new Round((Expression)rule.get(2));
					break;
				case FLOOR:
					res = new Floor((Expression)rule.get(2));
					break;
				case CEIL:
					res = new Ceil((Expression)rule.get(2));
					break;
				case INT:
					res = new Int((Expression)rule.get(2));
					break;
				case FRAC:
					res = new Frac((Expression)rule.get(2));
					break;
				case ABS:
					res = new Abs((Expression)rule.get(2));
					break;
				case LOG:
					res = new Log((Expression)rule.get(2));
					break;
				case LN:
					res = new Ln((Expression)rule.get(2));
					break;
				case EXP:
					res = new Exp((Expression)rule.get(2));
					break;
				case RAND:
					res = new Random((Expression)rule.get(2));
					break;
				case SUM:
					res = new Sum((Expression)rule.get(2));
					break;
				case AVG:
					res = new Avg((Expression)rule.get(2));
					break;
				case MAX:
					res = new Max((Expression)rule.get(2));
					break;
				case MIN:
					res = new Min((Expression)rule.get(2));
					break;
				case COUNT:
					res = new Count((Expression)rule.get(2));
					break;
				case SIZE:
					res = new Size((Expression)rule.get(2));
					break;
				case GCD:
					res = new Gcd((Expression)rule.get(2));
					break;
				case LCM:
					res = new Lcm((Expression)rule.get(2));
					break;
				case FACT:
					res = new Factorial((Expression)rule.get(2));
					break;
				case RAD:
					res = new Rad((Expression)rule.get(2));
					break;
				case DEG:
					res = new Deg((Expression)rule.get(2));
					break;
				case GRAD:
					res = new Grad((Expression)rule.get(2));
					break;
				case SIGN:
					res = new Sign((Expression)rule.get(2));
					break;
				// Functions that need two or more arguments report a count of 1 here.
				default: //other has more than one argument
					throw new IllegalArgumentCountException(((TokenFunction)rule.get(0)), 1);
				}
				return createExprObj(res,
                    (Token)rule.get(0),
                    (Token)rule.get(3));
			}
			
			//Identifier[E]
			if(rule.get(0) instanceof TokenIdentifier
					&& rule.get(1) instanceof TokenLBracket
					&& rule.get(2) instanceof Expression
					&& rule.get(3) instanceof TokenRBracket) {
                // Indexes a named array. Without a symbol table the whole Identifier[E] span
                // collapses to RealNumber(0).
                if(symbolTable == null)
                    return createExprObj(new RealNumber(0),
                            (Token)rule.get(0),
                            (Token)rule.get(3)); //parsing without SymbolTable
                else {
					SymbolTableItem symbTabIt = symbolTable.getSymbol(((TokenIdentifier) rule.get(0)).getName());
					return createExprObj( new ArrayVariable(symbTabIt, (Expression)rule.get(2)),
							((Token) rule.get(0)),
							(Token)rule.get(3));
				}
			}
			
			//Arr[E]
			if(rule.get(0) instanceof ArrayVariable
					&& rule.get(1) instanceof TokenLBracket
					&& rule.get(2) instanceof Expression
					&& rule.get(3) instanceof TokenRBracket) {
				// Each further index wraps the previous ArrayVariable, so a[i][j] nests one
				// ArrayVariable per bracket pair.
				return createExprObj(
						new ArrayVariable((ArrayVariable)rule.get(0), (Expression)rule.get(2)),
						((Expression)rule.get(0)).getStartChar(),
						((Token)rule.get(3)).getPositionCharacter() + ((Token)rule.get(3)).getLength());
			}
		}
		
		//no rule applied - no expression created
		return null;
	}

    /**
     * Parses an expression.
     * @param scanner Input scanner
     * @param inputToken Token that will be read from input instead from scanner
     * @return mathematical expression object
     * @throws ExprSyntaxException syntax of precedence table values are illegal
     * @throws IllegalArgumentCountException user is missing argument in expression
     * @throws NoSyntaxRuleException when expression is wrongly written
     * @throws EmptyExpressionException when parsed string is empty expression
     */
	public Expression parse(Scanner scanner, Token inputToken) throws
			ExprSyntaxException,IllegalArgumentCountException,
			NoSyntaxRuleException,
			EmptyExpressionException {
		
		//init
		stack = new Stack<Object>();
		// The stack is replaced on every call, so one parser instance must not run two parses at
		// once. The TokenEOF at the bottom is the first terminal compared and the base for the
		// accept test.
		stack.push(new TokenEOF()); //beginning mark
		// A caller may pass in a token it has already read from the scanner; otherwise the first
		// token is read here.
		if(inputToken == null)
			inputToken = scanner.getToken();
		
		//parser loop
		Token stackToken;
		while(true) { //only the end-of-input check below leaves the loop
			stackToken = getTopMostTerminal();
			// Row 18, column 18 of the table holds 'E', so without this check the end of input
			// would always be a syntax error. Acceptance is therefore decided here, before any
			// table lookup.
			if(getTokenPrecNum(inputToken) == STOP_PRECNUM && getTokenPrecNum(stackToken) == STOP_PRECNUM) { //both ends
				// Accept only EOF plus exactly one Expression. Any leftover token or a second
				// object means the input is incomplete.
				if(stack.size() == 2 && stack.get(0) instanceof TokenEOF && stack.get(1) instanceof Expression) {
					//a single complete expression remains
					return (Expression)stack.get(1);
				} else if(stack.size()  == 1 && stack.get(0) instanceof TokenEOF) {
					// Nothing but EOF on the stack means the input held no tokens before its end.
					throw new EmptyExpressionException();
				} else throw new ExprSyntaxException();
			}
			switch(getPrecedence(inputToken, stackToken)) {
				case '<':
					// The marker records where the new handle starts and sits below any expression
					// that precedes the token.
					pushAboveTopMost('<');
					stack.push(inputToken);
					inputToken = scanner.getToken();
					break;
				case '=':
					// '=' adds the token to the current handle without a marker. For example, a
					// closing parenthesis joins its opening one so that (E) reduces as three
					// items.
					stack.push(inputToken); 
					inputToken = scanner.getToken();
					break;
				case '>':
					// Pops back to the nearest marker and discards it. Inserting each item at
					// index 0 restores left-to-right order, which is the order applyRule matches
					// against.
					Vector<Object> rule = new Vector<Object>();
					while(true) {
						Object topObj = stack.pop();
						if(topObj instanceof Character) //found opening marker 
							break;
						rule.insertElementAt(topObj, 0);
					}
					// applyRule returns null for any handle shape it does not know.
					ExpressionObject expr = applyRule(rule);
					if(expr != null)
						stack.push(expr); //intermediate result (expression)
					else {
						throw new NoSyntaxRuleException(stackToken, inputToken, rule);
					}
					// A reduction does not consume the input token; the loop compares it again
					// with the new topmost terminal.
					stackToken = getTopMostTerminal();
					break;
				case 'E':
					throw new ExprSyntaxException(stackToken, inputToken);
			}
		}
				
	}

    /**
     * Sets a symbol table for this parsing session
     * @param symbolTable symbol table
     */
	public void setSymbolTable(SymbolTable symbolTable) {
		this.symbolTable = symbolTable;
	}
	
    /**
     * Gets a symbol table for this parsing session
     * @return symbol table
     */
	public SymbolTable getSymbolTable() {
		return this.symbolTable;
	}
	
	/**
	 * Test of expression parser. Reads expressions from standard input until an empty line.
	 */
	public static void main(String[] args) {
		System.out.println("Expression parser test");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		// One symbol table serves every line read.
		SymbolTable symbTable = new SymbolTable();
		ExpressionParser parser = new ExpressionParser();
		parser.setSymbolTable(symbTable);
		String line;
		// The loop condition is checked only after parsing, so the terminating empty line is still
		// parsed, and its EmptyExpressionException trace is printed before the loop ends.
		do {
			try {
				line = reader.readLine();
			} catch (IOException e) {
				return;
			}
			// readLine returns null at end of stream.
			if(line == null) //end of input
				return;
			try {
				Scanner scanner = new Scanner(new StringReader(line));
                scanner.setIdentifiersCaseSensitive(true);
				Expression expr = parser.parse(scanner, null);
				System.out.println("PARSE: " + expr.toString() + " = " + expr.eval().toString());
			} catch (Exception e) {
				// Parse and evaluation errors are printed and the loop goes on with the next line.
				e.printStackTrace();
			}
		} while(line.length()>0);
	}

    /**
     * Parses string containing a math expression and returns its evaluated numeric value.
     * @param expr expression string
     * @return numeric value
     */
	public static double evalExpression(String expr) {
		// With a null symbol table, every identifier reads as 0.
		return evalExpression(expr, null, true);
	}

    /**
     * Parses string containing a math expression and returns its evaluated numeric value.
     * @param expr expression string
     * @param symbolTable symbol table for resolving variables
     * @return numeric value
     */
	public static double evalExpression(String expr, SymbolTable symbolTable) {
		return evalExpression(expr, symbolTable, true);
	}

    /**
     * Parses string containing a math expression and returns its evaluated numeric value.
     * @param expr expression string
     * @param symbolTable symbol table for resolving variables
     * @param identifiersCaseSensitive indicates if identifiers will be or will not be case sensitive
     * @return numeric value
     */
	public static double evalExpression(String expr, SymbolTable symbolTable, boolean identifiersCaseSensitive) {
		// Every exception is swallowed and yields 0, so a failure cannot be told apart from a true
		// zero result.
		try {
			ExpressionParser parser = new ExpressionParser();
			parser.setSymbolTable(symbolTable); 
			Scanner scanner = new Scanner(new StringReader(expr));
            scanner.setIdentifiersCaseSensitive(identifiersCaseSensitive);
			Expression exprObj = parser.parse(scanner, null).eval();
			// Only a result that is an AbstractValue gives its value; anything else gives 0.
			if(!(exprObj instanceof AbstractValue)) return 0;
			return ((AbstractValue)exprObj).getValue();
		} catch (Exception e) {
		}
		return 0;
	}

    /**
     * Parses string containing a math expression and returns its expression object structure.
     * @param expr expression string
     * @return expression object
     * @throws ExprSyntaxException syntax of precedence table values are illegal
     * @throws IllegalArgumentCountException user is missing argument in expression
     * @throws NoSyntaxRuleException when expression is wrongly written
     * @throws EmptyExpressionException when parsed string is empty expression
     */
	public static Expression parseExpression(String expr) throws
			ExprSyntaxException,IllegalArgumentCountException,
			NoSyntaxRuleException,
			EmptyExpressionException {
		// With a null symbol table, every identifier parses as RealNumber(0).
		return parseExpression(expr, null, true);		
	}

    /**
     * Evaluates the mathematical expression object by computing function values.
     * @param expr expression object
     * @return numeric value
     */
	public static double evalObject(Expression expr) {
		// As with evalExpression(String), failures and non-value results both give 0.
		try {
			Expression res = expr.eval();
			if(!(res instanceof AbstractValue)) return 0;
			return ((AbstractValue)res).getValue();
		} catch (Exception e) {
		}
		return 0;
	}

    /**
     * Parses string containing a math expression and returns its expression object structure.
     * @param expr expression string
     * @param symbolTable symbol table for resolving variables
     * @return expression object
     * @throws ExprSyntaxException syntax of precedence table values are illegal
     * @throws IllegalArgumentCountException user is missing argument in expression
     * @throws NoSyntaxRuleException when expression is wrongly written
     * @throws EmptyExpressionException when parsed string is empty expression
     */
	public static Expression parseExpression(String expr, SymbolTable symbolTable) throws
    		ExprSyntaxException,IllegalArgumentCountException,
    		NoSyntaxRuleException,
    		EmptyExpressionException {
		return parseExpression(expr, symbolTable, true);		
	}

    /**
     * Parses string containing a math expression and returns its expression object structure.
     * @param expr expression string
     * @param symbolTable symbol table for resolving variables
     * @param identifiersCaseSensitive indicates if identifiers will be or will not be case sensitive
     * @return expression object
     * @throws ExprSyntaxException syntax of precedence table values are illegal
     * @throws IllegalArgumentCountException user is missing argument in expression
     * @throws NoSyntaxRuleException when expression is wrongly written
     * @throws EmptyExpressionException when parsed string is empty expression
     */
	public static Expression parseExpression(String expr, SymbolTable symbolTable, boolean identifiersCaseSensitive) throws
			ExprSyntaxException,IllegalArgumentCountException,
			NoSyntaxRuleException,
			EmptyExpressionException {
		ExpressionParser parser = new ExpressionParser();
		parser.setSymbolTable(symbolTable); //can be null
		Scanner scanner = new Scanner(new StringReader(expr));
        scanner.setIdentifiersCaseSensitive(identifiersCaseSensitive);
		Expression exprObj = parser.parse(scanner, null);
		// Source is attached only after a successful parse; parse errors propagate before this
		// line.
		exprObj.attachSourceCode(expr);
		return exprObj;
	}

    /**
     * Calculates the value of given expression.
     * @param expression expression
     * @return calculated value
     */
	public static Double evalExpression(Expression expression) {
		Expression res;
		try {
			res = expression.eval();
		} catch (Exception e) {
			// Unlike the double variants, this returns null on failure, so callers can tell it
			// apart from 0.
			return null;
		}
		if(res instanceof AbstractValue) {
			return ((AbstractValue)res).getValue();
		} else return null;
	}		
}
