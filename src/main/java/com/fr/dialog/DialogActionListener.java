/*
 * Callback for a dialog's three buttons: OK, Cancel and Help each map to one method.
 */
package com.fr.dialog;

public interface DialogActionListener {

	void doOk();

	void doCancel();

	void doHelp();
}
