/*
 * Tests the tree explorer against the server's shares as seen from 127.0.0.1. The setup creates a
 * folder holding `dossier/petit.txt` (100 bytes) and `gros.bin` (54321 bytes), and shares it
 * publicly. It also shares its subfolder with the password "secret", then opens and connects the
 * explorer. The explorer's combo lists one more entry than the server has shares. Some tests drive
 * the window and read the rendered tree rows; others speak the CLIENTARBRE protocol directly
 * through `Conversation` and check each reply line in order.
 */
package com.lw;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** l'explorateur liste les partages du programme vus par 127.0.0.1, les ouvre, les parcourt, recharge, vide le cache */
public class ExplorateurTest extends AvecFichiers {
	File partage;
	IClientArbre explorateur;

	@Before
	public void partager() throws Exception {
		partage = dossier("partage-explorateur");
		fichier(new File(partage, "dossier/petit.txt"), 100);
		fichier(new File(partage, "gros.bin"), 54321);
		serveur.racine.add(new Partage(partage.getPath(), "public-test", ""));
		serveur.racine.add(new Partage(partage.getPath() + "/dossier", "prive-test", "secret"));
		explorateur = ouvrir(fenetre.JBExpG, IClientArbre.class);
		connecter(explorateur);
		// The "+1" accounts for an extra first entry, which is the one selected again after a
		// refused password.
		Programme.attendre("partages listés", () -> explorateur.JCBLecteur.getItemCount() == serveur.racine.size() + 1);
	}

	@After
	public void retirer() {
		serveur.enlevePartage("public-test");
		serveur.enlevePartage("prive-test");
		Programme.effacer(partage);
	}

	/** les noms affichés par l'arbre, dossiers dépliés */
	List<String> lignes() throws Exception {
		List<String> l = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < explorateur.JTArbre.getRowCount(); i++) {
				// Expanding each row while iterating adds its children as later rows, so a single
				// pass collects the whole unfolded tree.
				explorateur.JTArbre.expandRow(i);
				Object noeud = explorateur.JTArbre.getPathForRow(i).getLastPathComponent();
				// The text is taken from the cell renderer rather than the node, so the tests see
				// the HTML labels that include sizes.
				l.add(((JLabel) explorateur.JTArbre.getCellRenderer().getTreeCellRendererComponent(explorateur.JTArbre, noeud, false, false, true, i, false)).getText());
			}
		});
		return l;
	}

	/** attend ces noms dans l'arbre, dans l'ordre où le système liste les dossiers */
	void attendreLignes(String... noms) throws Exception {
		List<String> attendu = new ArrayList<>(Arrays.asList(noms));
		// Both lists are sorted because the order of files depends on the system listing; the
		// expected sizes are checked separately.
		Collections.sort(attendu);
		Programme.attendre("lignes " + attendu, () -> {
			try {
				List<String> l = lignes();
				Collections.sort(l);
				// A failure while reading, such as the tree changing mid-pass, counts as not yet
				// matching, and polling continues.
				return l.equals(attendu);
			} catch (Exception e) { return false; }
		});
	}

	@Test
	public void parcourirAvecLesTaillesRechargerEtViderLeCache() throws Exception {
		// The index must be greater than 0 because entry 0 is the extra non-share item; "[O]" and
		// "[X]" mark the shares without and with a password.
		assertTrue(((javax.swing.DefaultComboBoxModel<?>) explorateur.JCBLecteur.getModel()).getIndexOf("[O] public-test") > 0);
		assertTrue(((javax.swing.DefaultComboBoxModel<?>) explorateur.JCBLecteur.getModel()).getIndexOf("[X] prive-test") > 0);
		SwingUtilities.invokeAndWait(() -> explorateur.JCBLecteur.setSelectedItem("[O] public-test"));
		attendreLignes("dossier", "petit.txt", "gros.bin");
		// les tailles s'affichent sur les fichiers
		SwingUtilities.invokeAndWait(() -> explorateur.JCBTaille.doClick());
		// `gros.bin` shows its formatted size, while `petit.txt` at 100 bytes shows "< 1 Ko".
		Programme.attendre("tailles", () -> { try { return lignes().toString().contains("gros.bin</font>   <font color='#AA0000'><b>" + Outils.presenteOctet(54321))
			&& lignes().contains("<html><font color='#000000'>petit.txt</font>   <font color='#AA0000'><b>&lt; 1 Ko</b></font></html>"); } catch (Exception e) { return false; } });
		// recharger : un partage ajouté apparaît
		serveur.racine.add(new Partage(partage.getPath(), "ajout-test", ""));
		try {
			SwingUtilities.invokeLater(() -> explorateur.JBRacine.doClick());
			// Reloading shows an information dialog that must be dismissed before the list
			// updates.
			repondre("Informations", null);
			Programme.attendre("partage ajouté", () -> explorateur.JCBLecteur.getItemCount() == serveur.racine.size() + 1);
		} finally {
			// The added share is removed in finally, so the teardown and the other tests see only
			// the two setup shares.
			serveur.enlevePartage("ajout-test");
		}
		// vider le cache : l'arbre redemande tout au réseau
		ModeleArbre modele = explorateur.client.modele;
		// The old table is kept, because emptying the cache replaces it with a new object, and the
		// identity check detects that.
		Hashtable<?, ?> cache = modele.tableNumFic;
		SwingUtilities.invokeLater(() -> explorateur.JBVider.doClick());
		repondre("Informations", null);
		Programme.attendre("cache vidé", () -> modele.tableNumFic != cache);
		SwingUtilities.invokeAndWait(() -> explorateur.JTArbre.setSelectionRow(0));
		// Selecting the root again refills the cache with three entries: the folder, `petit.txt`
		// and `gros.bin`.
		Programme.attendre("cache rempli", () -> modele.tableNumFic.size() == 3);
	}

	@Test
	public void leMotDePasseEstDemandeRefusePuisRetenu() throws Exception {
		SwingUtilities.invokeLater(() -> explorateur.JCBLecteur.setSelectedItem("[X] prive-test"));
		repondre("Mot de passe", "faux");
		assertEquals("Mot de passe invalide", repondre("Erreur", null));
		// After the refusal, the combo returns to entry 0 and no tree model is built.
		Programme.attendre("retour au choix", () -> explorateur.JCBLecteur.getSelectedIndex() == 0);
		assertNull(explorateur.client.modele);
		SwingUtilities.invokeLater(() -> explorateur.JCBLecteur.setSelectedItem("[X] prive-test"));
		repondre("Mot de passe", "secret");
		attendreLignes("petit.txt");
		// retenu : plus demandé en revenant au partage
		SwingUtilities.invokeAndWait(() -> explorateur.JCBLecteur.setSelectedItem("[O] public-test"));
		Programme.attendre("public", () -> { try { return lignes().contains("gros.bin"); } catch (Exception e) { return false; } });
		SwingUtilities.invokeLater(() -> explorateur.JCBLecteur.setSelectedItem("[X] prive-test"));
		attendreLignes("petit.txt");
		// The accepted password is stored per share alias, which is why revisiting the share does
		// not ask again.
		assertEquals("secret", explorateur.client.tableMdp.get("prive-test"));
	}

	@Test
	public void unPartageProtegeNEstServiQuApresSonMotDePasse() throws Exception {
		try (Conversation c = new Conversation("CLIENTARBRE")) {
			// sans l'échange du mot de passe : rien du partage protégé
			c.ecrire("DONNERFILS", "prive-test", "0");
			// Without a password exchange, the protected share gives a single "non_autorisé" entry
			// of size 0.
			assertEquals("prive-test>0|non_autorisé|0|0", c.lire());
			assertEquals("FINLISTE", c.lire());
			c.ecrire("COMPTERFILS", "prive-test");
			assertEquals("0", c.lire());
			// le mot de passe faux n'ouvre rien, le bon ouvre le partage
			c.ecrire("PASSEEXISTE", "prive-test");
			assertEquals("MDPPRESENT", c.lire());
			// After MDPPRESENT, the password can be sent as a separate line; the wrong one yields
			// MDPINCORRECT, and counting still gives 0.
			c.ecrire("faux");
			assertEquals("MDPINCORRECT", c.lire());
			c.ecrire("COMPTERFILS", "prive-test");
			assertEquals("0", c.lire());
			// Sending the password together with PASSEEXISTE produces two replies, MDPPRESENT then
			// MDPVALIDE.
			c.ecrire("PASSEEXISTE", "prive-test", "secret");
			assertEquals("MDPPRESENT", c.lire());
			assertEquals("MDPVALIDE", c.lire());
			c.ecrire("DONNERFILS", "prive-test", "0");
			assertTrue(c.lire().startsWith("prive-test>0|" + new File(partage, "dossier/petit.txt").getAbsolutePath() + "|0|100"));
			assertEquals("FINLISTE", c.lire());
		}
	}

	@Test
	public void unCompteImpossibleRecoitQuandMemeSaReponse() throws Exception {
		try (Conversation c = new Conversation("CLIENTARBRE")) {
			c.ecrire("PASSEEXISTE", "public-test");
			assertEquals("SANSMDP", c.lire());
			// un numéro de fils qui n'existe pas (dossier changé depuis sa liste) : 0, puis la réponse suivante à sa place
			c.ecrire("COMPTERFILS", "public-test>9", "COMPTERFILS", "public-test");
			assertEquals("0", c.lire());
			assertEquals("2", c.lire());
		}
	}

	@Test
	public void unDossierChangeDepuisSonCompteNeBloquePasLArbre() throws Exception {
		fichier(new File(partage, "dossier/autre.txt"), 10);
		SwingUtilities.invokeAndWait(() -> explorateur.JCBLecteur.setSelectedItem("[O] public-test"));
		ModeleArbre modele = explorateur.client.modele;
		// Three counted entries and an empty patience label mean the folder's child count is
		// cached and loading has finished.
		Programme.attendre("dossier compté", () -> modele.tableChildCount.size() == 3 && explorateur.JLPatience.getText().isEmpty());
		// le dossier compté (2 fils) devient un fichier : le serveur ne peut plus le lister
		File dossier = new File(partage, "dossier");
		Programme.effacer(dossier);
		// Replacing the folder with a 5-byte file makes the cached count of 2 wrong when the tree
		// asks for its children.
		fichier(dossier, 5);
		Programme.attendre("fils non autorisé", () -> { try { return lignes().contains("non_autorisé"); } catch (Exception e) { return false; } });
		Programme.attendre("patience finie", () -> explorateur.JLPatience.getText().isEmpty() && modele.operation.isEmpty());
		// The model thread must survive the failed listing, and its pending operations must drain.
		assertTrue(modele.isAlive());
	}
}
