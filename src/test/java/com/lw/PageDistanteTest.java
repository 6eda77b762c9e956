package com.lw;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/** la page du programme vue par 127.0.0.1, en lecture seule */
public class PageDistanteTest extends AvecFichiers {
	@Test
	public void laPageDuCorrespondantSAfficheEnLectureSeule() throws Exception {
		IClientPage page = ouvrir(fenetre.JBPage, IClientPage.class);
		Programme.connecter(page);
		Programme.attendre("page reçue", () -> page.JSPEditeur.getViewport().getView() instanceof JTextPane);
		JTextPane vue = (JTextPane) page.JSPEditeur.getViewport().getView();
		assertFalse(vue.isEditable());
		// le document de "Votre page", texte et mise en forme
		Document original = serveur.editeur.getEditor().getDocument();
		String texte = original.getText(0, original.getLength());
		assertEquals(texte, vue.getDocument().getText(0, vue.getDocument().getLength()));
		int titre = texte.indexOf("Votre page ici même") + 1;
		assertEquals(StyleConstants.getFontSize(((StyledDocument) original).getCharacterElement(titre).getAttributes()),
			StyleConstants.getFontSize(vue.getStyledDocument().getCharacterElement(titre).getAttributes()));
	}

	/** un document d'une autre classe que celle de la page de l'éditeur */
	static class AutreDocument extends DefaultStyledDocument { }

	@Test
	public void unObjetDUneAutreClasseQueLaPageEstRefuse() throws Exception {
		JTextPane editeur = (JTextPane) serveur.editeur.getEditor();
		Document original = editeur.getDocument();
		AutreDocument autre = new AutreDocument();
		autre.insertString(0, "Une autre page", null);
		SwingUtilities.invokeAndWait(() -> editeur.setDocument(autre));
		try {
			IClientPage page = ouvrir(fenetre.JBPage, IClientPage.class);
			Programme.connecter(page);
			// refusé à la lecture : la connexion se ferme (état rouge) et rien ne s'affiche
			Programme.attendre("page lue ou refusée", () -> Color.red.equals(page.JLEtat.getBackground()) || page.JSPEditeur.getViewport().getView() instanceof JTextPane);
			assertFalse(page.JSPEditeur.getViewport().getView() instanceof JTextPane);
		} finally {
			SwingUtilities.invokeAndWait(() -> editeur.setDocument(original));
		}
	}
}
