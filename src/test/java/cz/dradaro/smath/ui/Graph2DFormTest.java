package cz.dradaro.smath.ui;

import static cz.dradaro.smath.SMathTest.awaitDialog;
import static cz.dradaro.smath.SMathTest.awaitWindow;
import static cz.dradaro.smath.SMathTest.button;
import static cz.dradaro.smath.SMathTest.chooseFile;
import static cz.dradaro.smath.SMathTest.click;
import static cz.dradaro.smath.SMathTest.find;
import static cz.dradaro.smath.SMathTest.findAll;
import static cz.dradaro.smath.SMathTest.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.graphs.objects.ImplicitCurve;
import cz.dradaro.libs.graphs.objects.ParametricCurve;
import cz.dradaro.libs.graphs.objects.Point;
import cz.dradaro.libs.graphs.objects.SeriesCurve;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.utils.BasicDialog;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.SMath;
import cz.dradaro.smath.SMathTest;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Graph window jobs, through the graph windows that the calculator opens.
 */
public class Graph2DFormTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		SMathTest.start();
	}

	@After
	public void closeAll() throws Exception {
		click("MenuGraphsCloseAll");
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Opens a new graph window from the calculator's Graphs menu. */
	@SuppressWarnings("unchecked")
	private static Graph2DForm newGraph() throws Exception {
		click("MenuGraphsNew2D");
		Vector<Graph2DForm> graphs = (Vector<Graph2DForm>) field(SMath.getMainForm(), MainForm.class, "graphs");
		return graphs.lastElement();
	}

	private static SMathGraph graph(Graph2DForm form) {
		return (SMathGraph) form.getGraph();
	}

	/** Clicks a menu item or button of the graph window, later, for one that opens a modal dialog. */
	private static void pressLater(Graph2DForm form, String command) {
		EventQueue.invokeLater(() -> button(form.getRootPane(), command).doClick());
	}

	private static void press(Window window, String command) throws Exception {
		onEdt(() -> {
			button(((RootPaneContainer) window).getRootPane(), command).doClick();
			return null;
		});
	}

	/** Fills the dialog's expression editors in order and presses OK; returns if it closed. */
	private static boolean fillAndOk(BasicDialog dialog, String... texts) throws Exception {
		onEdt(() -> {
			java.util.List<JTextPane> fields = findAll(dialog.getContentPane(), JTextPane.class);
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			return null;
		});
		press(dialog, "OK");
		return !dialog.isShowing();
	}

	private static void mouse(Graph2DForm form, int id, int x, int y, int clicks, boolean popup) throws Exception {
		SMathGraphViewer viewer = find(form.getContentPane(), SMathGraphViewer.class);
		onEdt(() -> {
			viewer.dispatchEvent(new MouseEvent(viewer, id, System.currentTimeMillis(), 0, x, y, clicks, popup, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** Screen point of the X axis, in the middle of the graph. */
	private static java.awt.Point onXAxis(Graph2DForm form) {
		SMathGraph graph = graph(form);
		return new java.awt.Point(graph.getLeftMargin() + (int) graph.getXScale(0).valueToScreen(0.5),
				graph.getTopMargin() + (int) graph.getYScale(0).valueToScreen(0));
	}

	@Test
	public void newGraphHasTwoAxes() throws Exception {
		Graph2DForm form = newGraph();
		assertTrue(form.isShowing());
		Vector<GraphObject> objects = graph(form).getGraphObjects();
		assertEquals(2, objects.size());
		assertEquals(Axis.Orientation.X, ((Axis) objects.get(0)).getOrientation());
		assertEquals(Axis.Orientation.Y, ((Axis) objects.get(1)).getOrientation());
	}

	@Test
	public void curvesAddedThroughTheirEditors() throws Exception {
		Graph2DForm form = newGraph();
		pressLater(form, "MenuGEditAddExCurve");
		ExplicitCurveEditor explicit = awaitWindow(ExplicitCurveEditor.class);
		assertFalse(fillAndOk(explicit, "sin("));
		assertTrue(fillAndOk(explicit, "sin(x)"));
		pressLater(form, "MenuGEditAddImCurve");
		assertTrue(fillAndOk(awaitWindow(ImplicitCurveEditor.class), "x^2+y^2=1"));
		pressLater(form, "MenuGEditAddPaCurve");
		assertTrue(fillAndOk(awaitWindow(ParametricCurveEditor.class), "cos(p)", "sin(p)", "0", "2"));
		Vector<GraphObject> objects = graph(form).getGraphObjects();
		assertEquals(5, objects.size());
		ExplicitCurve curve = null;
		for (GraphObject object : objects)
			if (object instanceof ExplicitCurve) curve = (ExplicitCurve) object;
		assertEquals(Math.sin(1), curve.getValueAt(1, graph(form)), 1e-9);
		assertTrue(objects.stream().anyMatch(o -> o instanceof ImplicitCurve));
		assertTrue(objects.stream().anyMatch(o -> o instanceof ParametricCurve));
	}

	@Test
	public void axisAddedThroughAxisEditor() throws Exception {
		Graph2DForm form = newGraph();
		pressLater(form, "MenuGEditAddAxisY");
		AxisEditor editor = awaitWindow(AxisEditor.class);
		String labels = onEdt(() -> {
			StringBuilder text = new StringBuilder();
			for (JLabel label : findAll(editor.getContentPane(), JLabel.class))
				text.append(label.getText()).append('|');
			return text.toString();
		});
		assertTrue(labels, labels.contains(Lang.getLang("AxisEditorPrimaryUnit")));
		assertTrue(labels, labels.contains(Lang.getLang("AxisEditorSecondaryUnit")));
		press(editor, "OK");
		Vector<GraphObject> objects = graph(form).getGraphObjects();
		assertEquals(3, objects.size());
		assertEquals(Axis.Orientation.Y, ((Axis) objects.get(2)).getOrientation());
	}

	@Test
	public void objectEditedByDoubleClickAndDeletedByPopup() throws Exception {
		Graph2DForm form = newGraph();
		java.awt.Point axis = onXAxis(form);
		EventQueue.invokeLater(() -> {
			SMathGraphViewer viewer = find(form.getContentPane(), SMathGraphViewer.class);
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				viewer.dispatchEvent(new MouseEvent(viewer, id, 0, 0, axis.x, axis.y, 2, false, MouseEvent.BUTTON1));
		});
		AxisEditor editor = awaitWindow(AxisEditor.class);
		assertEquals(Lang.getLang("EditAxis"), editor.getTitle());
		press(editor, "Cancel");
		assertFalse("the editor opens once", onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof AxisEditor && w.isShowing())));
		mouse(form, MouseEvent.MOUSE_PRESSED, axis.x, axis.y, 1, true);
		JPopupMenu popup = (JPopupMenu) field(form, Graph2DForm.class, "editPopupMenu");
		assertTrue(popup.isShowing());
		onEdt(() -> {
			button(popup, "DeleteObject").doClick();
			return null;
		});
		assertEquals(1, graph(form).getGraphObjects().size());
		assertEquals(Axis.Orientation.Y, ((Axis) graph(form).getGraphObjects().get(0)).getOrientation());
	}

	@Test
	public void editorResultIsThatOfEachShowing() throws Exception {
		BasicDialog dialog = onEdt(() -> new BasicDialog(null));
		int[] results = {9, 9};
		EventQueue.invokeLater(() -> results[0] = dialog.getModalResult());
		press(awaitWindow(BasicDialog.class), "OK");
		EventQueue.invokeLater(() -> results[1] = dialog.getModalResult());
		awaitWindow(BasicDialog.class);
		onEdt(() -> {
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertArrayEquals(new int[] {BasicDialog.MR_OK, -1}, results);
	}

	@Test
	public void objectManagerListsEditsAndDeletes() throws Exception {
		Graph2DForm form = newGraph();
		pressLater(form, "MenuGEditManageData");
		ObjectManager manager = awaitWindow(ObjectManager.class);
		JList<?> list = find(manager.getContentPane(), JList.class);
		assertEquals(2, list.getModel().getSize());
		onEdt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		EventQueue.invokeLater(() -> buttonWithText(manager, Lang.getLang("Edit")).doClick());
		press(awaitWindow(AxisEditor.class), "Cancel");
		onEdt(() -> {
			buttonWithText(manager, Lang.getLang("Delete")).doClick();
			buttonWithText(manager, Lang.getLang("Close")).doClick();
			return null;
		});
		assertEquals(1, graph(form).getGraphObjects().size());
		assertFalse(manager.isShowing());
	}

	private static JButton buttonWithText(Window window, String text) {
		for (JButton button : findAll(((JDialog) window).getContentPane(), JButton.class))
			if (text.equals(button.getText())) return button;
		return null;
	}

	@Test
	public void propertiesKeepEachGraphsOwnOptions() throws Exception {
		Graph2DForm form = newGraph();
		SMathGraphViewer viewer = find(form.getContentPane(), SMathGraphViewer.class);
		Color background = viewer.getBackground();
		pressLater(form, "MenuGEditGraph");
		GraphEditorForm editor = awaitWindow(GraphEditorForm.class);
		JComboBox<?> angle = find(editor.getContentPane(), JComboBox.class);
		onEdt(() -> {
			angle.setSelectedItem("DEG");
			return null;
		});
		// the background colour button: Cancel in its chooser keeps the colour
		JButton colour = (JButton) field(editor, GraphEditorForm.class, "bgColorBtn");
		EventQueue.invokeLater(colour::doClick);
		JColorChooser chooser = awaitDialog(JColorChooser.class);
		onEdt(() -> {
			buttonWithText(javax.swing.SwingUtilities.getWindowAncestor(chooser), javax.swing.UIManager.getString("ColorChooser.cancelText")).doClick();
			return null;
		});
		assertTrue(fillAndOk(editor, "-10", "10", "-5", "5"));
		assertEquals(background, viewer.getBackground());
		assertEquals(-10 * Math.PI, graph(form).getXScale(0).getMinValue(), 1e-9);
		assertEquals(5, graph(form).getYScale(0).getMaxValue(), 1e-9);
		assertEquals(1, ((Axis) graph(form).getGraphObjects().get(1)).getPrimaryAxisUnit().getSize(), 1e-9);
		Graph2DForm other = newGraph();
		assertEquals(MathOptions.AngleUnit.DEG, graph(form).getGraphMathOptions().getAngleUnit());
		assertEquals(MathOptions.AngleUnit.RAD, graph(other).getGraphMathOptions().getAngleUnit());
	}

	/** Selects a tool of the graph window's tool bar by its field name. */
	private static void tool(Graph2DForm form, String name) throws Exception {
		onEdt(() -> {
			((javax.swing.JToggleButton) field(form, Graph2DForm.class, name)).doClick();
			return null;
		});
	}

	@Test
	public void toolsZoomMoveAndShowCoordinates() throws Exception {
		Graph2DForm form = newGraph();
		SMathGraph graph = graph(form);
		onEdt(() -> {
			graph.setLeftMargin(40);
			graph.setTopMargin(30);
			find(form.getContentPane(), SMathGraphViewer.class).userRepaint();
			return null;
		});
		java.awt.Point axis = onXAxis(form);
		mouse(form, MouseEvent.MOUSE_MOVED, axis.x, axis.y, 0, false);
		assertEquals(String.format("[%.3f; %.3f]", graph.getXScale(0).screenToValue(axis.x - graph.getLeftMargin()), 0.0),
				((JLabel) field(form, Graph2DForm.class, "status")).getText());
		assertTrue(find(form.getContentPane(), SMathGraphViewer.class).isHintEnabled());
		press(form, "Zoom11X");
		assertEquals(graph.getXScale(0).distanceScreenToValue(1), -graph.getYScale(0).distanceScreenToValue(1), 1e-9);
		tool(form, "btnZoomIn");
		double clicked = graph.getXScale(0).screenToValue(axis.x - graph.getLeftMargin());
		mouse(form, MouseEvent.MOUSE_RELEASED, axis.x, axis.y, 1, false);
		assertEquals(clicked, (graph.getXScale(0).getMinValue() + graph.getXScale(0).getMaxValue()) / 2, 1e-9);
		for (int i = 0; i < 29; i++)
			mouse(form, MouseEvent.MOUSE_RELEASED, axis.x, axis.y, 1, false);
		assertTrue(graph.getXScale(0).getValueScope() < 1e-3);
		press(form, "NoZoom");
		assertEquals(2 * Math.PI, graph.getXScale(0).getValueScope(), 1e-9);
		double tick = ((Axis) graph.getGraphObjects().get(0)).getPrimaryAxisUnit().getSize();
		assertTrue("tick " + tick, tick > 0.1);
		tool(form, "btnMove");
		double min = graph.getXScale(0).getMinValue() - graph.getXScale(0).distanceScreenToValue(20);
		mouse(form, MouseEvent.MOUSE_PRESSED, axis.x, axis.y, 1, false);
		mouse(form, MouseEvent.MOUSE_RELEASED, axis.x + 20, axis.y, 1, false);
		assertEquals(min, graph.getXScale(0).getMinValue(), 1e-9);
		tool(form, "btnZoomSel");
		double selected = Math.abs(graph.getXScale(0).distanceScreenToValue(10));
		double from = graph.getXScale(0).screenToValue(axis.x - graph.getLeftMargin());
		mouse(form, MouseEvent.MOUSE_PRESSED, axis.x, axis.y, 1, false);
		mouse(form, MouseEvent.MOUSE_RELEASED, axis.x + 10, axis.y + 10, 1, false);
		assertEquals(selected, graph.getXScale(0).getValueScope(), 1e-9);
		assertEquals(from, graph.getXScale(0).getMinValue(), 1e-9);
		double selectedTick = ((Axis) graph.getGraphObjects().get(0)).getPrimaryAxisUnit().getSize();
		assertTrue("tick " + selectedTick, selectedTick < tick && selectedTick < selected);
	}

	@Test
	public void savedAndOpenedAgain() throws Exception {
		Graph2DForm form = newGraph();
		SeriesCurve series = new SeriesCurve();
		series.addPoint(2, 4);
		series.addPoint(1, 1);
		graph(form).addGraphObject(series);
		Point point = new Point();
		point.setPoint(1, 2);
		graph(form).addGraphObject(point);
		File folder = temp.newFolder("a.b");
		pressLater(form, "MenuGraphSaveAs");
		chooseFile(new File(folder, "g"));
		File saved = new File(folder, "g.xml");
		assertTrue(saved.isFile());
		assertEquals(saved.getAbsolutePath(), form.getTitle());
		pressLater(form, "MenuGraphOpen");
		chooseFile(saved);
		Graph2DForm opened = newestOtherThan(form);
		Vector<GraphObject> objects = graph(opened).getGraphObjects();
		assertEquals(4, objects.size());
		SeriesCurve loaded = (SeriesCurve) objects.stream().filter(o -> o instanceof SeriesCurve).findFirst().get();
		assertEquals(Arrays.asList(new java.awt.geom.Point2D.Double(1, 1), new java.awt.geom.Point2D.Double(2, 4)), loaded.getPoints());
		assertTrue(objects.stream().anyMatch(o -> o instanceof Point));
	}

	@SuppressWarnings("unchecked")
	private static Graph2DForm newestOtherThan(Graph2DForm form) throws Exception {
		for (int i = 0; i < 100; i++) {
			Vector<Graph2DForm> graphs = (Vector<Graph2DForm>) field(SMath.getMainForm(), MainForm.class, "graphs");
			if (graphs.lastElement() != form && graphs.lastElement().isShowing()) return graphs.lastElement();
			Thread.sleep(50);
		}
		throw new AssertionError("no graph opened");
	}

	@Test
	public void exportedInEachFormat() throws Exception {
		Graph2DForm form = newGraph();
		File folder = temp.newFolder("out.d");
		String[][] formats = {{"graph", "%PDF"}, {"graph.eps", "%!PS-Adobe-3.0 EPSF"}, {"graph.gif", "GIF8"}, {"graph.png", "\u0089PNG"}, {"graph.emf", "\u0001\u0000\u0000\u0000"}};
		for (String[] format : formats) {
			pressLater(form, "MenuGraphExport");
			chooseFile(new File(folder, format[0]));
			press(awaitWindow(ExportOptsForm.class), "OK");
			File file = new File(folder, format[0].contains(".") ? format[0] : format[0] + ".pdf");
			byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), format[1].length());
			assertArrayEquals(file.getName(), format[1].getBytes("ISO-8859-1"), head);
		}
		assertTrue(new String(Files.readAllBytes(new File(folder, "graph.eps").toPath()), "ISO-8859-1").contains("\n%%BoundingBox"));
	}
}
