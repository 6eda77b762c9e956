package com.lw;

import javax.swing.table.DefaultTableModel;

/**
 * Modèle du tableau des serveurs rendez-vous posé par le fil d'information de IServeur : une ligne
 * par serveur listé, avec les six colonnes que remplit Serveur.afficheReseau, toutes en lecture seule.
 */
public class OtherTableModel extends DefaultTableModel {
	Class[] types = new Class[] {Object.class, Object.class, Object.class, Object.class, Boolean.class, Object.class};

	/**
	 * @param serveur serveur dont la copie MReseau est lue
	 * @param donnee une ligne par serveur listé : son indice dans MReseau, puis un Boolean
	 */
	public OtherTableModel(Serveur serveur, Object[][] donnee) {
		super(new Object[][] {}, new String[] {"Nom", "ID Serveur", "Adresse (nom)", "Adresse (IP)", "Connecté", "Etat"});
		for (int ligne = 0; ligne < donnee.length; ligne++) {
			int i = ((Integer) donnee[ligne][0]).intValue();
			ClientReseau lien = serveur.MReseau.elementAtCl(i);
			// un serveur listé a répondu, sa socket est donc ouverte
			addRow(new Object[] {
				lien.surnomDistant,
				lien.IDServeurDistant,
				lien,
				lien.SSocket.getInetAddress().getHostAddress(),
				new Boolean(lien.reponseObtenue),
				"1".equals(serveur.getInfoReseau("PASSERELLE", i)) ? "Actif" : "Passif"});
		}
	}

	public Class getColumnClass(int colonne) {
		return types[colonne];
	}

	public boolean isCellEditable(int ligne, int colonne) {
		return false;
	}
}
