/*
 * Starts the program and checks the nickname "testeur1" and the running journal. It stops the
 * server from the GUI, checks the red indicator and disabled Dialogue button, then restarts and
 * waits for green.
 */
package com.lw;

import static org.junit.Assert.*;

import org.junit.Test;

/** le programme démarre, le surnom est demandé, Démarrer / Arrêter */
public class DemarrageTest {
	@Test
	public void demarrerEtArreterLeServeur() throws Exception {
		Serveur serveur = Programme.demarrer();
		IServeur fenetre = Programme.fenetre;
		assertTrue(fenetre.isShowing());
		assertEquals("testeur1", serveur.nom);
		assertTrue(fenetre.JTAServeur.getText().contains("Serveur en route"));
		javax.swing.SwingUtilities.invokeAndWait(() -> fenetre.JBArret.doClick());
		Programme.attendre("arrêt", () -> !serveur.BMarche && fenetre.JBDem.isEnabled() && !fenetre.JBDial.isEnabled());
		assertEquals(java.awt.Color.red, fenetre.JLInfo.getBackground());
		// Restarting leaves the server running for any test that follows.
		Programme.demarrer();
		Programme.attendre("vert", () -> java.awt.Color.green.equals(fenetre.JLInfo.getBackground()));
	}
}
