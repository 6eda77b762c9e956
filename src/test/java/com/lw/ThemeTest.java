/*
 * Builds small skinlf theme packs as zip files in the themes folder of repertoireLocal. It checks
 * that the theme combo lists just those packs, that choosing one installs the SkinLF look and feel
 * with that pack's background colour, and that ecrireRessources records the chosen name in
 * theme.inf. ecrirePack writes a definition that points at a gtkrc, a gtkrc giving every widget
 * one pixmap style, and two solid 8×8 PNGs. The finally block goes back to the system look through
 * a theme name with no pack, restores fenetre.theme, deletes the folder and removes ressource.inf
 * if this test created it.
 */
package com.lw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/** les packs de thèmes de ~/littleWorld/themes, appliqués par skinlf, et le nom enregistré */
public class ThemeTest {
	/** un petit pack skinlf : la définition, un gtkrc en couleurs et deux images unies */
	static void ecrirePack(File fichier, Color fond) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(fichier));
		zip.putNextEntry(new ZipEntry("skinlf-themepack.xml"));
		zip.write("<skinlf><skin url=\"gtkrc\"/></skinlf>".getBytes());
		zip.putNextEntry(new ZipEntry("gtkrc"));
		// The lower 24 bits as six hex digits: Color(192, 208, 255) gives "#c0d0ff", the colour
		// read back as Panel.background below.
		String couleur = String.format("\"#%06x\"", fond.getRGB() & 0xFFFFFF);
		StringBuilder gtkrc = new StringBuilder("style \"default\"\n{\n  bg[NORMAL] = " + couleur + "\n  fg[NORMAL] = \"#000000\"\n  engine \"pixmap\"\n  {\n");
		// BOX draws with fond.png and every other function with trait.png.
		for (String fonction : new String[] { "BOX", "CHECK", "OPTION", "SLIDER", "EXTENSION", "FLAT_BOX", "ARROW", "HANDLE", "SHADOW" })
			gtkrc.append("    image { function = " + fonction + " file = \"" + (fonction.equals("BOX") ? "fond" : "trait") + ".png\" border = { 2, 2, 2, 2 } stretch = TRUE }\n");
		gtkrc.append("  }\n}\nclass \"*\" style \"default\"\nwidget_class \"*\" style \"default\"\n");
		zip.write(gtkrc.toString().getBytes());
		for (String image : new String[] { "fond", "trait" }) {
			zip.putNextEntry(new ZipEntry(image + ".png"));
			BufferedImage b = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) b.setRGB(x, y, image.equals("fond") ? fond.getRGB() : 0x800020);
			// ImageIO writes into the current entry; the next putNextEntry or close ends it.
			ImageIO.write(b, "png", zip);
		}
		zip.close();
	}

	@Test
	public void unPackChoisiSAppliqueEtSonNomEstEnregistre() throws Exception {
		Serveur serveur = Programme.demarrer();
		IServeur fenetre = Programme.fenetre;
		File themes = new File(IServeur.repertoireLocal, "themes");
		themes.mkdirs();
		ecrirePack(new File(themes, "rosethemepack.zip"), new Color(255, 192, 192));
		ecrirePack(new File(themes, "bleuthemepack.zip"), new Color(192, 208, 255));
		// A file that is not a pack, so the count of 2 below shows that only the packs are listed,
		// under their names without the themepack.zip ending.
		Files.write(new File(themes, "notes.txt").toPath(), "pas un thème".getBytes());
		String theme = fenetre.theme;
		// Noted so that finally deletes ressource.inf only if ecrireRessources created it here.
		boolean ressources = new File(IServeur.repertoireLocal + "ressource.inf").exists();
		try {
			// la liste des thèmes, comme la fenêtre la remplit à sa construction
			SwingUtilities.invokeAndWait(() -> Outils.chargeTheme(fenetre.JCBTheme));
			assertEquals(2, fenetre.JCBTheme.getItemCount());
			for (String nom : new String[] { "rose", "bleu" }) {
				SwingUtilities.invokeAndWait(() -> fenetre.JCBTheme.setSelectedItem(nom));
				assertEquals(nom, fenetre.theme);
				assertEquals("SkinLF", UIManager.getLookAndFeel().getName());
			}
			// bleu was selected last, so its background colour is the one in force.
			assertEquals(new Color(192, 208, 255), UIManager.getColor("Panel.background"));
			serveur.ecrireRessources();
			assertEquals("bleu", Files.readAllLines(new File(themes, "theme.inf").toPath()).get(0));
		} finally {
			// retour à l'apparence du système, comme pour un thème absent
			SwingUtilities.invokeAndWait(() -> {
				fenetre.JCBTheme.removeAllItems();
				Outils.changeTheme(fenetre, "absent");
			});
			fenetre.theme = theme;
			Programme.effacer(themes);
			if (!ressources) new File(IServeur.repertoireLocal + "ressource.inf").delete();
		}
	}
}
