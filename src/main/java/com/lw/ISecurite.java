// ISecurite : moniteur affiché pendant l'arrêt de sécurité, il occupe le port du serveur et liste les tentatives de connexion.
package com.lw;

import java.awt.BorderLayout;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ISecurite extends JFrame {
	/** atteint 3 quand le port est libéré : SurveillanceSecurite relance alors le serveur */
	volatile int nbArret = 0;

	Serveur serveur;
	Securite securite;

	private JLabel JLEtat;
	private JTable JTTentative;
	private DefaultTableModel modele;

	public ISecurite(Serveur serveur, Securite securite) {
		super("S\u00e9curit\u00e9 - " + Serveur.TITRE);
		this.serveur = serveur;
		this.securite = securite;
		initComponents();

		// le moniteur démarre une fois la table construite
		new Thread(serveur, "Moniteur s\u00e9curit\u00e9") {
			public void run() {
				surveiller();
			}
		}.start();
	}

	// Construction de la fenêtre
	private void initComponents() {
		setIconImage(serveur.serveurGUI.iconActif.getImage());
		getContentPane().setLayout(new BorderLayout(1, 1));

		JLEtat = new JLabel("<html>Trop de tentatives de connexion ont \u00e9chou\u00e9 : le serveur est arr\u00eat\u00e9.<br>"
			+ "Les demandes de connexion sur le port " + serveur.PORT + " sont list\u00e9es puis refus\u00e9es.<br>"
			+ "Le serveur red\u00e9marrera automatiquement.</html>");
		getContentPane().add(JLEtat, BorderLayout.NORTH);

		modele = new DefaultTableModel(new Object[][] {}, new String[] { "Date", "Adresse" }) {
			public boolean isCellEditable(int ligne, int colonne) {
				return false;
			}
		};
		JTTentative = new JTable(modele);
		getContentPane().add(new JScrollPane(JTTentative), BorderLayout.CENTER);

		setSize(450, 300);
		setLocationRelativeTo(null);
	}

	/** tant que l'arrêt dure, accepte et ferme chaque connexion ; ensuite libère le port */
	void surveiller() {
		ServerSocket port = null;
		try {
			// le port du serveur se libère quand son fil sort de accept : quelques essais
			for (int essai = 1; port == null; essai++) {
				try { port = new ServerSocket(serveur.PORT); }
				catch (java.net.BindException e) { if (essai == 20) throw e; Thread.sleep(100); }
			}
			// se réveille chaque seconde pour voir si l'arrêt est fini
			port.setSoTimeout(1000);
			while (securite.active) {
				try {
					Socket tentative = port.accept();
					modele.addRow(new Object[] { DateFormat.getDateTimeInstance().format(new Date()), tentative.getInetAddress().getHostAddress() });
					tentative.close();
				}
				catch (InterruptedIOException e) {}
			}
			port.close();
			JLEtat.setText("Le serveur red\u00e9marre.");
		}
		catch (Exception e) {
			try { port.close(); } catch (Exception ex) {}
			JLEtat.setText("Le port " + serveur.PORT + " n'a pas pu \u00eatre surveill\u00e9 : " + e);
		}
		nbArret = 3;
	}
}
