package cz.dradaro.smath;

import static org.junit.Assert.assertTrue;

import cz.dradaro.smath.ui.MainForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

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

	/** All components of the given type below root, in the order they were added. */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Finds a button or menu item by its action command, menus included. */
	public static AbstractButton button(Container root, String command) {
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component child : children) {
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, command);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the calculator's button or menu item with this action command. */
	public static void click(String command) throws Exception {
		onEdt(() -> {
			MainForm form = SMath.getMainForm();
			AbstractButton found = button(form.getRootPane(), command);
			found.doClick();
			return null;
		});
	}

	/** Waits for a modal dialog that holds a component of the given type. */
	public static <T extends Component> T awaitDialog(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					T found = find(((JDialog) window).getContentPane(), type);
					if (found != null) {
						return found;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** Waits for a showing window of the given type. */
	public static <W extends Window> W awaitWindow(Class<W> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** Waits for a message box, closes it and returns its message. */
	public static String awaitMessage() throws Exception {
		JOptionPane pane = awaitDialog(JOptionPane.class);
		return onEdt(() -> {
			SwingUtilities.getWindowAncestor(pane).dispose();
			return String.valueOf(pane.getMessage());
		});
	}

	/** Waits for a file chooser and approves the given file in it. */
	public static void chooseFile(File file) throws Exception {
		JFileChooser chooser = awaitDialog(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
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
	public void calculatorWindowShowsWithKeyboard() throws Exception {
		MainForm form = SMath.getMainForm();
		assertTrue(form.isShowing());
		assertTrue(button(form.getRootPane(), "KeyboardButtonVal_7").isShowing());
	}
}
