/*
 * Tests the compact window and the Quit confirmation, each with one peer connected to 127.0.0.1.
 * Both tests first wait until the server counts exactly one non-network connection, because the
 * displayed count and the confirmation message depend on it.
 */
package com.lw;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** la fenêtre compacte compte les connexions, Quitter demande confirmation quand des pairs sont connectés */
public class CompactTest extends AvecOutils {
	@Test
	public void reduireMontreLaFenetreCompacteAvecLeCompteEtAgrandirRevient() throws Exception {
		attendreEtat(tableau("127.0.0.1"), CONNECTE);
		// The state reaching CONNECTE does not guarantee the server has counted the connection
		// yet, so that count is awaited separately.
		Programme.attendre("connexion comptée", () -> serveur.compteConnexionNonReseau() == 1);
		JMenuItem reduire = Programme.champ(fenetre, "MIReduire");
		AbstractButton agrandir = Programme.champ(fenetre.compact, "JBAgrandir");
		SwingUtilities.invokeAndWait(() -> reduire.doClick());
		// The finally block restores the main window even if an assertion fails, so later tests
		// find it showing.
		try {
			assertTrue(fenetre.compact.isShowing());
			assertFalse(fenetre.isShowing());
			assertEquals("1", fenetre.compact.JLCompte.getText());
		} finally {
			SwingUtilities.invokeAndWait(() -> agrandir.doClick());
		}
		assertTrue(fenetre.isShowing());
		assertFalse(fenetre.compact.isShowing());
	}

	@Test
	public void quitterAvecDesPairsConnectesDemandeConfirmationEtAnnulerReste() throws Exception {
		attendreEtat(tableau("127.0.0.1"), CONNECTE);
		// sans connexion, Quitter fermerait le programme
		Programme.attendre("connexion comptée", () -> serveur.compteConnexionNonReseau() == 1);
		JMenuItem quitter = Programme.champ(fenetre, "MIQuitter");
		// `invokeLater` is needed because the confirmation is a modal dialog.
		SwingUtilities.invokeLater(() -> quitter.doClick());
		JDialog d = Programme.attendreDialogue("Confirmez");
		assertTrue(((javax.swing.JOptionPane) Programme.trouver(d, javax.swing.JOptionPane.class, null)).getMessage().toString().contains("1 connexion"));
		// Clicking Cancel must keep the window shown and leave the connection in place.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) Programme.trouver(d, AbstractButton.class, "Cancel")).doClick());
		assertTrue(fenetre.isShowing());
		assertEquals(1, serveur.compteConnexionNonReseau());
	}
}
