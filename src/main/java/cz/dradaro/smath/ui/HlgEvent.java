package cz.dradaro.smath.ui;

/**
 * Runs after an edit of length characters at start, and re-highlights the surrounding token.
 */
class HlgEvent implements Runnable {

	private int start;
	private int length;
	private InputEditor editor;
	private static final String HLG_STOPS = "+-*^!%()[]{}";
	
	public HlgEvent(InputEditor editor, int start, int length) {
		this.editor = editor;
		this.start = start;
		this.length = length;
	}

	@Override
	public void run() {
		/*
		 * update size of editor first
		 */
		editor.updateSize();
		String text = editor.getText();
		/*
		 * check for injecting/removing prev/next to identifier
		 */
		// The text may have become shorter since the edit, so both ends stay within it.
		int stop = Math.min(start+length, text.length());
		/*
		 * check previous character, find first operator
		 */
		for(int i = Math.min(start, text.length()-1); i >= 0; i--) {
			if(HLG_STOPS.indexOf(text.charAt(i)) >= 0) {
				start = i;
				break;
			}else if(i==0) {
				start = 0;
			}
		}
		/*
		 * check next character, find first operator
		 */
		for(int i = stop; i < text.length(); i++) {
			if(HLG_STOPS.indexOf(text.charAt(i)) >= 0) {
				stop = i;
				break;
			}else if(i==text.length()-1) {
				stop = text.length();
			}
		}
		/*
		 * update highlights of the affected part
		 */
		editor.updateHighlights(start, editor.getText().substring(start, stop));
		editor.updateParenthessisHlg();
	}

}
