// Stand-in for the Windows tray library, on java.awt.SystemTray: the error of a tray call.
package com.jeans.trayicon;

/**
 * Erreur de l'icône de notification
 */
public class TrayIconException extends Exception {

	public TrayIconException(String message) {
		super(message);
	}
}
