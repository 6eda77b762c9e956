package com.lw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Test;

/** le dialogue entre IClientChat et IConnexionChat, par le serveur du programme sur 127.0.0.1 */
public class ChatTest extends AvecOutils {

	/** ferme les fenêtres ouvertes par le test et remet le service Dialogue */
	@After
	@Override
	public void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> { if (!serveur.serviceDialogue) fenetre.JCBDial.doClick(); });
		super.fermer();
		assertTrue(serveur.serviceDialogue);
	}

	/** le bouton Dialogue, puis Connecter vers 127.0.0.1 */
	IClientChat ouvrir() throws Exception {
		SwingUtilities.invokeAndWait(() -> fenetre.JBDial.doClick());
		IClientChat chat = nouvelle(IClientChat.class, avant);
		Programme.connecter(chat);
		return chat;
	}

	/** une ligne saisie, et la touche relâchée qui annonce la rédaction */
	static void saisir(JTextField entree, String texte) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			entree.setText(texte);
			KeyEvent touche = new KeyEvent(entree, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' ');
			for (KeyListener l : entree.getKeyListeners()) l.keyReleased(touche);
		});
	}

	/**
	 * Le texte affiché et la couleur de fond de la ligne qui contient ce mot, lus sous le verrou du document :
	 * les fils réseau du dialogue le réécrivent pendant que le test le lit.
	 */
	static String lire(JEditorPane sortie, String mot, Color[] couleur) {
		HTMLDocument doc = (HTMLDocument) sortie.getDocument();
		String[] texte = new String[1];
		doc.render(() -> {
			try {
				texte[0] = doc.getText(0, doc.getLength());
				ElementIterator it = new ElementIterator(doc);
				for (Element e = it.next(); e != null && couleur != null; e = it.next())
					if (e.getName().equals("td") && doc.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()).contains(mot))
						couleur[0] = doc.getStyleSheet().getBackground(e.getAttributes());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return texte[0];
	}

	static boolean affiche(JEditorPane sortie, String mot) {
		return lire(sortie, mot, null).contains(mot);
	}

	static Color couleur(JEditorPane sortie, String mot) {
		Color[] couleur = new Color[1];
		lire(sortie, mot, couleur);
		return couleur[0];
	}

	@Test
	public void echangeEntreLesDeuxFenetres() throws Exception {
		IClientChat client = ouvrir();
		IConnexionChat service = nouvelle(IConnexionChat.class, avant);
		Programme.attendre("contrôles actifs", () -> client.JBEnvoyer.isEnabled() && affiche(client.JEPSortie, "participe"));

		// le client rédige : l'autre côté voit l'annonce et l'aperçu, puis la ligne avec son smiley
		saisir(client.JTFEntree, "Bonjour :-)");
		Programme.attendre("annonce", () -> service.JPBPatience.isVisible() && "Bonjour :-)".equals(service.JPBPatience.getString()));
		SwingUtilities.invokeAndWait(() -> client.JBEnvoyer.doClick());
		Programme.attendre("ligne reçue", () -> affiche(service.JEPSortie, "Bonjour") && !service.JPBPatience.isVisible());
		assertTrue(service.JEPSortie.getText().contains("/smiley/s1.GIF"));

		// la réponse, envoyée par Entrée, revient par le client et s'affiche des deux côtés
		saisir(service.JTFEntree, "Salut");
		Programme.attendre("annonce chez le client", () -> client.JPBPatience.isVisible());
		SwingUtilities.invokeAndWait(() -> service.JTFEntree.postActionEvent());
		Programme.attendre("réponse des deux côtés", () -> affiche(client.JEPSortie, "Salut")
			&& affiche(service.JEPSortie, "Salut") && !client.JPBPatience.isVisible());

		// chaque ligne garde la couleur de son auteur
		assertEquals(couleur(client.JEPSortie, "Bonjour"), couleur(service.JEPSortie, "Bonjour"));
		assertEquals(couleur(client.JEPSortie, "Salut"), couleur(service.JEPSortie, "Salut"));
		assertNotEquals(couleur(client.JEPSortie, "Bonjour"), couleur(client.JEPSortie, "Salut"));

		// le texte saisi s'affiche tel quel des deux côtés, balises et guillemets compris ; le lien et le smiley restent
		saisir(client.JTFEntree, "1 <b>gras</b> R&D :-) http://exemple.org/?a=1&b=2");
		SwingUtilities.invokeAndWait(() -> client.JBEnvoyer.doClick());
		Programme.attendre("ligne reçue telle quelle", () -> affiche(service.JEPSortie, "1 <b>gras</b> R&D")
			&& affiche(client.JEPSortie, "1 <b>gras</b> R&D"));
		String lien = null;
		for (HTMLDocument.Iterator a = ((HTMLDocument) service.JEPSortie.getDocument()).getIterator(HTML.Tag.A); a.isValid(); a.next())
			lien = (String) a.getAttributes().getAttribute(HTML.Attribute.HREF);
		assertEquals("http://exemple.org/?a=1&b=2", lien);
		assertEquals(3, service.JEPSortie.getText().split("/smiley/s1.GIF").length);
		saisir(service.JTFEntree, "(dit \"<i>oui</i>\")");
		SwingUtilities.invokeAndWait(() -> service.JTFEntree.postActionEvent());
		Programme.attendre("réponse telle quelle", () -> affiche(client.JEPSortie, "(dit \"<i>oui</i>\")")
			&& affiche(service.JEPSortie, "(dit \"<i>oui</i>\")"));

		// un second correspondant rejoint le groupe : les lignes du client vont aux deux
		List<JInternalFrame> deja = Arrays.asList(fenetre.JDPBureau.getAllFrames());
		SwingUtilities.invokeAndWait(() -> {
			client.JCBIPGroupe.setSelectedItem("127.0.0.1");
			client.JBRejoindre.doClick();
		});
		IConnexionChat second = nouvelle(IConnexionChat.class, deja);
		Programme.attendre("second dans le dialogue", () -> lire(client.JEPSortie, "", null).split("participe").length == 3);
		saisir(client.JTFEntree, "A tous");
		SwingUtilities.invokeAndWait(() -> client.JBEnvoyer.doClick());
		Programme.attendre("ligne au groupe", () -> affiche(service.JEPSortie, "A tous") && affiche(second.JEPSortie, "A tous"));

		// fermer le dialogue ferme tout le groupe : l'état des deux correspondants passe au rouge
		SwingUtilities.invokeAndWait(() -> client.doDefaultCloseAction());
		Programme.attendre("rouge", () -> Color.red.equals(service.JLEtat.getBackground()) && Color.red.equals(second.JLEtat.getBackground()));
	}

	/** service Dialogue coupé : le correspondant reçoit REFUSER, son état passe au jaune */
	@Test
	public void serviceCoupeRefuse() throws Exception {
		SwingUtilities.invokeAndWait(() -> fenetre.JCBDial.doClick());
		assertFalse(serveur.serviceDialogue);
		IClientChat client = ouvrir();
		Programme.attendre("refus", () -> new Color(255, 255, 0).equals(client.JLEtat.getBackground()));
		assertFalse(client.JBEnvoyer.isEnabled());
	}

	/** chaque code du sélecteur devient une seule image, la sienne (s1.GIF à s16.GIF) */
	@Test
	public void codesDuSelecteurEnImages() {
		for (int i = 0; i < IClientChat.CODES_SMILEY.length; i++) {
			String code = IClientChat.CODES_SMILEY[i];
			String html = Outils.ajouteLigneChat("", "<div>" + code + " </div>");
			assertTrue(code, html.contains("/smiley/s" + (i + 1) + ".GIF\">"));
			assertEquals(code, 2, html.split("<img").length);
		}
	}

	/** l'adresse devient un lien intact, même si elle porte un code de smiley ; le texte autour garde ses smileys */
	@Test
	public void lienDansUneLigne() {
		String html = Outils.ajouteLigneChat("", "<div>:-D voir http://exemple.org/?a=o :-) </div>");
		assertTrue(html, html.contains("s11.GIF\"> voir <a href=\"http://exemple.org/?a=o\">http://exemple.org/?a=o</a> <img alt=\"Sourire\""));
	}
}
