/*
 * Dialog that edits an SMathGraph's first x and y scale ranges, its π-multiple flags, its angle
 * unit and automatic axis-unit adjustment, plus the GraphViewer's background colour. init_GUI
 * reads the current state from graph and graphViewer, so the constructor must assign both before
 * calling it. Range fields are shown divided by π when an axis is in π mode, and checkData
 * multiplies them back before writing. checkData returns false before touching the graph if any
 * range is missing, fails to evaluate or is not a plain value, so a rejected entry leaves the
 * graph unchanged.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphs.GraphViewer;
import cz.dradaro.libs.graphs.objects.Axis;
import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.utils.BasicDialog;
import cz.dradaro.libs.utils.DialogDataCheck;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.libs.utils.SpringUtilities;
import cz.dradaro.smath.SMath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

/**
 * A form that allows to edit the graph.
 */
public class GraphEditorForm extends BasicDialog implements ActionListener, DialogDataCheck {

	private static final long serialVersionUID = 1L;
	/**
	 * Source of the values shown in the fields and target of every setting checkData writes back.
	 */
	private SMathGraph graph;
	private GraphViewer graphViewer;

	private InputEditor xMin;
	private InputEditor yMin;
	private InputEditor xMax;
	private InputEditor yMax;
	private JCheckBox xPi;
	private JCheckBox yPi;
	private JCheckBox autoAxisAdjust;
	/**
	 * Its items must match MathOptions.AngleUnit constant names, because checkData converts the
	 * selection back with valueOf.
	 */
	private JComboBox angleUnit;
	/**
	 * The button's background doubles as the holder of the chosen colour; checkData copies it to
	 * the viewer.
	 */
	private JButton bgColorBtn;

	private void init_GUI() {
		setTitle(Lang.getLang("MenuGEditGraph"));
		JPanel pane = getContentPanel();
		pane.setLayout(new SpringLayout());
		/*
		 * x-range
		 */
		JPanel pnl  = new JPanel(new FlowLayout(FlowLayout.LEADING, 2,2));
		xMin = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		xMin.addActionListener(this);
		xMin.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		// Ranges come from scale index 0 only; in π mode a stored 6.2832 is shown as 2.
		double val = graph.getXScale(0).getMinValue();
		if(graph.isXPi()) val /= Math.PI;
		xMin.setText(MathOptions.getOptions().getShortNumberFormat().format(val));
		pnl.add(xMin);
		pnl.add(new JLabel(".."));
		xMax = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		xMax.addActionListener(this);
		xMax.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		val = graph.getXScale(0).getMaxValue();
		if(graph.isXPi()) val /= Math.PI;
		xMax.setText(MathOptions.getOptions().getShortNumberFormat().format(val));
		pnl.add(xMax);
		
		xPi = new JCheckBox(Lang.getLang("PIMult"));
		xPi.setMargin(new Insets(0,8,0,0));
		xPi.setSelected(graph.isXPi());
		pnl.add(xPi);
		
		JLabel lbl = new JLabel("X: ");
		pane.add(lbl); lbl.setLabelFor(pnl);
		pane.add(pnl);
		/*
		 * y-range
		 */
		pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 2,2));
		yMin = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		yMin.addActionListener(this);
		yMin.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		val = graph.getYScale(0).getMinValue();
		if(graph.isYPi()) val /= Math.PI;
		yMin.setText(MathOptions.getOptions().getShortNumberFormat().format(val));
		pnl.add(yMin);
		pnl.add(new JLabel(".."));
		yMax = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		yMax.addActionListener(this);
		yMax.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		val = graph.getYScale(0).getMaxValue();
		if(graph.isYPi()) val /= Math.PI;
		yMax.setText(MathOptions.getOptions().getShortNumberFormat().format(val));
		pnl.add(yMax);

		yPi = new JCheckBox(Lang.getLang("PIMult"));
		yPi.setMargin(new Insets(0,8,0,0));
		yPi.setSelected(graph.isYPi());
		pnl.add(yPi);
		
		lbl = new JLabel("Y: ");
		pane.add(lbl); lbl.setLabelFor(pnl);
		pane.add(pnl);
		
		/*
		 * angle unit
		 */
		angleUnit = new JComboBox(new String[]{"DEG", "RAD", "GRAD"});
		// Selects the graph's current unit by its toString text; a text not among the three items
		// leaves the first item selected.
		angleUnit.setSelectedItem(graph.getGraphMathOptions().getAngleUnit().toString());
		lbl = new JLabel(Lang.getLang("AngleUnit")+":");
		lbl.setLabelFor(angleUnit);
		pane.add(lbl);
		pane.add(angleUnit);
		
		/*
		 * background color
		 */
		lbl = new JLabel(Lang.getLang("BackgroundColor")+":");
		bgColorBtn = new JButton();
		bgColorBtn.setBackground(graphViewer.getBackground());
		bgColorBtn.setPreferredSize(new Dimension(21,21));
		bgColorBtn.addActionListener(this);
		lbl.setLabelFor(bgColorBtn);
		pane.add(lbl);
		pane.add(bgColorBtn);
		
		/*
		 * auto axis adjust
		 */
		lbl = new JLabel(Lang.getLang("AutoAxisUnitAdjust")+":");
		autoAxisAdjust = new JCheckBox(Lang.getLang("AutoAxisUnitAdjustAuto"));
		autoAxisAdjust.setSelected(graph.isAutoAxisUnitsAdjust());
		lbl.setLabelFor(autoAxisAdjust);
		pane.add(lbl);
		pane.add(autoAxisAdjust);
		
		setDataChecker(this);
		// Five rows of label plus component: X, Y, angle unit, background colour and auto axis
		// adjust.
		SpringUtilities.makeCompactGrid(pane, 5, 2, 6,6, 6,6);
		pack();
	}
	
	/**
	 * constructor
	 * @param parent window parent
	 * @param graph graph to edit
	 * @param graphViewer graph viewer to be updated
	 */
	public GraphEditorForm(Window parent, SMathGraph graph, GraphViewer graphViewer) {
		super(parent);
		this.graph = graph;
		this.graphViewer = graphViewer;
		init_GUI();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if(e.getActionCommand().equals("ExpressionExecute")) {
			// The command comes from one of the range fields, so confirming an expression acts as
			// pressing OK.
			btnOk.doClick();
		}
		// Handling the colour button only picks a colour into the button; the viewer gets it when
		// checkData runs.
		if(e.getSource().equals(bgColorBtn)) {
			chooseColor(bgColorBtn);
		}
	}

	@Override
	public boolean checkData() {
		/*
		 * axis ranges
		 */
		Expression xMinExpr = xMin.getExpression();
		Expression yMinExpr = yMin.getExpression();
		Expression xMaxExpr = xMax.getExpression();
		Expression yMaxExpr = yMax.getExpression();
		// Any empty range field rejects the form before evaluation starts.
		if(xMinExpr==null || yMinExpr==null || xMaxExpr==null || yMaxExpr==null) return false;
		/*
		 * evaluate expressions to some value
		 */
		MathOptions oldMathOpt = MathOptions.getOptions();
		MathOptions.setOptions(graph.getGraphMathOptions());
		try {
			xMinExpr = xMinExpr.eval();
			yMinExpr = yMinExpr.eval();
			xMaxExpr = xMaxExpr.eval();
			yMaxExpr = yMaxExpr.eval();
		}catch (Exception e) {
			MathOptions.setOptions(oldMathOpt);
			return false;
		}
		MathOptions.setOptions(oldMathOpt);
		/*
		 * check if expression is AbstractValue and set it to graph
		 */
		if(!(xMinExpr instanceof AbstractValue)) return false;
		double xMinVal = ((AbstractValue)xMinExpr).getValue();
		if(!(yMinExpr instanceof AbstractValue)) return false;
		double yMinVal = ((AbstractValue)yMinExpr).getValue();
		if(!(xMaxExpr instanceof AbstractValue)) return false;
		double xMaxVal = ((AbstractValue)xMaxExpr).getValue();
		if(!(yMaxExpr instanceof AbstractValue)) return false;
		double yMaxVal = ((AbstractValue)yMaxExpr).getValue();
		// Undoes the display division: entering 2 with the π box ticked stores 2π ≈ 6.2832.
		if(xPi.isSelected()) {
			xMinVal *= Math.PI;
			xMaxVal *= Math.PI;
		}
		if(yPi.isSelected()) {
			yMinVal *= Math.PI;
			yMaxVal *= Math.PI;
		}
		// Every check has passed by this point, so all settings are written together with no
		// further rejection.
		graph.getXScale(0).setMinValue(xMinVal);
		graph.getXScale(0).setMaxValue(xMaxVal);
		graph.getYScale(0).setMinValue(yMinVal);
		graph.getYScale(0).setMaxValue(yMaxVal);
		graph.setXPi(xPi.isSelected());
		graph.setYPi(yPi.isSelected());
		// Every Axis object follows the new flags: X orientation takes the x flag for both units
		// and its numbering, and any other orientation takes the y flag.
		for(GraphObject obj : graph.getGraphObjects()) {
			if(obj instanceof Axis) {
				Axis axis = (Axis) obj;
				if(axis.getOrientation()==Axis.Orientation.X) {
					axis.getPrimaryAxisUnit().setMultPI(xPi.isSelected());
					axis.getSecondaryAxisUnit().setMultPI(xPi.isSelected());
					axis.getNumbering().setMultPI(xPi.isSelected());
				}else {
					axis.getPrimaryAxisUnit().setMultPI(yPi.isSelected());
					axis.getSecondaryAxisUnit().setMultPI(yPi.isSelected());
					axis.getNumbering().setMultPI(yPi.isSelected());
				}
			}
		}
		graph.setAutoAxisUnitsAdjust(autoAxisAdjust.isSelected());
		// Applied after evaluation, so the new unit affects later calculations of the graph, not
		// the ranges just read.
		graph.getGraphMathOptions().setAngleUnit(MathOptions.AngleUnit.valueOf((String)angleUnit.getSelectedItem()));
		graphViewer.setBackground(bgColorBtn.getBackground());
		/*
		 * everything done
		 */
		return true;
	}

}
