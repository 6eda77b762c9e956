package com.lw;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 *Classe contenant une table de dessin
 */
public class ClientTableau extends Client
{
	Vector liste = null;
	volatile IClientTableau ICT = null;
	// Semaphores
	boolean semaphoreOutilPlein = false; // Partage du dessin en cours
	boolean demandeEnCours = false;// Demande de possession du droit de partage du dessin
	
	public ClientTableau(){}
	public ClientTableau(String nom, JTextArea pai, Serveur s, JComponent panneau) throws Exception
	{
		super("CLIENTTABLEAU", nom, pai, s, panneau);
		liste = new  Vector();
	}
	
	void postInitialisation()throws Exception
	{
		while (ICT == null)
			java.lang.Thread.sleep(10);
	}
	
	/**
	 * Ecrire du dessin  
	 */
	Runnable ecrireDessin = new Runnable()
	{
		public void run()
		{
			String methode = "PARSER";
			String valeur = null;

			while (BMarche)
			{
				if (liste.size()>0)
				{
					Vector v = (Vector) liste.elementAt(0);
					valeur =
						new String(
							((Integer) v.elementAt(0)).intValue()
								+ "\t"
								+ ((Integer) v.elementAt(1)).intValue()
								+ "\t"
								+ ((Integer) v.elementAt(2)).intValue()
								+ "\t"
								+ (String)v.elementAt(3));

					// Structure de la trame: 
					// 		ROUGE	VERT	BLEU	FORME	puis X	Y de chaque point
					for (int i=4; i<v.size(); i++)
						valeur += "\t" + ((Point) v.elementAt(i)).x + "\t" + ((Point) v.elementAt(i)).y;

					try
					{envoyerDessin(methode,valeur);}catch(Exception e){}
					
					liste.remove(0);
				}
				
				try{java.lang.Thread.sleep(500L);}catch (Exception ce){}
			}

		}//run
	};// Thread ecrireDessin

	/** Il faut que les deux opérations réseau soient synchrones
	 * dans la mesure où les deux méthodes agissent sur le même flux.
	 */
	synchronized void envoyerDessin(String methode, String valeur)throws Exception
	{
		ecrire(methode);
		ecrire(valeur);
	}// envoyerDessin

	/***********************************************************************/
	/****	 CONTROLEUR
	/***********************************************************************/
	void go()
	{
		String methode = null;

		// Renvoi au serveur; je ne suis pas dans la liste d'observateur
		try { ecrire("APPARAITRE"); } catch (Exception e) { arreter(); }

		new Thread(ecrireDessin, serveur, typeClient + " : transmission dessin").start(); 

		// Ecoute des relations client-serveur
		while (BMarche)
		{
			try
			{
				methode = ecouter();

				// Reception d'une image
				if (methode.equals("PARSER"))
				{
					try{_parser();}catch(Exception e){System.err.println("DEBUG cliTabl 01  "+e);}
					continue;
				}
			
				// PRISE SEMAPHORE : nouvelle requette par l'autre client
				if (methode.equals("PRENDRESEMAPHORE"))
				{
					try{_prendreSem();}catch(Exception e){System.err.println("DEBUG cliTabl 03  "+e);}
					continue;
				}
			
				// SEMAPHORE LIBRE : confirmation de votre requette
				if (methode.equals("SEMAPHORELIBRE"))
				{
					try{_semLibre();}catch(Exception e){System.err.println("DEBUG cliTabl 02  "+e);}
					continue;
				}
			
				// SEMAPHORE OCCUPE : demande refusée
				if (methode.equals("SEMAPHOREOCCUPE"))
				{
					try{_semOccupe();}catch(Exception e){System.err.println("DEBUG cliTabl 04  "+e);}
					continue;
				}
			
				// Message d'erreur
				MSortie.ecrire(20008,methode);
			}
			catch(Exception e){arreter();}
		}
			
	}// go

	void libererSemaphore() { semaphoreOutilPlein = false; }
	
	//***	PRISE DU SEMAPHORE DU DESSIN  **********************************
	synchronized void _prendreSem()throws Exception
	{
		boolean libre = true;
		if (semaphoreOutilPlein || demandeEnCours)
			libre = false;
			
		if (libre == true)
			ecrire("SEMAPHORELIBRE");
		else
			ecrire("SEMAPHOREOCCUPE");
		
		ICT.JLPrevenir.setText(" ");
	}//_prendreSem

	// Libre : réception du droit d'accès
	void _semLibre() throws Exception
	{
		semaphoreOutilPlein = true;
		demandeEnCours = false;
	}//_semLibre
	
	//Occupé : droit d'accés refusée
	void _semOccupe() throws Exception
	{
		semaphoreOutilPlein = false;
		demandeEnCours = false;
		ICT.JLPrevenir.setText("Forme pleine annulée : en attente du dessin de votre correspondant.");
	}//_semOccupe

	//***	OBTENTION D'UN NOUVEAU DESSIN  *********************************
	void _parser() throws Exception
	{
		String ligne = ecouter();
		
		try
		{
			Vector v = new Vector();

		//en-tete: coordonnees de debut et couleurs
			StringTokenizer st = new StringTokenizer(ligne, "\t");
			v.add(new Integer(st.nextToken()));
			v.add(new Integer(st.nextToken()));
			v.add(new Integer(st.nextToken()));
			v.add(new String(st.nextToken()));

		// suite: on decoupe la ligne en points (x, y) successifs
			while (st.hasMoreTokens())
			{
				Point p =
					new Point(
						new Integer(st.nextToken()).intValue(),
						new Integer(st.nextToken()).intValue());
				v.add(p);
			}

		// on inscrit ce point dans la liste
			ICT.JPDessin.liste.add(v);

		// rafraichissement de l'affichage
			ICT.JPDessin.repaint();

		}
		catch (Exception e)	{}
	}// parser
	
	synchronized void prendreSemaphore() throws Exception
	{
		demandeEnCours = true;
		ecrire("PRENDRESEMAPHORE");
	}//prendreSemaphore
	
	/***********************************************************************/
	/****   USUELLES ACCESSEURS/MODIFICATEURS                                */
	/***********************************************************************/
	void definirInterface(IClientTableau ICT) { this.ICT = ICT; }

}// ClientTableau
