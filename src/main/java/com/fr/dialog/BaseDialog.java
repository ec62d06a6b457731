/*
 * Holds the shared behaviour of the application's dialogs. A subclass calls initComponents() so
 * that closing the window and pressing Escape both go to doCancel(). It places the panel from
 * createControlButtonPane() in its layout, with OK, Cancel and an optional Help button wired to
 * doOK(), doCancel() and doHelp(). doOK() runs checkValid() first and keeps the dialog open if
 * that throws. Otherwise doOK() and doCancel() store 0 or 1 in returnValue, hide and dispose the
 * dialog, and then notify every registered DialogActionListener. okButton and helpButton stay null
 * until createControlButtonPane() runs, so call it before getOKButton(), getOKPosition() or the
 * label-overriding variants.
 */
package com.fr.dialog;

import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * 所有Dialog的基类
 */

public abstract class BaseDialog extends JDialog {
	/**
	 * Starts at 1, the cancel value, so a dialog that is never confirmed reports cancel from
	 * getReturnValue().
	 */
	protected int returnValue = 1; //Return value
	protected JButton okButton, cancelButton, helpButton;
	/**
	 * Holds DialogActionListener objects in the order they were added. Adding one listener twice
	 * makes it run twice, and null entries are skipped when listeners are notified.
	 */
	protected List listeners = new ArrayList();

	protected BaseDialog(Frame parentFrame) {
		super(parentFrame);
	}


	protected BaseDialog(Dialog parentDialog) {
		super(parentDialog);
	}

	protected void initComponents() {
		// The cast relies on JDialog's default content pane, which Swing creates as a JPanel. If a
		// subclass installs a content pane that is not a JPanel, this cast fails, and so does the
		// same cast in applyEscapeAction().
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
		contentPane.setLayout(new BorderLayout(0, 4));

		// Both hooks send the user to doCancel(), so closing with the title bar or Escape gives
		// the same result as the Cancel button: returnValue becomes 1 and listeners get
		// doCancel().
		applyClosingAction();
		applyEscapeAction();

		this.addWindowListener(new WindowAdapter() {
		});

	}

	public void addDialogActionListener(DialogActionListener l) {
		listeners.add(l);
	}

	/**
	 * Builds a new OK/Cancel(/Help) row each time it is called and reassigns the button fields to
	 * the new buttons.
	 */
	protected JPanel createControlButtonPane() {
		JPanel tempPane = new JPanel();
		tempPane.setLayout(new BorderLayout());

		JPanel buttonPane = new JPanel();
		tempPane.add(buttonPane, BorderLayout.EAST);
		// Because the row count is fixed at 1, GridLayout ignores the column count of 2. Three
		// buttons therefore become three equal-width columns.
		buttonPane.setLayout(new GridLayout(1, 2, 6, 0));

		okButton = new JButton(Inter.getLocText("OK"));
		okButton.setMnemonic('O');
		buttonPane.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				doOK();
			}
		});

		cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				doCancel();
			}
		});

		helpButton = new JButton(Inter.getLocText("Help"));
		helpButton.setMnemonic('H');
		// helpButton is always created and wired, even when isShowHelpButton() is false and it is
		// never added. This keeps the field non-null for the two-argument overload.
		if (isShowHelpButton()) {
			buttonPane.add(helpButton);
		}
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				doHelp();
			}
		});

		// Pressing Enter anywhere in the dialog triggers okButton, and so runs doOK() with its
		// validation.
		getRootPane().setDefaultButton(okButton);
		return tempPane;
	}

	protected JPanel createControlButtonPane(String text) {
		JPanel tempPane = createControlButtonPane();
		// Passing null keeps the default OK label.
		if (text != null) {
			okButton.setText(text);
		}
		return tempPane;
	}

	protected JPanel createControlButtonPane(String okText, String helpText) {
		JPanel tempPane = createControlButtonPane();
		if (okText != null) {
			okButton.setText(okText);
		}
		if (helpText != null) {
			helpButton.setText(helpText);
		}
		return tempPane;
	}

	// 由子类进行重载是否需要, 默认不需要
	protected boolean isShowHelpButton() {
		return false;
	}

	/**
	 * to be overwritten: do whatever is necessary to save dialog content.
	 * it has be called when the user has clicked the OK button.
	 */
	public void doOK() {
		try {
			// Subclasses signal invalid input by throwing from checkValid(). The exception message
			// is shown to the user.
			checkValid();
		} catch (Exception exc) {
			JOptionPane.showMessageDialog(this, exc.getMessage());
			// On a failed check the dialog stays open, returnValue is unchanged and no listener is
			// notified.
			return;
		}
		setReturnValue(0);
		dialogExit();
		// len is read once, so a listener added during notification is not called this time.
		for (int i = 0, len = listeners.size(); i < len; i++) {
			DialogActionListener l = (DialogActionListener) listeners.get(i);
			if (l != null) {
				l.doOk();
			}
		}

	}

	/**
	 * to be overwritten: do whatever is necessary to cancel this dialog.
	 * it has be called when the user has clicked the cancel button.
	 */
	public void doCancel() {
		setReturnValue(1);
		dialogExit();
		for (int i = 0, len = listeners.size(); i < len; i++) {
			DialogActionListener l = (DialogActionListener) listeners.get(i);
			if (l != null) {
				l.doCancel();
			}
		}
	}

	/**
	 * Unlike OK and Cancel, Help leaves the dialog open and does not touch returnValue.
	 */
	public void doHelp() {
		for (int i = 0, len = listeners.size(); i < len; i++) {
			DialogActionListener l = (DialogActionListener) listeners.get(i);
			if (l != null) {
				l.doHelp();
			}
		}
	}

	/**
	 * Accepts everything by default. An override throws an exception whose message becomes the
	 * error text shown by doOK().
	 */
	public void checkValid() throws Exception {
	}

	final void dialogExit() {
		setVisible(false);
		dispose();
	}

	/**
	 * Cancels the dialog when its window is closed.
	 */
	private void applyClosingAction() {
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});
	}

	/**
	 * apply an action listener to the escape key.
	 */
	protected void applyEscapeAction() {
		JPanel contentPane = (JPanel) getContentPane();

		// With this condition, Escape fires whenever focus is on any component inside the content
		// pane, not only on the pane itself.
		InputMap map = contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap amap = contentPane.getActionMap();

		//the escape key
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogExit");
		// The action is registered under the name "dialogExit", but it calls doCancel(), so Escape
		// also sets the return value to 1 and notifies listeners.
		amap.put("dialogExit",
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						doCancel();
					}
				}
		);
	}

	/**
	 * Return value, 0 for OK or 1 for cancel.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	/**
	 * Accepts any int. doOK() uses 0 and doCancel() uses 1.
	 */
	public void setReturnValue(int i) {
		this.returnValue = i;
	}

	public Point getOKPosition() {
		// getLocationOnScreen() requires the button to be showing on screen. It throws
		// IllegalComponentStateException otherwise.
		return okButton.getLocationOnScreen();
	}

	public JButton getOKButton() {
		return okButton;
	}

}
