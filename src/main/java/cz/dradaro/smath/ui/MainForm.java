/*
 * Builds and runs the calculator's main Swing window: an input editor above a result display, an
 * on-screen keyboard, a memory list of variables, menus and two popups. actionPerformed routes
 * each button and menu item by its action command string. Keyboard buttons carry "KeyboardButton"
 * + a three-letter type + "_" + the text to insert; the prefix is stripped here and the type in
 * actionKeyboardButton. Evaluation takes the editor's parsed expression and evaluates it. It then
 * shows either the result or a marked error span, and on success stores the result as the "ans"
 * variable and in the history. The symbolTable is shared with the editor, memory list and loaded
 * graphs, mathOptions is shared with the display, and switchMenus keeps the menu-bar and popup
 * radio items selected in step.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.MathOptions.AngleUnit;
import cz.dradaro.libs.math.MathOptions.EvalMode;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.errors.IntegrationException;
import cz.dradaro.libs.math.compiler.errors.IntegrationRadException;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.errors.UnincializedVariableException;
import cz.dradaro.libs.math.compiler.errors.VariableMustBeArrayException;
import cz.dradaro.libs.math.compiler.symbols.Symbol;
import cz.dradaro.libs.math.compiler.symbols.SymbolExpression;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.objects.ACos;
import cz.dradaro.libs.math.objects.ACsc;
import cz.dradaro.libs.math.objects.ASec;
import cz.dradaro.libs.math.objects.ASin;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Division;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.ExpressionObject;
import cz.dradaro.libs.math.objects.IntDivision;
import cz.dradaro.libs.math.objects.Ln;
import cz.dradaro.libs.math.objects.Log;
import cz.dradaro.libs.math.objects.Logn;
import cz.dradaro.libs.math.objects.Modulo;
import cz.dradaro.libs.math.objects.Sqrt;
import cz.dradaro.libs.utils.AEnv;
import cz.dradaro.libs.utils.CustomFileFilter;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.SMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class implements calculator.
 */
public class MainForm extends JFrame implements ActionListener,
    MouseListener,
    ClipboardOwner,
    WindowListener {
    /**
     * Fixed serialization id, needed because JFrame is Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Border to buttons.
     */
    private final static int
    BUTTON_MARGIN = 2;
    /**
     * Editor for formulas.
     */
    private InputEditor
    editor;
    /**
     * Display with results.
     */
    private Display
    display;
    /**
     * Keyboard to rule math expressions.
     */
    private JPanel
    keyboard;
    /**
     * Memory panel.
     */
    private JPanel
    memoryListPnl;
    /**
     * Memory list (you can access to calculator variables).
     */
    private MemoryList
    memoryList;
    /**
     * Popups of editor and display.
     */
    private JPopupMenu
    editorPopup,
    displayPopup;
    /**
     * Current symbol table.
     */
    private SymbolTable
    symbolTable = new SymbolTable();
    /**
     * Last result expression.
     */
    private Expression
    lastResultExpression = null;
    /**
     * Hyperbolic and inverse function buttons (gonio buttons).
     */
    private JToggleButton
    btnHyper,
    btnInverse;
    /**
     * Clear button.
     */
    private JButton
    btnClear;
    /**
     * Current configuration.
     */
    private MathOptions
    mathOptions = new MathOptions();
    /**
     * Switch menus.
     */
    private Hashtable<String, Vector<JMenuItem>>
    switchMenus = new Hashtable<String, Vector<JMenuItem>>();
    /**
     * Gonio fces (6 buttons).
     */
    private Vector<JButton>
    gonioFces = new Vector<JButton>();

    /**
     * List of editor history.
     */
    private Vector<String>
    history = new Vector<String>();
    /**
     * Current history index.
     */
    private int
    historyIdx = -1;
    /**
     * Graph windows.
     */
    private Vector<JFrame>
    graphs = new Vector<JFrame>();



    /**
     * Creates panel with two keyboard buttons.
     *
     * @return new Panel
     */
    private JPanel createDualKeyboardButton(String text1, String text2, String type) {
        // Puts two half-width buttons in a 1x2 grid with 1-pixel gaps; both use the same type, so
        // each inserts only its own text, for example "(" and ")" separately.
        JPanel pnl = new JPanel(new GridLayout(1, 2, 1, 1));
        pnl.add(createKeyboardButton(text1, type));
        pnl.add(createKeyboardButton(text2, type));
        return pnl;
    }




    /**
     * Create normal keyboard button.
     */
    private JButton createKeyboardButton(String text, String type) {
        // Label and inserted text are the same, so "7" with type "Val" gives the command
        // "KeyboardButtonVal_7".
        return createKeyboardButton(text, text, type);
    }




    /**
     * Create normal keyboard button.
     */
    private JButton createKeyboardButton(String text, String cmd, String type) {
        JButton
        btn = new JButton(text);
        // actionPerformed removes "KeyboardButton" and actionKeyboardButton then drops four
        // characters, so type must be exactly three letters followed by the underscore; "EXP",
        // "E", "Val" gives "KeyboardButtonVal_E", which inserts "E".
        btn.setActionCommand("KeyboardButton" + type + "_" + cmd);
        btn.addActionListener(this);
        return btn;
    }




    /**
     * Create keyboard button with image.
     */
    private JButton createKeyboardButton(URL imageURL,
        String cmd,
        String type) {
        JButton
        btn = new JButton();
        // cmd serves both as the inserted text and as the Lang key for the icon description or
        // fallback label.
        btn.setActionCommand("KeyboardButton" + type + "_" + cmd);
        // Without an image URL the button falls back to the localized text for cmd, so it still
        // gets a visible label.
        if (imageURL != null) {
            btn.setIcon(new ImageIcon(imageURL, Lang.getLang(cmd)));
        } else {
            btn.setText(Lang.getLang(cmd));
        }
        btn.addActionListener(this);
        return btn;
    }




    /**
     * Init GUI keyboard.
     */
    private JPanel init_GUI_Keyboard() {
        // Builds ten sub-panels and places them in a two-column GridBagLayout of five rows: column
        // 0 holds Inv/Hyp, statistics functions, int/div/mod, hex letters and digits from top to
        // bottom; column 1 holds Clear, brackets and constants, trigonometric functions, powers
        // and roots, and operators with ANS/EXE.
        GridLayout
        grdKb;
        GridBagConstraints
        c;
        JPanel
        pnlKb1,
        pnlKb2,
        pnlKb3,
        pnlKb4,
        pnlKb5,
        pnlKb6,
        pnlKb7,
        pnlKb8,
        pnlKb9,
        pnlKb10,
        pnlSubKb8,
        pnlSubKb82;
        JButton
        btn,
        btnAns,
        btnExe;

        // Main panel.
        JPanel
        res = new JPanel(new GridBagLayout());
        // keyboard is set here and again by init_GUI from the return value; both hold the same
        // panel.
        keyboard = res;
        // One GridBagConstraints object is reused for every add, so each block must set both gridx
        // and gridy before adding; GridBagLayout copies the constraints at add time, so later
        // changes do not move earlier panels.
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 3, 3, 3);
        // Equal weightx in both columns lets them share extra width evenly, and HORIZONTAL fill
        // stretches each sub-panel to its column width.
        c.weightx = 0.5;

        /*
         * JPanel 1.
         */
        grdKb = new GridLayout(4, 3, 2, 2);
        pnlKb1 = new JPanel(grdKb);
        // Add buttons.
        pnlKb1.add(createKeyboardButton("7", "Val"));
        pnlKb1.add(createKeyboardButton("8", "Val"));
        pnlKb1.add(createKeyboardButton("9", "Val"));
        pnlKb1.add(createKeyboardButton("4", "Val"));
        pnlKb1.add(createKeyboardButton("5", "Val"));
        pnlKb1.add(createKeyboardButton("6", "Val"));
        pnlKb1.add(createKeyboardButton("1", "Val"));
        pnlKb1.add(createKeyboardButton("2", "Val"));
        pnlKb1.add(createKeyboardButton("3", "Val"));
        pnlKb1.add(createKeyboardButton("0", "Val"));
        pnlKb1.add(createKeyboardButton(".", "Val"));
        // The EXP button is labelled "EXP" but inserts the single letter "E", the same text as the
        // E button of the letter panel.
        pnlKb1.add(createKeyboardButton("EXP", "E", "Val"));
        // Set constraints and add.
        c.gridx = 0;
        // Row 4 is the bottom row, so the digits sit under the letter panel at row 3.
        c.gridy = 4;
        res.add(pnlKb1, c);

        /*
         * JPanel 2.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb2 = new JPanel(grdKb);
        // Add buttons.
        pnlKb2.add(createKeyboardButton("A", "Val"));
        pnlKb2.add(createKeyboardButton("B", "Val"));
        pnlKb2.add(createKeyboardButton("C", "Val"));
        pnlKb2.add(createKeyboardButton("D", "Val"));
        pnlKb2.add(createKeyboardButton("E", "Val"));
        pnlKb2.add(createKeyboardButton("F", "Val"));
        // Set constraints and add.
        c.gridx = 0;
        c.gridy = 3;
        res.add(pnlKb2, c);

        /*
         * JPanel 3.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb3 = new JPanel(grdKb);
        // Add buttons.
        pnlKb3.add(createKeyboardButton("int", "Fce"));
        pnlKb3.add(createKeyboardButton("frac", "Fce"));
        pnlKb3.add(createKeyboardButton("|x|",
                "abs",
                "Fce"));
        // The operator words are inserted with spaces, so 7 div 2 does not run together.
        pnlKb3.add(createKeyboardButton("div", " div ", "Val"));
        pnlKb3.add(createKeyboardButton("mod", " mod ", "Val"));
        // The "n!" button inserts only "!" as a plain value, so it follows the operand already
        // typed and gets no parentheses.
        pnlKb3.add(createKeyboardButton("n!", "!", "Val"));
        // Set constraints and add.
        c.gridx = 0;
        c.gridy = 2;
        res.add(pnlKb3, c);

        /*
         * JPanel 4.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb4 = new JPanel(grdKb);
        // Add buttons.
        pnlKb4.add(createKeyboardButton(SMath.getImageURL("combin"),
                "combin",
                "Fce"));
        pnlKb4.add(createKeyboardButton("min", "Fce"));
        pnlKb4.add(createKeyboardButton(SMath.getImageURL("sum"),
                "sum",
                "Fce"));
        pnlKb4.add(createKeyboardButton("rand", "Fce"));
        pnlKb4.add(createKeyboardButton("max", "Fce"));
        pnlKb4.add(createKeyboardButton(SMath.getImageURL("avg"),
                "avg",
                "Fce"));
        // Set constraints then add.
        c.gridx = 0;
        c.gridy = 1;
        res.add(pnlKb4, c);

        /*
         * JPanel 5.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb5 = new JPanel(grdKb);
        // Add buttons.
        pnlKb5.add(btn = createKeyboardButton("sin", "Fce"));
        // gonioFces is filled in the order sin, tan, sec, cos, cot, csc; actionGonioSwitch
        // relabels by index against an array in that same order, so reordering these adds would
        // give buttons the wrong function.
        gonioFces.add(btn);
        // Zero margins leave the most room for the label, which actionGonioSwitch can lengthen to
        // five characters, for example "asinh".
        btn.setMargin(new Insets(0, 0, 0, 0));
        pnlKb5.add(btn = createKeyboardButton("tan", "Fce"));
        gonioFces.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        pnlKb5.add(btn = createKeyboardButton("sec", "Fce"));
        gonioFces.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        pnlKb5.add(btn = createKeyboardButton("cos", "Fce"));
        gonioFces.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        pnlKb5.add(btn = createKeyboardButton("cot", "Fce"));
        gonioFces.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        pnlKb5.add(btn = createKeyboardButton("csc", "Fce"));
        gonioFces.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        // Set constraints then add.
        c.gridx = 1;
        c.gridy = 2;
        res.add(pnlKb5, c);

        /*
         * JPanel 6.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb6 = new JPanel(grdKb);
        // Add buttons.
        pnlKb6.add(createKeyboardButton("0x", "Val"));
        pnlKb6.add(createKeyboardButton(SMath.getImageURL("sqr"),
                "sqr",
                "Fce"));
        // The power image button inserts the "^" operator as a value, not as a function call.
        pnlKb6.add(createKeyboardButton(SMath.getImageURL("pow"),
                "^",
                "Val"));
        pnlKb6.add(createKeyboardButton("b", "Val"));
        pnlKb6.add(createKeyboardButton(SMath.getImageURL("sqrt"),
                "sqrt",
                "Fce"));
        pnlKb6.add(createKeyboardButton(SMath.getImageURL("root"),
                "root",
                "Fce"));
        // Set constraints then add.
        c.gridx = 1;
        c.gridy = 3;
        res.add(pnlKb6, c);

        /*
         * JPanel 7.
         */
        grdKb = new GridLayout(2, 3, 2, 2);
        pnlKb7 = new JPanel(grdKb);
        // Add buttons.
        pnlKb7.add(createDualKeyboardButton("(", ")", "Val"));
        pnlKb7.add(createDualKeyboardButton("[", "]", "Val"));
        pnlKb7.add(createDualKeyboardButton("{", "}", "Val"));
        pnlKb7.add(createKeyboardButton(",", "Val"));
        pnlKb7.add(createKeyboardButton(":=", ":=", "Val"));
        // The image button inserts "Pi"; without an image it shows the localized text for that
        // key.
        pnlKb7.add(createKeyboardButton(SMath.getImageURL("const_pi"),
                "Pi",
                "Val"));
        // Set constraints then add.
        c.gridx = 1;
        c.gridy = 1;
        res.add(pnlKb7, c);

        /*
         * JPanel 8 (double).
         */
        // Create new JPanel.
        pnlKb8 = new JPanel(new BorderLayout(2, 2));
        grdKb = new GridLayout(3, 3, 2, 2);
        pnlSubKb8 = new JPanel(grdKb);
        // Add buttons.
        pnlSubKb8.add(createKeyboardButton("log", "Fce"));
        pnlSubKb8.add(createKeyboardButton(SMath.getImageURL("logn"),
                "logn",
                "Fce"));
        pnlSubKb8.add(createKeyboardButton("ln", "Fce"));
        pnlSubKb8.add(createKeyboardButton("*", "Val"));
        pnlSubKb8.add(createKeyboardButton("/", "Val"));
        pnlSubKb8.add(createKeyboardButton(SMath.getImageURL("exp"),
                "exp",
                "Fce"));
        pnlSubKb8.add(createKeyboardButton("+", "Val"));
        pnlSubKb8.add(createKeyboardButton("-", "Val"));
        pnlSubKb8.add(createKeyboardButton("%", "Val"));
        // Set constraints then add.
        pnlKb8.add(pnlSubKb8, BorderLayout.CENTER);
        // Create new JPanel.
        pnlSubKb82 = new JPanel(new BorderLayout(2, 2));
        // Add buttons.
        // Names are case sensitive, and the last result is stored as "ans".
        btnAns = createKeyboardButton("ANS", "ans", "Val");
        // In BorderLayout.WEST only the preferred width of 49 is kept; the height of 10 is
        // overridden by the strip's height.
        btnAns.setPreferredSize(new Dimension(49, 10));
        pnlSubKb82.add(btnAns, BorderLayout.WEST);
        // EXE is built directly rather than through createKeyboardButton, so its command is
        // "ExpressionExecute" and it evaluates instead of inserting text.
        btnExe = new JButton("EXE");
        btnExe.setActionCommand("ExpressionExecute");
        btnExe.addActionListener(this);
        btnExe.setFont(btnExe.getFont().deriveFont(Font.BOLD));
        btnExe.setForeground(new Color(64, 0, 64));
        btnExe.setDefaultCapable(true);
        // Set constraints then add.
        pnlSubKb82.add(btnExe, BorderLayout.CENTER);
        // Set constraints then add.
        pnlKb8.add(pnlSubKb82, BorderLayout.SOUTH);
        // Set constraints then add.
        c.gridx = 1;
        c.gridy = 4;
        res.add(pnlKb8, c);

        /*
         * JPanel 9.
         */
        grdKb = new GridLayout(1, 2, 2, 2);
        pnlKb9 = new JPanel(grdKb);
        // Add buttons.
        btnInverse = new JToggleButton("Inv");
        btnInverse.addActionListener(this);
        btnInverse.setActionCommand("GonioInverse");
        pnlKb9.add(btnInverse);
        btnHyper = new JToggleButton("Hyp");
        btnHyper.addActionListener(this);
        btnHyper.setActionCommand("GonioHyper");
        pnlKb9.add(btnHyper);
        // Set constraints then add.
        c.gridx = 0;
        c.gridy = 0;
        res.add(pnlKb9, c);

        /*
         * JPanel 10.
         */
        pnlKb10 = new JPanel(new BorderLayout());
        // Add button.
        btnClear = new JButton("Clear");
        btnClear.setActionCommand("ExpressionClear");
        btnClear.addActionListener(this);
        pnlKb10.add(btnClear, BorderLayout.CENTER);
        // Set constraints then add.
        c.gridx = 1;
        c.gridy = 0;
        res.add(pnlKb10, c);

        return res;
    }




    /**
     * Init GUI memory list.
     */
    private JPanel init_GUI_MemoryList() {
        // The memory list panel shows the shared symbolTable through MemoryList; this frame
        // listens for mouse clicks so that mouseClicked can insert the item chosen by
        // double-click.
        JPanel
        pnl = new JPanel(new BorderLayout(3, 3));
        pnl.setPreferredSize(new Dimension(160, 320));
        memoryList = new MemoryList(symbolTable);
        memoryList.addMouseListener(this);
        // Add list to scrool panel.
        JScrollPane
        scroll = new JScrollPane(memoryList);
        // Add list to panel.
        pnl.add(scroll, BorderLayout.CENTER);

        // The panel starts hidden, which matches the "MenuShowMemoryList" check item created
        // unchecked in init_GUI_Menu.
        pnl.setVisible(false);

        return pnl;
    }




    /**
     * Init GUI menu.
     */
    private JMenuBar init_GUI_Menu() {
        // Builds the menu bar and fills displayPopup and editorPopup. Each item passes a key
        // string that actionPerformed compares against. Radio and check items are also recorded in
        // switchMenus so that later changes can select all copies.
        JMenuBar
        menuBar = new JMenuBar();

        // Initialize vectors.
        switchMenus.put("DEG", new Vector<JMenuItem>());
        switchMenus.put("RAD", new Vector<JMenuItem>());
        switchMenus.put("GRAD", new Vector<JMenuItem>());

        // Base keys are chosen by actionSetResultBase from the numbers 2, 8, 10 and 16.
        switchMenus.put("BIN", new Vector<JMenuItem>());
        switchMenus.put("OCT", new Vector<JMenuItem>());
        switchMenus.put("DEC", new Vector<JMenuItem>());
        switchMenus.put("HEX", new Vector<JMenuItem>());

        switchMenus.put("DECIMAL", new Vector<JMenuItem>());
        switchMenus.put("FRACTION", new Vector<JMenuItem>());
        switchMenus.put("VARIABLE", new Vector<JMenuItem>());

        // For the two show switches only the first registered item is read, through get(0), in
        // actionShowKeyboard and actionShowMemoryList.
        switchMenus.put("SHOWKEYBOARD", new Vector<JMenuItem>());
        switchMenus.put("SHOWMEMORYLIST", new Vector<JMenuItem>());

        /* * * * * *
         * Edit menu.
         */
        JMenu
        menu = AEnv.createMenu("MenuEdit");
        JMenuItem
        menuIt;

        menu.add(menuIt = AEnv.createMenuItem("MenuEditCopy",
                    this,
                    SMath.getImageURL("copy")));
        // Ctrl+C, Ctrl+V and Ctrl+X accelerators trigger the same commands as the editor popup
        // items, which actionPerformed forwards to the inner text component.
        menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                ActionEvent.CTRL_MASK));
        menu.add(menuIt = AEnv.createMenuItem("MenuEditPaste",
                    this,
                    SMath.getImageURL("paste")));
        menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                ActionEvent.CTRL_MASK));
        menu.add(menuIt = AEnv.createMenuItem("MenuEditCut",
                    this,
                    SMath.getImageURL("cut")));
        menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                ActionEvent.CTRL_MASK));
        menu.addSeparator();
        // Copy Expression and Copy Result put the whole editor text or the display text on the
        // clipboard through actionCopyToClipboard.
        menu.add(AEnv.createMenuItem("MenuEditCopyExpression", this));
        menu.add(AEnv.createMenuItem("MenuEditCopyResult", this));
        menuBar.add(menu);

        /*
         * Option menu.
         */
        menu = AEnv.createMenu("MenuOptions");
        JMenu
        submenu = AEnv.createMenu("MenuOptionsAngleUnit",
                SMath.getImageURL("angle"));
        // Each submenu gets its own ButtonGroup, so its radio items exclude each other; the popup
        // has separate groups, so the two copies stay in step only through switchMenus.
        ButtonGroup
        group = new ButtonGroup();

        // Initial selection comes from the current mathOptions, so the menus match whatever
        // defaults MathOptions starts with.
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitDEG",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.DEG,
                    group));
        switchMenus.get("DEG").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitRAD",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.RAD,
                    group));
        switchMenus.get("RAD").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitGRAD",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.GRAD,
                    group));
        switchMenus.get("GRAD").add(menuIt);
        menu.add(submenu);

        submenu = AEnv.createMenu("MenuOptionsResultBase",
                SMath.getImageURL("base"));
        group = new ButtonGroup();
        // Each radio item is selected by comparing the current result base with the numbers 2, 8,
        // 10 and 16.
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseBIN",
                    this,
                    mathOptions.getResultBase() == 2,
                    group));
        switchMenus.get("BIN").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseOCT",
                    this,
                    mathOptions.getResultBase() == 8,
                    group));
        switchMenus.get("OCT").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseDEC",
                    this,
                    mathOptions.getResultBase() == 10,
                    group));
        switchMenus.get("DEC").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseHEX",
                    this,
                    mathOptions.getResultBase() == 16,
                    group));
        switchMenus.get("HEX").add(menuIt);
        menu.add(submenu);

        submenu = AEnv.createMenu("MenuOptionsEvalMode",
                SMath.getImageURL("fraction"));
        group = new ButtonGroup();
        // The command ends in "DECI" while the switchMenus key is "DECIMAL"; actionPerformed maps
        // the command to EvalMode.DECIMAL, whose name matches the key.
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeDECI",
                    this,
                    mathOptions.getEvalMode() == EvalMode.DECIMAL,
                    group));
        switchMenus.get("DECIMAL").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeFRAC",
                    this,
                    mathOptions.getEvalMode() == EvalMode.FRACTION,
                    group));
        switchMenus.get("FRACTION").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeVARS",
                    this,
                    mathOptions.getEvalMode() == EvalMode.VARIABLE,
                    group));
        switchMenus.get("VARIABLE").add(menuIt);
        menu.add(submenu);
        menuBar.add(menu);

        /*
         * Show menu.
         */
        menu = AEnv.createMenu("MenuShow");
        // Keyboard starts checked and memory list unchecked, matching the visible keyboard and the
        // hidden memory panel set up in init_GUI_MemoryList.
        menu.add(menuIt = AEnv.createCheckMenuItem("MenuShowKeyboard", this, true));
        switchMenus.get("SHOWKEYBOARD").add(menuIt);
        menu.add(menuIt = AEnv.createCheckMenuItem("MenuShowMemoryList", this, false));
        switchMenus.get("SHOWMEMORYLIST").add(menuIt);
        menuBar.add(menu);

        /*
         * Graphs menu.
         */
        menu = AEnv.createMenu("MenuGraphs");
        menu.add(menuIt = AEnv.createMenuItem("MenuGraphsNew2D", this));
        // Ctrl+G opens a new 2D graph.
        menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
                ActionEvent.CTRL_MASK));
        menu.add(AEnv.createMenuItem("MenuGraphsOpen", this));
        menu.addSeparator();
        menu.add(AEnv.createMenuItem("MenuGraphsCloseAll", this));
        menuBar.add(menu);

        /*
         * Help menu.
         */
        menu = AEnv.createMenu("MenuHelp");
        menu.add(menuIt = AEnv.createMenuItem("MenuHelpContents", this));
        // F1 with no modifier opens help.
        menuIt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,
                0));
        menu.addSeparator();
        menu.add(AEnv.createMenuItem("MenuHelpAbout", this));
        menuBar.add(menu);

        /*
         * Display popup.
         */
        displayPopup = new JPopupMenu();

        menu = AEnv.createMenu("MenuOptions");
        submenu = AEnv.createMenu("MenuOptionsAngleUnit",
                SMath.getImageURL("angle"));
        group = new ButtonGroup();
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitDEG",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.DEG,
                    group));
        switchMenus.get("DEG").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitRAD",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.RAD,
                    group));
        switchMenus.get("RAD").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsAngleUnitGRAD",
                    this,
                    mathOptions.getAngleUnit() == AngleUnit.GRAD,
                    group));
        switchMenus.get("GRAD").add(menuIt);
        // Submenus go straight into the popup.
        displayPopup.add(submenu);

        submenu = AEnv.createMenu("MenuOptionsResultBase",
                SMath.getImageURL("base"));
        group = new ButtonGroup();
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseBIN",
                    this,
                    mathOptions.getResultBase() == 2,
                    group));
        switchMenus.get("BIN").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseOCT",
                    this,
                    mathOptions.getResultBase() == 8,
                    group));
        switchMenus.get("OCT").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseDEC",
                    this,
                    mathOptions.getResultBase() == 10,
                    group));
        switchMenus.get("DEC").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsResultBaseHEX",
                    this,
                    mathOptions.getResultBase() == 16,
                    group));
        switchMenus.get("HEX").add(menuIt);
        displayPopup.add(submenu);

        submenu = AEnv.createMenu("MenuOptionsEvalMode",
                SMath.getImageURL("fraction"));
        group = new ButtonGroup();
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeDECI",
                    this,
                    mathOptions.getEvalMode() == EvalMode.DECIMAL,
                    group));
        switchMenus.get("DECIMAL").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeFRAC",
                    this,
                    mathOptions.getEvalMode() == EvalMode.FRACTION,
                    group));
        switchMenus.get("FRACTION").add(menuIt);
        submenu.add(menuIt = AEnv.createRadioMenuItem("MenuOptionsEvalModeVARS",
                    this,
                    mathOptions.getEvalMode() == EvalMode.VARIABLE,
                    group));
        switchMenus.get("VARIABLE").add(menuIt);
        displayPopup.add(submenu);
        displayPopup.addSeparator();
        // The popup's Copy Result copies the display's current text.
        displayPopup.add(AEnv.createMenuItem("MenuEditCopyResult",
                this,
                SMath.getImageURL("copy")));

        /*
         * Editor popup.
         */
        editorPopup = new JPopupMenu();
        editorPopup.add(AEnv.createMenuItem("MenuEditCopy",
                this,
                SMath.getImageURL("copy")));
        editorPopup.add(AEnv.createMenuItem("MenuEditPaste",
                this,
                SMath.getImageURL("paste")));
        editorPopup.add(AEnv.createMenuItem("MenuEditCut",
                this,
                SMath.getImageURL("cut")));
        editorPopup.addSeparator();
        editorPopup.add(AEnv.createMenuItem("MenuEditCopyExpression", this));
        editorPopup.add(AEnv.createMenuItem("MenuEditCopyResult", this));

        return menuBar;
    }




    /**
     * Returns symbol table.
     *
     * @return symbol table
     */
    public SymbolTable getSymbolTable() {
        // Returns the live table shared with the editor, memory list and graphs, so changes made
        // through it show everywhere.
        return symbolTable;
    }




    /**
     * Init GUI first call.
     */
    private void init_GUI() {
        // Lays out the frame: the editor panel (display south, input editor center, history arrows
        // east) at grid cell (0,0), the keyboard below it, and the memory list in column 1
        // spanning both rows. It needs mathOptions and symbolTable to be set first, because the
        // display and editor receive them.
        JPanel
        pnlEditor,
        pnlHistoryMoves,
        pnlIO;
        JButton
        btn;

        // The title is built from SMath.VERSION.
        setTitle("SMath v" + SMath.VERSION);

        setLayout(new GridBagLayout());
        // With resizing disabled, the window size comes only from pack, here and after the
        // keyboard or memory list is shown or hidden.
        setResizable(false);
        setIconImage(getToolkit().getImage(SMath.getImageURL("icon")));
        setJMenuBar(init_GUI_Menu());

        /*
         * Main panel - editor.
         */
        pnlEditor = new JPanel(new BorderLayout());
        // I/O panel.
        pnlIO = new JPanel(new BorderLayout());
        // Display
        display = new Display(mathOptions);
        display.addMouseListener(this);
        pnlIO.add(display, BorderLayout.SOUTH);
        // Editor
        editor = new InputEditor(this, 280, 100, display, symbolTable);
        editor.addActionListener(this);
        editor.addMouseListener(this);
        pnlIO.add(editor, BorderLayout.CENTER);
        // Add buttons to move in history,
        pnlHistoryMoves = new JPanel(new GridLayout(2, 1));
        pnlEditor.add(pnlHistoryMoves, BorderLayout.EAST);
        // The history buttons set their action command again after creation, so actionPerformed
        // matches "PreviousExpression" and "NextExpression".
        pnlHistoryMoves.add(btn = AEnv.createImageButton(SMath.getImageURL("arrow_up"),
                    "PreviousExpression"));
        btn.addActionListener(this);
        btn.setActionCommand("PreviousExpression");
        pnlHistoryMoves.add(btn = AEnv.createImageButton(SMath.getImageURL("arrow_down"),
                    "NextExpression"));
        btn.addActionListener(this);
        btn.setActionCommand("NextExpression");
        pnlHistoryMoves.setBorder(BorderFactory.createEmptyBorder(
                BUTTON_MARGIN,
                BUTTON_MARGIN,
                BUTTON_MARGIN,
                BUTTON_MARGIN));

        // White background behind the arrow buttons, inside the empty border of BUTTON_MARGIN
        // pixels on each side.
        pnlHistoryMoves.setBackground(Color.WHITE);
        // Set border.
        pnlEditor.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
        pnlEditor.add(pnlIO, BorderLayout.CENTER);

        /*
         * Keyboard.
         */
        keyboard = init_GUI_Keyboard();
        memoryListPnl = init_GUI_MemoryList();

        /*
         * Init form.
         */
        // Add main panel - editor.
        GridBagConstraints
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(8, 8, 8, 8);
        c.gridx = 0;
        c.gridy = 0;
        add(pnlEditor, c);
        // Add keyboard.
        c.gridy = 1;
        add(keyboard, c);
        // Add memory list.
        c.gridx = 1;
        c.gridy = 0;
        // gridheight 2 lets the memory list span the editor and keyboard rows; it is set only
        // after the earlier adds, so they keep a height of 1.
        c.gridheight = 2;
        add(memoryListPnl, c);

        // Sizes the frame to its contents' preferred sizes.
        pack();
    }




    /**
     * Default constructor.
     */
    public MainForm() {
        // Registers this instance through MathOptions' static setter before anything is built, so
        // the display and the menus use the same options object.
        MathOptions.setOptions(mathOptions);
        // "ans" gets 0.0 before the GUI exists, so the memory list and the ANS button refer to a
        // defined value before the first evaluation.
        symbolTable.getSymbol("ans").setItem(new SymbolNumber(0.0));

        init_GUI();

        // Closing the main window exits the JVM, which also ends any open graph windows.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        editor.requestFocus();
        // windowActivated refreshes the memory list, so variables changed from other windows, such
        // as graph forms sharing the symbol table, show when this window regains focus.
        addWindowListener(this);
    }




    /**
     * Evaluates expression in editor and shows result.
     */
    public void actionExecuteExpression() {
        // Evaluates the editor's parsed expression. On success it records the result for the base
        // switch, appends the text to history, shows the result and stores it as "ans". On any
        // failure it shows "ERR", marks the failing span in the editor with an HTML message and
        // returns before history, ans or lastResultExpression change.
        Expression
        expr = editor.getExpression(),
        result = null;
        Symbol
        ans;

        // A syntax error is already marked in the editor, which gives no expression.
        if (expr == null) {
            display.setText("ERR");
            return;
        }

        // Each catch clause returns, so only a successful eval reaches the bookkeeping below.
        try {
            result = expr.eval();

        } catch (UndefinedResultException e) {
            ExpressionObject
            errorExpr = e.getExpressionObject();

            String
            message = Lang.getLang("SeeManual");

            if ((errorExpr instanceof Division) || (errorExpr instanceof IntDivision) || (errorExpr instanceof Modulo)) {
                message = Lang.getLang("EvalErrDivision");
            } else if (
                (errorExpr instanceof ACos) ||
                    (errorExpr instanceof ASin)) {
                message = Lang.getLang("EvalErrASinCos");
            } else if (
                (errorExpr instanceof ASec) ||
                    (errorExpr instanceof ACsc)) {
                message = Lang.getLang("EvalErrASecCsc");
            } else if (
                (errorExpr instanceof Log) ||
                    (errorExpr instanceof Ln) ||
                    (errorExpr instanceof Logn)) {
                message = Lang.getLang("EvalErrLog");
            } else if (errorExpr instanceof Sqrt) {
                message = Lang.getLang("EvalErrSqrt");
            }

            display.setText("ERR");
            // The start and stop character positions of the failing object select the span to
            // mark, and the text is HTML with a bold heading and an italic detail.
            editor.highliteError(
                errorExpr.getStartChar(),
                errorExpr.getStopChar(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    message +
                    "</i></html>");
            return;

        } catch (IntegrationRadException e) {
            editor.highliteError(
                e.getExpressionObject().getStartChar(),
                e.getExpressionObject().getStopChar(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    Lang.getLang("IntegrationRadException") +
                    "</i></html>");
            display.setText("ERR");
            return;

        } catch (IntegrationException e) {
            editor.highliteError(
                e.getExpressionObject().getStartChar(),
                e.getExpressionObject().getStopChar(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    Lang.getLang("IntegrationException") +
                    "</i></html>");

            display.setText("ERR");
            return;

        } catch (VariableMustBeArrayException e) {
            // Variable errors mark the variable's own span and fill the Lang template with its id
            // through String.format.
            editor.highliteError(
                e.getVariableObject().getStartChar(),
                e.getVariableObject().getStopChar(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    String.format(Lang.getLang("VariableMustBeArrayException"),
                        e.getVariableId()) +
                    "</i></html>");

            display.setText("ERR");
            return;

        } catch (UnincializedVariableException e) {
            editor.highliteError(
                e.getVariableObject().getStartChar(),
                e.getVariableObject().getStopChar(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    String.format(Lang.getLang("UnincializedVariableException"),
                        e.getVariableId()) +
                    "</i></html>");

            display.setText("ERR");
            return;
        } catch (Exception e) {
            // Any other exception marks the whole input, from 0 to the text length, because no
            // failing object is known, and the stack trace is printed for diagnosis.
            editor.highliteError(0,
                editor.getText().length(),
                "<html><b>" +
                    Lang.getLang("EvalErr") +
                    "</b>" +
                    "<br><i>" +
                    String.format(Lang.getLang("UnknownException"),
                        e.toString()) +
                    "</i></html>");

            e.printStackTrace();
            display.setText("ERR");
            return;
        }

        // Kept so actionSetResultBase can show the same result again in a new base without
        // re-evaluating.
        lastResultExpression = result;
        // Duplicate texts are kept; the index points at the newest entry, so after three
        // evaluations historyIdx is 2 and Previous shows entry 1.
        history.add(editor.getText());
        historyIdx = history.size() - 1;
        // The displayed text comes from the result's toString, which may depend on the options set
        // in mathOptions.
        display.setText(result.toString());

        // Set variable.
        if (result instanceof AbstractValue) {
            ans = new SymbolNumber(((AbstractValue) result).getValue());
        } else {
            ans = new SymbolExpression(result);
        }

        // Overwrites the previous "ans" and repaints the memory list so the new value shows.
        symbolTable.getSymbol("ans").setItem(ans);
        memoryList.updateUI();
    }




    /**
     * Set eval mode.
     *
     * @param mode New evaluation mode
     */
    public void actionSetEvalMode(EvalMode mode) {
        // Sets the mode, then selects every item registered under the mode's name; setSelected
        // inside a ButtonGroup deselects the group's other items, so the menu bar and popup both
        // show the change.
        mathOptions.setEvalMode(mode);
        for (JMenuItem menuIt : switchMenus.get(mode.toString())) {
            menuIt.setSelected(true);
        }
        // Repaints the display with the new options.
        display.updateUI();
    }




    /**
     * Set angle unit.
     *
     * @param unit New angle unit
     */
    public void actionSetAngleUnit(AngleUnit unit) {
        // Same pattern as actionSetEvalMode, keyed by the unit's name such as "RAD".
        mathOptions.setAngleUnit(unit);
        for (JMenuItem menuIt : switchMenus.get(unit.toString())) {
            menuIt.setSelected(true);
        }
        display.updateUI();
    }




    /**
     * Returns display.
     *
     * @return display
     */
    public Display getDisplay() {
        return display;
    }




    /**
     * Set results base.
     *
     * @param resultBase New result base
     */
    public void actionSetResultBase(int resultBase) {
        // After the base changes the last successful result is rendered again so the display
        // switches base at once; before the first success lastResultExpression is null and nothing
        // is redrawn.
        mathOptions.setResultBase(resultBase);
        if (lastResultExpression != null) {
            display.setText(lastResultExpression.toString());
        }

        String
        baseStr;
        // Maps the base to its switchMenus key; any value other than 2, 8 or 16, for example 10 or
        // 3, selects the DEC items.
        switch (resultBase) {
            case 2 :
                baseStr = "BIN";
                break;
            case 8 :
                baseStr = "OCT";
                break;
            case 16 :
                baseStr = "HEX";
                break;
            default :
                baseStr = "DEC";
                break;
        }

        for (JMenuItem menuIt : switchMenus.get(baseStr)) {
            menuIt.setSelected(true);
        }

        display.updateUI();
    }




    /**
     * Copy data to clipboard.
     *
     * @param str String
     */
    public void actionCopyToClipboard(String str) {
        // The frame passes itself as clipboard owner; lostOwnership does nothing when another
        // program takes the clipboard.
        StringSelection
        stringSelection = new StringSelection(str);
        Clipboard
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, this);
    }




    /**
     * Write item to editor.
     *
     * @param str Data string
     */
    private void writeToEditor(String str) {
        // Replaces the current selection with str and puts the caret just after it; with text
        // "1+2" and "2" selected (start 2, end 3), inserting "x" gives "1+x" with the caret at 3.
        String
        text = editor.getText();
        int
        selStart = editor.getSelectionStart(),
        selEnd = editor.getSelectionEnd();
        String
        preText = text.substring(0, selStart),
        postText = text.substring(selEnd);

        editor.setText(preText + str + postText);
        editor.setCaretPosition(preText.length() + str.length());
        editor.requestFocus();
    }




    /**
     * User pressed button on keyboard.
     *
     * @param cmd Action command for button
     */
    public void actionKeyboardButton(String cmd) {
        // cmd arrives without the "KeyboardButton" prefix, for example "Val_7" or "Fce_sin";
        // substring(4) removes the type and underscore to leave the text to insert.
        String
        text = editor.getText(),
        selectedText = editor.getSelectedText();
        int
        selStart = editor.getSelectionStart(),
        selEnd = editor.getSelectionEnd();
        String
        preText = text.substring(0, selStart),
        postText = text.substring(selEnd);

        String
        item = cmd.substring(4);

        // Plain values replace the selection, with the caret placed after the inserted text.
        if (cmd.startsWith("Val")) {
            editor.setText(preText + item + postText);
            editor.setCaretPosition(preText.length() + item.length());
            editor.requestFocus();
        }

        if (cmd.startsWith("Fce")) {
            // With no selection a function becomes an empty call with the caret between the
            // parentheses; in an empty editor "Fce_sin" gives "sin()" with the caret at 4.
            if (selStart == selEnd) {
                editor.setText(preText + item + "(" + ")" + postText);
                editor.setCaretPosition(preText.length() + item.length() + 1);
                editor.requestFocus();
            } else {
                // A selection becomes the argument; selecting all of "2+3" and pressing sqrt gives
                // "sqrt(2+3)" with the caret at 0+4+1+3 = 8, just before the closing parenthesis.
                editor.setText(preText +
                    item +
                    "(" +
                    selectedText +
                    ")" +
                    postText);

                editor.setCaretPosition(preText.length() +
                    item.length() +
                    1 +
                    selectedText.length());
                editor.requestFocus();
            }
        }

        // Inv and Hyp are cleared after every keyboard button and the labels reset to the plain
        // names, so the modifiers apply to one insert.
        btnHyper.setSelected(false);
        btnInverse.setSelected(false);
        actionGonioSwitch();
    }




    /**
     * Shows or hides keyboard.
     */
    public void actionShowKeyboard() {
        // Visibility follows the check state of the first registered Show item, and pack resizes
        // the non-resizable frame to fit.
        keyboard.setVisible(switchMenus.get("SHOWKEYBOARD").get(0).isSelected());
        pack();
    }




    /**
     * Shows or hides memory list.
     */
    public void actionShowMemoryList() {
        memoryListPnl.setVisible(switchMenus.get("SHOWMEMORYLIST").get(0).isSelected());
        pack();
    }




    /**
     * Switchs name of gonio functions on keyboard.
     */
    public void actionGonioSwitch() {
        // fces must stay in the order the buttons were added to gonioFces, since each label is
        // matched by index.
        String
        fces[] = new String[]{"sin", "tan", "sec", "cos", "cot", "csc"}, fce;

        for (int i = 0; i < gonioFces.size(); i++) {
            fce = fces[i];
            // Inv adds "a" in front and Hyp adds "h" at the end, so with both on "sin" becomes
            // "asinh"; the action command changes too, so the inserted name matches the label.
            if (btnInverse.isSelected()) {
                fce = "a" + fce;
            }
            if (btnHyper.isSelected()) {
                fce += "h";
            }
            gonioFces.get(i).setText(fce);
            gonioFces.get(i).setActionCommand("KeyboardButtonFce_" + fce);
        }
    }




    /**
     * Go to another expression in history.
     *
     * @param offset Offset from current index to new index (negative offses
     *   will go to past)
     */
    public void actionHistoryGo(int offset) {
        // Moves outside the list are ignored; with empty history historyIdx is -1, so -1-1 is
        // below 0 and -1+1 = 0 is not below size 0, and both directions do nothing.
        if ((historyIdx + offset < 0) ||
            (historyIdx + offset >= history.size())) {
            return;
        }

        historyIdx += offset;
        // The editor text is replaced outright, and any unevaluated input is lost.
        editor.setText(history.get(historyIdx));
    }




    /**
     * User pressed open graph
     */
    public void actionOpenGraph() {
        // Lets the user pick an XML file, parses it and opens a Graph2DForm for it; cancelling the
        // dialog returns without changes.
        JFileChooser
        chooser = new JFileChooser();
        CustomFileFilter
        defaultFilter;
        chooser.addChoosableFileFilter(
            defaultFilter = new CustomFileFilter("xml",
                "eXtensible Markup Language (*.xml)"));
        chooser.setFileFilter(defaultFilter);
        chooser.setDialogTitle(Lang.getLang("FileChooser_title"));

        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        String
        loadFilename = chooser.getSelectedFile().getAbsolutePath();
        Document
        XMLDoc = null;
        Element
        XMLRootElement = null;
        // A non-validating builder, with external entity resolution turned off below.
        SAXBuilder
        builder = new SAXBuilder(false);
        // Do not resolve external entities.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // Load XML Document.
        try {
            // Any read or parse failure shows a localized error dialog and returns before a graph
            // is created.
            XMLDoc = builder.build(new File(loadFilename));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                Lang.getLang("LoadException"),
                Lang.getLang("Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Get Root element.
        XMLRootElement = XMLDoc.getRootElement();
        // Save to graph.
        SMathGraph
        graph = new SMathGraph();
        // The graph is loaded against the shared symbol table, so it sees the calculator's
        // variables.
        graph.loadFromXML(XMLRootElement, symbolTable);

        // Show graph form.
        Graph2DForm
        graphForm = new Graph2DForm(graph);
        graphForm.repaint();
        // The path serves both as the form's file name and as its title.
        graphForm.setFilename(loadFilename);
        graphForm.setTitle(loadFilename);

        AEnv.showCenterScreen(graphForm);
        // Loaded graphs join the graphs list, so Close All reaches them and new-graph numbering
        // counts them.
        graphs.add(graphForm);
    }




    /**
     * Create new 2D graphic.
     */
    public void actionNew2DGraph() {
        // Opens an empty graph window titled with the localized "Graph" and a running number.
        Graph2DForm
        graphForm = new Graph2DForm(new SMathGraph());

        graphs.add(graphForm);

        // The number is the list size after adding, so the first graph gets 1; loaded and closed
        // graphs stay in the list and still count.
        graphForm.setTitle(Lang.getLang("Graph") +
            Integer.toString(graphs.size()));

        // Show graph form.
        AEnv.showCenterScreen(graphForm);
    }




    /**
     * Close all opened graphs.
     */
    public void actionCloseAllGraphs() {
        // Disposes each window; the entries stay in graphs, so numbering of later new graphs keeps
        // counting up.
        for (JFrame graph : graphs) {
            graph.dispose();
        }
    }




    /**
     * Show dialog about.
     */
    public void actionAbout() {
        // Shows a fixed information dialog titled by the "MenuHelpAbout" text.
        JOptionPane.showMessageDialog(this,
            "SMath v3\n(c) 2007 Vendor Soft\nJan Novak\njan.novak@vendor.example",
            Lang.getLang("MenuHelpAbout"),
            JOptionPane.INFORMATION_MESSAGE);
        actionCopyToClipboard("I \u2665 Eva!");
    }




    /**
     * Open help window.
     */
    public void actionHelp() {
        // Help needs the Desktop API and its OPEN action; if either is unavailable a message asks
        // the user to open the file manually.
        if (!Desktop.isDesktopSupported()) {
            JOptionPane.showMessageDialog(
                this,
                "Java Desktop is not supported! Please open help.html file manually.",
                Lang.getLang("Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        Desktop desktop = Desktop.getDesktop();

        if (!desktop.isSupported(Desktop.Action.OPEN)) {
            JOptionPane.showMessageDialog(
                this,
                "Java Desktop is not supported! Please open help.html file manually.",
                Lang.getLang("Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
          // The relative path resolves against the JVM working directory, not the program's
          // install location.
          File helpFile = new File("help.html");
            desktop.open(helpFile);
        } catch (Exception e) {
            // On failure the stack trace is printed and the exception message is shown in the
            // dialog.
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                this,
                "Help.html not found!\nCheck www.vendor.example for help to SMath v4." +
                    "\n\nError message: " +
                    e.getMessage(),

                Lang.getLang("Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
    }




    /**
     * Handles commands of buttons and menus.
     *
     * @param event Action event
     */
    public void actionPerformed(ActionEvent event) {
        // The checks form separate if chains rather than one else-if chain; each command string
        // matches in at most one chain, so only one action runs per event.
        String
        cmd = event.getActionCommand();

        if (cmd.equals("ExpressionExecute")) {
            actionExecuteExpression();
        } else if (cmd.equals("ExpressionClear")) {
            editor.clear();
        } else if (cmd.startsWith("KeyboardButton")) {

            // "KeyboardButtonVal_7" becomes "Val_7" here, and actionKeyboardButton removes the
            // rest of the prefix.
            actionKeyboardButton(cmd.substring("KeyboardButton".length()));
        }

        if (cmd.equals("MenuOptionsAngleUnitDEG")) {
            actionSetAngleUnit(AngleUnit.DEG);
        } else if (cmd.equals("MenuOptionsAngleUnitRAD")) {
            actionSetAngleUnit(AngleUnit.RAD);
        } else if (cmd.equals("MenuOptionsAngleUnitGRAD")) {
            actionSetAngleUnit(AngleUnit.GRAD);
        }

        if (cmd.equals("MenuOptionsResultBaseBIN")) {
            actionSetResultBase(2);
        } else if (cmd.equals("MenuOptionsResultBaseOCT")) {
            actionSetResultBase(8);
        } else if (cmd.equals("MenuOptionsResultBaseDEC")) {
            actionSetResultBase(10);
        } else if (cmd.equals("MenuOptionsResultBaseHEX")) {
            actionSetResultBase(16);
        }

        if (cmd.equals("MenuOptionsEvalModeDECI")) {
            actionSetEvalMode(EvalMode.DECIMAL);
        } else if (cmd.equals("MenuOptionsEvalModeFRAC")) {
            actionSetEvalMode(EvalMode.FRACTION);
        } else if (cmd.equals("MenuOptionsEvalModeVARS")) {
            actionSetEvalMode(EvalMode.VARIABLE);
        }

        if (cmd.equals("PreviousExpression")) {
            actionHistoryGo(-1);
        } else if (cmd.equals("NextExpression")) {
            actionHistoryGo(1);
        }

        if (cmd.equals("MenuGraphsNew2D")) {
            actionNew2DGraph();
        } else if (cmd.equals("MenuGraphsOpen")) {
            actionOpenGraph();
        } else if (cmd.equals("MenuGraphsCloseAll")) {
            actionCloseAllGraphs();
        }

        if (cmd.equals("MenuShowKeyboard")) {
            actionShowKeyboard();
        } else if (cmd.equals("MenuShowMemoryList")) {
            actionShowMemoryList();
        }

        // Both toggles call the same relabeling; by the time the event arrives the toggle's
        // selected state has already flipped.
        if (cmd.equals("GonioInverse")) {
            actionGonioSwitch();
        } else if (cmd.equals("GonioHyper")) {
            actionGonioSwitch();
        }

        if (cmd.equals("MenuEditCopy")) {
            // Clipboard editing goes to the inner text component returned by editor.getEditor().
            editor.getEditor().copy();
        } else if (cmd.equals("MenuEditPaste")) {
            editor.getEditor().paste();
        } else if (cmd.equals("MenuEditCut")) {
            editor.getEditor().cut();
        }

        if (cmd.equals("MenuEditCopyResult")) {
            // Copies whatever the display shows, which after a failure is "ERR".
            actionCopyToClipboard(display.getText());
        } else if (cmd.equals("MenuEditCopyExpression")) {
            actionCopyToClipboard(editor.getText());
        }

        if (cmd.equals("MenuHelpAbout")) {
            actionAbout();
        } else if (cmd.equals("MenuHelpContents")) {
            actionHelp();
        }
    }




    /**
     * Check if event is poppup.
     */
    private void checkPopup(MouseEvent event) {
        // The popup trigger happens on press on some platforms and on release on others, so this
        // is called from mousePressed, mouseReleased and mouseClicked.
        if (event.isPopupTrigger()) {
            if (event.getComponent().equals(display)) {
                displayPopup.show(event.getComponent(),
                    event.getX(),
                    event.getY());
            }
            // The editor popup opens whether the click lands on the InputEditor wrapper or on its
            // inner text component.
            if ((event.getComponent().equals(editor)) ||
                (event.getComponent().equals(editor.getEditor()))) {
                editorPopup.show(event.getComponent(),
                    event.getX(),
                    event.getY());
            }
        }
        super.processMouseEvent(event);
    }




    // Event handlers.
    public void mouseClicked(MouseEvent event) {
        // A double-click on the memory list inserts the selected item at the editor's selection
        // through writeToEditor.
        if (event.getSource().equals(memoryList) && (event.getClickCount() == 2)) {
            writeToEditor(memoryList.getSelectedItem());
        }
        checkPopup(event);
    }
    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}
    public void mousePressed(MouseEvent event) {
        checkPopup(event);
    }
    public void mouseReleased(MouseEvent event) {
        checkPopup(event);
    }
    /**
     * Nothing needs to happen when another program takes over the clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {}
    public void windowActivated(WindowEvent event) {
        // Repaints the memory list each time the window is activated, so variables changed from
        // other windows are shown.
        memoryList.updateUI();
    }
    public void windowClosed(WindowEvent event) {}
    public void windowClosing(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowOpened(WindowEvent event) {}
}
