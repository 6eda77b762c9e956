package com.lw;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Classe d'un client lié au serveur Othello
 */
public class ClientOthello extends Client implements InterfaceOthello 
{
	Integer [] [] matrice = new Integer [8] [8]; // 0 libre, 1 blanc, -1 noir 

	int couleurCourante = BLANC;
	volatile PanneauOthello panneau = null;
	
	public ClientOthello(){}
	public ClientOthello(String nom, JTextArea pai, Serveur s, JComponent panneau) throws Exception
	{super("CLIENTOTHELLO", nom, pai, s, panneau);}

	/**
	 * Gestion des messages entre le client et le serveur
	 */
	void go()
	{
		String methode = null;

		// Renvoi au serveur; je ne suis pas dans la liste d'observateur
		try{ecrire("APPARAITRE");}catch(Exception e){arreter();}
			
		// Ecoute des relations client-serveur
		while (BMarche)
		{
			try
			{
				methode = ecouter();
			
				// Traitement d'un coup
				if (methode.equals("COUP"))
				{
					try{_coup();}catch(Exception e){System.err.println("DEBUG cliOth 01  "+e);}
					continue;
				}
			
				MSortie.ecrire(20008,methode);
			}
			catch(Exception e){arreter();}
		}
	}
	
	/**
	 * Initialisation du plateau de jeu
	 */
	void postInitialisation() throws Exception
	{
		// Mise à zero du tableau
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				matrice[i][j] = new Integer(VIDE);

		// Initialisation du terrain
		matrice[3][3] = new Integer(BLANC);
		matrice[4][4] = new Integer(BLANC);
		matrice[3][4] = new Integer(NOIR);
		matrice[4][3] = new Integer(NOIR);

		while (panneau == null)
			java.lang.Thread.sleep(10);
		
		panneau.repaint();
	}// postInitialisation
	
	/**
	 * Enregistre son plateau
	 */
	void definirInterface(IClientOthello SO, PanneauOthello sp)
	{
		panneau = sp;
	}//definirInterface
	
	/**
	 * Traitement de la réception d'un coup
	 */
	void _coup()throws Exception
	{
		panneau.jouer(new Integer(ecouter()), new Integer(ecouter()));
		
	}//_coup

	public int getCouleurCourante() {return couleurCourante;}
	public void setCouleurCourante(int n) {couleurCourante = n;}

	/**
	 * Envoi un coup au serveur
	 */
	public void _jouer(int x, int y)throws Exception
	{
		ecrire("COUP");
		ecrire(x+"");
		ecrire(y+"");
		
	}//_jouer
	
	public Integer[][] getMatrice()
	{
		return matrice;
	}

}// ClientOthello
