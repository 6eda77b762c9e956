// Erreur : une tentative de connexion échouée, comptée par la sécurité du serveur.
package com.lw;

import java.util.Date;

public class Erreur {
	/** date de la tentative */
	Date date = new Date();
	/** adresse à l'origine de la tentative */
	String IP;

	public Erreur(String ip) {
		IP = ip;
	}
}
