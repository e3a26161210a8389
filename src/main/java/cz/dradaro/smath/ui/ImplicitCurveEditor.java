/*
 * Editor for an implicit curve f(x,y), with the expression typed into one InputEditor that is
 * prefilled from the curve's stored source text. checkData takes the parsed expression and
 * rewrites an equation into a difference of its sides. It then writes the expression to the curve,
 * along with x and y symbols from the constructor's symbol table and the precision, colour and
 * width settings inherited from CurveEditor.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.objects.ImplicitCurve;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.objects.Equal;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.Substraction;
import cz.dradaro.libs.utils.DialogDataCheck;
import cz.dradaro.smath.SMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImplicitCurveEditor extends CurveEditor implements DialogDataCheck, ActionListener {

	private static final long serialVersionUID = 1L;
	
	private InputEditor editor;
	/**
	 * Supplies the x and y symbols bound to the curve; the input field itself parses against the
	 * main form's symbol table.
	 */
	private SymbolTable symbolTable;
	
	private void init_GUI() {
		ImplicitCurve iCurve = (ImplicitCurve) curve;

		pane.setLayout(new BorderLayout());
		JPanel pnlEditor = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel lbl = new JLabel("f(x,y): ");
		editor = new InputEditor(this, 360, 50, null, SMath.getMainForm().getSymbolTable());
		editor.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		editor.addActionListener(this);
		// For a converted equation this is the attached original text, equals sign included.
		if(iCurve.getExpression()!=null) editor.setText(iCurve.getExpression().getSourceCode());
		lbl.setLabelFor(editor);
		pnlEditor.add(lbl);
		pnlEditor.add(editor);
		pane.add(pnlEditor, BorderLayout.CENTER);
		
		setDataChecker(this);
		pack();
	}

	/**
	 * constructor
	 * @param parent parent window
	 * @param curve curve to edit
	 * @param symbolTable symbol table providing the x and y symbols
	 */
	public ImplicitCurveEditor(Window parent, ImplicitCurve curve, SymbolTable symbolTable) {
		super(parent, curve);
		this.symbolTable = symbolTable;
		init_GUI();
	}

	@Override
	public boolean checkData() {
		Expression expr = editor.getExpression();
		/*
		 * an equation left = right is turned into left - right
		 */
		if(expr instanceof Equal) {
			String src = expr.getSourceCode();
			expr = new Substraction((Expression) expr.getChildren()[0], (Expression) expr.getChildren()[1]);
			expr.attachSourceCode(src);
		}
		// A null from the editor fails the instanceof test above, so testing it here, after that
		// branch, is enough.
		if(expr==null) return false;
		ImplicitCurve iCurve = (ImplicitCurve) this.curve;
		iCurve.setExpression(expr);
		iCurve.setXSymbol(symbolTable.getSymbol("x"));
		iCurve.setYSymbol(symbolTable.getSymbol("y"));
		iCurve.setPrecision(getPrecision());
		iCurve.setColor(getStrokeColor());
		// The stroke style is always solid; only the width comes from the form.
		iCurve.setStroke(Strokes.SOLID, (float) getStrokeWidth());
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// ExpressionExecute from the input field clicks OK.
		if(e.getActionCommand().equals("ExpressionExecute")) {
			btnOk.doClick();
		}
	}
}
