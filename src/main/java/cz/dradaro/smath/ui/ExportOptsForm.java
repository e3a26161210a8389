/*
 * Dialog collecting an export width, height and static zoom, each typed as an expression into its
 * own InputEditor and prefilled from the defaults below. The three getters evaluate the typed text
 * on every call, so checkData and any later caller each evaluate it again. A null from a getter
 * means one of three things: the field gave no expression, evaluation threw, or the result is not
 * an AbstractValue. The form registers itself as the dialog's data checker and as listener on each
 * field, so confirming an expression in a field clicks OK.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.utils.BasicDialog;
import cz.dradaro.libs.utils.DialogDataCheck;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.libs.utils.SpringUtilities;
import cz.dradaro.smath.SMath;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * The export options form.
 */
public class ExportOptsForm extends BasicDialog implements DialogDataCheck, ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Initial field values, formatted at construction with the short number format of the global
	 * MathOptions.
	 */
	private static double DEFAULT_WIDTH = 640;
	private static double DEFAULT_HEIGHT = 480;
	private static double DEFAULT_ZOOM = 1;
	
	private InputEditor editWidth;
	private InputEditor editHeight;
	private InputEditor editZoom;
	
	private void init_GUI() {
		JPanel pane = getContentPanel();
		pane.setLayout(new SpringLayout());
		
		/*
		 * width
		 */
		JLabel lbl = new JLabel(Lang.getLang("Width")+":");
		// Each field parses against the main form's symbol table, so names defined there can be
		// used in the size expressions.
		editWidth = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		editWidth.addActionListener(this);
		editWidth.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		editWidth.setText(MathOptions.getOptions().getShortNumberFormat().format(DEFAULT_WIDTH));
		lbl.setLabelFor(editWidth);
		pane.add(lbl);
		pane.add(editWidth);
		/*
		 * height
		 */
		lbl = new JLabel(Lang.getLang("Height")+":");
		editHeight = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		editHeight.addActionListener(this);
		editHeight.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		editHeight.setText(MathOptions.getOptions().getShortNumberFormat().format(DEFAULT_HEIGHT));
		lbl.setLabelFor(editHeight);
		pane.add(lbl);
		pane.add(editHeight);
		/*
		 * zoom
		 */
		lbl = new JLabel(Lang.getLang("StaticZoom")+":");
		editZoom = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
		editZoom.addActionListener(this);
		editZoom.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		editZoom.setText(MathOptions.getOptions().getShortNumberFormat().format(DEFAULT_ZOOM));
		lbl.setLabelFor(editZoom);
		pane.add(lbl);
		pane.add(editZoom);
		
		setTitle(Lang.getLang("ExportOptions"));
		// Three rows of label plus editor in two columns, in the order the six components were
		// added; adding a field means raising the row count.
		SpringUtilities.makeCompactGrid(pane, 3, 2, 6, 6, 6, 6);
		
		setDataChecker(this);
		pack();
	}
	
	/**
	 * constructor
	 * @param parent parent window
	 */
	public ExportOptsForm(Window parent) {
		super(parent);
		init_GUI();
	}
	
	/**
	 * @return Return export width
	 */
	public Integer getExportWidth() {
		Expression res = editWidth.getExpression();
		if(res==null) return null;
		try {
			// Evaluated under whatever MathOptions are global at the time of the call.
			res = res.eval();
		} catch (Exception e) {
			return null;
		}
		// The cast to int truncates toward zero: an entry of 640.7 yields 640 and -0.5 yields 0.
		if(res instanceof AbstractValue) return (int)((AbstractValue)res).getValue();
		return null;
	}
	
	/**
	 * @return Return export height
	 */
	public Integer getExportHeight() {
		Expression res = editHeight.getExpression();
		if(res==null) return null;
		try {
			res = res.eval();
		} catch (Exception e) {
			return null;
		}
		if(res instanceof AbstractValue) return (int)((AbstractValue)res).getValue();
		return null;
	}
	
	/**
	 * @return Return static zoom
	 */
	public Double getStaticZoom() {
		Expression res = editZoom.getExpression();
		if(res==null) return null;
		try {
			res = res.eval();
		} catch (Exception e) {
			return null;
		}
		// Same path as the width getter, but the double is returned uncut, so 1.5 stays 1.5.
		if(res instanceof AbstractValue) return ((AbstractValue)res).getValue();
		return null;
	}

	@Override
	public boolean checkData() {
		/*
		 * check if static zoom is set, export width, height
		 */
		if(getStaticZoom()!=null && getExportWidth()!=null && getExportHeight()!=null) {
			return true;
		}else return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// The command comes from one of the input fields, so confirming there acts as pressing OK.
		if(e.getActionCommand().equals("ExpressionExecute")) {
			btnOk.doClick();
		}
	}
	
}
