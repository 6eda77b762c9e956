package com.lw;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** deux plateaux d'Othello reliés par le serveur du programme, puis les règles que PanneauOthello applique */
public class OthelloTest extends AvecOutils {

	/** un clic au milieu de la case (colonne, ligne) : cases de 20 x 21 pixels et lignes d'un pixel */
	static void cliquer(PanneauOthello p, int colonne, int ligne) throws Exception {
		SwingUtilities.invokeAndWait(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, 11 + colonne * 21, 11 + ligne * 22, 1, false, MouseEvent.BUTTON1)));
	}

	/** le côté qui se connecte (blanc, 1) joue d'abord ; hors tour ou case interdite : rien ; un coup est rejoué en face */
	@Test
	public void unCoupJoueSurUnPlateauEstRejoueEnFace() throws Exception {
		SwingUtilities.invokeAndWait(() -> fenetre.JBOthe.doClick());
		IClientOthello jeu = nouvelle(IClientOthello.class, avant);
		// en bas du bureau, à l'écart des fenêtres de service qui s'ouvrent en haut : rien ne le cache ni ne le déplace
		SwingUtilities.invokeAndWait(() -> jeu.setLocation(0, fenetre.JDPBureau.getHeight() - jeu.getHeight()));
		Programme.connecter(jeu);
		IConnexionOthello autre = nouvelle(IConnexionOthello.class, avant);
		Programme.attendre("plateaux", () -> jeu.c.panneau != null && autre.connexion.panneau != null);
		PanneauOthello ici = jeu.c.panneau, la = autre.connexion.panneau;
		ClientOthello c = jeu.c;
		ConnexionOthello s = autre.connexion;
		// les quatre pions de départ sont dessinés chez celui qui se connecte, avant tout clic
		Programme.attendre("pions de départ", () -> ici.offscreen != null && (((BufferedImage) ici.offscreen).getRGB(11 + 3 * 21, 11 + 4 * 22) & 0xffffff) == 0);

		cliquer(la, 2, 3);	// noir, hors tour
		cliquer(ici, 0, 0);	// blanc, case sans prise
		cliquer(ici, 2, 4);	// blanc : prend (3,4)
		Programme.attendre("coup rejoué en face", () -> s.matrice[2][4] == 1 && s.couleurCourante == -1);
		for (Integer[][] m : new Integer[][][] { c.matrice, s.matrice }) {
			assertEquals(1, m[3][4].intValue());
			assertEquals(0, m[2][3].intValue());
			assertEquals(0, m[0][0].intValue());
		}
		assertEquals(-1, c.couleurCourante);

		cliquer(la, 2, 3);	// noir : prend (3,3)
		Programme.attendre("réponse rejouée", () -> c.matrice[2][3] == -1 && c.matrice[3][3] == -1 && c.couleurCourante == 1);
		assertEquals(jeu.getImageBLANC(), jeu.JLTour.getIcon());
	}

	/** un plateau seul : la partie tenue par InterfaceOthello, l'affichage par une fenêtre IConnexionOthello */
	static class Partie implements InterfaceOthello {
		Integer[][] matrice = new Integer[8][8];
		int couleur = BLANC;
		Partie(int[]... pions) {
			for (Integer[] l : matrice) Arrays.fill(l, 0);
			for (int[] p : pions) matrice[p[0]][p[1]] = p[2];
		}
		public Integer[][] getMatrice() { return matrice; }
		public int getCouleurCourante() { return couleur; }
		public void setCouleurCourante(int c) { couleur = c; }
		public void _jouer(int x, int y) { }
	}

	static final int B = InterfaceOthello.BLANC, N = InterfaceOthello.NOIR;
	static boolean repeint;

	static IConnexionOthello jouer(Partie partie, int colonne, int ligne) throws Exception {
		IConnexionOthello vue = new IConnexionOthello("essai", null);
		PanneauOthello p = new PanneauOthello(partie, vue, B) { public void repaint() { repeint = true; } };
		repeint = false;
		p.jouer(11 + colonne * 21, 11 + ligne * 22);
		return vue;
	}

	/** prises dans chaque direction fermée par un pion blanc, pas au-delà d'un vide ou du bord ; case sans prise : rien */
	@Test
	public void unCoupRetourneLesLignesFermees() throws Exception {
		Partie p = new Partie(new int[] { 3, 3, N }, new int[] { 4, 3, N }, new int[] { 5, 3, B },	// ligne fermée
			new int[] { 3, 4, N }, new int[] { 4, 5, B },	// diagonale fermée
			new int[] { 1, 3, N },	// suivie d'un vide
			new int[] { 2, 2, N }, new int[] { 2, 1, N }, new int[] { 2, 0, N });	// jusqu'au bord
		jouer(p, 2, 3);
		assertEquals(B, p.matrice[2][3].intValue());
		for (int[] q : new int[][] { { 3, 3 }, { 4, 3 }, { 3, 4 } }) assertEquals(B, p.matrice[q[0]][q[1]].intValue());
		for (int[] q : new int[][] { { 1, 3 }, { 2, 2 }, { 2, 1 }, { 2, 0 } }) assertEquals(N, p.matrice[q[0]][q[1]].intValue());
		assertEquals(N, p.couleur);

		p.couleur = B;
		jouer(p, 7, 7);
		jouer(p, 3, 3);
		assertEquals(0, p.matrice[7][7].intValue());
		assertEquals(B, p.couleur);
	}

	/** noir sans coup passe son tour ; sans coup des deux côtés, la partie s'arrête sur le gagnant ou l'égalité */
	@Test
	public void passeFinDePartieEtEgalite() throws Exception {
		Partie p = new Partie(new int[] { 0, 0, B }, new int[] { 1, 0, N }, new int[] { 0, 4, B }, new int[] { 1, 4, N });
		IConnexionOthello vue = jouer(p, 2, 0);
		assertEquals(B, p.couleur);
		assertEquals(vue.getImageBLANC(), vue.JLTour.getIcon());
		assertEquals("", vue.JLInfo.getText());

		vue = jouer(p, 2, 4);
		assertEquals("FIN", vue.JLInfo.getText());
		assertTrue("le dernier coup est dessiné", repeint);
		assertEquals("gagne", vue.JLTour.getText());
		assertEquals(vue.getImageBLANC(), vue.JLTour.getIcon());

		p = new Partie(new int[] { 0, 0, B }, new int[] { 1, 0, N }, new int[] { 5, 7, N }, new int[] { 6, 7, N }, new int[] { 7, 7, N });
		vue = jouer(p, 2, 0);
		assertEquals("FIN", vue.JLInfo.getText());
		assertEquals("egalit\u00e9", vue.JLTour.getText());
		assertEquals(vue.getImageNeutre(), vue.JLTour.getIcon());
	}
}
