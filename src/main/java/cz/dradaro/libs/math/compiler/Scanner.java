/*
 * Turns a character stream into tokens for a parser, one token per call of getToken, using a
 * hand-written state machine. Each call starts in DEFAULT and reads one character at a time. It
 * either returns a token at once or moves to a state that collects characters into a string until
 * a character ends the token; that character is pushed back so the next call reads it first.
 * Numbers become decimal doubles, or long values in hexadecimal (0x), octal (leading 0) and binary
 * (trailing b); words become keywords, functions, the constants PI and E, or identifiers. The line
 * and column counters and the last token returned are kept across calls: the counters give each
 * token its position and length, and the last token decides whether + and - are binary or prefix.
 */
package cz.dradaro.libs.math.compiler;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.tokens.Token;
import cz.dradaro.libs.math.compiler.tokens.TokenAssign;
import cz.dradaro.libs.math.compiler.tokens.TokenComma;
import cz.dradaro.libs.math.compiler.tokens.TokenConstant;
import cz.dradaro.libs.math.compiler.tokens.TokenEOF;
import cz.dradaro.libs.math.compiler.tokens.TokenError;
import cz.dradaro.libs.math.compiler.tokens.TokenFunction;
import cz.dradaro.libs.math.compiler.tokens.TokenIdentifier;
import cz.dradaro.libs.math.compiler.tokens.TokenLBracket;
import cz.dradaro.libs.math.compiler.tokens.TokenLParenthesis;
import cz.dradaro.libs.math.compiler.tokens.TokenLVinculum;
import cz.dradaro.libs.math.compiler.tokens.TokenLabel;
import cz.dradaro.libs.math.compiler.tokens.TokenNumber;
import cz.dradaro.libs.math.compiler.tokens.TokenOperator;
import cz.dradaro.libs.math.compiler.tokens.TokenPostOper;
import cz.dradaro.libs.math.compiler.tokens.TokenPreOper;
import cz.dradaro.libs.math.compiler.tokens.TokenRBracket;
import cz.dradaro.libs.math.compiler.tokens.TokenRParenthesis;
import cz.dradaro.libs.math.compiler.tokens.TokenRVinculum;
import cz.dradaro.libs.math.compiler.tokens.TokenTerminator;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Vector;

/**
 *
 * Slouží k rozpoznávání tokenů. A předávací samotnému <code>Parseru</code>
 */
public class Scanner {
	/**
	 * Wraps the source in a PushbackReader with the default capacity of one character. Each path
	 * below pushes back at most one character before that character is read again.
	 */
	private PushbackReader reader;
	/**
	 * line counts from 1 and grows at each newline. character counts the characters consumed on
	 * the current line: it is set back to 0 after a newline and decremented whenever a character
	 * is pushed back.
	 */
	private int line, character;
	/**
	 * Holds the token most recently passed through createToken, which getToken reads to tell
	 * binary + and - from prefix ones. It starts null, so a sign at the very start of the input is
	 * a prefix operator.
	 */
	private Token last_token;
	private State state;
	private boolean identifiersCaseSensitive;
	/**
	 * Holds the value of character when the current getToken call began; createToken uses it as
	 * the column and subtracts it from character to get the length.
	 */
	private int readStart;
	private Vector<String> forbiddenIDs = new Vector<>();

	public Scanner(Reader reader) {
		this.reader = new PushbackReader(reader);
		this.line = 1;
		this.character = 0;
		this.last_token = null;
		// Identifiers are upper-cased by default, so x and X name the same identifier until
		// setIdentifiersCaseSensitive(true) is called.
		this.identifiersCaseSensitive = false;
	}

	/**
	 * Tato metoda bývá volána pokaždé při nalezení nového tokenu a
	 * nastaví mu pozici a délku.
	 */
	private Token createToken(Token token) {
		// Example: with readStart 4, reading <= moves character to 6, giving column 4 and length
		// 2. For <5 the 5 is pushed back, character drops to 5 and the length is 1.
		token.setPosition(this.line, this.readStart);
		token.setLength(character-this.readStart);
		// Remembering the token here is what lets the next call classify + and -. A token returned
		// without createToken, such as the EOF after a read error, leaves it unchanged.
		this.last_token = token;
		return token;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by the caller are seen through
	 * this scanner.
	 */
	public Vector<String> getForbiddenIDs() {
		return forbiddenIDs;
	}

	/**
	 * Konvertuje string na double. Použito při konverzi čísel
	 */
	private double strToDouble(String str) {
		// Any parse failure gives NaN instead of an exception. For example, 2e followed by a space
		// reaches here as the string 2e, which Double.valueOf rejects.
		try {
			return Double.valueOf(str);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	public void setIdentifiersCaseSensitive(boolean value) {
		this.identifiersCaseSensitive = value;
	}

	public void debug() {
		Token t;
		// Consumes the whole input while printing each token, and stops only on a token whose
		// class is exactly TokenEOF.
		do {
			t = this.getToken();
			System.out.println(t.toString());
		} while (t.getClass() != TokenEOF.class);
	}

	/**
	 * Najde další token
	 */
	public Token getToken() {
		int input;
		state = State.DEFAULT;
		String read_str = "";
		this.readStart = character;
		while (true) {
			try {
				// A read error is treated as end of input; that EOF token bypasses createToken, so
				// it carries no position.
				input = reader.read();
				character++;
			} catch (IOException e) {
				return new TokenEOF();
			}
			switch (state) {
			case DEFAULT:
				// A letter starts a word: read_str is cleared here, and the letter itself is
				// appended after the switch, as with every character a state keeps.
				if ((Character.toUpperCase(input) >= 'A' && Character.toUpperCase(input) <= 'Z')) {
					state = State.ALPHA;
					read_str = "";
				} else if (Character.toUpperCase(input) >= '2' && Character.toUpperCase(input) <= '9') {
					state = State.NUMBER;
					read_str = "";
				} else {
					switch (input) {
					case -1:
						return createToken(new TokenEOF());
					// Whitespace keeps the DEFAULT state and produces no token; the loop simply
					// reads on.
					case ' ':
					case '\t':
						state = State.DEFAULT;
						break;
					case '\n':
						// The terminator is positioned before the counters move, so it belongs to
						// the line it ends, and the next token starts at column 0 of the next
						// line.
						Token terminator = createToken(new TokenTerminator());
						this.character = 0;
						this.line++;
						return terminator;
					case '(':
						return createToken(new TokenLParenthesis());
					case ')':
						return createToken(new TokenRParenthesis());
					case '[':
						return createToken(new TokenLBracket());
					case ']':
						return createToken(new TokenRBracket());
					case '{':
						return createToken(new TokenLVinculum());
					case '}':
						return createToken(new TokenRVinculum());
					case ',':
						return createToken(new TokenComma());
					case '=':
						return createToken(new TokenOperator(TokenOperator.Operator.EQUAL));
					case '!':
						state = State.EXCLAMATION;
						break;
					case ':':
						state = State.COLON;
						break;
					case '*':
						return createToken(new TokenOperator(TokenOperator.Operator.MULT));
					case '/':
						state = State.SLASH;
						break;
					case '^':
						return createToken(new TokenOperator(TokenOperator.Operator.POW));
					case '%':
						return createToken(new TokenPostOper(TokenPostOper.Operator.PRECENTAGE));
					case '0':
						state = State.ZERO;
						read_str = "";
						break;
					case '1':
						state = State.DECBIN_NUMBER;
						read_str = "";
						break;
					case '<':
						state = State.LESS;
						break;
					case '>':
						state = State.GREATER;
						break;
					case '+':
					case '-':
						// A sign right after something that ends an operand (a number, identifier,
						// constant, closing bracket of any kind or postfix operator) is binary;
						// anything else makes it a prefix sign. Example: in 2-3 the minus follows
						// a number and is the MINUS operator, while in (-3 it follows a
						// parenthesis and is a prefix MINUS.
						if (this.last_token instanceof TokenNumber
							|| this.last_token instanceof TokenIdentifier
							|| this.last_token instanceof TokenConstant
							|| this.last_token instanceof TokenRVinculum
							|| this.last_token instanceof TokenRParenthesis
							|| this.last_token instanceof TokenRBracket
							|| this.last_token instanceof TokenPostOper) {
							if (input == '+') {
								return createToken(new TokenOperator(TokenOperator.Operator.PLUS));
							} else {
								return createToken(new TokenOperator(TokenOperator.Operator.MINUS));
							}
						} else {
							if (input == '+') {
								return createToken(new TokenPreOper(TokenPreOper.Operator.PLUS));
							} else {
								return createToken(new TokenPreOper(TokenPreOper.Operator.MINUS));
							}
						}
					case ';':
						state = State.LINE_COMMENT;
						break;
					// A state that pushes back its stopping character also pushes back -1 at end
					// of input, which PushbackReader stores as the char 0xFFFF. It arrives here as
					// 65535 and is skipped, so the following read reaches the end again and yields
					// EOF.
					case 65535:
						break;
					default:
						// Any other character, such as a dot at the start of a token, gives an
						// error token carrying that character rather than stopping the scan.
						return createToken(new TokenError("UNEXPECTED_CHARACTER", Character.toString((char) input)));
					}
				}
				break;
			case ALPHA:
				// Letters, digits and underscores extend the word; the empty branch keeps the
				// state and lets the character be appended after the switch.
				if ((Character.toUpperCase(input) >= 'A' && Character.toUpperCase(input) <= 'Z') || (input >= '0' && input <= '9') || input == '_') {
				} else {
					try {
						// The character that ended the word belongs to the next token, so it is
						// pushed back and uncounted.
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// Keywords are matched case-insensitively and are tried first, then function
					// names, then PI and E, and only then identifiers.
					if (read_str.toUpperCase().equals("NOT")) {
						return createToken(new TokenPreOper(TokenPreOper.Operator.NOT));
					} else if (read_str.toUpperCase().equals("AND")) {
						return createToken(new TokenOperator(TokenOperator.Operator.AND));
					} else if (read_str.toUpperCase().equals("OR")) {
						return createToken(new TokenOperator(TokenOperator.Operator.OR));
					} else if (read_str.toUpperCase().equals("XOR")) {
						return createToken(new TokenOperator(TokenOperator.Operator.XOR));
					} else if (read_str.toUpperCase().equals("MOD")) {
						return createToken(new TokenOperator(TokenOperator.Operator.MOD));
					} else if (read_str.toUpperCase().equals("DIV")) {
						return createToken(new TokenOperator(TokenOperator.Operator.IDIV));
					} else {
						// Returns the first Function value, in declaration order, whose
						// getLexems() locates the upper-cased word.
						for (int i=0; i<TokenFunction.Function.values().length; i++) {
							if (TokenFunction.Function.values()[i].getLexems().indexOf(read_str.toUpperCase()) > -1) {
								return createToken(new TokenFunction(TokenFunction.Function.values()[i]));
							}
						}
						// PI and E become constants only when no function claims the word, and
						// they match in any letter case.
						if (read_str.toUpperCase().equals("PI")) {
							return createToken(new TokenConstant(Math.PI, "PI", MathOptions.symbol_PI));
						} else if (read_str.toUpperCase().equals("E")) {
							return createToken(new TokenConstant(Math.E, "E", "e"));
						} else {
							// With case sensitivity off, myVar and MYVAR both yield the identifier
							// MYVAR.
							if (identifiersCaseSensitive) {
								return createToken(new TokenIdentifier(read_str));
							} else {
								return createToken(new TokenIdentifier(read_str.toUpperCase()));
							}
						}
					}
				}
				break;

			case COLON:
				// The pair := is assignment; a lone colon is a label token, and the character
				// after it is pushed back.
				if (input == '=') {
					return createToken(new TokenAssign());
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenLabel());
				}

			// Entered on a leading 1; while only 0s and 1s follow, the literal may still turn out
			// to be binary or decimal.
			case DECBIN_NUMBER:
				if (Character.toUpperCase(input) == 'B') {
					// read_str holds only the digits, because the B returns before being appended:
					// 101b gives 5. Literals are read as long.
					return createToken(new TokenNumber(Long.valueOf(read_str, 2), TokenNumber.NumberBase.BIN));
				} else if (input == '.') {
					state = State.NUMBER_DECSEP;
				} else if (Character.toUpperCase(input) == 'E') {
					state = State.NUMBER_E;
				} else if (input >= '2' && input <= '9') {
					state = State.NUMBER;
				} else if  (input == '0' || input == '1') {
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// Only 0s and 1s after a leading 1 with no b are read as decimal, so 101 gives
					// 101.0.
					return createToken(new TokenNumber(strToDouble(read_str)));
				}
				break;

			case ZERO:
				// A leading 0 picks the base from the next character: x for hexadecimal, 0 or 1
				// for octal-or-binary, 2 to 7 for octal, and a dot for a decimal fraction.
				if (Character.toUpperCase(input) == 'X') {
					state = State.HEX_NUMBER;
				} else if (input == '0' || input == '1') {
					state = State.OCTBIN_NUMBER;
				} else if (input >= '2' && input <= '7') {
					state = State.OCT_NUMBER;
				} else if (input == '.') {
					state = State.NUMBER_DECSEP;
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// A 0 followed by anything else is the number 0 on its own.
					return createToken(new TokenNumber(0.0));
				}
				break;

			case HEX_NUMBER:
				// read_str keeps the 0x prefix, so the hex digits start at index 2.
				if ((input >= '0' && input <= '9') ||
				    (Character.toUpperCase(input) >= 'A' && Character.toUpperCase(input) <= 'F')) {
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// Example: 0x1F leaves read_str as 0x1F, and 1F in base 16 gives 31.
					// Long.valueOf throws NumberFormatException if the digits exceed the long
					// range.
					if (read_str.length()>2) {
						return createToken(new TokenNumber(Long.valueOf(read_str.substring(2), 16), TokenNumber.NumberBase.HEX));
					}
					// 0x with no hex digit after it is not a number.
					return createToken(new TokenError("UNEXPECTED_CHARACTER", read_str));
				}
				break;

			case OCT_NUMBER:
				if (input >= '0' && input <= '7') {
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// The leading 0 is dropped before parsing in base 8, so 027 gives 23.
					return createToken(new TokenNumber(Long.valueOf(read_str.substring(1), 8), TokenNumber.NumberBase.OCT));
				}
				break;

			case OCTBIN_NUMBER:
				// Binary with a leading zero: 0101b parses 0101 in base 2, giving 5.
				if (Character.toUpperCase(input) == 'B') {
					return createToken(new TokenNumber(Long.valueOf(read_str, 2), TokenNumber.NumberBase.BIN));
				} else if (input == '0' || input == '1') {
				} else if (input >= '2' && input <= '7') {
					state = State.OCT_NUMBER;
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// Without the b the same digits are octal: 0101 drops the 0 and reads 101 in
					// base 8, giving 65.
					return createToken(new TokenNumber(Long.valueOf(read_str.substring(1), 8), TokenNumber.NumberBase.OCT));
				}
				break;

			case NUMBER_DECSEP:
				// After the decimal point only digits or an exponent may follow; a trailing point
				// as in 3. still parses, giving 3.0.
				if (input >= '0' && input <= '9') {
				} else if (Character.toUpperCase(input) == 'E') {
					state = State.NUMBER_E;
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenNumber(strToDouble(read_str)));
				}
				break;

			case NUMBER:
				// Reached from a starting digit of 2 to 9, or from a 1 followed by such a digit.
				if (input == '.') {
					state = State.NUMBER_DECSEP;
				} else if (input >= '0' && input <= '9') {
				} else if (Character.toUpperCase(input) == 'E') {
					state = State.NUMBER_E;
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenNumber(strToDouble(read_str)));
				}
				break;

			case NUMBER_E:
				// The state is moved on before the character is checked, so one sign or digit is
				// taken here and a second sign ends the number. Example: 1e-- parses 1e-, giving
				// NaN.
				state = State.NUMBER_E_NUM;
				if (input == '+') {
					// kladné znaménko exponentu se do řetězce nepřidává
					continue;
				} else if (input == '-') {
				} else if (input >= '0' && input <= '9') {
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					// An e with nothing usable after it leaves read_str ending in e, which
					// strToDouble turns into NaN.
					return createToken(new TokenNumber(strToDouble(read_str)));
				}
				break;

			case NUMBER_E_NUM:
				if (input >= '0' && input <= '9') {
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenNumber(strToDouble(read_str)));
				}
				break;

			case EXCLAMATION:
				// The pair != is not-equal; a lone ! is the postfix factorial, and the next
				// character is pushed back.
				if (input == '=') {
					return createToken(new TokenOperator(TokenOperator.Operator.NEQUAL));
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenPostOper(TokenPostOper.Operator.FACTORIAL));
				}

			case GREATER:
				if (input == '=') {
					return createToken(new TokenOperator(TokenOperator.Operator.GREATEREQ));
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenOperator(TokenOperator.Operator.GREATER));
				}

			case LESS:
				if (input == '=') {
					return createToken(new TokenOperator(TokenOperator.Operator.LESSEQ));
				} else if (input == '>') {
					return createToken(new TokenOperator(TokenOperator.Operator.NEQUAL));
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenOperator(TokenOperator.Operator.LESS));
				}

			case SLASH:
				if (input == '*') {
					state = State.BLOCK_COMMENT;
				} else {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					return createToken(new TokenOperator(TokenOperator.Operator.DIV));
				}
				break;

			case LINE_COMMENT:
				// The newline is pushed back and read again in DEFAULT, so a line comment still
				// ends its line with a terminator token.
				if (input == '\n') {
					try {
						reader.unread(input);
						character--;
					} catch (IOException e) {
						return new TokenEOF();
					}
					read_str = "";
					state = State.DEFAULT;
				} else if (input == -1) {
					return createToken(new TokenEOF());
				}
				break;

			case BLOCK_COMMENT:
				// A star only arms the end check: BLOCK_COMMENT_ESC closes the comment if the very
				// next character is a slash.
				if (input == '*') {
					state = State.BLOCK_COMMENT_ESC;
				}
				break;

			case BLOCK_COMMENT_ESC:
				if (input == '/') {
					// After the closing slash, scanning resumes in DEFAULT within the same call,
					// so a comment yields no token.
					read_str = "";
					state = State.DEFAULT;
				} else {
					state = State.BLOCK_COMMENT;
				}
				break;
			}
			// Each state that keeps reading has its character appended here; only the exponent's +
			// sign skips this through continue.
			read_str += Character.toString((char)input);
			// Only the two block-comment states reach this point with -1, because every other
			// state returns on end of input; an unclosed comment therefore ends in EOF.
			if (input == -1) {
				return createToken(new TokenEOF());
			}
		}
	}

	private enum State { DEFAULT, GREATER, LESS, NUMBER, NUMBER_DECSEP, DECBIN_NUMBER, ALPHA, ZERO,
		HEX_NUMBER, OCT_NUMBER, OCTBIN_NUMBER, EXCLAMATION, NUMBER_E, NUMBER_E_NUM, COLON, SLASH,
		LINE_COMMENT, BLOCK_COMMENT, BLOCK_COMMENT_ESC }
}
