/*
 * Checks "Votre page" in the running program's editor: the default text is formatted through the
 * menus, saved to 'maPage', changed, reopened and finally read by a fresh editor. The current
 * document is first written to a backup file and restored in the finally block, so later tests see
 * the page unchanged.
 */
package com.lw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/** "Votre page", la page par défaut, sa mise en forme par les menus, 'maPage' enregistrée et relue */
public class PageTest {
	/** clique l'article de ce menu de l'éditeur */
	static void menu(Notepad editeur, String menu, String article) throws Exception {
		// Runs on the event thread so that the clicks, and the document changes they make, are
		// done before the test reads the document. Every article with that text in that menu is
		// clicked, not only the first.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < editeur.menuBar.getMenuCount(); i++) {
				JMenu m = editeur.menuBar.getMenu(i);
				if (m.getText().equals(menu))
					for (int j = 0; j < m.getItemCount(); j++) {
						JMenuItem a = m.getItem(j);
						if (a != null && a.getText().equals(article)) a.doClick();
					}
			}
		});
	}

	static String texte(JTextPane editeur) throws Exception {
		return editeur.getDocument().getText(0, editeur.getDocument().getLength());
	}

	@Test
	public void laPageParDefautSeMetEnFormeSEnregistreEtSeRelit() throws Exception {
		Serveur serveur = Programme.demarrer();
		Stylepad page = serveur.editeur;
		JTextPane editeur = (JTextPane) page.getEditor();
		File sauvegarde = new File(IServeur.repertoireLocal, "page-avant-test");
		page.ecrire(sauvegarde);
		try {
			// 'maPage' must not exist yet; otherwise the editor would start from it instead of the
			// default page.
			assertFalse(Notepad.FICHIER.exists());
			assertTrue(texte(editeur).contains("Votre page ici même"));
			int debut = texte(editeur).indexOf("Votre page ici même");
			// Gras flips bold, so its state before the click is kept and the check below expects
			// the opposite.
			boolean gras = StyleConstants.isBold(editeur.getStyledDocument().getCharacterElement(debut + 1).getAttributes());
			// Selects the first ten characters of the heading; reading at debut + 1 stays inside
			// that selection.
			SwingUtilities.invokeAndWait(() -> editeur.select(debut, debut + 10));
			menu(page, "Police", "Serif");
			menu(page, "Taille", "32");
			menu(page, "Couleur", "Rouge");
			menu(page, "Style", "Gras");
			menu(page, "Alignement", "Droite");
			StyledDocument doc = editeur.getStyledDocument();
			AttributeSet a = doc.getCharacterElement(debut + 1).getAttributes();
			assertEquals("Serif", StyleConstants.getFontFamily(a));
			assertEquals(32, StyleConstants.getFontSize(a));
			assertEquals(Color.red, StyleConstants.getForeground(a));
			assertEquals(!gras, StyleConstants.isBold(a));
			// Alignment is a paragraph attribute, so it is read from the paragraph element rather
			// than the character element.
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(doc.getParagraphElement(debut).getAttributes()));
			// Enregistrer écrit 'maPage', Ouvrir la relit après une modification
			menu(page, "Fichier", "Enregistrer");
			assertTrue(Notepad.FICHIER.length() > 0);
			// Replaces the selection so that the reopened file visibly differs from the document
			// in memory.
			SwingUtilities.invokeAndWait(() -> editeur.replaceSelection("Changé"));
			menu(page, "Fichier", "Ouvrir");
			Programme.attendre("page relue", () -> { try { return !texte(editeur).contains("Changé"); } catch (Exception e) { return false; } });
			// The red colour set before saving must survive the save and reload.
			assertEquals(Color.red, StyleConstants.getForeground(editeur.getStyledDocument().getCharacterElement(debut + 1).getAttributes()));
			// l'arbre des éléments montre le document relu
			menu(page, "Fichier", "Arbre des éléments");
			assertTrue(page.elementTreeFrame.isShowing());
			// au démarrage suivant, l'éditeur part de 'maPage'
			assertEquals(texte(editeur), texte((JTextPane) new Stylepad(serveur).getEditor()));
		} finally {
			// Cleanup order: hide the tree window, remove 'maPage', then put back the saved
			// document and delete its backup.
			if (page.elementTreeFrame != null) SwingUtilities.invokeAndWait(() -> page.elementTreeFrame.setVisible(false));
			Notepad.FICHIER.delete();
			editeur.setDocument(Notepad.lire(sauvegarde));
			sauvegarde.delete();
		}
	}
}
