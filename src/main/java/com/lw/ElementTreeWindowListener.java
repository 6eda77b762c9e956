/*
 * Hides the notepad's element tree frame when the user asks to close a window this listener is
 * attached to.
 */
package com.lw;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ElementTreeWindowListener extends WindowAdapter {
	
	private final Notepad.ShowElementTreeAction action;
	
	ElementTreeWindowListener (Notepad.ShowElementTreeAction action) {
		
		this.action = action;
	}
	
 	@Override
	public void windowClosing (WindowEvent evt) {
		
 		action.notepad.elementTreeFrame.setVisible(false);
	}
}
