/*
 * Token standing for a lexing error, carrying an error code and the offending lexeme; toString
 * shows both, e.g. "Error(code,lexeme)".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenError extends Token{
	private String errCode;
	private String errLexem;
	
	public TokenError(String errCode, String errLexem){
		this.errCode = errCode;
		this.errLexem = errLexem;
	}
	
	public String getErrCode(){
		return errCode;
	}
	
	public String getErrLexem(){
		return errLexem;
	}
	
	public String toString(){
		return "Error(" + errCode + "," + errLexem + ")";
	}
}
