/*
 * Downloads a 300000-byte file from a share added to the running server, through the explorer
 * window and the transfer window it opens. partager creates the folder, file and share, connects
 * the explorer, and waits until the share can be selected and its single file shows in the tree.
 * retirer removes the share, the folder and the received copy. telecharger selects that file,
 * opens the transfer window and clicks Start once the button is enabled. The copy arrives in the
 * current directory under the same name and is compared byte for byte with the source.
 */
package com.lw;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** depuis l'explorateur, le téléchargement d'un fichier partagé par le programme sur 127.0.0.1 */
public class TransfertTest extends AvecFichiers {
	File partage;
	/** le fichier arrive dans le dossier courant du programme */
	File recu = new File("transfert-test.bin").getAbsoluteFile();
	byte[] octets;
	IClientArbre explorateur;

	@Before
	public void partager() throws Exception {
		partage = dossier("partage-transfert");
		octets = fichier(new File(partage, recu.getName()), 300000);
		serveur.racine.add(new Partage(partage.getPath(), "transfert-test", ""));
		explorateur = ouvrir(fenetre.JBExpG, IClientArbre.class);
		connecter(explorateur);
		// The drive combo holds one entry per share plus one more, so this count shows when the
		// new share has arrived.
		Programme.attendre("partages listés", () -> explorateur.JCBLecteur.getItemCount() == serveur.racine.size() + 1);
		SwingUtilities.invokeAndWait(() -> explorateur.JCBLecteur.setSelectedItem("[O] transfert-test"));
		Programme.attendre("fichier dans l'arbre", () -> explorateur.JTArbre.getRowCount() == 1);
		// Any earlier copy is removed, so a partial file exists only when a test writes one.
		recu.delete();
	}

	@After
	public void retirer() {
		serveur.enlevePartage("transfert-test");
		Programme.effacer(partage);
		recu.delete();
	}

	/** Télécharger sur le fichier choisi, puis Démarrer dans la fenêtre du transfert, jusqu'à la fin */
	IClientTransfert telecharger() throws Exception {
		SwingUtilities.invokeAndWait(() -> explorateur.JTArbre.setSelectionRow(0));
		IClientTransfert t = ouvrir(explorateur.JBTransmettre, IClientTransfert.class);
		Programme.attendre("Démarrer actif", () -> t.JBCommencer.isEnabled());
		SwingUtilities.invokeAndWait(() -> t.JBCommencer.doClick());
		return t;
	}

	@Test
	public void leFichierArriveEntierAvecTailleProgressionTauxEtTempsRestant() throws Exception {
		// au moins 2 s d'envoi (74 blocs, 30 ms avant chacun) : l'estimateur passe chaque seconde
		serveur.tailleBufferTrans = 4096;
		serveur.delaiDonnee = 30;
		IClientTransfert t = telecharger();
		// A rate ending in /s means at least one estimator pass has run while blocks are still
		// being sent.
		Programme.attendre("progression", () -> t.JTMoyenne.getText().endsWith("/s"));
		assertTrue(t.client.JPBBarre.getValue() > 0);
		assertTrue(t.JTRestant.getText().endsWith("sec"));
		assertEquals("300000", t.JTTaille.getText());
		Programme.attendre("fin", () -> t.JTRemarque.getText().equals("Transfert complet"));
		assertArrayEquals(octets, Files.readAllBytes(recu.toPath()));
	}

	@Test
	public void unFichierPartielEstRepris() throws Exception {
		// The first 100000 bytes are already there; the download must resume from that offset,
		// shown in JTReprise, and still end with the whole content.
		Files.write(recu.toPath(), Arrays.copyOf(octets, 100000));
		IClientTransfert t = telecharger();
		Programme.attendre("fin", () -> t.JTRemarque.getText().equals("Transfert complet"));
		assertEquals("100000", t.JTReprise.getText());
		assertArrayEquals(octets, Files.readAllBytes(recu.toPath()));
	}
}
