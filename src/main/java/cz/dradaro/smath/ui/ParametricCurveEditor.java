/*
 * Dialog for a parametric curve, whose x and y are given by expressions in the parameter p over a
 * range from start to stop. init_GUI fills the editors from the curve, which must be a
 * ParametricCurve. It also registers checkData as the dialog's data checker. checkData parses all
 * four fields and evaluates the two bounds. Only when every step succeeds does it write
 * expressions, bounds, the PI flag and the inherited precision and stroke settings back into the
 * curve. Pressing Enter in any expression field clicks OK.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.objects.Curve;
import cz.dradaro.libs.graphs.objects.ParametricCurve;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.utils.DialogDataCheck;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.libs.utils.SpringUtilities;
import cz.dradaro.smath.SMath;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class ParametricCurveEditor extends CurveEditor implements ActionListener, DialogDataCheck {
 private static final long serialVersionUID = 1L;
 private InputEditor xExpr;
 private InputEditor yExpr;
 private InputEditor paramStart;
 private InputEditor paramStop;
 private JCheckBox checkPi;
 private SymbolTable symbolTable;


 private void init_GUI() {
  // The cast throws ClassCastException if the inherited curve is not a ParametricCurve.
  ParametricCurve pCurve = (ParametricCurve) curve;
  pane.setLayout(new SpringLayout()); 
  JLabel lbl;
  
  lbl = new JLabel("f(p): x = ");
  // Expression editors parse against the main form's symbol table, while checkData looks up p in
  // the table passed to the constructor.
  xExpr = new InputEditor(this, 360, 50, null, SMath.getMainForm().getSymbolTable());
  xExpr.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
  xExpr.addActionListener(this);
  if (pCurve.getXExpression() != null) xExpr.setText(pCurve.getXExpression().getSourceCode());
  lbl.setLabelFor(xExpr);
  // Components go in as label/field pairs, so the three pairs (x, y, p) fill the 3x2 grid laid out
  // below.
  pane.add(lbl);
  pane.add(xExpr);

  lbl = new JLabel("f(p): y = ");
  yExpr = new InputEditor(this, 360, 50, null, SMath.getMainForm().getSymbolTable());
  yExpr.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
  yExpr.addActionListener(this);
  if (pCurve.getYExpression() != null) yExpr.setText(pCurve.getYExpression().getSourceCode());
  lbl.setLabelFor(yExpr);
  pane.add(lbl);
  pane.add(yExpr);

  lbl = new JLabel("p = ");
  JPanel pnlP = new JPanel(new FlowLayout(FlowLayout.LEADING));
  pane.add(lbl);
  pane.add(pnlP);
  // panel parametru
  paramStart = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
  paramStart.addActionListener(this);
  paramStart.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
  // The bounds are shown in the full number format, so that the text checkData evaluates on OK
  // gives back the stored double.
  paramStart.setText(MathOptions.getOptions().getNumberFormat().format(pCurve.getParamStart()));
  paramStop = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
  paramStop.addActionListener(this);
  paramStop.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
  paramStop.setText(MathOptions.getOptions().getNumberFormat().format(pCurve.getParamStop()));
  // Only the flag is stored here; the bounds are kept as entered.
  checkPi = new JCheckBox(Lang.getLang("PIMult"));
  checkPi.setSelected(pCurve.isPiMult());
  
  pnlP.add(paramStart);
  pnlP.add(new JLabel(" .. ")); 
  pnlP.add(paramStop);
  pnlP.add(checkPi);

  
  // Makes the dialog use checkData below to accept or reject its input.
  setDataChecker(this);
  
  SpringUtilities.makeCompactGrid(pane,
                                  3, 2, //rows, cols
                                  6, 6,        //initX, initY
                                  6, 6);       //xPad, yPad
  
  pack();
 }	
 
 public ParametricCurveEditor(Window parent, Curve curve, SymbolTable symbolTable) {
  super(parent, curve);
  this.symbolTable = symbolTable;
  init_GUI();
 }	
 

 /**
  * Returns false and leaves the curve untouched if any field fails to parse, a bound fails to
  * evaluate, or a bound does not evaluate to an AbstractValue. No setter runs before all checks
  * pass. A bound typed as an expression is stored as the number its evaluation gives. The x and y
  * expressions are stored unevaluated, to be computed for each p later.
  */
 public boolean checkData() {
  Expression xExpression = xExpr.getExpression();
  Expression yExpression = yExpr.getExpression();
  Expression paramStartExpr = paramStart.getExpression();
  Expression paramStopExpr = paramStop.getExpression();
  if (xExpression == null || yExpression == null || paramStartExpr == null || paramStopExpr == null) return false;
  try {
   paramStartExpr = paramStartExpr.eval();
   // Any exception during evaluation, for example from an unknown symbol, is treated as invalid
   // input rather than propagated.
   paramStopExpr = paramStopExpr.eval();
  } catch (Exception ex) {
   return false;
  }
  if (!(paramStartExpr instanceof AbstractValue) || !(paramStopExpr instanceof AbstractValue)) return false;
  ParametricCurve pCurve = (ParametricCurve) curve;
  pCurve.setParamSymbol(symbolTable.getSymbol("p"));
  pCurve.setParamStart(((AbstractValue)paramStartExpr).getValue());
  pCurve.setParamStop(((AbstractValue)paramStopExpr).getValue());
  pCurve.setPiMult(checkPi.isSelected());
  pCurve.setXExpression(xExpression);
  pCurve.setYExpression(yExpression);
  pCurve.setPrecision(getPrecision());
  pCurve.setColor(getStrokeColor());
  // The line style is always solid; only width and colour come from the dialog.
  pCurve.setStroke(Strokes.SOLID, (float)getStrokeWidth());
  return true;
 }
 
	public void actionPerformed(ActionEvent ev) {
	 // The base handler runs first so the inherited controls keep their behaviour.
	 super.actionPerformed(ev);
  // Enter in an expression confirms the dialog
  if (ev.getActionCommand().equals("ExpressionExecute")) {
   btnOk.doClick();
  }
 }

}
