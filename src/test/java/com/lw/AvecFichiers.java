package com.lw;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Les outils de fichiers (explorateur, téléchargement, boîte de remise, page) vers le serveur du programme sur 127.0.0.1 : fenêtres refermées et réglages remis après chaque test */
abstract class AvecFichiers {
	Serveur serveur;
	IServeur fenetre;
	List<JInternalFrame> avant;
	int delai, bloc;

	@Before
	public void demarrer() throws Exception {
		serveur = Programme.demarrer();
		fenetre = Programme.fenetre;
		avant = Arrays.asList(fenetre.JDPBureau.getAllFrames());
		delai = serveur.delaiDonnee;
		bloc = serveur.tailleBufferTrans;
		serveur.delaiDonnee = 0;
	}

	@After
	public void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : fenetre.JDPBureau.getAllFrames()) if (!avant.contains(f)) f.doDefaultCloseAction();
		});
		Programme.attendre("connexions fermées", () -> serveur.compteConnexionNonReseau() == 0);
		serveur.delaiDonnee = delai;
		serveur.tailleBufferTrans = bloc;
	}

	/** clique ce bouton et rend la fenêtre de ce type qu'il a ouverte */
	<T> T ouvrir(JButton bouton, Class<T> type) throws Exception {
		Object[] t = new Object[1];
		SwingUtilities.invokeLater(() -> bouton.doClick());
		Programme.attendre(type.getSimpleName(), () -> {
			for (JInternalFrame f : fenetre.JDPBureau.getAllFrames()) if (type.isInstance(f) && !avant.contains(f)) t[0] = f;
			return t[0] != null;
		});
		return type.cast(t[0]);
	}

	/** choisit 127.0.0.1 et clique Connecter (barre de l'explorateur et de la boîte de remise) */
	static void connecter(Object outil) throws Exception {
		JComboBox<?> adresse = Programme.champ(outil, "JCBAdresse");
		AbstractButton bouton = Programme.champ(outil, "JBConnecter");
		SwingUtilities.invokeAndWait(() -> {
			adresse.setSelectedItem("127.0.0.1");
			bouton.doClick();
		});
	}

	/** un dossier vide sous target/ */
	static File dossier(String nom) {
		File d = new File("target", nom).getAbsoluteFile();
		Programme.effacer(d);
		d.mkdirs();
		return d;
	}

	/** un fichier de cette taille, d'octets tirés au hasard */
	static byte[] fichier(File f, int taille) throws Exception {
		byte[] octets = new byte[taille];
		new Random(taille).nextBytes(octets);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), octets);
		return octets;
	}

	/** une conversation avec un service du programme, ouverte comme Client l'ouvre (type, surnom/ID ; accueil, SERVEURPRET, surnom/ID) */
	class Conversation implements AutoCloseable {
		EncryptedSocket socket = new EncryptedSocket("127.0.0.1", 63142);
		PrintWriter ecrivain = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);
		BufferedReader lecteur = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		Conversation(String type) throws Exception {
			socket.setSoTimeout(30000);	// une réponse qui ne vient pas fait échouer le test au lieu de le bloquer
			ecrire(type, serveur.nom + "/" + serveur.IDServeur);
			lire();
			if (!"SERVEURPRET".equals(lire())) throw new AssertionError("service refusé");
			lire();
		}
		void ecrire(String... lignes) { for (String l : lignes) ecrivain.println(l); }
		String lire() throws Exception { return lecteur.readLine(); }
		public void close() throws Exception { socket.close(); }
	}

	/** attend le dialogue de ce titre, tape le mot de passe s'il est donné, clique OK ; rend son message */
	static Object repondre(String titre, String motDePasse) throws Exception {
		JDialog d = Programme.attendreDialogue(titre);
		JOptionPane o = (JOptionPane) Programme.trouver(d, JOptionPane.class, null);
		SwingUtilities.invokeAndWait(() -> {
			if (motDePasse != null) ((JPasswordField) Programme.trouver(d, JPasswordField.class, null)).setText(motDePasse);
			o.setValue(JOptionPane.OK_OPTION);
		});
		return o.getMessage();
	}
}
