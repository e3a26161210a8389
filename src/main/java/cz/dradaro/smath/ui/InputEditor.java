/*
 * InputEditor wraps a styled text pane in a scroll pane where the user types a math expression. It
 * colours tokens, marks matching brackets next to the caret, and underlines syntax errors with an
 * explanatory tooltip. Document edits set the changed flag and queue restyling, resizing and
 * bracket marking on the event queue, while caret moves queue bracket marking only. Enter runs
 * syntaxCheck, which parses the text against the shared symbol table into expression and notifies
 * action listeners with "ExpressionExecute" on success. getExpression re-parses only when the text
 * changed since the last check.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.Scanner;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.errors.EmptyExpressionException;
import cz.dradaro.libs.math.compiler.errors.ExprSyntaxException;
import cz.dradaro.libs.math.compiler.errors.IllegalArgumentCountException;
import cz.dradaro.libs.math.compiler.errors.IllegalDiffArgumentException;
import cz.dradaro.libs.math.compiler.errors.NoSyntaxRuleException;
import cz.dradaro.libs.math.compiler.tokens.Token;
import cz.dradaro.libs.math.compiler.tokens.TokenConstant;
import cz.dradaro.libs.math.compiler.tokens.TokenEOF;
import cz.dradaro.libs.math.compiler.tokens.TokenError;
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
import cz.dradaro.libs.math.compiler.tokens.TokenTerminator;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.SMath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

public class InputEditor extends JScrollPane implements KeyListener, CaretListener, DocumentListener
{

	private static final long serialVersionUID = 1L;
	/**
	 * Built in the constructor from localized strings; syntaxCheck restores it on success by
	 * calling highliteError with an empty range.
	 */
	private String DEFAULT_TOOLTIP;
	/**
	 * Assigned in initStyles and applied per token by updateHighlights.
	 */
	private Style OPERATOR;
	private Style CONSTANT;
	private Style FUNCTION;
	private Style NUMBER;
	private Style HEX_NUMBER;
	private Style BIN_NUMBER;
	private Style OCT_NUMBER;
	private Style PARENTHESSIS;
	private Style ERROR;
	private Style IDENTIFIER;
	private Style DEFAULT;
	private Window window;
	/**
	 * Fixed preferred width used by updateSize; maxHeight caps the computed height there.
	 */
	private int width;
	private int maxHeight;

	private JTextPane editor;
	/**
	 * The painter's class is how updateParenthessisHlg finds and removes its own marks without
	 * touching error underlines.
	 */
	private Highlighter.HighlightPainter bracketHilite = new BracketHighlightPainter(new Color(255, 255, 0));
	/**
	 * Identified by class in highliteError, so clearing errors leaves bracket marks in place.
	 */
	private Highlighter.HighlightPainter errorHilite = new ErrorHighlightPainter();

	private Display display;
	private SymbolTable symbolTable;
	/**
	 * Last parse result; set to null by parseExpression or keyPressed after a failed check, since
	 * syntaxCheck itself leaves the previous value on failure.
	 */
	private Expression expression = null;

	private EventListenerList actionListeners = new EventListenerList();
	
	/**
	 * Incremented on every fired action, so each ActionEvent carries a new id.
	 */
	private int eventNo = 0;

	/**
	 * Set by document inserts and removals and cleared at the start of syntaxCheck; getExpression
	 * re-parses only while it is true.
	 */
	private boolean changed;

	/**
	 * Each style is added with a null parent, so it inherits nothing; DEFAULT has no attributes
	 * and is used to reset runs before restyling. Must run after editor exists, because styles are
	 * added to it.
	 */
	private void initStyles() {
		DEFAULT = editor.addStyle("def", null);

		FUNCTION = editor.addStyle("fce", null);

		StyleConstants.setBold(FUNCTION, true);
		StyleConstants.setForeground(FUNCTION, new Color(128, 0, 128));

		NUMBER = editor.addStyle("num", null);
		
		StyleConstants.setForeground(NUMBER, new Color(0, 0, 128));
		StyleConstants.setBold(NUMBER, true);
		
		HEX_NUMBER = editor.addStyle("hexnum", null);
		
		StyleConstants.setForeground(HEX_NUMBER, new Color(0, 0, 255));
		StyleConstants.setBold(HEX_NUMBER, true);

		BIN_NUMBER = editor.addStyle("binnum", null);
		
		StyleConstants.setForeground(BIN_NUMBER, new Color(0, 128, 128));
		StyleConstants.setBold(BIN_NUMBER, true);
		
		OCT_NUMBER = editor.addStyle("octnum", null);
		
		StyleConstants.setForeground(OCT_NUMBER, new Color(128, 0, 0));
		StyleConstants.setBold(OCT_NUMBER, true);

		IDENTIFIER = editor.addStyle("id", null);

		StyleConstants.setItalic(IDENTIFIER, true);

		CONSTANT = editor.addStyle("const", null);

		StyleConstants.setItalic(CONSTANT, true);
		StyleConstants.setBold(CONSTANT, true);

		PARENTHESSIS = editor.addStyle("par", null);

		StyleConstants.setBold(PARENTHESSIS, true);

		OPERATOR = editor.addStyle("oper", null);

		StyleConstants.setForeground(OPERATOR, new Color(0, 128, 0));

		ERROR = editor.addStyle("err", null);

		StyleConstants.setForeground(ERROR, new Color(255, 0, 0));
	}
	
	@Override
	public void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
		// Clicks over the text are delivered to the inner pane, not the scroll pane, so the
		// listener is registered on both.
		editor.addMouseListener(l);
	}

	public JTextPane getEditor() {
		return editor;
	}
	
	public String getText() {
		return editor.getText();
	}

	public InputEditor(Window window, int width, int maxHeight, Display display, SymbolTable symbolTable) {

		// Tooltip se zobrazí pod editorem
		editor = new JTextPane(){

			private static final long serialVersionUID = 1L;

			@Override
			public Point getToolTipLocation(MouseEvent event){
				return new Point(0, getHeight());
			}
		};
		
		this.symbolTable = symbolTable;
		setBorder(BorderFactory.createEmptyBorder());
		// window must be set before updateSize, which calls window.pack().
		this.window = window;
		initStyles();
		editor.addKeyListener(this);
		editor.addCaretListener(this);
		editor.getDocument().addDocumentListener(this);
		this.width = width;
		this.maxHeight = maxHeight;
		updateSize();
		this.display = display;
		
		setViewportView(editor);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
		
		DEFAULT_TOOLTIP = new StringBuilder("<html><b>")
			.append(Lang.getLang("EnterExpression"))
			.append("</b><br><i>")
			.append(Lang.getLang("SeeManual"))
			.append("</i></html>")
			.toString();
		editor.setToolTipText(DEFAULT_TOOLTIP);

		// Add hotkeys
		editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "CopyResult");
		editor.getActionMap().put("CopyResult", new AbstractAction(){
		
		    private static final long serialVersionUID = 1L;

		    @Override
		    public void actionPerformed(ActionEvent actionevent)
		    {
		        // With no selection, the display's text is copied instead of editor text.
		        if (editor.getSelectedText() == null) {
		            SMath.getMainForm().actionCopyToClipboard(SMath.getMainForm().getDisplay().getText());
		        } else {
		            SMath.getMainForm().actionCopyToClipboard(editor.getSelectedText());
		        }
		    }
		});

	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners.remove(ActionListener.class, l);
	}

	protected void fireAction(ActionEvent actionEvent) {
		// getListenerList holds class/listener pairs; the instanceof test skips the Class entries
		// and calls only the listener objects.
		Object[] listeners = actionListeners.getListenerList();

		for (Object listener : listeners) {
			if (listener instanceof ActionListener) {
				((ActionListener) listener).actionPerformed(actionEvent);
			}
		}
	}

	/**
	 * Each caught exception is turned into a character range and a localized HTML tooltip passed
	 * to highliteError, and false is returned. On success the error marks are cleared. The changed
	 * flag is reset first, so a failed parse still counts as checked.
	 */
	public boolean syntaxCheck() {
		changed = false;
		try {

			expression = ExpressionParser.parseExpression(editor.getText(), this.symbolTable);

		} catch (IllegalArgumentCountException e) {
			String message = String.format(Lang.getLang("IllegalArgumentCount"), e.getFunctionToken().getFunction().toString(), e.getArgCount());
			// Marks exactly the function token, from its position to position plus length.
			highliteError(e.getFunctionToken().getPositionCharacter(), 
					e.getFunctionToken().getPositionCharacter() + e.getFunctionToken().getLength(),
					new StringBuilder("<html><b>")
						.append(message)
						.append("</b><br><i>")
						.append(Lang.getLang("SeeManual"))
						.append("</i></html>")
						.toString());
			return false;
		} catch (IllegalDiffArgumentException e) {
			String message = Lang.getLang("IllegalDiffArgumentException");
			highliteError(e.getToken().getPositionCharacter(),
					e.getToken().getPositionCharacter() + e.getToken().getLength(),
					new StringBuilder("<html><b>")
						.append(message)
						.append("</b><br><i>")
						.append(Lang.getLang("SeeManual"))
						.append("</i></html>")
						.toString());
			return false;
		} catch (ExprSyntaxException e) {
			//Zvýraznění 
			String message = Lang.getLang("SyntaxError");
			// A missing token falls back: start becomes 0, and stop becomes start+1, e.g. A at 3
			// and B null gives [3,4).
			int start = e.getErrTokenA() == null ? 0 : e.getErrTokenA().getPositionCharacter();
			int stop = e.getErrTokenB() == null ? start+1 : e.getErrTokenB().getPositionCharacter();
			// An opening bracket followed by end of input or a terminator means it was never
			// closed; only the bracket itself is marked, e.g. "(1+2" gives [0,1).
			if ((e.getErrTokenA() instanceof TokenLParenthesis  
					|| e.getErrTokenA() instanceof TokenLBracket
					|| e.getErrTokenA() instanceof TokenLVinculum) 
					&& (e.getErrTokenB() instanceof TokenEOF || e.getErrTokenB() instanceof TokenTerminator)) {
				message = Lang.getLang("UnclosedParenthessis");
				stop = start+1;
			} else if ((e.getErrTokenB() instanceof TokenRParenthesis 
					|| e.getErrTokenB() instanceof TokenRBracket 
					|| e.getErrTokenB() instanceof TokenRVinculum) 
					&& (e.getErrTokenA() instanceof TokenEOF || e.getErrTokenA() instanceof TokenTerminator)) {
				// Mirror case: a closing bracket with end of input or a terminator as A marks just
				// the closing bracket at B's position.
				message = Lang.getLang("UnclosedParenthessis");
				start = stop;
				stop = start+1;
			} else if (e.getErrTokenA() != null && e.getErrTokenB() != null){
				// When both tokens are known, the message names them.
				message = String.format(Lang.getLang("SyntaxErrorBetween"), e.getErrTokenA().toString(), e.getErrTokenB().toString());
			} 
			
			// An empty range would be read by highliteError as "no error", so it is widened to one
			// character, e.g. both tokens at 5 gives [5,6).
			if (stop == start) stop++;

			highliteError(
					start,
					stop,
					new StringBuilder("<html><b>")
					.append(message)
					.append("</b><br><i>")
					.append(Lang.getLang("SeeManual"))
					.append("</i></html>")
					.toString());
			return false;
		} catch (NoSyntaxRuleException e) {
			String message = String.format(Lang.getLang("NoReductionRule"), e.getRuleString());
			// Starts with A's position to B's position, then widens to cover every Token in the
			// rule; non-Token rule items are skipped. Example: A at 4, B at 5, rule tokens at 2
			// (length 1) and 6 (length 3) give [2,9).
			int start = e.getErrTokenA().getPositionCharacter();
			int stop = e.getErrTokenB().getPositionCharacter();
			for (Object ruleObj : e.getRule()) {
				if (ruleObj instanceof Token) {
					Token ruleToken = (Token)ruleObj;
					if (ruleToken.getPositionCharacter() < start) {
						start = ruleToken.getPositionCharacter();
					}
					if (ruleToken.getPositionCharacter() + ruleToken.getLength() > stop) {
						stop = ruleToken.getPositionCharacter() + ruleToken.getLength();
					}
				}
			}
			highliteError(start, stop,
					new StringBuilder("<html><b>")
						.append(message)
						.append("</b><br><i>")
						.append(Lang.getLang("SeeManual"))
						.append("</i></html>")
						.toString());
			return false;
		} catch (EmptyExpressionException e) {
			// Length plus one keeps start and end different even for empty text, so the display
			// enters error state.
			highliteError(0, editor.getText().length()+1,
					new StringBuilder("<html><b>")
						.append(Lang.getLang("EmptyExpression"))
						.append("</b><br><i>")
						.append(Lang.getLang("SeeManual"))
						.append("</i></html>")
						.toString());
			return false;
		} catch (Exception e) {
			highliteError(0, editor.getText().length()+1, 
					new StringBuilder("<html><b>")
						.append(String.format(Lang.getLang("UnknownException"), e.toString()))
						.append("</b><br><i>")
						.append(Lang.getLang("SeeManual"))
						.append("</i></html>")
						.toString());
			return false;
		}
		// An empty range clears the underline, resets the display's error state and restores the
		// default tooltip.
		highliteError(0, 0, DEFAULT_TOOLTIP);
		return true;
	}


	public void clear() {
		editor.setText("");
	}


	/**
	 * Re-parses lazily only if the text changed since the last check, and attaches the current
	 * text as source code; returns null after a failed parse.
	 */
	public Expression getExpression() {
		if (changed) parseExpression();
		if (expression != null)
			expression.attachSourceCode(editor.getText());
		return expression;
	}

	public void updateHighlights() {
		updateHighlights(0, editor.getText());
	}

	/**
	 * Token positions from the Scanner are relative to text, so start is added to map them into
	 * the document. Scanning stops at end of input or the first terminator, leaving later text in
	 * the default style. Tokens of no listed kind also stay default.
	 */
	public void updateHighlights(int start, String text) {
		StyledDocument doc = editor.getStyledDocument();

		// Replacing attributes over the whole run first removes styles left from earlier text
		// before tokens are recoloured.
		doc.setCharacterAttributes(start, text.length(), DEFAULT, true);

		Scanner scanner = new Scanner(new StringReader(text));

		Token token = null;

		Style style = null;

		while (!((token = scanner.getToken()) instanceof TokenEOF) && !(token instanceof TokenTerminator)) {

			if (token instanceof TokenNumber) {
				
				switch (((TokenNumber)token).getNumberBase()) {
					case BIN: style = BIN_NUMBER;
						break;
					case OCT: style = OCT_NUMBER;
						break;
					case HEX: style = HEX_NUMBER;
						break;
					// Decimal and any other base fall through to the plain number style.
					case DEC:
					default:
						style = NUMBER;
						
				};
			} else if (token instanceof TokenFunction) {
				style = FUNCTION;
			} else if (token instanceof TokenConstant) {
				style = CONSTANT;
			} else if (token instanceof TokenIdentifier) {
				style = IDENTIFIER;
			} else if (token instanceof TokenError) {
				style = ERROR;
			} else if (token instanceof TokenLParenthesis
					|| token instanceof TokenRParenthesis
					|| token instanceof TokenLVinculum
					|| token instanceof TokenRVinculum
					|| token instanceof TokenLBracket
					|| token instanceof TokenRBracket) {
				style = PARENTHESSIS;
			} else if (token instanceof TokenOperator
					|| token instanceof  TokenPostOper
					|| token instanceof TokenPreOper) {
				style = OPERATOR;
			} else {
				style = null;
			}
			
			if (style != null) doc.setCharacterAttributes(start + token.getPositionCharacter(), token.getLength(), style, true);
		}

	}

	/**
	 * Counter scan over one bracket pair; other characters are ignored. Forward starts at 1 for
	 * the bracket at pos, adds 1 per opening and subtracts 1 per closing, and returns the index
	 * where it reaches 0. Backward starts at -1 and works the same way leftwards. Example:
	 * "(a(b))" from 0 counts 2, 1, 0 and returns 5. Returns null when unbalanced.
	 */
	private static Integer getMatchingBracketPos(String text, int pos, int dir, char opening, char closing) {
		if (dir > 0) {
			int stackState = 1;
			for (int i = pos + 1; i < text.length(); i++) {
				if (text.charAt(i) == opening) {
					stackState++;
				}
				if (text.charAt(i) == closing) {
					stackState--;
				}
				
				if (stackState == 0) {
					return i;
				}
			}
		} else {
			int stackState = -1;
			for (int i = pos - 1 ; i >= 0 ; i--) {
				if (text.charAt(i) == opening) {
					stackState++;
				}
				if (text.charAt(i) == closing) {
					stackState--;
				}
				if (stackState == 0) {
					return i;
				}
			}
		}
		return null;
	}
	
	/**
	 * The tooltip is set first and old error underlines are removed in every case. Equal start and
	 * end means no error: the display leaves error state and nothing is drawn. Otherwise the
	 * display enters error state; a BadLocationException from addHighlight is ignored, leaving no
	 * underline.
	 */
	public void highliteError(int start, int end, String message) {

		editor.setToolTipText(message);

		Highlighter hilite = editor.getHighlighter();
		Highlighter.Highlight[] hilites = hilite.getHighlights();

		for (int i = 0; i < hilites.length; i++) {
			if (hilites[i].getPainter() instanceof ErrorHighlightPainter) {
				hilite.removeHighlight(hilites[i]);
			}

		}

		if (start == end) {
			if (display != null) {
				display.setErrorState(false);
			}
			return;
		} else {
			if (display != null) {
				display.setErrorState(true);
			}
		}
		
		try {
			hilite.addHighlight(start, end, errorHilite);
		} catch (BadLocationException e) {
		}

	}

	//Třída pro zvýraznění hranic závorek
	class BracketHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

		public BracketHighlightPainter(Color color) {
			super(color);
		}

	}

	//Podtrhne chybný úsek červenou dvojitou čarou
	class ErrorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

		public ErrorHighlightPainter() {
			super(Color.RED);
		}

		/**
		 * Computes the covered rectangle, the whole view when the range spans it exactly and
		 * otherwise via modelToView, then draws two red lines under the text instead of filling
		 * it. The returned rectangle is the painted area; null means the range could not be mapped
		 * and nothing is drawn.
		 */
		@Override
		public Shape paintLayer(Graphics g, int offs0, int offs1,
				Shape bounds, JTextComponent c, View view) {
			Rectangle alloc = null;
			if (offs0 == view.getStartOffset() &&
				offs1 == view.getEndOffset()) {
				if (bounds instanceof Rectangle) {
					alloc = (Rectangle)bounds;
				} else {
					alloc = bounds.getBounds();
				}
			} else {
				try {
					Shape shape = view.modelToView(offs0, Position.Bias.Forward,
												   offs1,Position.Bias.Backward,
												 bounds);
					alloc = (shape instanceof Rectangle) ? (Rectangle)shape :
													shape.getBounds();
				} catch (BadLocationException e) {
					return null;
				}
			}

			g.setColor(Color.RED);
			FontMetrics fm = c.getFontMetrics(c.getFont());
			// Just below the text baseline: with y 10, height 16 and descent 4 the lines fall at
			// 23 and 24.
			int baseline = alloc.y + alloc.height - fm.getDescent() + 1;
			g.drawLine(alloc.x, baseline, alloc.x + alloc.width, baseline);
			g.drawLine(alloc.x, baseline + 1, alloc.x + alloc.width, baseline + 1);
			return alloc;
		}

	}
 

	/**
	 * Looks at the character just before the caret, or at index 0 when the caret is at the start.
	 * Old bracket marks are removed first, so moving off a bracket clears them. Example: "(1+2)"
	 * with caret at 5 checks ')' at 4, finds 0 and marks [4,5) and [0,1).
	 */
	public void updateParenthessisHlg() {
		int pos = editor.getCaretPosition() - 1;
		if (pos < 0) {
			pos = 0;
		}
		Highlighter hilite = editor.getHighlighter();
		Highlighter.Highlight[] hilites = hilite.getHighlights();

		for (int i = 0; i < hilites.length; i++) {
			if (hilites[i].getPainter() instanceof BracketHighlightPainter) {
				hilite.removeHighlight(hilites[i]);
			}

		}
		// Nothing to match when the index is past the text, e.g. on empty text.
		if (editor.getText().length() <= pos) {
			return;
		}
		
		Integer parPos = null;
		
		if (editor.getText().charAt(pos) == '(') {
			parPos = getMatchingBracketPos(editor.getText(), pos, 1, '(', ')');
		}
		
		if (editor.getText().charAt(pos) == ')') {
			parPos = getMatchingBracketPos(editor.getText(), pos, -1, '(', ')');
		}
		
		if (editor.getText().charAt(pos) == '[') {
			parPos = getMatchingBracketPos(editor.getText(), pos, 1, '[', ']');
		}
		
		if (editor.getText().charAt(pos) == ']') {
			parPos = getMatchingBracketPos(editor.getText(), pos, -1, '[', ']');
		}

		if (editor.getText().charAt(pos) == '{') {
			parPos = getMatchingBracketPos(editor.getText(), pos, 1, '{', '}');
		}

		if (editor.getText().charAt(pos) == '}') {
			parPos = getMatchingBracketPos(editor.getText(), pos, -1, '{', '}');
		}
		
		// Both brackets are marked only when a match exists; an unmatched bracket stays unmarked.
		if (parPos != null) {

			try {
				hilite.addHighlight(pos, pos + 1, bracketHilite);
				hilite.addHighlight(parPos, parPos + 1, bracketHilite);

			} catch (BadLocationException e) {
			}
		}
	}

	
	/**
	 * Takes the first child of the root view and sums the child counts of each of its children,
	 * which for wrapped paragraphs are their rows.
	 */
	public int getWrappedLines() {
		int lines = 0;

		View view=editor.getUI().getRootView(editor).getView(0);
		int paragraphs = view.getViewCount();

		for (int i = 0; i < paragraphs; i++) {
			lines += view.getView(i).getViewCount();
		}
		return lines;
	}

	/**
	 * Height is (lines + 0.5) times the font's line height plus 3, with at least one line and
	 * capped at maxHeight; e.g. 2 lines at height 16 give 43. The window is then packed so the
	 * layout follows.
	 */
	public void updateSize() {
		double lines = getWrappedLines();
		if (lines <= 0) {
			lines = 1;
		}
		lines += 0.5;

		int height = (int) (lines * getFontMetrics(editor.getFont()).getHeight()) + 3;

		if (height > maxHeight) {
			height = maxHeight;
		}
		setPreferredSize(new Dimension(width, height));
		updateUI();
		window.pack();
	}

	public void parseExpression() {
		if (!syntaxCheck()) {
			// Drops the stale result, since syntaxCheck keeps the previous expression on failure.
			expression = null;
		}
	}


	@Override
	public void caretUpdate(CaretEvent e) {
		// Deferred so the bracket scan runs after the current event finishes.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateParenthessisHlg();
			}

		});
	}

	@Override
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Consumed so Enter inserts no newline; a failed check clears expression and shows
			// "ERR" on the display.
			e.consume();
			if (syntaxCheck()) {
				fireAction(new ActionEvent(this, eventNo++, "ExpressionExecute"));
			} else {
				expression = null;
				if (display != null) display.setText("ERR");
			}
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			clear();
		} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
			if (e.isShiftDown()) {
				editor.transferFocusBackward();
			} else {
				editor.transferFocus();
			}
			e.consume();
		}

	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
	}

	public String getSelectedText() {
		return editor.getSelectedText();
	}

	public int getSelectionStart() {
		return editor.getSelectionStart();
	}

	public int getSelectionEnd() {
		return editor.getSelectionEnd();
	}

	@Override
	public void keyReleased(KeyEvent e) {	}

	@Override
	public void keyTyped(KeyEvent e) { }
	
	public void setText(String dText) {
		editor.setText(dText);
		// Restyles at once; the document listener also queues its own updates for this change.
		updateHighlights();
	}
	
	public void setCaretPosition(int pos) {
		editor.setCaretPosition(pos);
	}

	/**
	 * Attribute changes, including those from this class's own styling, land here and are ignored,
	 * so styling does not retrigger itself.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		int start = e.getOffset();
		int length = e.getLength();
		
		changed = true;
		

		// Styling cannot change the document while it is notifying listeners, so it is queued with
		// the inserted run's offset and length.
		EventQueue.invokeLater(new HlgEvent(this, start, length));

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
			changed = true;
		// Queued for the same reason; a removal leaves no new run, so the whole text is restyled,
		// resized and bracket-checked.
		EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateSize();
					updateHighlights();
					updateParenthessisHlg();
				}
		});
	}

}
