/*
 * GUI tests for the calculator window that SMath.main builds, driven through SMathTest helpers
 * that click named buttons, type expressions and read Swing state on the event dispatch thread. A
 * single static MainForm is shared by every test. start fills it once for the class, and reset
 * restores the DEG, DEC and DECI options and clears the expression before each test. Tests read
 * private members such as keyboard and displayPopup by reflection. They check results on the
 * display, the editor text, its tooltip, the system clipboard and the editor's highlights.
 */
package cz.dradaro.smath.ui;

import static cz.dradaro.smath.SMathTest.awaitMessage;
import static cz.dradaro.smath.SMathTest.awaitWindow;
import static cz.dradaro.smath.SMathTest.button;
import static cz.dradaro.smath.SMathTest.chooseFile;
import static cz.dradaro.smath.SMathTest.click;
import static cz.dradaro.smath.SMathTest.editor;
import static cz.dradaro.smath.SMathTest.enter;
import static cz.dradaro.smath.SMathTest.find;
import static cz.dradaro.smath.SMathTest.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.libs.math.compiler.symbols.AbstractSymbolNumber;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.SMath;
import cz.dradaro.smath.SMathTest;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.awt.EventQueue;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.Highlighter;
import javax.swing.text.StyleConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calculator window jobs, driven through the window that SMath.main builds.
 */
public class MainFormTest {

	/**
	 * Set once in start and reused by all tests, so state such as stored variables and history
	 * carries over between them.
	 */
	private static MainForm form;

	/**
	 * Gives each test fresh files for the graph save and load checks.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application once per class; the form is fetched only after this.
		SMathTest.start();
		form = SMath.getMainForm();
	}

	@Before
	public void reset() throws Exception {
		// Tests switch to RAD, HEX, FRAC or VARS on the shared form, so each test starts back at
		// these defaults.
		click("MenuOptionsAngleUnitDEG");
		click("MenuOptionsResultBaseDEC");
		click("MenuOptionsEvalModeDECI");
		click("ExpressionClear");
	}

	/**
	 * Swing components are read through onEdt so the access happens on the event dispatch thread.
	 */
	private static String text() throws Exception {
		return onEdt(() -> editor().getText());
	}

	private static String clipboard() throws Exception {
		// The cast assumes the clipboard holds text, which the copy and cut menu items put there.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static Object field(String name) throws Exception {
		// getDeclaredField finds a field of any access, and setAccessible lets it be read from
		// outside MainForm.
		Field field = MainForm.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(form);
	}

	private static String tooltip() throws Exception {
		return onEdt(() -> editor().getToolTipText());
	}

	@Test
	public void evaluatesAndMarksErrors() throws Exception {
		// Precedence gives 1+2*3 = 1+6 = 7, and the result is also stored as the ans symbol.
		assertEquals("7", enter("1+2*3"));
		assertEquals(7, ((AbstractSymbolNumber) form.getSymbolTable().getSymbol("ans").getItem()).getValue(), 0);
		// A failed evaluation shows ERR on the display and puts the cause in the editor tooltip.
		assertEquals("ERR", enter("1/0"));
		assertTrue(tooltip().contains(Lang.getLang("EvalErrDivision")));
		assertEquals("ERR", enter("nothing+1"));
		assertTrue(tooltip().contains("nothing"));
		enter("num:=5");
		// num holds the scalar 5, so indexing it fails with a message formatted with the variable
		// name.
		assertEquals("ERR", enter("num[0]"));
		assertTrue(tooltip().contains(String.format(Lang.getLang("VariableMustBeArrayException"), "num")));
		enter("2");
		assertEquals("ERR", enter("1+"));
		assertTrue(tooltip().contains(Lang.getLang("SeeManual")));
		// EXE on a syntax error keeps the editor's mark instead of an unknown exception.
		enter("2");
		// The text is set directly rather than through enter, so the execute button evaluates an
		// expression that was never typed.
		onEdt(() -> {
			editor().setText("1+");
			return null;
		});
		click("ExpressionExecute");
		assertEquals("ERR", form.getDisplay().getText());
		assertFalse(tooltip().contains("NullPointerException"));
		assertTrue(tooltip().contains(Lang.getLang("SeeManual")));
	}

	@Test
	public void keyboardInsertsAndWraps() throws Exception {
		// Keyboard buttons are named after the text they insert, so 7 div 2 gives 3 and, below, 7
		// mod 3 gives 1.
		click("KeyboardButtonVal_7");
		click("KeyboardButtonVal_ div ");
		click("KeyboardButtonVal_2");
		click("ExpressionExecute");
		assertEquals("3", form.getDisplay().getText());
		click("ExpressionClear");
		assertEquals("", text());
		click("KeyboardButtonVal_7");
		click("KeyboardButtonVal_ mod ");
		click("KeyboardButtonVal_3");
		click("ExpressionExecute");
		assertEquals("1", form.getDisplay().getText());
		click("ExpressionClear");
		// ans still holds 1 from the previous result.
		click("KeyboardButtonVal_ans");
		click("ExpressionExecute");
		assertEquals("1", form.getDisplay().getText());
		// With x selected, a function key wraps the selection, giving sqrt(x).
		onEdt(() -> {
			editor().setText("x");
			editor().selectAll();
			return null;
		});
		click("KeyboardButtonFce_sqrt");
		assertEquals("sqrt(x)", text());
		// Inverse plus hyperbolic relabels the sin key as asinh; after one insertion the label is
		// back to sin.
		click("GonioInverse");
		click("GonioHyper");
		assertEquals("asinh", onEdt(() -> button(form.getRootPane(), "KeyboardButtonFce_asinh").getText()));
		click("KeyboardButtonFce_asinh");
		assertTrue(text().contains("asinh()"));
		assertEquals("sin", onEdt(() -> button(form.getRootPane(), "KeyboardButtonFce_sin").getText()));
	}

	@Test
	public void historyArrows() throws Exception {
		enter("11");
		enter("22");
		click("ExpressionClear");
		// From a cleared editor, Previous recalls 11, and Next then moves on to 22.
		click("PreviousExpression");
		assertEquals("11", text());
		click("NextExpression");
		assertEquals("22", text());
	}

	@Test
	public void memoryListShowsVariables() throws Exception {
		click("MenuShowMemoryList");
		enter("memo:=42");
		JTable list = find(form.getContentPane(), MemoryList.class);
		assertTrue(list.isShowing());
		// Scans column 0 for the variable name, giving -1 if it is absent.
		int row = onEdt(() -> {
			for (int i = 0; i < list.getRowCount(); i++)
				if ("memo".equals(list.getValueAt(i, 0))) return i;
			return -1;
		});
		assertEquals("42", onEdt(() -> list.getValueAt(row, 1).toString()));
		click("ExpressionClear");
		onEdt(() -> {
			list.setRowSelectionInterval(row, row);
			// A synthetic double click (click count 2) on the selected row inserts that variable's
			// name into the editor.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			return null;
		});
		assertEquals("memo", text());
		click("MenuShowMemoryList");
		assertFalse(list.isShowing());
	}

	@Test
	public void keyboardShowsAndHides() throws Exception {
		java.awt.Component keyboard = (java.awt.Component) field("keyboard");
		// The first click hides the keyboard panel and the second shows it again.
		click("MenuShowKeyboard");
		assertFalse(keyboard.isVisible());
		click("MenuShowKeyboard");
		assertTrue(keyboard.isShowing());
	}

	@Test
	public void optionsStayInStep() throws Exception {
		JPopupMenu popup = (JPopupMenu) field("displayPopup");
		onEdt(() -> {
			// The display popup and the menu bar stay in step, so choosing RAD in the popup
			// selects the menu item too; sin(pi/2) is then 1.
			button(popup, "MenuOptionsAngleUnitRAD").doClick();
			return null;
		});
		assertTrue(button(form.getRootPane(), "MenuOptionsAngleUnitRAD").isSelected());
		assertEquals("1", enter("sin(pi/2)"));
		assertEquals("255", enter("255"));
		// Switching the base redisplays the last result, 255, as 0xff without entering it again.
		click("MenuOptionsResultBaseHEX");
		assertEquals("0xff", form.getDisplay().getText());
		assertTrue(button(popup, "MenuOptionsResultBaseHEX").isSelected());
		click("MenuOptionsResultBaseDEC");
		click("MenuOptionsEvalModeFRAC");
		assertTrue(button(popup, "MenuOptionsEvalModeFRAC").isSelected());
		// FRAC keeps exact fractions: 1/4+1/3 = 3/12+4/12 = 7/12.
		assertEquals("7 / 12", enter("1/4+1/3"));
		click("MenuOptionsEvalModeVARS");
		// VARS leaves the unknown a symbolic instead of reporting an error.
		assertEquals("a + 1", enter("a+1"));
	}

	@Test
	public void editCopyPasteCut() throws Exception {
		enter("12+34");
		onEdt(() -> {
			// Offsets 0 to 2 of "12+34" select "12"; caret 5 is the end, so the paste yields
			// "12+3412".
			editor().select(0, 2);
			return null;
		});
		click("MenuEditCopy");
		assertEquals("12", clipboard());
		onEdt(() -> {
			editor().setCaretPosition(5);
			return null;
		});
		click("MenuEditPaste");
		assertEquals("12+3412", text());
		onEdt(() -> {
			// Selecting 2 to 5 takes "+34", and the cut leaves "1212".
			editor().select(2, 5);
			return null;
		});
		click("MenuEditCut");
		assertEquals("+34", clipboard());
		assertEquals("1212", text());
		click("MenuEditCopyExpression");
		assertEquals("1212", clipboard());
		// Copy result gives the last evaluated value, 12+34 = 46, not the edited text.
		click("MenuEditCopyResult");
		assertEquals("46", clipboard());
	}

	@Test
	public void graphsMenu() throws Exception {
		click("MenuGraphsNew2D");
		Graph2DForm graph = awaitWindow(Graph2DForm.class);
		assertTrue(graph.getTitle().startsWith(Lang.getLang("Graph")));
		File saved = temp.newFile("graph.xml");
		onEdt(() -> {
			// The saved graph is reopened below to check its title and its two graph objects.
			graph.saveToFile(saved.getAbsolutePath());
			return null;
		});
		click("MenuGraphsCloseAll");
		assertFalse(graph.isShowing());

		// Opening is queued with invokeLater so that the modal file chooser does not block the
		// test thread, and chooseFile can then pick the file.
		Runnable open = () -> button(form.getRootPane(), "MenuGraphsOpen").doClick();
		EventQueue.invokeLater(open);
		chooseFile(saved);
		Graph2DForm opened = awaitWindow(Graph2DForm.class);
		assertEquals(saved.getAbsolutePath(), opened.getTitle());
		assertEquals(2, opened.getGraph().getGraphObjects().size());
		click("MenuGraphsCloseAll");

		File bad = temp.newFile("bad.xml");
		// Content that is not XML makes opening report the LoadException message.
		Files.write(bad.toPath(), "not xml".getBytes());
		EventQueue.invokeLater(open);
		chooseFile(bad);
		assertEquals(Lang.getLang("LoadException"), awaitMessage());
	}

	@Test
	public void helpAndAbout() throws Exception {
		// Expects help.html in the working directory and the file chooser's list-view tooltip set
		// to the localized text.
		assertTrue(new File("help.html").isFile());
		assertEquals("Seznam", UIManager.get("FileChooser.listViewButtonToolTipText"));
		EventQueue.invokeLater(() -> button(form.getRootPane(), "MenuHelpAbout").doClick());
		assertTrue(awaitMessage().contains("SMath"));
	}

	/** Start offsets of the editor's highlights painted by the given painter. */
	private static String marks(Class<?> painter) throws Exception {
		java.util.List<Integer> starts = new java.util.ArrayList<Integer>();
		for (Highlighter.Highlight mark : onEdt(() -> editor().getHighlighter().getHighlights()))
			if (painter.isInstance(mark.getPainter())) starts.add(mark.getStartOffset());
		java.util.Collections.sort(starts);
		return starts.toString();
	}

	@Test
	public void editorHighlighting() throws Exception {
		JTextPane editor = editor();
		onEdt(() -> {
			editor.setText("sn");
			// Inserting "i" into "sn" makes "sin"; both offset 2 and offset 0 must take the
			// function colour, so the whole word is restyled after an edit in its middle.
			editor.getDocument().insertString(1, "i", null);
			return null;
		});
		Color function = onEdt(() -> StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(2).getAttributes()));
		Color first = onEdt(() -> StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(0).getAttributes()));
		assertEquals(new Color(128, 0, 128), function);
		assertEquals(function, first);
		onEdt(() -> {
			editor.setText("(1+2)");
			// With the caret just after "(", both the bracket at 0 and its match at 4 are marked.
			editor.setCaretPosition(1);
			return null;
		});
		assertEquals("[0, 4]", marks(InputEditor.BracketHighlightPainter.class));
		// a highlight task for text that has since been cleared
		onEdt(() -> {
			editor.setText("");
			// A highlight task for offsets 0 to 3 runs on an empty document and must not throw.
			new HlgEvent(find(form.getContentPane(), InputEditor.class), 0, 3).run();
			return null;
		});
		enter("1+)");
		// In "1+)" the error mark starts at offset 1.
		assertEquals("[1]", marks(InputEditor.ErrorHighlightPainter.class));
		assertTrue(tooltip().contains(Lang.getLang("SeeManual")));
	}
}
