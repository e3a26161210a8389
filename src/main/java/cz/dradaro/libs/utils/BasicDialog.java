/*
 * A modal dialog base with OK and Cancel at the bottom right and an empty centre panel that
 * callers fill through getContentPanel. getModalResult shows the dialog centred over its parent.
 * Because the dialog is modal, it returns only after the dialog closes, with MR_OK, MR_CANCEL, or
 * -1 when the dialog was closed another way. OK first asks the optional DialogDataCheck and keeps
 * the dialog open if that returns false. Enter and Escape click OK and Cancel.
 */
package cz.dradaro.libs.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BasicDialog extends JDialog implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	public static final int MR_OK=0;
	public static final int MR_CANCEL=1;
	
	/**
	 * -1 means no button has closed the dialog yet; it is reset before each showing.
	 */
	protected int modalResult=-1;
	protected JButton btnOk, btnCancel;
	protected JPanel content=new JPanel();
	protected Window parent=null;
	protected DialogDataCheck dataCheck=null;
	protected JPanel pnlButtons;
	
	public BasicDialog(Window _parent) {
		super(_parent);
		parent=_parent;
		setModal(true);
		addKeyListener(this);
		setLayout(new BorderLayout());
		pnlButtons=new JPanel(new FlowLayout(FlowLayout.TRAILING));
		btnOk=new JButton();
		AEnv.setTextMnem(Lang.getLang("OK"),btnOk);
		btnOk.setActionCommand("OK");
		btnOk.addActionListener(this);
		// Key listeners also go on the buttons, because key events reach the focused component,
		// which is usually a button rather than the dialog itself.
		btnOk.addKeyListener(this);
		pnlButtons.add(btnOk);
		btnCancel=new JButton();
		AEnv.setTextMnem(Lang.getLang("Cancel"),btnCancel);
		btnCancel.setActionCommand("Cancel");
		btnCancel.addActionListener(this);
		btnCancel.addKeyListener(this);
		pnlButtons.add(btnCancel);
		add(pnlButtons,BorderLayout.SOUTH);
		add(content,BorderLayout.CENTER);
		pack();
	}
	
	/**
	 * Lets the user choose the button's background colour; Cancel keeps the colour it had.
	 */
	protected void chooseColor(JButton button){
		Color color=JColorChooser.showDialog(this, Lang.getLang("ChooseColor"), button.getBackground());
		if (color!=null) button.setBackground(color);
	}
	
	public JPanel getContentPanel(){
		return content;
	}
	
	public int getModalResult(){
		modalResult=-1;
		AEnv.showCenterWindow(parent,this);
		return modalResult;
	}

	public void setDataChecker(final DialogDataCheck _checker){
		dataCheck=_checker;
	}
    
	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getSource() instanceof AbstractButton){
			String cmd=((AbstractButton)actionevent.getSource()).getActionCommand();
			if (cmd.equals("OK")){
				if (dataCheck!=null){
					// Returning early leaves modalResult unchanged and the dialog open, so the
					// user can correct the input.
					if (!dataCheck.checkData())
						return;
				}
				modalResult=MR_OK;
				dispose();
			} else if (cmd.equals("Cancel")){
				modalResult=MR_CANCEL;
				dispose();
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	@Override
	public void keyPressed(KeyEvent event) {
	    if (event.getKeyCode()==KeyEvent.VK_ENTER){
	    	btnOk.doClick();
	    } else if (event.getKeyCode()==KeyEvent.VK_ESCAPE){
	    	btnCancel.doClick();
	    }
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}

}
