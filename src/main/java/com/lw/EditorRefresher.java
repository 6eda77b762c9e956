/*
 * Runnable that points the notepad's element tree panel at the notepad's current editor when run.
 */
package com.lw;

class EditorRefresher implements Runnable {
	
	private final Notepad.FileLoader loader;
	
	EditorRefresher (Notepad.FileLoader loader) {
		
		this.loader = loader;
	}
	
 	@Override
	public void run () {
		
 		loader.notepad.elementTreePanel.setEditor(loader.notepad.getEditor());
	}
}
