// FileShutdownHook : à la sortie du programme, ferme le fichier d'un transfert en cours pour pouvoir le reprendre.
package com.lw;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileShutdownHook extends Thread{

	/** fichier reçu (téléchargement, remise dans une boîte) */
	FileOutputStream out = null;
	/** fichier envoyé */
	FileInputStream in = null;

	public FileShutdownHook(Serveur serveur){
		// serveur ne doit pas être nul : le constructeur parent le refuse.
		super(serveur,"fichier ShutDownHook");
	}

	/** quand il quitte alors ferme les fichiers : la partie reçue reste pour la reprise */
	public void run(){
		try{ if (out != null) out.close(); }catch (Exception e) {}
		try{ if (in != null) in.close(); }catch (Exception e) {}
	}
}
