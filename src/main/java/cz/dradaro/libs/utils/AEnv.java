/*
 * Static helpers for Swing windows and controls. The positioning group first caps a window at 97%
 * of the screen width and height. It then places the window at the screen centre, at one of eight
 * edge or corner spots, or centred over a parent, and the show variants also make it visible and
 * bring it to front. The builder group makes menus, menu items and buttons whose captions come
 * from Lang.getLang by key. In menu captions a '&' marks the next character as mnemonic and is
 * removed from the shown text.
 */
package cz.dradaro.libs.utils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

public final class AEnv {

    public static void showCenterScreen(Window window){
        // Placed before setVisible so the window first appears already in position.
        positionCenterScreen(window);
        window.setVisible(true);
        window.toFront();
    }
    public static void positionCenterScreen(Window window){
        positionScreen(window,0);
    }

    public static void showScreen(Window window, int position) {
        positionScreen(window, position);
        window.setVisible(true);
        window.toFront();
    }

    /**
     * Position 0, or any value outside 1..8, keeps the centre. Going clockwise from the top: 1 is
     * top centre, 2 top right, 3 right middle, 4 bottom right, 5 bottom centre, 6 bottom left, 7
     * left middle and 8 top left.
     */
    public static void positionScreen(Window window,int position) {
        Dimension sSize=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension wSize=window.getSize();
        // The cast truncates, so a 1920x1080 screen gives limits of 1862 (from 1862.4) by 1047
        // (from 1047.6); windows only shrink to fit, never grow.
        int maxWidth=(int)(sSize.width*0.97);
        int maxHeight=(int)(sSize.height*0.97);
        if (wSize.height>maxHeight)
            wSize.height=maxHeight;
        if (wSize.width>maxWidth)
            wSize.width=maxWidth;
        window.setSize(wSize);
        // Centre by default, e.g. an 800x600 window on a 1920x1080 screen starts at (560, 240);
        // the switch then replaces one or both coordinates.
        int x=(sSize.width-wSize.width)/2;
        int y=(sSize.height-wSize.height)/2;
        switch (position) {
            case 1:
                y = 0;
                break;
            case 2:
                x = sSize.width-wSize.width;
                y = 0;
                break;
            case 3:
                x = sSize.width-wSize.width;
                break;
            case 4:
                x = sSize.width-wSize.width;
                y = sSize.height-wSize.height;
                break;
            case 5:
                y = sSize.height-wSize.height;
                break;
            case 6:
                x = 0;
                y = sSize.height-wSize.height;
                break;
            case 7:
                x = 0;
                break;
            case 8:
                x = 0;
                y = 0;
        }
        window.setLocation(x,y);
    }

    public static void showCenterWindow(Window parent,Window window){
        positionCenterWindow(parent,window);
        window.setVisible(true);
        window.toFront();
    }

    /**
     * Centres over the parent's bounds, then clamps the result: a negative coordinate becomes 0,
     * and a window running past the right or bottom screen edge is pulled back inside.
     */
    public static void positionCenterWindow(Window parent,Window window){
        if (parent==null) {
            positionCenterScreen(window);
            return;
        }
        Dimension sSize=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension wSize=window.getSize();
        int maxWidth=(int)(sSize.width*0.97);
        int maxHeight=(int)(sSize.height*0.97);
        if (wSize.height>maxHeight)
            wSize.height=maxHeight;
        if (wSize.width>maxWidth)
            wSize.width=maxWidth;
        window.setSize(wSize);
        Rectangle pBounds=parent.getBounds();
        // A parent whose origin is exactly (0,0) falls back to centring on the screen.
        if (pBounds.x==pBounds.y && pBounds.x==0) {
            positionCenterScreen(window);
            return;
        }
        int x=pBounds.x+((pBounds.width-wSize.width)/2);
        if (x<0) x=0;
        int y=pBounds.y+((pBounds.height-wSize.height)/2);
        if (y<0) y=0;
        // The size was already capped at 97% of the screen, so the screen size minus the window
        // size stays positive and this clamp cannot push a coordinate below zero.
        if (x+wSize.width>sSize.width)
            x=sSize.width-wSize.width;
        if (y+wSize.height>sSize.height)
            y=sSize.height-wSize.height;
        window.setLocation(x,y);
    }

    /**
     * Only the first '&' counts, e.g. "&File" sets mnemonic 'F' and text "File". The text must not
     * end with '&', since charAt(pos+1) would then be out of range.
     */
    public static void setTextMnem(String text, AbstractButton obj){
        int pos=text.indexOf("&");
        if (pos!=-1){
            char ch=text.charAt(pos+1);
            obj.setMnemonic(ch);
            obj.setText(text.substring(0,pos)+text.substring(pos+1));
        } else obj.setText(text);
    }

    /**
     * Same '&' removal as setTextMnem but without setting a mnemonic, for captions used as plain
     * text.
     */
    public static String stripMnemText(String text){
	    int pos=text.indexOf("&");
	    if (pos!=-1)
	        return text.substring(0,pos)+text.substring(pos+1);
	    else return text;
	}
	
  	public static JMenu createMenu(final String name){
		JMenu menu= new JMenu();
		String text=Lang.getLang(name);
		setTextMnem(text,menu);
		return menu;
	}

    public static JMenu createMenu(final String name, final URL imageURL){
        JMenu menu=createMenu(name);
        if (imageURL!=null) {
            menu.setIcon(new ImageIcon(imageURL, Lang.getLang(name)));
        }
        return menu;
    }

    public static JMenuItem createMenuItem(final String name, final ActionListener listener, final URL imageURL){
        JMenuItem menuIt=createMenuItem(name, listener);
        if (imageURL!=null) {
            // The icon description is the looked-up caption with any '&' still in it.
            menuIt.setIcon(new ImageIcon(imageURL, Lang.getLang(name)));
        } else menuIt.setText(stripMnemText(Lang.getLang(name)));
        return menuIt;
    }

    public static JMenuItem createMenuItem(final String name, final ActionListener listener) {
        return createMenuItem(name, listener, JMenuItem.class);
    }

    public static JRadioButtonMenuItem createRadioMenuItem(final String name, final ActionListener listener,
                                                           final boolean checked, final ButtonGroup bgr){
        // The cast holds because the Class argument makes createMenuItem build exactly that
        // subtype.
        JRadioButtonMenuItem menuIt=(JRadioButtonMenuItem)createMenuItem(name,listener,JRadioButtonMenuItem.class);
        menuIt.setSelected(checked);
        // By ButtonGroup.add's rule, an item passed in as checked ends up unchecked if the group
        // already holds a selected item.
        bgr.add(menuIt);
        return menuIt;
    }

    public static JCheckBoxMenuItem createCheckMenuItem(final String name, final ActionListener listener,
                                                        final boolean checked) {
        JCheckBoxMenuItem menuIt=(JCheckBoxMenuItem)createMenuItem(name,listener,JCheckBoxMenuItem.class);
        menuIt.setSelected(checked);
        return menuIt;
    }

    /**
     * Chooses the subtype by exact Class identity, so any other class, a subclass or null gives a
     * plain JMenuItem. The untranslated key becomes both action command and component name, so
     * listeners can tell items apart whatever language is loaded.
     */
    public static JMenuItem createMenuItem(final String name, final ActionListener listener, final Class cls) {
        JMenuItem menuIt;
        if (cls==JCheckBoxMenuItem.class) {
            menuIt=new JCheckBoxMenuItem();
        } else if (cls==JRadioButtonMenuItem.class) {
            menuIt=new JRadioButtonMenuItem();
        } else
            menuIt = new JMenuItem();
        String text = Lang.getLang(name);
        setTextMnem(text, menuIt);
        menuIt.setActionCommand(name);
        menuIt.addActionListener(listener);
        menuIt.setName(name);
        return menuIt;
    }

    /**
     * With an icon the button shows only the icon, and the translated key is used as icon
     * description and tooltip; without one it shows the translated text. Unlike the menu builders,
     * this does not process '&'.
     */
    public static JButton createImageButton(final URL imageURL, final String text) {
        JButton btn = new JButton();
        if (imageURL != null) {
            btn.setIcon(new ImageIcon(imageURL, Lang.getLang(text)));
        } else
            btn.setText(Lang.getLang(text));
        btn.setToolTipText(Lang.getLang(text));
        return btn;
    }

    /**
     * Same as createImageButton, but the button stays pressed or released between clicks.
     */
    public static JToggleButton createToggleImageButton(final URL imageURL, final String text) {
        JToggleButton btn = new JToggleButton();
        if (imageURL != null) {
            btn.setIcon(new ImageIcon(imageURL, Lang.getLang(text)));
        } else
            btn.setText(Lang.getLang(text));
        btn.setToolTipText(Lang.getLang(text));
        return btn;
    }
}
