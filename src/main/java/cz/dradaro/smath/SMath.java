package cz.dradaro.smath;

import cz.dradaro.libs.utils.AEnv;
import cz.dradaro.libs.utils.Lang;
import cz.dradaro.smath.ui.MainForm;

import java.net.URL;

import javax.swing.UIManager;

/**
 * Main class containing start method.
 */
public class SMath
{
	/**
	 * Plain version string, shown in the title of the main window.
	 */
	public final static String VERSION = "4.0";

	/** Main form */
	private static MainForm mainForm;
	
	/**
	 * Returns main form.
	 * 
	 * @return main form
	 */
	public static MainForm getMainForm()
	{
		return mainForm;
	}

	/**
	 * Gets URL of given file (searches in imgs directory).
	 * 
	 * @param filename
	 *            filename without the .png extension
	 * @return URL of file
	 */
	public static URL getImageURL(String filename)
	{
		String imgLocation = "imgs/" + filename + ".png";
		// A relative name resolves against this class's package, so "arrow" looks up
		// cz/dradaro/smath/imgs/arrow.png. The result is null if no such resource exists.
		URL url = SMath.class.getResource(imgLocation);

		return url;
	}
	
	/**
	 * Starts main program.
	 * 
	 * @param args
	 *            arguments
	 */
	public static void main(String[] args)
	{
		// set look & feels
	    try {
	    	UIManager.setLookAndFeel("com.jgoodies.looks.windows.WindowsLookAndFeel");
	    }
	    catch (Exception e) {
	        // A failed look and feel is only logged, and startup carries on with the default one.
	        System.err.println("Can't set look & feel:" + e);
	    }
	    
	    // load language
	    Lang.loadLang("cz.dradaro.smath");
	    Lang.localizeJFileChooser();

	    // show main form
	    mainForm = new MainForm();
	    
	    // set place in center screen
	    AEnv.showCenterScreen(mainForm);
	}
}
