// Stand-in for the Windows tray library, on java.awt.SystemTray: the tray icon.
package com.jeans.trayicon;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Icône de notification, portée par un java.awt.TrayIcon
 */
public class WindowsTrayIcon {

	/** Icônes ajoutées à la barre système, retirées par cleanUp() */
	private static Vector<WindowsTrayIcon> icones = new Vector<WindowsTrayIcon>();
	/** Seulement gardé : aucune autre instance ne peut écrire ici */
	private static TrayIconCallback rappel = null;

	private TrayIcon icone;
	private TrayIconPopup popup = null;
	private Vector<ActionListener> ecouteurs = new Vector<ActionListener>();

	public WindowsTrayIcon(Image image, int largeur, int hauteur) throws TrayIconException, InterruptedException {
		icone = new TrayIcon(image);
		// L'image suit la taille de la barre système
		icone.setImageAutoSize(true);
		// L'action (double clic) va aux écouteurs de l'icône puis à l'entrée par défaut du menu
		icone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ActionEvent evt = new ActionEvent(WindowsTrayIcon.this, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
				for (int i = 0; i < ecouteurs.size(); i++) ecouteurs.elementAt(i).actionPerformed(evt);
				TrayIconPopupSimpleItem defaut = (popup == null ? null : popup.parDefaut());
				if (defaut != null) defaut.declencher();
			}
		});
		icone.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) iconLeftDoubleClicked();
			}
		});
	}

	/**
	 * Vérifie que le système a une barre de notification
	 */
	public static void initTrayIcon(String nomApplication) throws TrayIconException {
		if (!SystemTray.isSupported()) throw new TrayIconException("Pas de barre de notification sur ce système");
	}

	/**
	 * Aucune autre instance n'est joignable : toujours -1
	 */
	public static int sendWindowsMessage(String titre, int message) {
		return -1;
	}

	public static void setWindowsMessageCallback(TrayIconCallback callback) {
		rappel = callback;
	}

	public static void keepAlive() {
	}

	/**
	 * Retire toutes les icônes ajoutées par cette classe
	 */
	public static void cleanUp() {
		for (int i = 0; i < icones.size(); i++) SystemTray.getSystemTray().remove(icones.elementAt(i).icone);
		icones.clear();
	}

	/**
	 * Ajoute l'icône à la barre système, ou l'en retire
	 */
	public void setVisible(boolean visible) {
		if (visible && !icones.contains(this)) {
			try {
				SystemTray.getSystemTray().add(icone);
				icones.add(this);
			} catch (AWTException e) {
				System.err.println("Icône de notification non ajoutée : " + e);
			}
		}
		else if (!visible && icones.remove(this)) {
			SystemTray.getSystemTray().remove(icone);
		}
	}

	public void setImage(Image image, int largeur, int hauteur) throws TrayIconException, InterruptedException {
		icone.setImage(image);
	}

	public void setToolTipText(String texte) {
		icone.setToolTip(texte);
	}

	public void setPopup(TrayIconPopup p) {
		popup = p;
		icone.setPopupMenu(p == null ? null : p.menu);
	}

	public void addActionListener(ActionListener ecouteur) {
		ecouteurs.add(ecouteur);
	}

	/**
	 * Bulle d'information ; la durée est laissée au système
	 * @param drapeaux 1 information, 2 avertissement, 3 erreur, sinon aucun
	 */
	public void showBalloon(String message, String titre, int duree, int drapeaux) throws TrayIconException {
		TrayIcon.MessageType type = drapeaux == 1 ? TrayIcon.MessageType.INFO
				: drapeaux == 2 ? TrayIcon.MessageType.WARNING
				: drapeaux == 3 ? TrayIcon.MessageType.ERROR : TrayIcon.MessageType.NONE;
		icone.displayMessage(titre, message, type);
	}

	/**
	 * Double clic gauche sur l'icône ; à redéfinir
	 */
	protected void iconLeftDoubleClicked() {
	}
}
