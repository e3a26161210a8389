package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.MathOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Display of calculator.
 */
public class Display extends JTextField
{
	private static final long serialVersionUID = 1L;

	/** Color for status texts. */
	private static Color STATUS_COLOR = new Color(64, 64, 64);

	/** Math options. */
	private MathOptions mathOptions;

	/** If is display in error state. */
	private boolean errorState = false;

	/**
	 * Sets error state of display.
	 * 
	 * @param errorState
	 *            true if is error state, false if not
	 */
	public void setErrorState(boolean errorState)
	{
		// Only stored here; painting does not use it.
		this.errorState = errorState;
	}

	/**
	 * Creates new form.
	 * 
	 * @param mathOptions
	 *            math options
	 */
	public Display(MathOptions mathOptions)
	{
		super();

		this.mathOptions = mathOptions;

		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		// Read-only; the text is set in code, starting at "0".
		setEditable(false);
		setBackground(Color.WHITE);
		setFont(getFont().deriveFont(Font.BOLD).deriveFont(14F));
		setHorizontalAlignment(SwingConstants.RIGHT);
		setText("0"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTextField#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g)
	{
		// Status text is drawn after the field's own painting so it overlays the top-left corner.
		// The angle unit goes at y=10 and the result base at y=18.
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(STATUS_COLOR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(new Font("Arial", Font.BOLD, 7)); //$NON-NLS-1$
		// Both values are read from the options on every paint, so changes appear on the next
		// repaint.
		g2.drawString(mathOptions.getAngleUnit().toString(), 2, 10);
		g2.drawString(Integer.toString(mathOptions.getResultBase()), 2, 18);
	}
	
	/**
	 * Returns error state of display.
	 * 
	 * @return error state of display
	 */
	public boolean getErrorState()
	{
		return errorState;
	}
}
