package cz.dradaro.smath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.dradaro.smath.ui.Display;
import cz.dradaro.smath.ui.MainForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JTextPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the calculator as its main method does (under Xvfb in CI) and drives its window.
 */
public class SMathTest {

	@BeforeClass
	public static void start() throws Exception {
		if (SMath.getMainForm() == null) {
			SMath.main(new String[0]);
		}
		idle();
	}

	/** Waits until the event queue has handled everything posted so far. */
	public static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			EventQueue.invokeAndWait(() -> { });
		}
	}

	/** Runs code on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<T>(code);
		EventQueue.invokeLater(task);
		T result = task.get();
		idle();
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static JTextPane editor() {
		return find(SMath.getMainForm().getContentPane(), JTextPane.class);
	}

	/** Types the text into the editor and presses Enter; returns the display's text. */
	public static String enter(String text) throws Exception {
		onEdt(() -> {
			editor().setText(text);
			return null;
		});
		return onEdt(() -> {
			JTextPane editor = editor();
			editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ENTER, '\n'));
			return SMath.getMainForm().getDisplay().getText();
		});
	}

	@Test
	public void calculatorWindowEvaluates() throws Exception {
		MainForm form = SMath.getMainForm();
		assertTrue(form.isShowing());
		Display display = find(form.getContentPane(), Display.class);
		assertTrue(display == form.getDisplay());
		assertEquals("7", enter("1+2*3"));
	}
}
