package cz.dradaro.libs.math.compiler.tokens;

/**
 * Name of a variable; it is the symbol table key.
 */
public class TokenIdentifier extends Token{
	private String name;
	
	public TokenIdentifier(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public String toString(){
		return name;
	}
}
