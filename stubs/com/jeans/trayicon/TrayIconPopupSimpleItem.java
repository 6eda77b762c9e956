// Stand-in for the Windows tray library, on java.awt.SystemTray: an item of the tray popup.
package com.jeans.trayicon;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Entrée du menu de l'icône, portée par un java.awt.MenuItem
 */
public class TrayIconPopupSimpleItem {

	/** L'entrée AWT ; le & des libellés Windows (lettre soulignée) est retiré */
	MenuItem item;
	/** Entrée déclenchée par l'action de l'icône */
	boolean parDefaut = false;

	public TrayIconPopupSimpleItem(String libelle) {
		item = new MenuItem(libelle.replace("&", ""));
	}

	public void addActionListener(ActionListener ecouteur) {
		item.addActionListener(ecouteur);
	}

	/**
	 * L'entrée par défaut est en gras et suit l'action de l'icône
	 */
	public void setDefault(boolean d) {
		parDefaut = d;
		item.setFont(d ? new Font(Font.DIALOG, Font.BOLD, 12) : null);
	}

	/**
	 * Déclenche les écouteurs de l'entrée
	 */
	void declencher() {
		ActionEvent evt = new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand());
		ActionListener[] ecouteurs = item.getActionListeners();
		for (int i = 0; i < ecouteurs.length; i++) ecouteurs[i].actionPerformed(evt);
	}
}
