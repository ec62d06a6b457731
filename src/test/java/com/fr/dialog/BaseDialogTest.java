/*
 * Tests BaseDialog's buttons on the Swing event thread. OK is refused with a message while
 * checkValid throws, then closes the dialog with return value 0. Cancel, Escape and window closing
 * all call doCancel with 1, and Help only notifies. Each test builds a non-modal dialog through
 * show, whose listener records every call together with the current return value in calls. The
 * asserts therefore check both the calls made and the value at that moment.
 */
package com.fr.dialog;

import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import static org.junit.Assert.*;

public class BaseDialogTest {
	private final List calls = new ArrayList();
	private final JTextField field = new JTextField();

	/**
	 * All Swing setup runs inside invokeAndWait, so the dialog is showing before the test goes on;
	 * the dialog is not modal, so setVisible returns.
	 */
	private BaseDialog show() throws Exception {
		final BaseDialog d = new BaseDialog((Frame) null) {
			public void checkValid() throws Exception {
				if (field.getText().length() == 0) {
					throw new Exception("Empty");
				}
			}
		};
		SwingUtilities.invokeAndWait(() -> {
			d.initComponents();
			d.getContentPane().add(field);
			d.getContentPane().add(d.createControlButtonPane(), BorderLayout.SOUTH);
			d.addDialogActionListener(new DialogActionListener() {
				public void doOk() { calls.add("ok " + d.getReturnValue()); }
				public void doCancel() { calls.add("cancel " + d.getReturnValue()); }
				public void doHelp() { calls.add("help " + d.getReturnValue()); }
			});
			d.pack();
			d.setVisible(true);
		});
		return d;
	}

	@Test
	public void okIsRefusedUntilCheckValidPasses() throws Exception {
		BaseDialog d = show();
		List shown = new ArrayList();
		// the refusal's message is modal: a timer closes it
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w != d && w.isShowing() && w instanceof JDialog) {
					shown.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					w.dispose();
				}
			}
		});
		closer.start();
		// doClick blocks inside the modal message until the timer disposes it.
		SwingUtilities.invokeAndWait(() -> d.getOKButton().doClick());
		closer.stop();
		assertEquals(Arrays.asList("Empty"), shown);
		// After a refusal there is no listener call and the return value stays 1.
		assertTrue(d.isVisible() && calls.isEmpty() && d.getReturnValue() == 1);
		field.setText("x");
		SwingUtilities.invokeAndWait(() -> d.getOKButton().doClick());
		assertFalse(d.isVisible());
		// The return value is already 0 by the time doOk runs.
		assertEquals(Arrays.asList("ok 0"), calls);
	}

	@Test
	public void cancelEscapeAndClosingCancel() throws Exception {
		for (int i = 0; i < 3; i++) {
			BaseDialog d = show();
			// Set to 0 first, so the asserted 1 proves that each way of cancelling sets it.
			d.setReturnValue(0);
			int way = i;
			SwingUtilities.invokeAndWait(() -> {
				if (way == 0) {
					d.cancelButton.doClick();
				} else if (way == 1) {
					// Dispatched to the field rather than to a button, so Escape must cancel while
					// focus is in the content.
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
				} else {
					d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
				}
			});
			assertFalse(d.isVisible());
		}
		assertEquals(Arrays.asList("cancel 1", "cancel 1", "cancel 1"), calls);
	}

	@Test
	public void helpOnlyNotifiesAndTextsAreSet() throws Exception {
		BaseDialog d = show();
		SwingUtilities.invokeAndWait(() -> d.helpButton.doClick());
		assertTrue(d.isVisible());
		assertEquals(Arrays.asList("help 1"), calls);
		assertEquals(Inter.getLocText("Cancel"), d.cancelButton.getText());
		// Passing texts relabels the OK and Help buttons of the same dialog.
		d.createControlButtonPane("Send", "More");
		assertEquals("Send", d.getOKButton().getText());
		assertEquals("More", d.helpButton.getText());
		d.dispose();
	}
}
