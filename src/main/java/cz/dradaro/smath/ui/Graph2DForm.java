/*
 * Shows one 2D graph in its own window, with menus, a tool bar and a status bar, and turns user
 * actions into changes on the shared graph model. Menu items, tool buttons and popup items all
 * send a string command to actionPerformed, which calls one of the action methods. Mouse handlers
 * read the selected tool button and either pick an object, pan or zoom through the first X and Y
 * scales. Every change to the model ends with userRepaint followed by updateUI on the viewer,
 * which draws the same graph instance. The graph can be saved as XML through JDOM or exported as
 * PDF, EPS, EMF, GIF or PNG through FreeHEP vector graphics.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.graphs.objects.ImplicitCurve;
import cz.dradaro.libs.graphs.objects.ParametricCurve;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.utils.AEnv;
import cz.dradaro.libs.utils.BasicDialog;
import cz.dradaro.libs.utils.CustomFileFilter;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.libs.utils.UnicodeUtil;
import cz.dradaro.smath.SMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ImageGraphics2D;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Graph2DForm extends JFrame implements ActionListener, MouseMotionListener, MouseListener {

	/**
	 * Factors applied to an axis's value scope: 2/3 shrinks a 30 unit range to 20, and 3/2 widens
	 * it back to 30, since the two factors are reciprocal.
	 */
	private final static double ZOOM_IN   = 2d / 3d;
	private final static double ZOOM_OUT  = 3d / 2d;

	/**
	 * Pixel distance within which a pointer position picks an object, and also the half width of
	 * the erasing border drawn while panning.
	 */
	private final static int SELECTION_TOLERANCE = 16;
	/**
	 * Allowed span of an axis range after a zoom; a new scope outside this span leaves that axis
	 * unchanged.
	 */
	private final static double DISPLAY_LIMIT_LO = 1e-9;
	private final static double DISPLAY_LIMIT_HI = 1e9;

	private static final long serialVersionUID = 1L;

	private SMathGraph graph;

	private SMathGraphViewer graphViewer;
	private JLabel status;
	private JToggleButton btnZoomIn;
	private JToggleButton btnZoomOut;
	private JToggleButton btnZoomSel;
	private JToggleButton btnMove;
	private JToggleButton btnCross;
	private JToggleButton btnSelect;
	/**
	 * Pointer position from the last press, read by drag and release handling and cleared to null
	 * at the end of each release.
	 */
	private Point startPoint;

	/**
	 * The six cursors are static, so they are shared by every form; the constructor creates all of
	 * them at once, the first time one is built.
	 */
	private static Cursor cursorZoomIn  = null;
	private static Cursor cursorZoomOut = null;
	private static Cursor cursorZoomSel = null;
	private static Cursor cursorMove    = null;
	private static Cursor cursorCross   = null;
	private static Cursor cursorSelect  = null;
	/**
	 * Last rubber-band rectangle drawn in XOR mode, kept so the next drag step can erase it; null
	 * means nothing is on screen.
	 */
	private Rectangle oldSelection = null;

	private JPopupMenu editPopupMenu;
	/**
	 * Object under the pointer when the popup menu was opened; the popup's edit and delete
	 * commands act on it.
	 */
	private GraphObject selectedGraphObject;

	/**
	 * Target of Save; null until a Save As succeeds or a caller sets it, which sends Save to the
	 * Save As dialog.
	 */
	private String filename = null;

	/**
	 * Builds a tool bar spacer: a 4 by 23 pixel raised bevel strip, centred with 8 pixel gaps on
	 * each side.
	 */
	private JPanel createSeparator() {
		final JPanel space = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 0));
		JPanel pnl = new JPanel();
		pnl.setPreferredSize(new Dimension(4, 23));
		pnl.setBorder(BorderFactory.createRaisedBevelBorder());
		space.add(pnl);
		return space;
	}

	/**
	 * Builds the Graph and Edit menus, whose items use this form as their listener, so each item's
	 * key becomes the command that actionPerformed matches on. It also creates the object popup
	 * menu, which must exist before selectionCheck can show it.
	 */
	private JMenuBar init_GUI_menu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu;
		JMenuItem menuIt;

		// =========================================================================================
		menu = AEnv.createMenu("MenuGraph");
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphNew",  this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphOpen", this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		menu.addSeparator();
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphSave", this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,   KeyEvent.CTRL_MASK));
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphSaveAs", this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphExport", this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		menu.addSeparator();
		menu.add(menuIt = AEnv.createMenuItem("MenuGraphClose", this));
		menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
		menuBar.add(menu);

		// =========================================================================================
		menu = AEnv.createMenu("MenuGEdit");
		JMenu submenu = AEnv.createMenu("MenuGEditAdd");
		submenu.add(AEnv.createMenuItem("MenuGEditAddExCurve",  this, SMath.getImageURL("explicitc")));
		submenu.add(AEnv.createMenuItem("MenuGEditAddImCurve",  this, SMath.getImageURL("implicitc")));
		submenu.add(AEnv.createMenuItem("MenuGEditAddPaCurve",  this, SMath.getImageURL("paramc")));
		submenu.add(AEnv.createMenuItem("MenuGEditAddAxisX",    this));
		submenu.add(AEnv.createMenuItem("MenuGEditAddAxisY",    this));
		menu.add(submenu);
		menu.addSeparator();
		menu.add(AEnv.createMenuItem("MenuGEditManageData", this));
		menu.addSeparator();
		menu.add(AEnv.createMenuItem("MenuGEditGraph", this));
		menuBar.add(menu);
		
		// =========================================================================================
		editPopupMenu = new JPopupMenu();
		editPopupMenu.add(AEnv.createMenuItem("EditObject", this));
		editPopupMenu.add(AEnv.createMenuItem("DeleteObject", this));

		return menuBar;
	}

	/**
	 * Lays out the viewer in the centre, the tool bar on top and the status label at the bottom,
	 * then sizes the window with pack from the viewer's preferred 480 by 320.
	 */
	private void init_GUI() {
		setLayout(new BorderLayout());
		graphViewer.setPreferredSize(new Dimension(480, 320));
		// The form is both the motion and the button listener of the viewer, so all mouse handling
		// below runs in viewer coordinates.
		this.graphViewer.addMouseMotionListener(this);
		// Select is the initial tool (btnSelect is preselected below), so its cursor is set here
		// to match.
		this.graphViewer.setCursor(cursorSelect);
		this.graphViewer.addMouseListener(this);
		this.add(this.graphViewer, BorderLayout.CENTER);

		this.setJMenuBar(init_GUI_menu());

		JPanel statusBar = new JPanel();
		this.add(statusBar, BorderLayout.SOUTH);
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
		this.add(toolBar, BorderLayout.NORTH);

		this.status = new JLabel(" ");
		statusBar.add(this.status);
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		toolBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));

		// The button group keeps exactly one tool selected. All six buttons send the same
		// ToolChange command, and the tool in use is read from their selected state, not from the
		// command.
		ButtonGroup group = new ButtonGroup();
		toolBar.add(btnSelect  = AEnv.createToggleImageButton(SMath.getImageURL("select"), "GraphFormSelect") );
		group.add(btnSelect);
		btnSelect.setActionCommand("ToolChange");
		btnSelect.addActionListener(this);
		toolBar.add(btnCross   = AEnv.createToggleImageButton(SMath.getImageURL("cross"), "GraphFormCross") );
		group.add(btnCross);
		btnCross.setActionCommand("ToolChange");
		btnCross.addActionListener(this);
		toolBar.add(btnMove    = AEnv.createToggleImageButton(SMath.getImageURL("move"), "GraphFormMove") );
		group.add(btnMove);
		btnMove.setActionCommand("ToolChange");
		btnMove.addActionListener(this);
		toolBar.add(btnZoomIn  = AEnv.createToggleImageButton(SMath.getImageURL("zoom_in"), "GraphFormZoomIn") );
		group.add(btnZoomIn);
		btnZoomIn.setActionCommand("ToolChange");
		btnZoomIn.addActionListener(this);
		toolBar.add(btnZoomOut = AEnv.createToggleImageButton(SMath.getImageURL("zoom_out"), "GraphFormZoomOut"));
		group.add(btnZoomOut);
		btnZoomOut.setActionCommand("ToolChange");
		btnZoomOut.addActionListener(this);
		toolBar.add(btnZoomSel = AEnv.createToggleImageButton(SMath.getImageURL("zoom_sel"), "GraphFormZoomSel"));
		group.add(btnZoomSel);
		btnZoomSel.setActionCommand("ToolChange");
		btnZoomSel.addActionListener(this);
		btnSelect.setSelected(true);

		JButton btn;
		toolBar.add(createSeparator());
		
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("no_zoom"), "GraphFormZoomNo") );
		btn.setActionCommand("NoZoom");
		btn.addActionListener(this);
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("zoom_11_x"), "GraphFormZoom11X") );
		btn.setActionCommand("Zoom11X");
		btn.addActionListener(this);
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("zoom_11_y"), "GraphFormZoom11Y") );
		btn.setActionCommand("Zoom11Y");
		btn.addActionListener(this);
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("axisfix"), "GraphFormAxisFix") );
		btn.setActionCommand("AxisFix");
		btn.addActionListener(this);
		

		toolBar.add(createSeparator());
		
		// These buttons reuse the Edit menu commands, so they take the same branch in
		// actionPerformed as the matching menu items.
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("explicitc"), "AddExplicitCurve") );
		btn.setActionCommand("MenuGEditAddExCurve");
		btn.addActionListener(this);
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("implicitc"), "AddImplicitCurve") );
		btn.setActionCommand("MenuGEditAddImCurve");
		btn.addActionListener(this);
		toolBar.add( btn = AEnv.createImageButton(SMath.getImageURL("paramc"), "AddParametricCurve") );
		btn.setActionCommand("MenuGEditAddPaCurve");
		btn.addActionListener(this);
		
		pack();
	}

	/**
	 * The viewer is built on the same graph instance the form edits, so changes made here appear
	 * after the viewer is told to repaint.
	 */
	public Graph2DForm(SMathGraph graph) {

		this.graph = graph;
		this.graphViewer = new SMathGraphViewer(graph);

		// cursorMove being null marks that none of the shared cursors has been created yet; the
		// hot spot points are pixel offsets inside each cursor image.
		if ( cursorMove == null ) {
			cursorMove    = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_move")),
								new Point(11, 11), "Move");
			cursorZoomIn  = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_zoom_in")),
								new Point(8, 8), "ZoomIn");
			cursorZoomOut = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_zoom_out")),
								new Point(8, 8), "ZoomOut");
			cursorZoomSel = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_zoom_sel")),
								new Point(3, 3), "ZoomSel");
			cursorCross   = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_cross")),
								new Point(7, 7), "Cross");
			cursorSelect  = getToolkit().createCustomCursor(
								getToolkit().createImage(SMath.getImageURL("cursor_select")),
								new Point(0, 0), "Select");
		}
		
		init_GUI();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Exports graph to e.g. PDF or EPS
	 */
	public void export() throws FileNotFoundException {

		// The hover hint is turned off before the dialogs open, so it is not left showing over the
		// graph.
		this.graphViewer.disableHint();

		JFileChooser chooser = new JFileChooser();

		// The suggested name reuses the saved graph's name with a trailing ".xml" replaced:
		// "plot.xml" becomes "plot.pdf". Any other name gets ".pdf" appended.
		if ( this.filename != null ) {
			String exFileName = this.filename;
			if ( this.filename.endsWith(".xml") ) {
				exFileName = filename.substring(0, this.filename.length()-4);
			}
			chooser.setSelectedFile(new File(exFileName + ".pdf"));
		}

		chooser.addChoosableFileFilter(new CustomFileFilter("emf", "Enhanced Meta Format (*.emf)"));
		chooser.addChoosableFileFilter(new CustomFileFilter("eps", "Encapsulated PostScript (*.eps)"));
		chooser.addChoosableFileFilter(new CustomFileFilter("gif", "Graphics Interchange Format (*.gif)"));
		CustomFileFilter defaultFilter;
		chooser.addChoosableFileFilter(
				defaultFilter = new CustomFileFilter("pdf", "Portable Document Format (*.pdf)"));
		chooser.addChoosableFileFilter(new CustomFileFilter("png", "Portable Network Graphicst (*.png)"));
		chooser.setFileFilter(defaultFilter);
		chooser.setDialogTitle(Lang.getLang("FileChooser_title"));
		
		if ( chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {
			
			ExportOptsForm opts = new ExportOptsForm(this);
			// Any result other than OK from the options dialog cancels the export before a file is
			// created.
			if ( opts.getModalResult() != BasicDialog.MR_OK ) return;
			
			// Without a dot, the chosen filter's extension is added ("plot" with the PNG filter
			// becomes "plot.png"). A name that already has a dot is kept exactly as typed.
			String exportFilename = chooser.getSelectedFile().getAbsolutePath();
			// Only when the file name contains no dot is the extension of the chosen filter
			// appended.
			if ( chooser.getSelectedFile().getName().lastIndexOf(".") < 0 ) {
				exportFilename = exportFilename.concat(
						 "." + ((CustomFileFilter) chooser.getFileFilter()).getExt() );
			}

			VectorGraphics o = null;

			double staticZoom = opts.getStaticZoom();
			int width  = opts.getExportWidth();
			int height = opts.getExportHeight();

			// The output format is chosen only by the name's ending, case insensitively. An ending
			// that matches none of the five leaves o null, and the method returns without writing
			// anything.
			if ( exportFilename.toLowerCase().endsWith(".pdf") ) {
				Properties p = new Properties();
				p.setProperty("PageSize", "A4");
				o = new PDFGraphics2D(
						new File(exportFilename),
						new Dimension(width, height));
				o.setProperties(p);
			} else if ( exportFilename.toLowerCase().endsWith(".eps") ) {
				Properties p = new Properties();
				p.setProperty("PageSize", "A4");
				o = new EPSGraphics2D(
						new File(exportFilename), 
						new Dimension(width, height));
				o.setProperties(p);
			} else if ( exportFilename.toLowerCase().endsWith(".emf") ) {
				o = new EMFGraphics2D(
						new File(exportFilename), 
						new Dimension(width, height));
			} else if ( exportFilename.toLowerCase().endsWith(".gif") ) {
				o = new ImageGraphics2D(
						new File(exportFilename), 
						new Dimension(width, height), "gif");
			} else if ( exportFilename.toLowerCase().endsWith(".png") ) {
				o = new ImageGraphics2D(
						new File(exportFilename), 
						new Dimension(width, height), "png");
			}
			if ( o == null ) return;
			// Drawing must sit between startExport and endExport on the same graphics object. The
			// graph is drawn into a rectangle of the exported size with the chosen static zoom,
			// not at the on-screen size.
			o.startExport();
			graph.draw(o, new Rectangle(0, 0, width, height), staticZoom);
			o.endExport();

		}
	}

	/**
	 * Returns the model typed as the base Graph class, although the form holds an SMathGraph.
	 */
	public Graph getGraph() {
		return graph;
	}

	/**
	 * The editor gets a fresh curve and the main form's symbol table. The curve reaches the graph
	 * only after OK, taken from editor.getCurve().
	 */
	public void actionAddExplicitCurve() {
		ExplicitCurveEditor editor =
			new ExplicitCurveEditor(this, new ExplicitCurve(),
					SMath.getMainForm().getSymbolTable());
		editor.setTitle(Lang.getLang("AddExplicitCurve"));
		// OK accepts the editor. Any other result leaves the graph without the new curve.
		if ( editor.getModalResult() == BasicDialog.MR_OK ) {
			graph.addGraphObject(editor.getCurve());
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
	}

	/**
	 * Same flow as the explicit curve case: a fresh implicit curve is edited and added only on OK.
	 */
	public void actionAddImplicitCurve() {
		ImplicitCurveEditor editor =
			new ImplicitCurveEditor(this, new ImplicitCurve(),
					SMath.getMainForm().getSymbolTable());
		editor.setTitle(Lang.getLang("AddImplicitCurve"));
		if ( editor.getModalResult() == BasicDialog.MR_OK ) {
			graph.addGraphObject(editor.getCurve());
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
	}

	/**
	 * Same flow for a fresh parametric curve, added only on OK.
	 */
	public void actionAddParametricCurve() {
		ParametricCurveEditor editor =
			new ParametricCurveEditor(this, new ParametricCurve(),
					SMath.getMainForm().getSymbolTable());
		editor.setTitle(Lang.getLang("AddParametricCurve"));
		if ( editor.getModalResult() == BasicDialog.MR_OK ) {
			graph.addGraphObject(editor.getCurve());
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
	}

	/**
	 * Saves the graph in XML, generic name is ".xml"
	 * @throws IOException 
	 */
	public void actionSave() throws IOException {
		// Without a known file name, Save behaves as Save As, so the first save always asks for a
		// location.
		if ( this.filename == null ) {
			actionSaveAs();
		} else {
				saveToFile(this.filename);
		}
	}

	/**
	 * Saves the graph in XML, generic name is ".xml"
	 * @throws IOException 
	 */
	public void actionSaveAs() throws IOException {
		// Offers only an XML filter. A name without a dot gets that filter's extension, so "graph"
		// is saved as "graph.xml".
		JFileChooser chooser = new JFileChooser();
		CustomFileFilter defaultFilter;
		chooser.addChoosableFileFilter(
				defaultFilter = new CustomFileFilter("xml", "eXtensible Markup Language (*.xml)"));
		chooser.setFileFilter(defaultFilter);
		chooser.setDialogTitle(Lang.getLang("FileChooser_title"));
		if ( chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {
			// The chosen name is stored before the write, so a later Save targets it even if this
			// write throws. The title is only updated after saveToFile returns.
			filename = chooser.getSelectedFile().getAbsolutePath();

			if ( chooser.getSelectedFile().getName().lastIndexOf(".") < 0 ) {
				filename = filename.concat(
						 "." + ((CustomFileFilter) chooser.getFileFilter()).getExt() );
			}
			saveToFile(filename);
			this.setTitle(filename);

		}
	}

	/**
	 * Opens the object manager centred over this form, passing the form both as owner and as the
	 * object it works on.
	 */
	public void actionObjectManager() {
		ObjectManager objectManager = new ObjectManager(this, this);
		AEnv.showCenterWindow(this, objectManager);
	}

	/**
	 * A new axis of the given orientation is edited with access to the graph and added only when
	 * the dialog returns OK.
	 */
	public void actionAddAxis(Axis.Orientation orientation) {
		AxisEditor editor =
				new AxisEditor(this, new Axis(orientation), graph);
		editor.setTitle(Lang.getLang("AddAxis") + " " + orientation.toString());
		// OK accepts the editor; otherwise no axis is added.
		if ( editor.getModalResult() == BasicDialog.MR_OK ) {
			graph.addGraphObject(editor.getAxis());
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
	}

	/**
	 * After OK the graph's settings may have changed, so the axis units are recomputed when
	 * automatic adjustment is on, before the repaint.
	 */
	public void actionEditGraph() {
		GraphEditorForm editor = new GraphEditorForm(this, graph, graphViewer);
		if ( editor.getModalResult() == BasicDialog.MR_OK ) {
			if ( graph.isAutoAxisUnitsAdjust() ) graph.adjustAxisUnits();
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
	}

	/**
	 * Makes one pixel mean the same value distance on both axes by resizing the other axis. For X:
	 * with 0.05 units per X pixel and a Y screen size of 320, scopeY is 16 and Y becomes centerY ±
	 * 8. Only the first X and Y scales are used.
	 */
	public void actionZoom11(Axis.Orientation ori) {
		switch ( ori ) {
			case X:
				// abs makes the sign of the per-pixel distance irrelevant, so the new range always
				// has a positive width.
				double scopeY = Math.abs(
						graph.getYScale(0).getScreenSize() * 
						graph.getXScale(0).distanceScreenToValue(1) );
				// The Y range is rebuilt symmetrically around the value at the middle of the Y axis,
				// so the view centre stays put.
				double centerY =
					graph.getYScale(0).screenToValue(graph.getYScale(0).getScreenSize()/2);
				graph.getYScale(0).setMinMaxValue(
						centerY - scopeY/2, centerY + scopeY/2);
				break;
			// Mirror of the X case: the X range is resized from the Y axis's value per pixel and
			// kept centred on its own middle value.
			case Y:
				double scopeX = Math.abs(
						graph.getXScale(0).getScreenSize() *
						graph.getYScale(0).distanceScreenToValue(1) );
				double centerX =
					graph.getXScale(0).screenToValue(graph.getXScale(0).getScreenSize()/2);
				graph.getXScale(0).setMinMaxValue(
						centerX - scopeX/2, centerX + scopeX/2);
				break;
		}

		if ( graph.isAutoAxisUnitsAdjust() ) graph.adjustAxisUnits();
		graphViewer.userRepaint();
		graphViewer.updateUI();
	}

	/**
	 * Recomputes axis units on request even when automatic adjustment is off.
	 */
	public void actionAxisFix() {
		graph.adjustAxisUnits();
		graphViewer.userRepaint();
		graphViewer.updateUI();
	}

	/**
	 * shortcut -> viewer.updateUI
	 */
	@Override
	public void repaint() {
		graphViewer.userRepaint();
		graphViewer.updateUI();
	}

///// ACTION_PERFORMED /////////////
	@Override
	public void actionPerformed(ActionEvent event) {
		// Dispatch is by exact string match on the action command. A command matching no branch is
		// ignored.
		String cmd = event.getActionCommand();
		// File
		if ( cmd.equals("MenuGraphNew") ) {
			// New and Open are handled by the main form, not by this window.
			SMath.getMainForm().actionNew2DGraph();
		} else if ( cmd.equals("MenuGraphOpen") ) {
			SMath.getMainForm().actionOpenGraph();
		} else if ( cmd.equals("MenuGraphSaveAs") ) {
			// Any exception from Save As or Save is reported with one generic error dialog;
			// nothing is rethrown.
			try {
				actionSaveAs();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,
						Lang.getLang("SaveException"), Lang.getLang("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if ( cmd.equals("MenuGraphSave") ) {
			try {
				actionSave();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,
						Lang.getLang("SaveException"), Lang.getLang("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if ( cmd.equals("MenuGraphClose") ) {
			// Closing only disposes this window, which is also what the window's close button
			// does.
			this.dispose();
		} else
		// Edit
		if ( cmd.equals("MenuGEditAddExCurve") ) {
			actionAddExplicitCurve();
		} else if ( cmd.equals("MenuGEditAddImCurve") ) {
			actionAddImplicitCurve();
		} else if ( cmd.equals("MenuGEditAddPaCurve") ) {
			actionAddParametricCurve();
		} else if ( cmd.equals("MenuGEditAddAxisX") ) {
			actionAddAxis(Axis.Orientation.X);
		} else if ( cmd.equals("MenuGEditAddAxisY") ) {
			actionAddAxis(Axis.Orientation.Y);
		} else if ( cmd.equals("AxisFix") ) {
			actionAxisFix();
		} else if ( cmd.equals("MenuGEditManageData") ) {
			actionObjectManager();
		} else if ( cmd.equals("MenuGEditGraph") ) {
			actionEditGraph();
		} else
		// Popup
		if ( cmd.equals("EditObject") ) {
			actionEditObject(selectedGraphObject);
		} else if ( cmd.equals("DeleteObject") ) {
			actionDeleteObject(selectedGraphObject);
		} else
		// Export
		if ( cmd.equals("MenuGraphExport") ) {
			// Only FileNotFoundException is caught here; the export's other failures are not
			// handled in this branch.
			try {
				export();
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this,
						Lang.getLang("ExportError"), Lang.getLang("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else
		// Tools
		if ( cmd.equals("NoZoom") ) {
			// Resets to the graph's default zoom, then readjusts axis units if that is enabled,
			// like the other zoom paths.
			graph.setDefaultZoom();
			if ( graph.isAutoAxisUnitsAdjust() ) graph.adjustAxisUnits();
			graphViewer.userRepaint();
			graphViewer.updateUI();
		} else if ( cmd.equals("Zoom11X") ) {
			actionZoom11(Axis.Orientation.X);
		} else if ( cmd.equals("Zoom11Y") ) {
			actionZoom11(Axis.Orientation.Y);
		} else if ( cmd.equals("ToolChange") ) {
			// Since the button group allows one selected tool, only one of these checks sets the
			// viewer's cursor.
			if ( btnSelect.isSelected() ) 
				graphViewer.setCursor(cursorSelect);
			if ( btnCross.isSelected() )
				graphViewer.setCursor(cursorCross);
			if ( btnMove.isSelected() )
				graphViewer.setCursor(cursorMove);
			if ( btnZoomIn.isSelected() ) {
				graphViewer.setCursor(cursorZoomIn);
			}
			if ( btnZoomOut.isSelected() ) {
				graphViewer.setCursor(cursorZoomOut);
			}
			if ( btnZoomSel.isSelected() ) {
				graphViewer.setCursor(cursorZoomSel);
			}
		}
	}

	/**
	 * Zoom by user defined zoom ratio with a given center
	 * @param zoom
	 * @param point
	 */
	public void actionZoom(double zoom, Point point) {

		Scale xScale = graph.getXScale(0);
		Scale yScale = graph.getYScale(0);

		double newXScope = xScale.getValueScope() * zoom;
		double newYScope = yScale.getValueScope() * zoom;

		// Screen points are shifted by the graph margins, because the scales map positions inside
		// the plotting area.
		double x = xScale.screenToValue(point.x - graph.getLeftMargin());
		double y = yScale.screenToValue(point.y - graph.getTopMargin());

		// Each axis is checked on its own. Zooming in past a 1e-9 scope or out past 1e9 leaves
		// that axis as it is while the other may still change.
		if ( newXScope >= DISPLAY_LIMIT_LO && newXScope <= DISPLAY_LIMIT_HI ) {
			xScale.setMinMaxValue(x - newXScope/2,
					x + newXScope/2);
		}
		if ( newYScope >= DISPLAY_LIMIT_LO && newYScope <= DISPLAY_LIMIT_HI ) {
			yScale.setMinMaxValue(y - newYScope/2,
					y + newYScope/2);
		}
		if ( graph.isAutoAxisUnitsAdjust() ) graph.adjustAxisUnits();
		graphViewer.userRepaint();
		graphViewer.updateUI();
	}

	/**
	 * Picks the editor by the object's runtime type and hands it the object itself. The object is
	 * not replaced afterwards, so only a repaint follows OK. Other types, including null, open
	 * nothing.
	 */
	public void actionEditObject(GraphObject obj) {

		BasicDialog editor = null;
		
		if ( obj instanceof ExplicitCurve ) {
			editor = new ExplicitCurveEditor(this, (ExplicitCurve) obj, 
					SMath.getMainForm().getSymbolTable());
			editor.setTitle(Lang.getLang("EditExplicitCurve") );
		} else if ( obj instanceof ImplicitCurve ) {
			editor = new ImplicitCurveEditor(this, (ImplicitCurve) obj,
					SMath.getMainForm().getSymbolTable());
			editor.setTitle(Lang.getLang("EditImplicitCurve"));
		} else if ( obj instanceof Axis ) {
			editor = new AxisEditor(this, (Axis) obj,
					graph);
			editor.setTitle(Lang.getLang("EditAxis"));
		} else if ( obj instanceof ParametricCurve ) {
			editor = new ParametricCurveEditor(this, (ParametricCurve) obj,
					SMath.getMainForm().getSymbolTable());
			editor.setTitle(Lang.getLang("EditParametricCurve"));
		}
		if ( editor != null ) {
			if ( editor.getModalResult() == BasicDialog.MR_OK ) {
				graphViewer.userRepaint();
				graphViewer.updateUI();
			}
		}

	}

	/**
	 * Removes the given object from the model and redraws; the popup passes the object stored when
	 * it was opened.
	 */
	public void actionDeleteObject(GraphObject obj) {
		graph.removeGraphObject(obj);
		graphViewer.userRepaint();
		graphViewer.updateUI();
	}

///// MOUSE_MOVED //////////////////
	@Override
	public void mouseDragged(MouseEvent e) {
		// While panning, the last rendered image is drawn shifted by the drag distance straight
		// onto the viewer's graphics, without changing the scales. The wide rectangle in the
		// background colour paints over the band around the shifted image, wiping traces from
		// earlier drag steps.
		if ( btnMove.isSelected() ) {
			int dx = (int) (e.getX() - startPoint.getX());
			int dy = (int) (e.getY() - startPoint.getY());
			int borderSize = SELECTION_TOLERANCE;
			Graphics2D g = (Graphics2D) graphViewer.getGraphics();
			g.setColor(graphViewer.getBackground());
			g.setStroke(Strokes.getSolidStroke(borderSize*2));
			g.drawRect(dx - borderSize, dy - borderSize,
					graphViewer.getWidth() + borderSize*2,
					graphViewer.getHeight() + borderSize*2);
			g.drawImage(graphViewer.getBufferedImage(), dx, dy, this);
			g.dispose();
		} else
		if ( btnZoomSel.isSelected() ) {
			Graphics2D g = (Graphics2D) graphViewer.getGraphics();
			Point pnt = e.getPoint();
			int minX = Math.min(startPoint.x, pnt.x);
			int minY = Math.min(startPoint.y, pnt.y);
			g.setXORMode(Color.WHITE);
			g.setColor(Color.BLACK);
			g.setStroke(Strokes.getDashedStroke(1));
			Rectangle selection = new Rectangle(minX, minY,
					Math.abs(pnt.x - startPoint.x),
					Math.abs(pnt.y - startPoint.y));
			if ( oldSelection != null ) g.draw(oldSelection);
			g.draw(selection);
			g.dispose();
			oldSelection = selection;
		}

		// The status bar shows the value coordinates under the pointer only while it is inside the
		// graph bounds; outside, the last text stays.
		if ( graphViewer.getGraphBounds().contains(e.getPoint()) ) {
			double x = 0;
			double y = 0;
			x = graph.getXScale(0).screenToValue(
					e.getX() - graph.getLeftMargin() );
			y = graph.getYScale(0).screenToValue(
					e.getY() - graph.getTopMargin() );
			status.setText(String.format("[%.3f; %.3f]", x, y));
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Updates the coordinate readout. In select mode it also shows the picked object's text as
		// a hint 20 by 18 pixels off the pointer, or hides it when nothing is within
		// SELECTION_TOLERANCE.
		if ( graphViewer.getGraphBounds().contains(e.getPoint()) ) {
			double x = 0;
			double y = 0;
			x = graph.getXScale(0).screenToValue(
					e.getX() - graph.getLeftMargin() );
			y = graph.getYScale(0).screenToValue(
					e.getY() - graph.getTopMargin() );
			status.setText(String.format("[%.3f; %.3f]", x, y));

			if ( btnSelect.isSelected() ) {
				GraphObject obj = graphViewer.getFirstObjectAt(
						e.getX() - graph.getLeftMargin(),
						e.getY() - graph.getTopMargin(),
						SELECTION_TOLERANCE);
				if ( obj != null ) {
					graphViewer.enableHint(e.getX() + 20, e.getY() + 18, obj.toString());
				} else {
					graphViewer.disableHint();
				}
				graphViewer.repaint();
			} else {
				// With another tool active, a hint left from select mode is removed, and the
				// viewer repaints only if a hint was shown.
				if ( graphViewer.isHintEnabled() ) {
					graphViewer.disableHint();
					graphViewer.repaint();
				}
			}
		}
	}

	/**
	 * Runs from click, press and release because the popup trigger arrives on press on some
	 * platforms and on release on others. A double click opens the editor, and a popup trigger
	 * stores the object and shows the edit menu. Nothing happens unless the select tool is active
	 * and an object lies within tolerance.
	 */
	private void selectionCheck(MouseEvent e) {
		if ( btnSelect.isSelected() ) {
			GraphObject obj = graphViewer.getFirstObjectAt(
					e.getX() - graph.getLeftMargin(),
					e.getY() - graph.getTopMargin(),
					SELECTION_TOLERANCE);
			if ( obj != null ) {
				// press and release of a double click carry the count too, so only the click opens
				if ( e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_CLICKED ) { // double click
					actionEditObject(obj);
				}
				if ( e.isPopupTrigger() ) { // popup menu
					this.selectedGraphObject = obj;
					editPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					processMouseEvent(e);
				}
			}
		}
		
	}

	/**
	 * Saves graph to XML file
	 */
	public void saveToFile(String filename) throws IOException {
		// Opening the writer truncates any existing file, and the finally block closes it even if
		// building or writing the document throws.
		FileWriter writer = new FileWriter(filename);
		try {
			// The root element is named Graph2D and carries a version attribute; the graph adds
			// its own content beneath it.
			Element root = new Element("Graph2D");
			root.setAttribute("version", "4.0");
			graph.storeToXML(root);
			Document doc = new Document(root);
			XMLOutputter serializer = new XMLOutputter();
			Format format = Format.getPrettyFormat();
			// Pretty formatting with the UnicodeUtil escape strategy controls how characters are
			// escaped in the written XML.
			format.setEscapeStrategy(new UnicodeUtil());
			serializer.setFormat(format);
			serializer.output(doc, writer);
		} finally {
			writer.close();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		selectionCheck(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	/**
	 * Stores the press position that drag and release handling depend on, then checks for a popup
	 * trigger on press.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		startPoint = e.getPoint();
		selectionCheck(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Cleared first, so the next zoom-selection drag does not XOR a rectangle that is no
		// longer on screen.
		oldSelection = null;
		final Point stopPoint = e.getPoint();

		if ( btnMove.isSelected() ) {
			// Converts the pixel drag to value distances and moves both ranges the opposite way,
			// so the content follows the mouse. Dragging right 50 pixels at 0.1 units per pixel
			// gives dx = 5, turning [0, 10] into [-5, 5].
			double dx = graph.getXScale(0).distanceScreenToValue(
					stopPoint.getX() - startPoint.getX() );
			double dy = graph.getYScale(0).distanceScreenToValue(
					stopPoint.getY() - startPoint.getY() );
			graph.getXScale(0).setMinMaxValue(
					graph.getXScale(0).getMinValue() - dx,
					graph.getXScale(0).getMaxValue() - dx );
			graph.getYScale(0).setMinMaxValue(
					graph.getYScale(0).getMinValue() - dy,
					graph.getYScale(0).getMaxValue() - dy );
			graphViewer.userRepaint();
			graphViewer.updateUI();
		} else
		if ( btnZoomIn.isSelected() ) {
			// With the zoom-in tool the left button zooms in and any other button zooms out. The
			// zoom-out tool below swaps the two.
			if ( e.getButton() == MouseEvent.BUTTON1 ) { // left mouse, zoom in
				actionZoom(ZOOM_IN, e.getPoint());
			} else {
				actionZoom(ZOOM_OUT, e.getPoint());
			}
		} else
		if ( btnZoomOut.isSelected() ) {
			if ( e.getButton() == MouseEvent.BUTTON1 ) { // left mouse, zoom out
				actionZoom(ZOOM_OUT, e.getPoint());
			} else {
				actionZoom(ZOOM_IN, e.getPoint());
			}
		} else
		if ( btnZoomSel.isSelected() ) {
			// Zoom by selection
			Scale xScale = graph.getXScale(0);
			Scale yScale = graph.getYScale(0);
			// Taking min and abs of both converted ends makes the drag direction irrelevant. A
			// click without a drag gives size 0, which the limits below reject, so that axis keeps
			// its range.
			// The points are shifted by the graph margins, as everywhere else.
			startPoint.translate(-graph.getLeftMargin(), -graph.getTopMargin());
			// translate changes the stored press point itself; this is harmless because startPoint
			// is set to null a few lines later. Example: converted X ends of 2 and -1 give minX =
			// -1 and sizeX = 3, so the new X range is [-1, 2].
			stopPoint.translate(-graph.getLeftMargin(), -graph.getTopMargin());
			double minX = Math.min(xScale.screenToValue(startPoint.x), xScale.screenToValue(stopPoint.x));
			double minY = Math.min(yScale.screenToValue(startPoint.y), yScale.screenToValue(stopPoint.y));
			
			double sizeX = Math.abs(xScale.screenToValue(startPoint.x) - xScale.screenToValue(stopPoint.x));
			double sizeY = Math.abs(yScale.screenToValue(startPoint.y) - yScale.screenToValue(stopPoint.y));
			if ( sizeX >= DISPLAY_LIMIT_LO && sizeX <= DISPLAY_LIMIT_HI )
				xScale.setMinMaxValue(minX, minX + sizeX);
			if ( sizeY >= DISPLAY_LIMIT_LO && sizeY <= DISPLAY_LIMIT_HI )
				yScale.setMinMaxValue(minY, minY + sizeY);
			if ( graph.isAutoAxisUnitsAdjust() ) graph.adjustAxisUnits();
			graphViewer.userRepaint();
			graphViewer.updateUI();
		}
		// Clearing startPoint ends the gesture; the next press sets it again before any drag or
		// release uses it.
		startPoint = null;
		selectionCheck(e);
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @param filename the filename to set
	 */
	public void setFilename(String filename) {
		// Only stores the name; the window title is not changed here, unlike in Save As.
		this.filename = filename;
	}

	/**
	 * @param graph the graph to set
	 */
	public void setGraph(SMathGraph graph) {
		// Replaces only this form's graph reference; the viewer keeps the graph it was built with.
		this.graph = graph;
	}

}
