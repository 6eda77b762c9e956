package com.lw;

import static org.junit.Assert.*;

import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/** T7 : la page du programme vue par 127.0.0.1, en lecture seule */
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
}
