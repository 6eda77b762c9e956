/*
 * Tests uploading a file into a drop box that the server offers to a client window connected to
 * 127.0.0.1. The setup creates two box folders and a 1,500,000-byte source file, then registers
 * both boxes. It opens the drop-box window and waits until its list matches the server's. The
 * teardown removes the boxes by their aliases and deletes the folder, so every test starts from
 * the same state. `choisir` has to run before the send button is clicked, because the button is
 * only enabled once both a box and a file are chosen. One test uses a raw `Conversation` instead
 * of the window, to reach the server without the window's password step.
 */
package com.lw;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** la remise d'un fichier dans une boîte du programme vue par 127.0.0.1 */
public class BoiteTest extends AvecFichiers {
	File boites, petite, protegee, envoi;
	/**
	 * Holds the bytes written to `envoi`; the full-transfer test compares the received file with
	 * them.
	 */
	byte[] octets;
	IClientBoite remise;
	AbstractButton transmettre;

	@Before
	public void creerBoites() throws Exception {
		boites = dossier("boites-test");
		petite = new File(boites, "petite");
		protegee = new File(boites, "protegee");
		petite.mkdir();
		protegee.mkdir();
		envoi = new File(boites, "envoi-test.bin");
		// This size exceeds what the box created with "1" accepts, which is why the small-box test
		// is refused.
		octets = fichier(envoi, 1500000);
		serveur.boite.add(new Boite(petite.getPath(), "1", "petite-test", ""));
		serveur.boite.add(new Boite(protegee.getPath(), "5", "protegee-test", "cle"));
		remise = ouvrir(fenetre.JBBoit, IClientBoite.class);
		// The button is looked up through the field name `JBCommencer`, and the tests click it to
		// start the upload.
		transmettre = Programme.champ(remise, "JBCommencer");
		connecter(remise);
		// Waiting for the item count and the "disponibles" remark keeps the tests from selecting a
		// box before the list has arrived from the server.
		Programme.attendre("boîtes listées", () -> remise.JCBBoite.getItemCount() == serveur.boite.size() && remise.JLRemarque.getText().contains("disponibles"));
	}

	@After
	public void retirer() {
		serveur.enleveBoite("petite-test");
		serveur.enleveBoite("protegee-test");
		Programme.effacer(boites);
	}

	/** choisit la boîte, puis le fichier par le dialogue de Choisir */
	void choisir(String boite) throws Exception {
		// `invokeAndWait` makes sure the box is selected before the file button is clicked.
		SwingUtilities.invokeAndWait(() -> remise.JCBBoite.setSelectedItem(boite));
		// `invokeLater` is used because the click opens a modal chooser, and `invokeAndWait` would
		// block this thread until the chooser closed.
		SwingUtilities.invokeLater(() -> remise.JBFichier.doClick());
		JDialog d = Programme.attendreDialogue("Choisir un fichier à remettre ...");
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser choix = (JFileChooser) Programme.trouver(d, JFileChooser.class, null);
			choix.setSelectedFile(envoi);
			choix.approveSelection();
		});
		// Both conditions are needed: the path proves the chooser result reached the window, and
		// the enabled button proves a send is allowed.
		Programme.attendre("fichier choisi", () -> remise.JTFNom.getText().equals(envoi.getPath()) && transmettre.isEnabled());
	}

	@Test
	public void leFichierArriveDansLaBoiteAvecLeMotDePasse() throws Exception {
		// With 46 blocks and 50 ms before each, the transfer lasts about 2.3 s, which leaves time
		// to observe progress on both sides.
		serveur.delaiDonnee = 50;
		serveur.tailleBufferTrans = 32768;
		choisir("protegee-test");
		// The remark shows the protected box's free space, 5 × 1024 × 1024 bytes, together with
		// the red X marker, before any transfer.
		assertEquals("<html>" + Outils.presenteOctet(5 * 1024 * 1024) + " disponibles environ - <b>[<font color='#FF0000'>X</font>]</b></html>", remise.JLRemarque.getText());
		SwingUtilities.invokeLater(() -> transmettre.doClick());
		repondre("Mot de passe", "cle");
		// la progression des deux côtés : la fenêtre et la connexion du service (46 blocs, 50 ms avant chacun)
		Programme.attendre("progression", () -> remise.JTMoyenne.getText().endsWith("/s") && remise.JPBBarre.getValue() > 0);
		Programme.attendre("reste côté service", () -> {
			// The server-side transfer is recognised by a `ConnexionBoite` whose `autreInfo` ends
			// with the sent file's name.
			for (Object c : serveur.VVecteur.toArray()) if (c instanceof ConnexionBoite && String.valueOf(((Connexion) c).autreInfo).endsWith(") de envoi-test.bin")) return true;
			return false;
		});
		Programme.attendre("fin", () -> remise.JTRemarque.getText().equals("Transfert complet"));
		// The received file is stored under a subfolder named after the server name and ID.
		File arrive = new File(protegee, serveur.nom + "_" + serveur.IDServeur + "/envoi-test.bin");
		assertArrayEquals(octets, Files.readAllBytes(arrive.toPath()));
	}

	@Test
	public void laBoiteProtegeeRefuseUneRemiseSansMotDePasse() throws Exception {
		try (Conversation c = new Conversation("CLIENTBOITE")) {
			c.ecrire("CHANGERBOITE", "protegee-test");
			// The first reply is read and discarded; only the second one, "true", is checked.
			c.lire();
			assertEquals("true", c.lire());
			// la remise sans passer par PASSEEXISTE
			c.ecrire("PROPOSENOM", "envoi-test.bin", serveur.nom + "_" + serveur.IDServeur);
			assertEquals("INCONVENIENTFIC", c.lire());
		}
		// The box folder must stay empty, which proves the refused name created nothing.
		assertEquals(0, protegee.list().length);
	}

	@Test
	public void boiteTropPetiteEtMauvaisMotDePasse() throws Exception {
		choisir("petite-test");
		// `invokeAndWait` works here because the too-small case answers in the remark without a
		// modal dialog.
		SwingUtilities.invokeAndWait(() -> transmettre.doClick());
		assertTrue(remise.JTRemarque.getText().startsWith("La boîte de remise est trop petite."));
		SwingUtilities.invokeAndWait(() -> remise.JCBBoite.setSelectedItem("protegee-test"));
		SwingUtilities.invokeLater(() -> transmettre.doClick());
		repondre("Mot de passe", "faux");
		assertEquals("Mot de passe invalide", repondre("Erreur", null));
		// The empty task drains pending events queued by the error dialog before the button state
		// is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(transmettre.isEnabled());
		// Neither refusal may leave a file in either box.
		assertEquals(0, petite.list().length + protegee.list().length);
	}
}
