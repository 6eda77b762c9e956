package com.lw;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Le programme tel qu'un utilisateur le démarre, une seule fois pour tous les tests
 * (user.home est un dossier de target/, voir pom.xml).
 */
class Programme {
	static IServeur fenetre;
	static Serveur serveur;

	/** IServeur.main, puis Démarrer en répondant au surnom demandé */
	static synchronized Serveur demarrer() throws Exception {
		if (fenetre == null) {
			effacer(new File(IServeur.repertoireLocal));
			new File(System.getProperty("user.home")).mkdirs();	// un utilisateur a toujours son dossier
			IServeur.main(new String[0]);
			for (Frame f : Frame.getFrames()) if (f instanceof IServeur) fenetre = (IServeur) f;
			serveur = fenetre.serveur;
			attendre("Démarrer actif", () -> fenetre.JBDem.isEnabled());
			SwingUtilities.invokeLater(() -> fenetre.JBDem.doClick());
			JDialog surnom = attendreDialogue("Votre identifiant");
			SwingUtilities.invokeAndWait(() -> {
				((JTextField) trouver(surnom, JTextField.class, null)).setText("testeur1");
				((AbstractButton) trouver(surnom, AbstractButton.class, "OK")).doClick();
			});
			attendre("serveur en route", () -> serveur.BMarche && fenetre.JBDial.isEnabled());
		}
		if (!serveur.BMarche) serveur.miseEnRoute();
		return serveur;
	}

	/** attend une condition, 30 s au plus */
	static void attendre(String quoi, BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) throw new AssertionError("attente dépassée : " + quoi);
			java.lang.Thread.sleep(100);
		}
	}

	/** le dialogue visible qui porte ce titre */
	static JDialog attendreDialogue(String titre) throws InterruptedException {
		JDialog[] trouve = new JDialog[1];
		attendre("dialogue " + titre, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && titre.equals(((JDialog) w).getTitle())) trouve[0] = (JDialog) w;
			return trouve[0] != null;
		});
		return trouve[0];
	}

	/** le premier composant de ce type (et de ce texte, s'il est donné) */
	static Component trouver(Container c, Class<?> type, String texte) {
		for (Component e : c.getComponents()) {
			if (type.isInstance(e) && (texte == null || texte.equals(((AbstractButton) e).getText()))) return e;
			if (e instanceof Container) {
				Component r = trouver((Container) e, type, texte);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** un champ, privé ou non */
	@SuppressWarnings("unchecked")
	static <T> T champ(Object o, String nom) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) throw e;
			}
		}
	}

	/** choisit 127.0.0.1 dans la barre de connexion d'un outil et clique Connecter */
	static void connecter(Object outil) throws Exception {
		JComboBox<?> ip = champ(outil, "JCBIP");
		AbstractButton bouton = champ(outil, "JBConnexion");
		SwingUtilities.invokeAndWait(() -> {
			ip.setSelectedItem("127.0.0.1");
			bouton.doClick();
		});
	}

	static void effacer(File f) {
		File[] fils = f.listFiles();
		if (fils != null) for (File e : fils) effacer(e);
		f.delete();
	}
}
