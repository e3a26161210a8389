/*
 * Extends the shared curve dialog with an expression input and a discontinuity-check box placed in
 * the inherited centre panel. The constructor lets the base class build the common controls, then
 * adds these. When the dialog is confirmed, checkData writes the expression, the independent
 * symbol x, precision, colour, a solid stroke of the chosen width and the discontinuity flag into
 * the curve. Pressing execute in the expression editor confirms the dialog.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.utils.DialogDataCheck;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.SMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor of explicit curves.
 */
public class ExplicitCurveEditor extends CurveEditor implements DialogDataCheck, ActionListener {
	private static final long serialVersionUID = 1L;

	/** Input editor. */
	private InputEditor editor;

	/** Symbol table for symbols. */
	private SymbolTable symbolTable;

	/*
	 * Components.
	 */
	private JCheckBox checkDiscont;

	/**
	 * Initializes GUI.
	 */
	private void init_GUI() {
		// The cast holds because the constructor accepts only an ExplicitCurve.
		ExplicitCurve eCurve = (ExplicitCurve) curve;
		JLabel lbl;
		
		pane.setLayout(new BorderLayout());

		JPanel pnlEditor = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel pnlSetting = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// first row - editor
		lbl = new JLabel("f(x): y = ");
		editor = new InputEditor(this, 360, 50, null, SMath.getMainForm().getSymbolTable());
		editor.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		editor.addActionListener(this);
		// A curve with no expression yet starts with an empty editor; otherwise its source code is
		// shown for editing.
		if (eCurve.getExpression() != null) {
			editor.setText(eCurve.getExpression().getSourceCode());
		}
		lbl.setLabelFor(editor);
		pnlEditor.add(lbl);
		pnlEditor.add(editor);

		// second row - settings
		checkDiscont = new JCheckBox(Lang.getLang("CheckDiscontinuity"));
		checkDiscont.setSelected(eCurve.getDiscontinuityCheck());
		pnlSetting.add(checkDiscont);

		pane.add(pnlEditor, BorderLayout.CENTER);
		pane.add(pnlSetting, BorderLayout.SOUTH);
		setDataChecker(this);
		pack();
	}

	/**
	 * Creates new form.
	 * 
	 * @param parent
	 *            parent window
	 * @param curve
	 *            curve to edit
	 * @param symbolTable
	 *            symbol table
	 */
	public ExplicitCurveEditor(Window parent, ExplicitCurve curve, SymbolTable symbolTable) {
		// The base constructor has already built the common controls and the empty pane before
		// this class's init_GUI fills it.
		super(parent, curve);

		// store symbol table
		this.symbolTable = symbolTable;

		// init GUI
		init_GUI();
	}

	/* (non-Javadoc)
	 * @see cz.dradaro.libs.utils.DialogDataCheck#checkData()
	 */
	@Override
	public boolean checkData() {
		Expression expr = editor.getExpression();

		// Input that yields no expression rejects the dialog and leaves the curve unchanged.
		if (expr == null) {
			return false;
		}

		// store settings
		ExplicitCurve eCurve = (ExplicitCurve) curve;
		eCurve.setExpression(expr);
		// The independent variable is the symbol named x taken from the table passed to the
		// constructor.
		eCurve.setIndependentSymbol(symbolTable.getSymbol("x")); //$NON-NLS-1$
		eCurve.setPrecision(getPrecision());
		eCurve.setColor(getStrokeColor());
		// The slider's width is narrowed to float for the stroke; for example, 2.5 becomes 2.5f.
		eCurve.setStroke(Strokes.SOLID, (float) getStrokeWidth());
		eCurve.setDiscontinuityCheck(checkDiscont.isSelected());

		return true;
	}

	/* (non-Javadoc)
	 * @see cz.dradaro.smath.ui.CurveEditor#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);

		if (event.getActionCommand().equals("ExpressionExecute")) //$NON-NLS-1$
		{
			btnOk.doClick();
		}
	}
}
