/*
 * Plain record of one welcome message, read by Vecteur.aUnWelcome, which sends it when active and
 * the recipient is the user or "*".
 */
package com.lw;

/** struct contenant le welcome */
public class Welcome {
	/** destinataire */
	String utilisateur = null;
	/** message */
	String message = null;
	/** actif */
	Boolean actif = null;

	public Welcome() {
	}

	public Welcome(String qui, String quoi, Boolean actif) {
		this.utilisateur = qui;
		this.message = quoi;
		this.actif = actif;
	}
	public String toString() {
		// A welcome with no recipient set shows as "?".
		if (utilisateur==null)
			return "?";
		else
			return utilisateur;
	}
}
