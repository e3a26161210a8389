/*
 * Dialog for managing the objects of a Graph2DForm's graph. It lists those objects and passes the
 * selected one to the form's edit or delete action. Refresh, deletion and editing are left to the
 * form; the dialog only redraws its list afterwards. A double click in the list acts like pressing
 * Edit.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.graphs.objects.GraphObject;
import cz.dradaro.libs.utils.Lang;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

public class ObjectManager extends JDialog implements ActionListener, MouseListener {
 private static final long serialVersionUID = 1L;
 private Graph2DForm graphForm;
 private JButton btnEdit;
 private JButton btnDelete;
 private JButton btnClose;
 private JList list;
 
 /**
  * Reads graphForm to fill the list, so the constructor must set graphForm before calling this.
  */
 private void init_GUI(){
  setTitle(Lang.getLang("MenuGEditManageData"));
  setLayout(new BorderLayout());
  JPanel pnlParButtons = new JPanel();
  JPanel pnlButtons = new JPanel(new GridLayout(3,1, 8,8));
  JPanel pnlList = new JPanel();
  
  add(pnlList, BorderLayout.CENTER);
  add(pnlParButtons, BorderLayout.EAST);
    
  pnlParButtons.add(pnlButtons);
  
  btnEdit = new JButton(Lang.getLang("Edit")); btnEdit.addActionListener(this); pnlButtons.add(btnEdit);
  btnDelete = new JButton(Lang.getLang("Delete")); btnDelete.addActionListener(this); pnlButtons.add(btnDelete);
  btnClose = new JButton(Lang.getLang("Close")); btnClose.addActionListener(this); pnlButtons.add(btnClose);
  
  // The list is built once from the graph's object collection, and Edit and Delete only redraw it
  // with updateUI.
  list = new JList(graphForm.getGraph().getGraphObjects());
  pnlList.add(list, BorderLayout.CENTER);
  list.setPreferredSize(new Dimension(320, 200));
  list.setBorder(BorderFactory.createLoweredBevelBorder());
  list.addMouseListener(this);
  pack();
 }
	
 /**
  * The parent window owns the dialog. The graph form is stored before the GUI is built because
  * init_GUI needs it.
  */
 public ObjectManager(Window parent, Graph2DForm graphForm) {
  super(parent);
  this.graphForm = graphForm;
  init_GUI();
 }	

//implementace ActionListener
 public void actionPerformed(ActionEvent ev) {
   if (ev.getSource().equals(btnEdit)) {
    // With no selection, Edit does nothing. This also covers a double click on empty space.
    if (list.getSelectedValue() != null ){
     GraphObject obj = (GraphObject) list.getSelectedValue();
     graphForm.actionEditObject(obj);
     // Redraws the list so that a changed object's text or a deleted entry shows at once.
     list.updateUI();
    }
   } else if (ev.getSource().equals(btnDelete)) {
    if (list.getSelectedValue() != null ){
     GraphObject obj = (GraphObject) list.getSelectedValue();
     graphForm.actionDeleteObject(obj);
     list.updateUI();
    }
   } else  if (ev.getSource().equals(btnClose)) {
    dispose();
   }
 }
 //implementace MouseListener
 public void mouseClicked(MouseEvent ev) { if (ev.getClickCount()==2) btnEdit.doClick(); }
 public void mouseEntered(MouseEvent ev) {}
 public void mouseExited(MouseEvent ev) {}
 public void mousePressed(MouseEvent ev) {}
 public void mouseReleased(MouseEvent ev) {}	
}
