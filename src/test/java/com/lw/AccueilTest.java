package com.lw;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

/** la page d'accueil, liste "Serveurs disponibles" du fil d'information, liens, retour, taille */
public class AccueilTest {
	/** réveille le fil d'information et attend la fin de son passage (il repose l'icône réseau) */
	static void passage(IServeur fenetre) throws InterruptedException {
		Icon avant = fenetre.JLReseau.getIcon();
		fenetre.informer.interrupt();
		Programme.attendre("passage du fil d'information", () -> fenetre.JLReseau.getIcon() != avant);
	}

	/** ouvre ce lien dans la page d'accueil comme un clic */
	static void cliquer(IServeur fenetre, URL lien) throws Exception {
		SwingUtilities.invokeAndWait(() -> fenetre.JLWelcome.fireHyperlinkUpdate(new HyperlinkEvent(fenetre.JLWelcome, HyperlinkEvent.EventType.ACTIVATED, lien)));
	}

	@Test
	public void laListeDesServeursSuitLeReseauEtLesLiensSOuvrentDansLaPage() throws Exception {
		Serveur serveur = Programme.demarrer();
		IServeur fenetre = Programme.fenetre;
		for (Object l : serveur.reseau.toArray()) ((ClientReseau) l).arreter();
		serveur.reseau.add(new ClientReseau("127.0.0.1", serveur, serveur.MSortie.getZone()));
		Double id = serveur.IDServeur;
		int adresses = serveur.adresseWeb.size();
		File page1 = new File(IServeur.repertoireLocal, "page1.html"), page2 = new File(IServeur.repertoireLocal, "page2.html");
		Files.write(page1.toPath(), "<html><body>page1-essai</body></html>".getBytes("UTF-8"));
		Files.write(page2.toPath(), "<html><body>page2-essai</body></html>".getBytes("UTF-8"));
		AbstractButton taille = Programme.champ(fenetre, "JBAgrandir");
		JScrollPane pane = Programme.champ(fenetre, "JSBWelcome");
		try {
			// notre propre serveur, relié dans les deux sens, n'est listé que vu d'un autre identifiant
			// chaque connexion entrante fait ouvrir un lien en retour : les doublons sont ôtés toutes les 5 s
			Programme.attendre("un lien dans les deux sens", () -> {
				try {
					return serveur.reseau.size() == 1 && serveur.reseau.elementAtCl(0).reponseObtenue && serveur.retrouveConnexionReseau(serveur.reseau.elementAtCl(0).getIDDistant()) != null
						&& java.util.Arrays.stream(serveur.VVecteur.toArray()).filter(c -> c instanceof ConnexionReseau).count() == 1;
				} catch (Exception e) { return false; }
			});
			ClientReseau lien = serveur.reseau.elementAtCl(0);
			passage(fenetre);
			// le tableau des serveurs n'est pas refait à chaque passage : la ligne choisie le reste
			assertSame(lien, fenetre.JTReseau.getValueAt(0, 2));
			SwingUtilities.invokeAndWait(() -> fenetre.JTReseau.setRowSelectionInterval(0, 0));
			passage(fenetre);
			assertEquals(0, fenetre.JTReseau.getSelectedRow());
			assertFalse(fenetre.JLWelcome.getText().contains("127.0.0.1"));
			serveur.IDServeur = Double.valueOf(42);
			passage(fenetre);
			String liste = fenetre.JLWelcome.getText();
			assertTrue(liste.contains("Serveurs disponibles") && liste.contains("testeur1") && liste.contains("href=\"http://127.0.0.1/\""));
			// les liens s'ouvrent dans la page, le passage suivant ne la remplace pas, "<" revient en arrière
			cliquer(fenetre, page1.toURI().toURL());
			Programme.attendre("page 1", () -> fenetre.JLWelcome.getText().contains("page1-essai"));
			passage(fenetre);
			assertTrue(fenetre.JLWelcome.getText().contains("page1-essai"));
			cliquer(fenetre, page2.toURI().toURL());
			Programme.attendre("page 2", () -> fenetre.JLWelcome.getText().contains("page2-essai") && fenetre.JBPrecedent.isEnabled());
			SwingUtilities.invokeAndWait(() -> fenetre.JBPrecedent.doClick());
			Programme.attendre("retour à la page 1", () -> fenetre.JLWelcome.getText().contains("page1-essai"));
			// "+" agrandit la page, "-" la réduit
			SwingUtilities.invokeAndWait(() -> taille.doClick());
			assertEquals("-", taille.getText());
			assertEquals(200, pane.getPreferredSize().height);
			SwingUtilities.invokeAndWait(() -> taille.doClick());
			assertEquals("+", taille.getText());
			assertEquals(0, pane.getPreferredSize().height);
		} finally {
			serveur.IDServeur = id;
			for (Object l : serveur.reseau.toArray()) ((ClientReseau) l).arreter();
			while (serveur.adresseWeb.size() > adresses) serveur.adresseWeb.removeElementAt(serveur.adresseWeb.size() - 1);
			page1.delete();
			page2.delete();
		}
		// la liste change : la page d'accueil la montre de nouveau
		passage(fenetre);
		assertTrue(fenetre.JLWelcome.getText().contains("Serveurs disponibles"));
	}
}
