// Stand-in for the Windows tray library, on java.awt.SystemTray: the callback for messages of other instances.
package com.jeans.trayicon;

/**
 * Reçoit le message d'une autre instance (jamais appelé ici)
 */
public interface TrayIconCallback {

	int callback(int parametre);
}
