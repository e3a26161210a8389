/*
 * Serves as the common base for curve editing dialogs. It builds the shared bottom strip with a
 * colour button, a stroke-width slider and a precision slider, and leaves the centre panel empty
 * for subclasses. Both sliders store an index into the static tables, and the getters map that
 * index back to the real value. Subclasses read these getters when they write the curve. The curve
 * reference is kept but is not modified here.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphs.objects.Curve;
import cz.dradaro.libs.utils.BasicDialog;
import cz.dradaro.libs.utils.Lang;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Editor of curves.
 */
public abstract class CurveEditor extends BasicDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Possible precisions. */
	protected static double[] precisions = { 1.0 / 16, 1.0 / 10, 1.0 / 4, 1.0 / 2, 1, 2 };

	/** Possible stroke sizes. */
	protected static double[] widths = { 1.0D / 2, 1.0D, 3.0D / 2, 2.0D, 5.0D / 2, 3.0D, 4.0D, 5.0D };

	/** Edited curve. */
	protected Curve curve;

	/*
	 * Components.
	 */
	protected JPanel pane;
	protected JSlider precision;
	protected JButton btnColor;
	protected JSlider strokeWidth;

	/**
	 * Initializes GUI.
	 */
	private void init_GUI() {
		getContentPanel().setLayout(new BorderLayout());

		// This panel is placed in the centre but left empty; subclasses set its layout and fill it
		// in their own init after this constructor returns.
		pane = new JPanel();
		JLabel lbl;
		JPanel pnlVisual = new JPanel(new GridLayout(1, 3));
		pnlVisual.setBorder(BorderFactory.createEtchedBorder());

		{
			JPanel pnl = new JPanel();
			pnl.setPreferredSize(new Dimension(110, 90));

			lbl = new JLabel(Lang.getLang("StrokeColor") + " ");
			btnColor = new JButton();
			btnColor.setBackground(curve.getColor());
			btnColor.addActionListener(this);
			btnColor.setPreferredSize(new Dimension(80, 40));
			lbl.setLabelFor(btnColor);

			pnl.add(lbl);
			pnl.add(btnColor);

			pnlVisual.add(pnl);
		}

		{
			JPanel pnl = new JPanel();
			pnl.setPreferredSize(new Dimension(110, 90));
			
			lbl = new JLabel(Lang.getLang("StrokeWidth") + " ");

			// The slider runs over indices 0 to 7, starting at 1, which is widths[1] = 1.0.
			strokeWidth = new JSlider(SwingConstants.HORIZONTAL, 0,
					widths.length - 1, 1);

			// set value
			for (int i = 0; i < widths.length; i++)
			{
				// The match is exact double equality. A curve width of 1.5 selects index 2, while
				// a width not in the table keeps the default index 1.
				if (curve.getStrokeWidth() == widths[i])
				{
					strokeWidth.setValue(i);
					break;
				}
			}

			strokeWidth.setPaintTicks(true);
			strokeWidth.setMajorTickSpacing(1);

			Hashtable<Integer, Component> labelTable = new Hashtable<Integer, Component>();
			labelTable.put(0, new JLabel(" " + Lang.getLang("Thin")));
			labelTable.put(widths.length - 1, new JLabel(" " + Lang.getLang("Thick")));
			strokeWidth.setLabelTable(labelTable);
			strokeWidth.setPaintLabels(true);
			strokeWidth.setPreferredSize(new Dimension(100, 64));
			lbl.setLabelFor(strokeWidth);

			pnl.add(lbl);
			pnl.add(strokeWidth);

			pnlVisual.add(pnl);
		}

		{
			JPanel pnl = new JPanel();
			pnl.setPreferredSize(new Dimension(110, 90));
			
			lbl = new JLabel(Lang.getLang("Precision") + " ");

			// Indices run 0 to 5 with default precisions.length - 3 = 3, which is precisions[3] =
			// 0.5. The loop below overrides this only for an exactly matching curve precision.
			precision = new JSlider(SwingConstants.HORIZONTAL, 0,
					precisions.length - 1, precisions.length - 3);
			precision.setPaintTicks(true);
			precision.setMajorTickSpacing(1);

			// set value
			for (int i = 0; i < precisions.length; i++)
			{
				if (curve.getPrecision() == precisions[i])
				{
					precision.setValue(i);
					break;
				}
			}

			Hashtable<Integer, Component> labelTable = new Hashtable<Integer, Component>();
			// Index 0 is the smallest step (1/16) and is labelled as precise; the last index (2)
			// is labelled as fast.
			labelTable.put(0, new JLabel(" " + Lang.getLang("PrecPrecise")));
			labelTable.put(precisions.length - 1, new JLabel(" " + Lang.getLang("PrecFast")));
			precision.setLabelTable(labelTable);
			precision.setPaintLabels(true);
			precision.setPreferredSize(new Dimension(100, 64));
			lbl.setLabelFor(precision);

			pnl.add(lbl);
			pnl.add(precision);

			pnlVisual.add(pnl);
		}

		getContentPanel().add(pane, BorderLayout.CENTER);
		getContentPanel().add(pnlVisual, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Creates new form.
	 * 
	 * @param parent
	 *            parent window
	 * @param curve
	 *            curve to edit
	 */
	public CurveEditor(Window parent, Curve curve)
	{
		// The curve must be assigned before init_GUI reads its colour, width and precision.
		// Subclass fields are not yet set at this point.
		super(parent);
		
		// prepare
		this.curve = curve;

		// init GUI
		init_GUI();
	}

	/**
	 * Returns edited curve.
	 * 
	 * @return edited curve
	 */
	public Curve getCurve()
	{
		return curve;
	}

	/**
	 * Returns color of stroke.
	 * 
	 * @return color of stroke
	 */
	public Color getStrokeColor()
	{
		return btnColor.getBackground();
	}

	/**
	 * Returns stroke width of curve.
	 * 
	 * @return stroke width of curve
	 */
	public double getStrokeWidth()
	{
		// The result is a table value, not the slider value: for example, index 4 returns
		// widths[4] = 2.5.
		return widths[strokeWidth.getValue()];
	}

	/**
	 * Returns precision of curve.
	 * 
	 * @return precision of curve
	 */
	public double getPrecision()
	{
		// For example, slider index 0 returns precisions[0] = 0.0625.
		return precisions[precision.getValue()];
	}

	/* (non-Javadoc)
	 * @see cz.dradaro.libs.utils.BasicDialog#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		super.actionPerformed(event);

		// Only the colour button is handled here; subclasses call this and add their own handling.
		if (event.getSource().equals(btnColor))
		{
			chooseColor(btnColor);
		}
	}
}
