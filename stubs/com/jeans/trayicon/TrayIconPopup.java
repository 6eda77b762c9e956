// Stand-in for the Windows tray library, on java.awt.SystemTray: the tray popup, a java.awt.PopupMenu.
package com.jeans.trayicon;

import java.awt.PopupMenu;
import java.util.Vector;

/**
 * Menu de l'icône de notification
 */
public class TrayIconPopup {

	PopupMenu menu = new PopupMenu();
	/** Les entrées simples, dans l'ordre */
	Vector<TrayIconPopupSimpleItem> entrees = new Vector<TrayIconPopupSimpleItem>();

	public TrayIconPopup() {
	}

	public void addMenuItem(TrayIconPopupSimpleItem entree) {
		entrees.add(entree);
		menu.add(entree.item);
	}

	public void addMenuItem(TrayIconPopupSeparator separateur) {
		menu.addSeparator();
	}

	/**
	 * Entrée par défaut, ou null
	 */
	TrayIconPopupSimpleItem parDefaut() {
		for (int i = 0; i < entrees.size(); i++) {
			TrayIconPopupSimpleItem entree = entrees.elementAt(i);
			if (entree.parDefaut) return entree;
		}
		return null;
	}
}
