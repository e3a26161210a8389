/*
 * Builds a modal-style editor for one graph axis and, on confirmation, writes the edited settings
 * back into that same Axis object. init_GUI seeds every control from the axis and the graph,
 * laying them out as an outer label/control grid with two nested grids for the primary and
 * secondary unit settings. checkData is registered as the dialog's data checker. It evaluates the
 * three typed expressions under the graph's math options, and only when all three yield plain
 * values does it copy every control's state into the axis. actionPerformed opens colour choosers
 * and turns an "ExpressionExecute" action from any input editor into an OK click.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphs.objects.Axis;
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
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * Editor of axis.
 */
public class AxisEditor extends BasicDialog implements DialogDataCheck
{
	private static final long serialVersionUID = 1L;
	
	/** Edited axis. */
	private Axis axis;
	
	/** Graph. */
	private SMathGraph graph;
	
	/*
	 * Components.
	 */
	private JButton btnAxisColor;
	private JCheckBox checkNumbering;
	private InputEditor editPosition;
	//
	private JButton btnPrimColor;
	/**
	 * Each colour button keeps its current colour as its background; checkData reads the
	 * backgrounds back, so the buttons are the only place the pending colours live.
	 */
	private JButton btnPrimGridColor;
	private JCheckBox checkPrimUnits;
	private JCheckBox checkPrimGrid;
	private InputEditor editPrimSize;
	//
	private JButton btnSecColor;
	private JButton btnSecGridColor;
	private JCheckBox checkSecUnits;
	private JCheckBox checkSecGrid;
	private InputEditor editSecSize;

	/**
	 * Initializes GUI.
	 */
	private void init_GUI()
	{
		JLabel lbl;
		// Components are added as label/control pairs in row order and only arranged by
		// makeCompactGrid at the end, so the order of the add calls decides where each control
		// appears.
		JPanel pane = getContentPanel();
		pane.setLayout(new SpringLayout());

		{
			lbl = new JLabel(Lang.getLang("AxisEditorPosition") + ":"); //$NON-NLS-1$
			// The symbol table comes from the main form, so SMath.main must have created the form
			// before this dialog is built, or getMainForm() returns null here.
			editPosition = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
			editPosition.addActionListener(this);
			editPosition.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
			// The initial text is formatted with the current global MathOptions, while checkData
			// later evaluates it under the graph's own options.
			editPosition.setText(MathOptions.getOptions().getShortNumberFormat().format(axis.getPosition()));
			lbl.setLabelFor(editPosition);

			pane.add(lbl);
			pane.add(editPosition);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorColor") + ":"); //$NON-NLS-1$

			btnAxisColor= new JButton(""); //$NON-NLS-1$
			btnAxisColor.setBackground(axis.getColor());
			btnAxisColor.setPreferredSize(new Dimension(21, 21));
			btnAxisColor.addActionListener(this);
			lbl.setLabelFor(btnAxisColor);

			pane.add(lbl);
			pane.add(btnAxisColor);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorNumbering") + ":"); //$NON-NLS-1$

			checkNumbering = new JCheckBox(Lang.getLang("AxisEditorShow")); //$NON-NLS-1$
			checkNumbering.setSelected(axis.getNumbering().getEnabled());
			lbl.setLabelFor(checkNumbering);

			pane.add(lbl);
			pane.add(checkNumbering);
		}

		// The second column of this row is itself a nested SpringLayout panel that receives the
		// primary-unit controls added in the following blocks.
		JPanel primaryPanel = null;

		{
			// first column
			lbl = new JLabel(Lang.getLang("AxisEditorPrimaryUnit") + ":"); //$NON-NLS-1$

			// second column
			primaryPanel = new JPanel(new SpringLayout());
			primaryPanel.setBorder(BorderFactory.createEtchedBorder());

			pane.add(lbl);
			pane.add(primaryPanel);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorUnit") + ":"); //$NON-NLS-1$

			checkPrimUnits = new JCheckBox(Lang.getLang("AxisEditorShow")); //$NON-NLS-1$
			checkPrimUnits.setSelected(axis.getPrimaryAxisUnit().getEnabled());
			lbl.setLabelFor(checkPrimUnits);

			primaryPanel.add(lbl);
			primaryPanel.add(checkPrimUnits);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorColor") + ":"); //$NON-NLS-1$

			btnPrimColor = new JButton(""); //$NON-NLS-1$
			btnPrimColor.setBackground(axis.getPrimaryAxisUnit().getColor());
			btnPrimColor.setPreferredSize(new Dimension(21, 21));
			btnPrimColor.addActionListener(this);
			lbl.setLabelFor(btnPrimColor);

			primaryPanel.add(lbl);
			primaryPanel.add(btnPrimColor);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorGrid") + ":"); //$NON-NLS-1$

			checkPrimGrid = new JCheckBox(Lang.getLang("AxisEditorShow")); //$NON-NLS-1$
			checkPrimGrid.setSelected(axis.getPrimaryAxisUnit().getGridEnabled());
			lbl.setLabelFor(checkPrimGrid);

			primaryPanel.add(lbl);
			primaryPanel.add(checkPrimGrid);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorColor") + ":"); //$NON-NLS-1$

			btnPrimGridColor= new JButton(""); //$NON-NLS-1$
			btnPrimGridColor.setBackground(axis.getPrimaryAxisUnit().getGridColor());
			btnPrimGridColor.setPreferredSize(new Dimension(21, 21));
			btnPrimGridColor.addActionListener(this);
			lbl.setLabelFor(btnPrimGridColor);

			primaryPanel.add(lbl);
			primaryPanel.add(btnPrimGridColor);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorSize") + ":"); //$NON-NLS-1$

			editPrimSize = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
			editPrimSize.addActionListener(this);
			editPrimSize.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
			editPrimSize.setText(MathOptions.getOptions().getShortNumberFormat().format(axis.getPrimaryAxisUnit().getSize()));
			lbl.setLabelFor(editPrimSize);

			primaryPanel.add(lbl);
			primaryPanel.add(editPrimSize);
		}

		{
			// For an X axis the graph's isXPi flag is consulted, otherwise isYPi; either the pi
			// label or an empty panel is added, so the cell count is the same in both cases.
			if (axis.getOrientation() == Axis.Orientation.X)
			{
				if (graph.isXPi())
				{
					primaryPanel.add(new JLabel(MathOptions.symbol_PI));
				}
				else
				{
					primaryPanel.add(new JPanel());
				}
			}
			else
			{
				if (graph.isYPi())
				{
					primaryPanel.add(new JLabel(MathOptions.symbol_PI));
				}
				else
				{
					primaryPanel.add(new JPanel());
				}
			}
		}

		{
			// This filler completes the last row of the nested grid: 5 label/control pairs plus
			// the pi cell plus this panel give 12 cells, matching 3 rows by 4 columns.
			primaryPanel.add(new JPanel());
		}

		JPanel secondaryPanel = null;

		{
			// new row
			lbl = new JLabel(Lang.getLang("AxisEditorSecondaryUnit") + ":"); //$NON-NLS-1$

			// second column
			secondaryPanel = new JPanel(new SpringLayout());
			secondaryPanel.setBorder(BorderFactory.createEtchedBorder());

			pane.add(lbl);
			pane.add(secondaryPanel);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorUnit") + ":"); //$NON-NLS-1$

			checkSecUnits = new JCheckBox(Lang.getLang("AxisEditorShow")); //$NON-NLS-1$
			checkSecUnits.setSelected(axis.getSecondaryAxisUnit().getEnabled());
			lbl.setLabelFor(checkSecUnits);

			secondaryPanel.add(lbl);
			secondaryPanel.add(checkSecUnits);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorColor") + ":"); //$NON-NLS-1$

			btnSecColor= new JButton(""); //$NON-NLS-1$
			btnSecColor.setBackground(axis.getSecondaryAxisUnit().getColor());
			btnSecColor.setPreferredSize(new Dimension(21, 21));
			btnSecColor.addActionListener(this);
			lbl.setLabelFor(btnSecColor);

			secondaryPanel.add(lbl);
			secondaryPanel.add(btnSecColor);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorGrid") + ":"); //$NON-NLS-1$

			checkSecGrid = new JCheckBox(Lang.getLang("AxisEditorShow")); //$NON-NLS-1$
			checkSecGrid.setSelected(axis.getSecondaryAxisUnit().getGridEnabled());
			lbl.setLabelFor(checkSecGrid);

			secondaryPanel.add(lbl);
			secondaryPanel.add(checkSecGrid);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorColor") + ":"); //$NON-NLS-1$

			btnSecGridColor = new JButton(""); //$NON-NLS-1$
			btnSecGridColor.setBackground(axis.getSecondaryAxisUnit().getGridColor());
			btnSecGridColor.setPreferredSize(new Dimension(21, 21));
			btnSecGridColor.addActionListener(this);
			lbl.setLabelFor(btnSecGridColor);

			secondaryPanel.add(lbl);
			secondaryPanel.add(btnSecGridColor);
		}

		{
			lbl = new JLabel(Lang.getLang("AxisEditorSize") + ":"); //$NON-NLS-1$

			editSecSize = new InputEditor(this, 80, 24, null, SMath.getMainForm().getSymbolTable());
			editSecSize.addActionListener(this);
			editSecSize.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
			editSecSize.setText(MathOptions.getOptions().getShortNumberFormat().format(axis.getSecondaryAxisUnit().getSize()));
			lbl.setLabelFor(editSecSize);

			secondaryPanel.add(lbl);
			secondaryPanel.add(editSecSize);
		}

		{
			if (axis.getOrientation() == Axis.Orientation.X)
			{
				if (graph.isXPi())
				{
					secondaryPanel.add(new JLabel(MathOptions.symbol_PI));
				}
				else
				{
					secondaryPanel.add(new JPanel());
				}
			}
			else
			{
				if (graph.isYPi())
				{
					secondaryPanel.add(new JLabel(MathOptions.symbol_PI));
				}
				else
				{
					secondaryPanel.add(new JPanel());
				}
			}
		}

		{
			secondaryPanel.add(new JPanel());
		}

		// The row and column counts must match what was added. The outer pane holds 5 pairs,
		// giving 10 cells in 5 by 2. Each unit panel holds 12 cells in 3 by 4, laid out as unit
		// and colour, then grid and grid colour, then size, pi cell and filler.
		SpringUtilities.makeCompactGrid(pane, 5, 2, 6, 6, 6, 6);
		SpringUtilities.makeCompactGrid(primaryPanel, 3, 4, 6, 6, 6, 6);
		SpringUtilities.makeCompactGrid(secondaryPanel, 3, 4, 6, 6, 6, 6);
		setDataChecker(this);
		pack();
	}

	/**
	 * Creates new form.
	 * 
	 * @param parent
	 *            parent window
	 * @param axis
	 *            axis to edit
	 * @param graph
	 *            graph
	 */
	public AxisEditor(Window parent, Axis axis, SMathGraph graph)
	{
		// The axis and graph must be stored before init_GUI runs, because every control is seeded
		// from them.
		super(parent);

		this.axis = axis;
		this.graph = graph;

		init_GUI();
	}

	/* (non-Javadoc)
	 * @see cz.dradaro.libs.utils.BasicDialog#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The base class handles its own buttons first. The checks below are independent ifs, so
		// each event is matched against every colour button.
		super.actionPerformed(event);

		// Pressing execute inside any of the three input editors confirms the dialog exactly as a
		// click on OK would.
		if (event.getActionCommand().equals("ExpressionExecute")) //$NON-NLS-1$
		{
			btnOk.doClick();
		}

		if (event.getSource().equals(btnAxisColor))
		{
			chooseColor(btnAxisColor);
		}

		if (event.getSource().equals(btnPrimColor))
		{
			chooseColor(btnPrimColor);
		}

		if (event.getSource().equals(btnPrimGridColor))
		{
			chooseColor(btnPrimGridColor);
		}

		if (event.getSource().equals(btnSecColor))
		{
			chooseColor(btnSecColor);
		}

		if (event.getSource().equals(btnSecGridColor))
		{
			chooseColor(btnSecGridColor);
		}
	}

	/**
	 * Returns axis.
	 * 
	 * @return axis
	 */
	public Axis getAxis()
	{
		return axis;
	}

	/* (non-Javadoc)
	 * @see cz.dradaro.libs.utils.DialogDataCheck#checkData()
	 */
	@Override
	public boolean checkData()
	{
		Expression posExpr = editPosition.getExpression();
		Expression primExpr = editPrimSize.getExpression();
		Expression secExpr = editSecSize.getExpression();

		// A null expression from an input editor rejects the dialog before anything is evaluated
		// or changed.
		if ((posExpr == null) || (primExpr == null) || (secExpr == null))
		{
			return false;
		}

		// MathOptions is global state, so the graph's options are swapped in only for evaluation.
		// The old options are restored on both the failure and the success path; otherwise later
		// calculations elsewhere would keep using the graph's settings.
		MathOptions oldMathOpt = MathOptions.getOptions();
		MathOptions.setOptions(graph.getGraphMathOptions());

		try
		{
			posExpr = posExpr.eval();
			primExpr = primExpr.eval();
			secExpr = secExpr.eval();
		}
		catch (Exception e)
		{
			MathOptions.setOptions(oldMathOpt);
			return false;
		}

		MathOptions.setOptions(oldMathOpt);

		// Evaluation can leave something other than a plain value, such as an unresolved
		// expression. All three results are checked before any write, so a rejected dialog leaves
		// the axis untouched.
		if (!(posExpr instanceof AbstractValue))
		{
			return false;
		}

		double posVal = ((AbstractValue)posExpr).getValue();

		if (!(primExpr instanceof AbstractValue))
		{
			return false;
		}

		double primVal = ((AbstractValue)primExpr).getValue();

		if (!(secExpr instanceof AbstractValue))
		{
			return false;
		}

		double secVal = ((AbstractValue)secExpr).getValue();

		//
		axis.setColor(btnAxisColor.getBackground());
		// Only after all three values are known is the axis modified. Position and the two unit
		// sizes come from the evaluated expressions; colours, visibility and grid flags come
		// straight from the controls.
		axis.setPosition(posVal);
		axis.getNumbering().setEnabled(checkNumbering.isSelected());
		//
		axis.getPrimaryAxisUnit().setColor(btnPrimColor.getBackground());
		axis.getPrimaryAxisUnit().setSize(primVal);
		axis.getPrimaryAxisUnit().setEnabled(checkPrimUnits.isSelected());
		axis.getPrimaryAxisUnit().setGridEnabled(checkPrimGrid.isSelected());
		axis.getPrimaryAxisUnit().setGridColor(btnPrimGridColor.getBackground());
		//
		axis.getSecondaryAxisUnit().setColor(btnSecColor.getBackground());
		axis.getSecondaryAxisUnit().setSize(secVal);
		axis.getSecondaryAxisUnit().setEnabled(checkSecUnits.isSelected());
		axis.getSecondaryAxisUnit().setGridEnabled(checkSecGrid.isSelected());
		axis.getSecondaryAxisUnit().setGridColor(btnSecGridColor.getBackground());

		return true;
	}
}
