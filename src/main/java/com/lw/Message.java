/*
 * Writes text messages to an optional JTextArea, or to standard error when none is set, formatting
 * each one by a negative code and scrolling the area to its end afterward.
 */
package com.lw;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class Message {

	private JTextArea JTAZone = null;
	private String STexte = null;

	Message() {}

	void definirUneZoneDeSortie(JTextArea JTAZone) {

		// A null area is ignored, so any previously set area stays in use.
		if (JTAZone!=null) {
			this.JTAZone = JTAZone;
			JTAZone.setLineWrap(true);
	    JTAZone.setWrapStyleWord(true);
	  }
	}
	
	JTextArea getZone() {
	
		return JTAZone;
	}

	void effacer() {

		if (JTAZone!=null) {
			JTAZone.replaceRange(null, 0, JTAZone.getDocument().getLength());
		}
	}
	
	void ecrire(int n) {

		ecrire(n,"");	
	}

	void ecrire(int n, Exception e) {

		ecrire(n,e.getMessage());
	}

	void ecrire(Exception e) {

		ecrire(-1,e.getMessage());
	}

	/** n: -1 line, -2 raw text, -3 preceded by a newline, -4 surrounded by newlines */
	protected void ecrire(int n, String s) {

		STexte = new String("");

		// For example, n=-4 with "ok" yields "\nok\n"; any code outside -1 to -4 leaves the text
		// empty.
		switch(n) {

			case -3:
				STexte = STexte.concat("\n" + s);
				break;
			
			case -2:
				STexte = STexte.concat(s);
				break;
			
			case -1: 				
				STexte = STexte.concat(s + "\n");
				break;

			case -4:
				STexte = STexte.concat("\n" + s + "\n");
				break;

			default:
				break;
		}			

		if (JTAZone!=null) {
			JTAZone.append(STexte);
			JTAZone.repaint();
			// Scrolling to the end is queued on the Swing event thread after the append.
			SwingUtilities.invokeLater(callMAJ);
		}
		else {
			System.err.println(STexte);
		}
	}
	
	Runnable callMAJ = new Runnable() {
		public void run() {
			try {
				JTAZone.scrollRectToVisible(JTAZone.modelToView(JTAZone.getDocument().getLength()));
				JTAZone.scrollRectToVisible(JTAZone.modelToView(JTAZone.getDocument().getLength()));
			}
			catch (Exception e) {
			}
		}
	}; 
}
