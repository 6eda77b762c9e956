package com.lw;

import java.util.Date;
import java.util.Vector;

/**
* permet de ne pas laisser des clients se conecter et essayer d'attaque le serveur
*/
public class Securite{
	/**
	 * delai and temps are minutes, as compared by SurveillanceSecurite. nbErr is the error
	 * threshold.
	 */
	int delai     = 0;
	int nbErr     = 0;
	int temps     = 0;
	int banni     = 0;

	Serveur serveur = null;
	/**
	 * written by connection threads and read by the watcher thread.
	 */
	Vector erreur = new Vector();

	Date debutArret = null;
	boolean active=false;

	ISecurite GUI = null;

	Thread surveille;

	public Securite(){}

	/**
	* @param serveur la reference sur celle ci
	* @param delai   le temps que le serveur reste inactif quand le nombre d'erreurs atteint nbErr
	* @param nbErr le nombre d'erreur accepte par le serveur
	* @param temps le delai sur lequel les erreurs sont comptees
	* @param banni le délai pendant lequel le client est banni (ne peut plus contacter le serveur)
	*/
	public Securite(Serveur serveur, int delai, int nbErr, int temps, int banni){
		this.delai = delai;
		this.nbErr = nbErr;
		this.temps = temps;
		this.banni = banni;

		this.serveur = serveur;

		// only this constructor starts the watcher. surveille is assigned before start() because
		// run() reads it.
		surveille = createThreadSurveille();
		surveille.start();
	}

	void ajouteErr(Erreur err){
		erreur.add(err);
	}

	void setDelai(int valeur){
		this.delai = valeur;
	}
	void setNbErr(int valeur){
		this.nbErr = valeur;
	}
	void setTemps(int valeur){
		this.temps = valeur;
	}
	void setBanni(int valeur){
		this.banni = valeur;
	}

	void affiche(){
		// a new window replaces GUI on each call. The watcher waits on its nbArret.
		GUI = new ISecurite(serveur,this);
		GUI.setVisible(true);
	}

	private Thread createThreadSurveille(){
		return new SurveillanceSecurite(this, serveur, "Surveillance r\u00e9seau");
	}
}
