/*
 * Tests the main window and the windows it opens, against a server started before each test. The
 * helpers find dialogs by title and buttons by text, and they click on the event thread. A click
 * that opens a modal dialog goes through `invokeLater`, so the test thread can then wait for that
 * dialog. Each test that changes server state saves the old values and restores them in finally:
 * the first-use step, nickname, settings, shares, boxes, journal and routing file. The teardown
 * closes help and routing windows and selects the first tab.
 */
package com.lw;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** la fenêtre principale et ses fenêtres */
public class FenetreTest {
	Serveur serveur;
	IServeur fenetre;

	@Before
	public void demarrer() throws Exception {
		serveur = Programme.demarrer();
		fenetre = Programme.fenetre;
	}

	/** referme les fenêtres d'aide et remet l'onglet de départ */
	@After
	public void fermer() throws Exception {
		// The general tab pane is fetched by its field name, so it can be reset to index 0 after
		// each test.
		JTabbedPane general = Programme.champ(fenetre, "JTPConteneurGeneral");
		SwingUtilities.invokeAndWait(() -> {
			// Only help and routing windows are disposed, which keeps the main window for the next
			// test.
			for (Window w : Window.getWindows()) if (w instanceof IPremiere || w instanceof IRoutage) w.dispose();
			general.setSelectedIndex(0);
		});
	}

	/** la fenêtre d'aide visible dont le texte contient ce mot (le HTML relu écrit les accents en entités) */
	static IPremiere aide(String mot) throws InterruptedException {
		// A one-slot array lets the polling lambda hand back the found window.
		IPremiere[] trouve = new IPremiere[1];
		Programme.attendre("aide " + mot, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof IPremiere && w.isShowing() && ((JEditorPane) Programme.trouver((IPremiere) w, JEditorPane.class, null)).getText().contains(mot)) trouve[0] = (IPremiere) w;
			return trouve[0] != null;
		});
		return trouve[0];
	}

	void onglet(String nom) throws Exception {
		JTabbedPane general = Programme.champ(fenetre, "JTPConteneurGeneral");
		SwingUtilities.invokeAndWait(() -> general.setSelectedIndex(general.indexOfTab(nom)));
	}

	/** clique ce bouton d'un dialogue de ce titre */
	static void repondre(String titre, String bouton) throws Exception {
		JDialog d = Programme.attendreDialogue(titre);
		// With `bouton` null, `trouver` is called the same way the other helpers call it when any
		// component of the class will do.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) Programme.trouver(d, AbstractButton.class, bouton)).doClick());
	}

	@Test
	public void laFenetrePrincipaleOccupeLaHauteurDeLEcranSansFenetreDAttente() {
		// The expected height is the screen height minus 100 pixels.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().height - 100, fenetre.getHeight());
		for (Window w : Window.getWindows()) assertFalse(w instanceof IPatience && w.isShowing());
	}

	@Test
	public void lesEtapesDePremiereUtilisationPuisAProposEtRemerciements() throws Exception {
		// The first-use step is saved and reset to 0, so every help step shows in order.
		int etape = serveur.premiereUtilisation;
		try {
			serveur.premiereUtilisation = 0;
			onglet(Serveur.TITRE);
			onglet("Serveur");
			// Each help window must raise the first-use step by one, from 0 to 3 across the three
			// steps.
			aide("Bienvenue");
			assertEquals(1, serveur.premiereUtilisation);
			SwingUtilities.invokeAndWait(() -> fenetre.JBArret.doClick());
			Programme.attendre("arrêt", () -> !serveur.BMarche && fenetre.JBDem.isEnabled());
			// The port must be free before Start is clicked, or the restart could fail.
			RessourcesTest.attendrePortLibre(serveur);
			// `invokeLater` is used because starting the server opens the step-2 help window.
			SwingUtilities.invokeLater(() -> fenetre.JBDem.doClick());
			aide("Votre serveur est");
			assertEquals(2, serveur.premiereUtilisation);
			onglet("Outil");
			aide("Les outils");
			assertEquals(3, serveur.premiereUtilisation);
			// The menu items are found by field name: `jMenuItem2` is About and `jMenuItem1` is
			// Thanks.
			JMenuItem aPropos = Programme.champ(fenetre, "jMenuItem2"), merci = Programme.champ(fenetre, "jMenuItem1");
			SwingUtilities.invokeAndWait(() -> aPropos.doClick());
			assertEquals("A propos de " + Serveur.TITRE, aide("Version " + Serveur.VERSION).getTitle());
			SwingUtilities.invokeLater(() -> merci.doClick());
			repondre("Remerciements", "OK");
		} finally {
			serveur.premiereUtilisation = etape;
			// If the test stopped while the server was down, the port is awaited before
			// `Programme.demarrer` restarts it.
			if (!serveur.BMarche) RessourcesTest.attendrePortLibre(serveur);
			Programme.demarrer();
		}
	}

	@Test
	public void leSurnomRefuseMoinsDeQuatreLettresOuChiffresEtDefaut() throws Exception {
		JMenuItem changer = Programme.champ(fenetre, "jMenuItem5");
		SwingUtilities.invokeLater(() -> changer.doClick());
		try {
			// le champ perd l'indication "<saisir ici>" en prenant le focus, pas le nom tapé quand il le reprend
			JDialog dialogue = Programme.attendreDialogue("Votre identifiant");
			JTextField champ = (JTextField) Programme.trouver(dialogue, JTextField.class, null);
			AbstractButton ok = (AbstractButton) Programme.trouver(dialogue, AbstractButton.class, "OK");
			// le focus est donné au champ comme le ferait le système, sans dépendre du gestionnaire de fenêtres
			SwingUtilities.invokeAndWait(() -> champ.dispatchEvent(new FocusEvent(champ, FocusEvent.FOCUS_GAINED)));
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("", champ.getText());
				champ.setText("nouveau1");
				champ.dispatchEvent(new FocusEvent(champ, FocusEvent.FOCUS_LOST, false, ok));
				// Losing focus and regaining it toward OK must keep the typed name, so only the
				// placeholder is ever cleared.
				champ.dispatchEvent(new FocusEvent(champ, FocusEvent.FOCUS_GAINED, false, ok));
				assertEquals("nouveau1", champ.getText());
			});
			// Each of the first four names is refused: too short, "defaut", a space, accented
			// letters. After each refusal the dialog reopens and the nickname stays "testeur1";
			// only "nouveau2" is accepted.
			for (String surnom : new String[] { "ab1", "defaut", "ab cd", "été12", "nouveau2" }) {
				JDialog d = Programme.attendreDialogue("Votre identifiant");
				assertEquals("testeur1", serveur.nom);
				SwingUtilities.invokeAndWait(() -> {
					((JTextField) Programme.trouver(d, JTextField.class, null)).setText(surnom);
					((AbstractButton) Programme.trouver(d, AbstractButton.class, "OK")).doClick();
				});
			}
			Programme.attendre("nouveau surnom", () -> "nouveau2".equals(serveur.nom));
			// Annuler garde le surnom
			SwingUtilities.invokeLater(() -> changer.doClick());
			repondre("Votre identifiant", "Cancel");
			assertEquals("nouveau2", serveur.nom);
		} finally {
			// The nickname is restored so the other tests still see "testeur1".
			serveur.nom = "testeur1";
		}
	}

	@Test
	public void lesReglagesMontrentLesValeursDuServeurEtLesChangent() throws Exception {
		// Every setting the test touches is saved first and written back in finally.
		int buffer = serveur.tailleBuffer, bufferTrans = serveur.tailleBufferTrans, delai = serveur.delaiDonnee, banni = serveur.securite.banni, nbErr = serveur.securite.nbErr;
		try {
			SwingUtilities.invokeAndWait(() -> {
				fenetre.JCBBuffer.setSelectedItem("4096");
				fenetre.JSDelai.setValue(120);
				fenetre.JCBNbErr.setSelectedItem("5");
			});
			// The values are checked right after `invokeAndWait`, which shows the widgets update
			// the server synchronously.
			assertEquals(4096, serveur.tailleBuffer);
			assertEquals(120, serveur.delaiDonnee);
			assertEquals(5, serveur.securite.nbErr);
			// le serveur change : les réglages suivent dans la seconde
			serveur.securite.setBanni(40);
			serveur.tailleBufferTrans = 1024;
			// The other direction is polled, because the window refreshes its settings from the
			// server periodically.
			Programme.attendre("réglages affichés", () -> "40".equals(fenetre.JCBBanni.getSelectedItem()) && "1024".equals(fenetre.JCBTelecharge.getSelectedItem()));
		} finally {
			serveur.tailleBuffer = buffer;
			serveur.tailleBufferTrans = bufferTrans;
			serveur.delaiDonnee = delai;
			serveur.securite.setBanni(banni);
			serveur.securite.setNbErr(nbErr);
		}
	}

	/** choisit ce dossier, remplit le dialogue (mots de passe différents une fois) et le valide */
	static void ajouter(AbstractButton bouton, File dossier, String titre, String alias) throws Exception {
		SwingUtilities.invokeLater(() -> bouton.doClick());
		JDialog choix = Programme.attendreDialogue("Choisir ...");
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser f = (JFileChooser) Programme.trouver(choix, JFileChooser.class, null);
			f.setSelectedFile(dossier);
			f.approveSelection();
		});
		// The first pass sends a mismatched confirmation, which must bring up an Information
		// dialog. The second pass sends matching passwords and is accepted.
		for (String confirmation : new String[] { "autre", "mdp" }) {
			JDialog d = Programme.attendreDialogue(titre);
			SwingUtilities.invokeAndWait(() -> {
				IBoite b = (IBoite) Programme.trouver(d, IBoite.class, null);
				b.JTFAlias.setText(alias);
				b.JPFPasse1.setText("mdp");
				b.JPFPasse2.setText(confirmation);
				((AbstractButton) Programme.trouver(d, AbstractButton.class, "Valider")).doClick();
			});
			if (confirmation.equals("autre")) repondre("Information", "OK");
		}
	}

	/** la ligne de cet alias affichée, choisie, puis le bouton Enlever */
	static void enlever(JTable table, String alias, AbstractButton bouton) throws Exception {
		// The alias must be in row 0 and the last column must be true before the row is selected
		// and removed.
		Programme.attendre(alias + " affiché", () -> alias.equals(table.getValueAt(0, 0)) && Boolean.TRUE.equals(table.getValueAt(0, table.getColumnCount() - 1)) && bouton.isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			table.setRowSelectionInterval(0, 0);
			bouton.doClick();
		});
	}

	@Test
	public void unPartageEtUneBoiteSAjoutentPuisSEnlevent() throws Exception {
		// The folders are created inside the program's local directory and deleted in finally.
		File partage = new File(IServeur.repertoireLocal, "partage"), boite = new File(IServeur.repertoireLocal, "boite");
		partage.mkdirs();
		boite.mkdirs();
		JTabbedPane parametres = Programme.champ(fenetre, "jTabbedPane2");
		try {
			onglet("Serveur");
			SwingUtilities.invokeAndWait(() -> parametres.setSelectedIndex(parametres.indexOfTab("Partages")));
			ajouter(fenetre.JBPartagePlus, partage, "Paramètre du partage", "monpartage");
			Programme.attendre("partage ajouté", () -> serveur.racine.size() == 1);
			assertEquals(partage.getAbsolutePath(), serveur.racine.elementAtP(0).getChemin());
			enlever(fenetre.JTPartage, "monpartage", fenetre.JBPartageMoins);
			assertEquals(0, serveur.racine.size());
			SwingUtilities.invokeAndWait(() -> parametres.setSelectedIndex(parametres.indexOfTab("Boîte de remise")));
			ajouter(fenetre.JBAjout, boite, "Paramètre de la boîte", "maboite");
			Programme.attendre("boîte ajoutée", () -> serveur.boite.size() == 1);
			// A box added without a size value gets 20.0.
			assertEquals(20.0, serveur.boite.elementAtBt(0).getTaille(), 0);
			enlever(fenetre.JTBoite, "maboite", fenetre.JBOte);
			assertEquals(0, serveur.boite.size());
		} finally {
			// Both lists are cleared in finally, so a failure midway does not leave entries
			// behind.
			serveur.racine.clear();
			serveur.boite.clear();
			Programme.effacer(partage);
			Programme.effacer(boite);
		}
	}

	@Test
	public void memoireJournalEffaceEtTableDesThreads() throws Exception {
		MemoryMonitor memoire = (MemoryMonitor) Programme.trouver(fenetre, MemoryMonitor.class, null);
		// The memory monitor's `utilisee` field is read, and any failure to read it counts as not
		// ready.
		Programme.attendre("mémoire relevée", () -> { try { return (Long) Programme.champ(memoire, "utilisee") > 0; } catch (Exception e) { return false; } });
		// The journal text is kept and restored in finally, because the test erases it.
		String journal = fenetre.JTAServeur.getText();
		JTabbedPane informations = Programme.champ(fenetre, "jTabbedPane5");
		AbstractButton effacer = Programme.champ(fenetre, "jButton6");
		try {
			onglet("Informations");
			SwingUtilities.invokeAndWait(() -> {
				informations.setSelectedIndex(informations.indexOfTab("Journal serveur"));
				effacer.doClick();
			});
			assertEquals("", fenetre.JTAServeur.getText());
			SwingUtilities.invokeAndWait(() -> informations.setSelectedIndex(informations.indexOfTab("Thread")));
			// Both the "Serveur" and "Etat GUI" threads must appear in column 0.
			Programme.attendre("threads affichés", () -> AvecOutils.ligne(fenetre.JTThread, 0, "Serveur") >= 0 && AvecOutils.ligne(fenetre.JTThread, 0, "Etat GUI") >= 0);
		} finally {
			SwingUtilities.invokeAndWait(() -> fenetre.JTAServeur.setText(journal));
		}
	}

	@Test
	public void definirRechercheEnleveUnPointDEntreeEtIgnoreUneLigneIncomplete() throws Exception {
		File routage = new File(IServeur.repertoireLocal + "routage.inf");
		// aucune adresse à essayer : le contacteur ne relie rien s'il lit ce fichier
		Files.write(routage.toPath(), "127.0.0.2\t0\n127.0.0.3\t0\n".getBytes());
		try {
			SwingUtilities.invokeLater(() -> fenetre.JBSet.doClick());
			JDialog d = Programme.attendreDialogue("Définir recherche");
			JTable table = (JTable) Programme.trouver(d, JTable.class, null);
			assertEquals(2, table.getRowCount());
			assertEquals("127.0.0.2", table.getValueAt(0, 0));
			SwingUtilities.invokeAndWait(() -> {
				table.setRowSelectionInterval(0, 0);
				((AbstractButton) Programme.trouver(d, AbstractButton.class, "Supprimer")).doClick();
				((AbstractButton) Programme.trouver(d, AbstractButton.class, "Ajouter")).doClick();
				((AbstractButton) Programme.trouver(d, AbstractButton.class, "Enregistrer")).doClick();
			});
			assertEquals("127.0.0.3\t0\n", new String(Files.readAllBytes(routage.toPath())));
		} finally {
			// The routing file is deleted in finally, so it does not affect later tests.
			routage.delete();
		}
	}
}
