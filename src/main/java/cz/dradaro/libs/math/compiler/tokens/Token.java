/*
 * Abstract base for tokens, storing the source line, character offset and length, all zero until
 * setPosition and setLength are called.
 */
package cz.dradaro.libs.math.compiler.tokens;

public abstract class Token {

	private int line;
	private int character;
	private int length;
	
	public Token() {
		
	}
	
	public String getPositionText(){
		return "line " + Integer.toString(line) + ", character " + Integer.toString(character);
	}
	
	public int getPositionLine(){
		return line;
	}
	
	public int getPositionCharacter(){
		return character;
	}
	
	public int getLength(){
		return length;
	}
	
	public void setPosition(int line, int character){
		this.line = line;
		this.character = character;
	}
	
	public void setLength(int length){
		this.length = length;
	}
			
}
