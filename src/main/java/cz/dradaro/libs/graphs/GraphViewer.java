/*
 * Shows a Graph in a Swing panel through its own off-screen ARGB image. When the panel is resized,
 * the image is reallocated to the panel size and the graph is redrawn into it through FreeHEP
 * VectorGraphics. paintComponent only copies that image to the screen, so changes to the graph
 * become visible after userRepaint. Hit-testing calls each object's isAtPoint with the graph's
 * MathOptions installed globally and restores the previous options afterwards.
 */
package cz.dradaro.libs.graphs;

import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.utils.Lang;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.freehep.graphics2d.VectorGraphics;

public class GraphViewer extends JPanel implements ComponentListener {

	protected static final int MOUSE_SELECTION_TOLERANCE = 14;

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the first resize, and again after a failed allocation.
	 */
	protected BufferedImage bufferedImage = null; // obrazek, do ktereho se kresli graf

	protected Graph graph; // zobrazovany graf

	/**
	 * Konstruktor
	 * @param graph
	 */
	public GraphViewer(Graph graph) {
		// Passing false turns off Swing double buffering, because the panel paints from its own
		// image.
		super(false); // potlaceni bufferu swingu, pouziva se vlastni
		this.graph = graph;
		addComponentListener(this);
		setBackground(Color.WHITE);
	}	

	/**
	 * vrati nastaveny graph
	 * @return graph Graf
	 */
	public Graph getGraph() {
		return this.graph;
	}

	public Image getBufferedImage() {
		return bufferedImage;
	}

	/**
	 * Uses margins at zoom 1 and adds one pixel to each size. For example, a 400-wide panel with
	 * margins 20 and 10 gives width 371.
	 */
	public Rectangle getGraphBounds() {
		return new Rectangle(graph.getLeftMargin(),
				graph.getTopMargin(),
				getWidth()-graph.getLeftMargin()-graph.getRightMargin()+1,
				getHeight()-graph.getBottomMargin()-graph.getTopMargin()+1);
	}

	/**
	 * Vytvori buffer pro kresleni
	 */
	private void bufferInit() {
		// Reallocation happens only when the panel size differs from the image, so repeated resize
		// events at the same size reuse the buffer.
		if ((bufferedImage == null) || (getWidth() != bufferedImage.getWidth()) || (getHeight() != bufferedImage.getHeight())) {
			try {				
				bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			} catch (OutOfMemoryError e) {
				// On failure the buffer stays null, so userRepaint does nothing until a later
				// resize succeeds.
				JOptionPane.showMessageDialog(null, Lang.getLang("OutOfMemory"), Lang.getLang("Error"), JOptionPane.ERROR_MESSAGE);
				bufferedImage = null;
				return;
			}
		}
	}

	/**
	 * Prekresli buffer podle aktualni sirky editoru
	 * bez ohledu na velikost
	 */
	public void userRepaint() {
		if (bufferedImage == null) return;

		VectorGraphics vg = VectorGraphics.create(bufferedImage.getGraphics());
		vg.setBackground(getBackground());
		// Clearing with the panel background stops the previous drawing from showing through the
		// transparent ARGB pixels.
		vg.clearRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		vg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The whole panel is passed at zoom 1; Graph.draw subtracts the margins itself.
		graph.draw(vg, new Rectangle(0, 0, getWidth(), getHeight()), 1.0);

		vg.dispose();
		revalidate();
	}

	/**
	 * Vykresli buffer do komponenty
	 */
	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.drawImage(bufferedImage, 0, 0, this);
	}

	/**
	 * Returns the first hit in the graph's sorted object order, or null when no object lies within
	 * tolerance.
	 */
	public GraphObject getFirstObjectAt(int x, int y, int tolerance) {
		MathOptions oldMathOptions = MathOptions.getOptions();
		MathOptions.setOptions(graph.getGraphMathOptions());
		GraphObject result = null;
		for (GraphObject obj : graph.getGraphObjects()) {
			if (obj.isAtPoint(x, y, tolerance, graph)) {
				result = obj;
				break;
			}
		}
		MathOptions.setOptions(oldMathOptions);
		return result;
	}

	/**
	 * Collects every hit in sorted order; the result is empty when nothing matches.
	 */
	public Vector<GraphObject> getObjectsAt(int x, int y, int tolerance) {
		MathOptions oldMathOptions = MathOptions.getOptions();
		MathOptions.setOptions(graph.getGraphMathOptions());
		Vector<GraphObject> res = new Vector<GraphObject>();
		for (GraphObject obj : graph.getGraphObjects()) {
			if (obj.isAtPoint(x, y, tolerance, graph)) {
				res.add(obj);
			}
		}
		MathOptions.setOptions(oldMathOptions);
		return res;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// The buffer must match the new size before the graph is drawn into it.
		bufferInit();
		userRepaint();
		updateUI();
	}

	@Override
	public void componentMoved(ComponentEvent event) {}

	@Override
	public void componentShown(ComponentEvent event) {}

	@Override
	public void componentHidden(ComponentEvent event) {}

}
