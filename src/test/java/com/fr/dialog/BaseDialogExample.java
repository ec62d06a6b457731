/*
 * Shows a modal BaseDialog by hand with one text field, the help button on, and a listener that
 * prints each call. checkValid throws while the trimmed text is empty, and the dialog uses that to
 * refuse OK. setVisible blocks until the modal dialog closes, so the return value printed
 * afterwards is the final one.
 */
package com.fr.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JTextField;

/**
 * A dialog with one field that OK refuses while it is empty; prints each listener call and the
 * return value.
 */
public class BaseDialogExample {
	public static void main(String[] args) {
		final JTextField field = new JTextField(20);
		final BaseDialog dialog = new BaseDialog((Frame) null) {
			public void checkValid() throws Exception {
				// trim makes a field holding only spaces count as empty.
				if (field.getText().trim().length() == 0) {
					throw new Exception("Please fill in the field.");
				}
			}

			protected boolean isShowHelpButton() {
				return true;
			}
		};
		dialog.initComponents();
		dialog.getContentPane().add(field);
		dialog.getContentPane().add(dialog.createControlButtonPane(), BorderLayout.SOUTH);
		dialog.addDialogActionListener(new DialogActionListener() {
			public void doOk() {
				System.out.println("doOk: " + field.getText());
			}

			public void doCancel() {
				System.out.println("doCancel");
			}

			public void doHelp() {
				System.out.println("doHelp");
			}
		});
		dialog.setModal(true);
		dialog.pack();
		dialog.setVisible(true);
		System.out.println("return value " + dialog.getReturnValue());
	}
}
