// Stand-in for the Windows tray library, on java.awt.SystemTray: a separator of the tray popup.
package com.jeans.trayicon;

/**
 * Séparateur du menu de l'icône
 */
public class TrayIconPopupSeparator {

	public TrayIconPopupSeparator() {
	}
}
