package com.lw;

import com.jeans.trayicon.WindowsTrayIcon;

public class ServeurShutdownHook extends Thread{
	
	Serveur serveur_;
	
	public ServeurShutdownHook(Serveur serveur){
		// serveur must not be null; the parent constructor rejects it.
		super(serveur,"serveur ShutDownHook");
		serveur_ = serveur;
	}
	
	/** quand il quitte alors ecrit ressource et tray icone supprimer */
	public void run(){
		// resources are written first, then the tray icon is removed.
		serveur_.ecrireRessources();
		WindowsTrayIcon.cleanUp();
	}
}
