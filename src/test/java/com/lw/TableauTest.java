package com.lw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** deux tableaux blancs reliés par le serveur du programme sur 127.0.0.1 */
public class TableauTest extends AvecOutils {
	IClientTableau client;
	IConnexionTableau service;

	/** le bouton Tableau blanc, Connecter, puis le tableau du service qui s'ouvre en face */
	void ouvrir() throws Exception {
		client = tableau("127.0.0.1");
		attendreEtat(client, CONNECTE);
		attendreServices(1);
		service = nouvelle(IConnexionTableau.class, avant);
		coteACote(client, service);
		Programme.attendre("tableaux peints", () -> client.JPDessin.offscreen != null && service.JPDessin.offscreen != null);
	}

	static void souris(PanneauDessin p, int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** un trait de (x, y) à (x+100, y+30) ; une forme pleine attend d'abord la main (main == null : ne l'attend pas) */
	static void tracer(PanneauDessin p, int x, int y, BooleanSupplier main) throws Exception {
		souris(p, MouseEvent.MOUSE_PRESSED, x, y);
		if (main != null) Programme.attendre("main sur le dessin", main);
		souris(p, MouseEvent.MOUSE_DRAGGED, x + 50, y + 15);
		souris(p, MouseEvent.MOUSE_DRAGGED, x + 100, y + 30);
		souris(p, MouseEvent.MOUSE_RELEASED, x + 100, y + 30);
	}

	/** un point non blanc près de (x, y) dans le dessin affiché */
	static boolean trace(PanneauDessin p, int x, int y) {
		BufferedImage im = (BufferedImage) p.offscreen;
		for (int i = -2; i <= 2; i++)
			for (int j = -2; j <= 2; j++)
				if ((im.getRGB(x + i, y + j) & 0xffffff) != 0xffffff) return true;
		return false;
	}

	static void attendreTrace(PanneauDessin p, int x, int y) throws InterruptedException {
		Programme.attendre("trait en " + x + "," + y, () -> trace(p, x, y));
	}

	/** les six outils, tour à tour de chaque côté, en rouge choisi au sélecteur côté client ; puis la sauvegarde JPEG */
	@Test
	public void sixOutilsSurLesDeuxTableauxEtSauvegardeJpeg() throws Exception {
		ouvrir();
		SwingUtilities.invokeLater(() -> client.JBCouleur.doClick());
		JDialog choix = Programme.attendreDialogue("Couleur du trait");
		SwingUtilities.invokeAndWait(() -> {
			((JColorChooser) Programme.trouver(choix, JColorChooser.class, null)).setColor(Color.red);
			((AbstractButton) Programme.trouver(choix, AbstractButton.class, "OK")).doClick();
		});
		Programme.attendre("couleur rouge", () -> Color.red.equals(client.JPDessin.couleur));

		JToggleButton[] ici = { client.JTBLibre, client.JTBTrait, client.JTBCercle, client.JTBRectangle, client.JTBCercleP, client.JTBRectangleP };
		JToggleButton[] la = { service.JTBLibre, service.JTBTrait, service.JTBCercle, service.JTBRectangle, service.JTBCercleP, service.JTBRectangleP };
		for (int i = 0; i < 6; i++) {
			boolean duClient = i % 2 == 0, plein = i >= 4;
			JToggleButton outil = (duClient ? ici : la)[i];
			PanneauDessin depart = duClient ? client.JPDessin : service.JPDessin, arrivee = duClient ? service.JPDessin : client.JPDessin;
			SwingUtilities.invokeAndWait(() -> outil.doClick());
			int y = 10 + 40 * i;
			tracer(depart, 20, y, !plein ? null : duClient ? () -> client.client.semaphoreOutilPlein : () -> service.connexion.semaphoreOutilPlein);
			// un point du trait : milieu du segment, bord gauche de l'ellipse et du rectangle, centre des formes pleines
			int x = i == 0 ? 45 : i == 1 || plein ? 70 : 20, yt = i == 0 ? y + 7 : y + 15;
			attendreTrace(depart, x, yt);
			attendreTrace(arrivee, x, yt);
		}
		assertEquals(Color.red.getRGB(), ((BufferedImage) service.JPDessin.offscreen).getRGB(70, 10 + 40 * 4 + 15));

		File repertoire = new File(IServeur.repertoireLocal + "Image"), image = new File(repertoire, "tableauTest.jpeg");
		boolean existait = repertoire.exists();
		try {
			SwingUtilities.invokeLater(() -> client.JBSauve.doClick());
			JDialog nom = Programme.attendreDialogue("Enregistrer sous");
			SwingUtilities.invokeAndWait(() -> {
				((JTextField) Programme.trouver(nom, JTextField.class, null)).setText("tableauTest");
				((AbstractButton) Programme.trouver(nom, AbstractButton.class, "OK")).doClick();
			});
			// le JPEG relu : l'ellipse pleine rouge du client au centre, le fond blanc ailleurs
			Programme.attendre("JPEG écrit", () -> rouge(lire(image), 70, 10 + 40 * 4 + 15));
			BufferedImage jpeg = lire(image);
			assertEquals(client.JPDessin.getWidth(), jpeg.getWidth());
			assertTrue((jpeg.getRGB(250, 5) & 0xf0f0f0) == 0xf0f0f0);
			for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing() && "Erreur".equals(((JDialog) w).getTitle()));
		} finally {
			image.delete();
			if (!existait) repertoire.delete();
		}
	}

	/** l'aperçu d'un tracé, à la taille du tableau, est fait une fois et non à chaque glissé */
	@Test
	public void unSeulApercuPourLesGlisses() throws Exception {
		ouvrir();
		PanneauDessin p = client.JPDessin;
		souris(p, MouseEvent.MOUSE_PRESSED, 20, 20);
		souris(p, MouseEvent.MOUSE_DRAGGED, 40, 30);
		java.awt.Image apercu = p.offscreen2;
		souris(p, MouseEvent.MOUSE_DRAGGED, 60, 40);
		assertSame(apercu, p.offscreen2);
		assertEquals(p.getSize(), p.offscreensize2);
		souris(p, MouseEvent.MOUSE_RELEASED, 60, 40);
		attendreTrace(service.JPDessin, 40, 30);
	}

	static BufferedImage lire(File f) {
		try { return ImageIO.read(f); } catch (Exception e) { return null; }
	}

	static boolean rouge(BufferedImage im, int x, int y) {
		if (im == null) return false;
		Color c = new Color(im.getRGB(x, y));
		return c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60;
	}

	/** PRENDRESEMAPHORE : pendant que le client tient une forme pleine, celle du service est annulée ; puis chacun son tour */
	@Test
	public void lesFormesPleinesPassentChacuneASonTour() throws Exception {
		ouvrir();
		SwingUtilities.invokeAndWait(() -> {
			client.JTBCercleP.doClick();
			service.JTBRectangleP.doClick();
		});
		PanneauDessin ici = client.JPDessin, la = service.JPDessin;
		souris(ici, MouseEvent.MOUSE_PRESSED, 150, 20);
		Programme.attendre("main au client", () -> client.client.semaphoreOutilPlein);
		souris(ici, MouseEvent.MOUSE_DRAGGED, 250, 50);

		tracer(la, 150, 120, () -> service.JLPrevenir.getText().startsWith("Forme pleine annulée"));
		assertFalse(service.connexion.semaphoreOutilPlein);

		souris(ici, MouseEvent.MOUSE_RELEASED, 250, 50);
		attendreTrace(la, 200, 35);
		assertFalse(client.client.semaphoreOutilPlein);

		tracer(la, 150, 200, () -> service.connexion.semaphoreOutilPlein);
		attendreTrace(ici, 200, 215);
		assertFalse(service.connexion.semaphoreOutilPlein);
		// les dessins partent dans l'ordre : la forme annulée, tracée avant, n'est jamais arrivée
		assertFalse(trace(ici, 200, 135));
	}
}
