/*
 * Icon button that reports a centered vertical alignment, 0.5, to layouts that use it.
 */
package com.lw;

import javax.swing.Icon;
import javax.swing.JButton;

class NotepadButton extends JButton {
	
  private final Notepad notepad;
	
	NotepadButton (Notepad notepad, Icon icon) {
		super(icon);
		this.notepad = notepad;
	}
	
 	@Override
	public float getAlignmentY () {
		
 		return 0.5F;
	}
}
