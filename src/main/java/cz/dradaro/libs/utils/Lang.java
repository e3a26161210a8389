/*
 * Holds one process-wide ResourceBundle of translated UI texts and looks texts up by key. Until
 * loadLang succeeds, every getLang result has the missing-key form. The bundle name is the given
 * base plus "." plus the language name, which is fixed here as "czech", so loadLang("texts") loads
 * "texts.czech".
 */
package cz.dradaro.libs.utils;

import java.util.ResourceBundle;

import javax.swing.UIManager;

public class Lang {	
	private static ResourceBundle res=null;
	private static String langName="czech";
	public final static String MISSING_PREFFIX="missing:";
		
	public static String getLangName(){
		return langName;
	}
	
	/**
	 * Copies translated labels into the UIManager defaults, which JFileChooser instances created
	 * afterwards pick up. If this runs before loadLang, the missing-key forms are stored instead.
	 */
	public static void localizeJFileChooser(){
	    UIManager.put("FileChooser.acceptAllFileFilterText", getLang("FileChooser_acceptAllFileFilterText"));
	    UIManager.put("FileChooser.lookInLabelText", getLang("FileChooser_lookInLabelText"));
	    UIManager.put("FileChooser.saveInLabelText", getLang("FileChooser_saveInLabelText"));
	    UIManager.put("FileChooser.filesOfTypeLabelText", getLang("FileChooser_filesOfTypeLabelText"));
	    UIManager.put("FileChooser.upFolderToolTipText", getLang("FileChooser_upFolderToolTipText"));
	    UIManager.put("FileChooser.fileNameLabelText", getLang("FileChooser_fileNameLabelText"));
	    UIManager.put("FileChooser.homeFolderToolTipText", getLang("FileChooser_homeFolderToolTipText"));
	    UIManager.put("FileChooser.newFolderToolTipText", getLang("FileChooser_newFolderToolTipText"));
	    UIManager.put("FileChooser.listViewButtonToolTipText", getLang("FileChooser_listViewButtonToolTipTextlist"));
	    UIManager.put("FileChooser.detailsViewButtonToolTipText", getLang("FileChooser_detailsViewButtonToolTipText"));
	    UIManager.put("FileChooser.saveButtonText", getLang("FileChooser_saveButtonText"));
	    UIManager.put("FileChooser.openButtonText", getLang("FileChooser_openButtonText"));
	    UIManager.put("FileChooser.cancelButtonText", getLang("FileChooser_cancelButtonText"));
	    UIManager.put("FileChooser.updateButtonText", getLang("FileChooser_updateButtonText"));
	    UIManager.put("FileChooser.helpButtonText", getLang("FileChooser_helpButtonText"));
	    UIManager.put("FileChooser.saveButtonToolTipText", getLang("FileChooser_saveButtonToolTipText"));
	    UIManager.put("FileChooser.openButtonToolTipText", getLang("FileChooser_openButtonToolTipText"));
	    UIManager.put("FileChooser.cancelButtonToolTipText", getLang("FileChooser_cancelButtonToolTipText"));
	    UIManager.put("FileChooser.updateButtonToolTipText", getLang("FileChooser_updateButtonToolTipText"));
	    UIManager.put("FileChooser.helpButtonToolTipText", getLang("FileChooser_helpButtonToolTipText"));
	}
	
	/**
	 * Never throws. A missing key or an unloaded bundle gives MISSING_PREFFIX plus the key.
	 */
	public static String getLang(String nazev){
		String str="error";
		// With no bundle loaded this throws NullPointerException, which is caught the same way as
		// a MissingResourceException for an absent key.
		try { str=res.getString(nazev); }
		catch (Exception e) {str=MISSING_PREFFIX+nazev;}
		return str;
	}
	
	public static void loadLang(String name){
		// getBundle throws MissingResourceException if no bundle of that name exists, and the
		// previously loaded bundle then stays in place.
		res=ResourceBundle.getBundle(name+"."+getLangName());
	}

}
