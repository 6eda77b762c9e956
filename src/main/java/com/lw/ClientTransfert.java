package com.lw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Classe permettant de gérer tout client souhaitant télécharger un fichier.
 */
public class ClientTransfert extends Client 
{
	private int BLOCK_SIZE; // Ecrire : serveur.tailleBufferTrans
	protected static int ATTENTE = 500;
				
	JProgressBar JPBBarre = null;// Boit associee au transfert
	long taille = 1;// Taille totale du fichier à transmettre
	long somme = 0; // Nombre d'octets réceptionnés
	long sommeReelle = 0;// Nombre d'octets réellement transmis (somme : reprise)
	FileOutputStream FOSFichier = null;	// Fichier sortant utilisé en cas de transfert de données
	volatile IClientTransfert client = null;
	
	//Constantes d'initialisation ******************************************
	ClientTransfert(){}
	ClientTransfert(String nom, JTextArea pai, Serveur s, JComponent panneau) throws Exception 
	{
		super("CLIENTTRANSFERT", nom, pai, s, panneau);
	}//constructeur
	
	// Post initialisation indépendante de la connexion *********************
	/**
	 * Initialisation indépendante de la connexion client-serveur, postérieur à la création du client.
	 */
	void postInitialisation()throws Exception
	{
		// Controle que l'interface ait été définie
		while (client == null)
			java.lang.Thread.sleep(10);

		BLOCK_SIZE = serveur.tailleBufferTrans;
	}// postinitialiser
	
	/**
	 * Définir le lien complémentaire d'une interface graphique
	 */
	void definirInterface(IClientTransfert client)
	{
		this.client = client;
	}//definirInterface
	
	/**
	 * Lier une barre de progression graphique
	 */
	void definirBarre(JProgressBar JPB)
	{
		JPBBarre = JPB;
	}//definirBarre

	// Gestionnaire des messages *******************************************

	void go()
	{
		String methode = null;
		
		// Activer les contrôle (appeler par thread après son visible.
		client.JBCommencer.setEnabled(true);

		while (BMarche)
		{
			try
			{
				methode = ecouter();

				/**
				 * Lancer un transfert 
				 */
				if (methode.equals("AFFICHER"))
				{
					// Determiner le type de transfert
					try{_afficher();}catch(Exception e){}
					continue;
				}

				/**
				 * Jumeau gérant le transfert choisi par l'utilisateur
				 */
				if (methode.equals("COMMENCER"))
				{
					try{_commencer();}
					catch(Exception e)
					{
						MSortie.ecrire(
							-1,
							"Le tranfert ne s'est pas termin\u00e9 comme attendu.\n"+e+"\n"+somme+" bits ont \u00e9t\u00e9 transfer\u00e9s."
						);
						int anomalie = 0/0;
					}
					continue;
				}
			
				// Message d'erreur ********************************************
				MSortie.ecrire(20008,methode);
			}
			catch(Exception ce){arreter();}
			}//while
		}
	
	/**
	 * Demander au jumeau si un transfert est en cours
	 */
	void transferer() throws Exception 
	{ ecrire("TRANSFERER"); }//transferer
	
	// Choisir le fichier a recevoir *******************************************
	void choisir(String fichier) throws Exception
	{ 
		ecrire("CHOISIR");
		ecrire(fichier);
	}//choisir
	
	/**
	 * Démarrer le transfert de fichier  
	 */
	void _commencer() throws Exception 
	{

		int n = 0; // Oui / Non
		RandomAccessFile RAF = null; // Fichier a télécharger
		String f = ecouter(); //Nom du fichier entrant
		
		try{RAF = ouvrirDansDossierCourant(f);}
		catch (FileNotFoundException fnfe)
		{
			do
			{
				try{RAF = new RandomAccessFile(JOptionPane.showInputDialog(
								null, 
								"<html><H1>Indiquez un nom de fichier.</H1><br><br>" +
								"Attention, n'oubliez pas d'écrire <u>l'extention du fichier</u>, si necessaire.</html>", 
								"Enregistrer sous...",
								JOptionPane.QUESTION_MESSAGE), "rw");
								n=0;
				}catch(FileNotFoundException e1){n=1;}
			}//do
			while (n!=0 && BMarche);
		}//catch
		
		// Positionnement dans le fichier en fonction de la taille de la zone réseau
		/**
		 * Ici, le contrôleur s'occupe des éléments nécessaire à la reprise
		 */
		somme = RAF.length();
		if (somme!=0) {RAF.seek(somme);}
		FileShutdownHook hook = new FileShutdownHook(serveur);
	    Runtime.getRuntime().addShutdownHook(hook);
		FOSFichier = new FileOutputStream(RAF.getFD());
		hook.out = FOSFichier;

		// Envoi l'information de reprise
		ecrire(""+somme); 
		
		// Récupération de la taille du fichier envoyé par le serveur
		ecrire("TAILLE");
		try{taille = Long.valueOf(ecouter()).longValue();}catch(Exception e){}
	  
		//Informations dans l'interface
		client.JTTaille.setText(taille+"");
		client.JTReprise.setText(somme+"");
		
		// TELECHARGEMENT
		transferData(FOSFichier);
		
		// Fermeture du téléchargement
	  	FOSFichier.close();
		Runtime.getRuntime().removeShutdownHook(hook);
		arreter();
		
		if (somme!=taille)
			client.JTRemarque.setText("Transfert incomplet");
		else
			client.JTRemarque.setText("Transfert complet");
		
	}//_commencer
	
	/**
	 * Ouvre le fichier entrant à condition qu'il reste dans le dossier courant
	 */
	private static RandomAccessFile ouvrirDansDossierCourant(String nom) throws FileNotFoundException
	{
		try
		{
			File base = new File("").getCanonicalFile();
			File cible = new File(nom).getCanonicalFile();
			String prefixe = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
			if (!cible.getPath().startsWith(prefixe))
				throw new FileNotFoundException(nom);
			return new RandomAccessFile(cible, "rw");
		}
		catch (FileNotFoundException e) {throw e;}
		catch (IOException e) {throw new FileNotFoundException(nom);}
	}//ouvrirDansDossierCourant

	// TRANSFERT DU FICHIER
	/**
	 * Méthode de transfert d'un fichier client serveur
	 */
	private void transferData(FileOutputStream FOS) throws Exception 
    {
		ecrire("PRET"); // Synchro entrée flux (ce qu'attend le client en réception)
		
		// Réponse lue octet par octet : un BufferedReader lirait d'avance les données qui la suivent
		String pret = ""; for (int c; (c = SSocket.getInputStream().read()) != -1 && c != '\n'; ) pret += (char) c;
		if (! pret.trim().equals("PRET")) // Réponse de la synchro sortie du flux
		{
			MSortie.ecrire(
				-1, 
				"### Le flux de donnée n'est pas synchronisé");
		} 
		else 
		{	
			//Flux montant
			try
			{
				SSocket.getOutputStream();
				//Flux entrant (serveur -> client)
				InputStream instream = SSocket.getInputStream();

				byte[] BDonnees = new byte[BLOCK_SIZE]; // Données brutes émanant du socket
				int BEntrant; // Indicateur de présence de données sur le buffer

				client.JTCourant.setText("Oui");
					
				// Statistiques tous les secondes
				Estimateur.start();
	
				// Ecoute de donnée entrantes (avec vérification 
				// que le serveur soit tjrs en vie sinon, on arrete)
				while ( BMarche && (BEntrant = instream.read(BDonnees)) != -1 ) 
				{
					//FOS : copie du fichier propremenet dit
					FOS.write(BDonnees, 0, BEntrant);

					// Comptage de la taille du fichier téléchargé (copie), sinon barre de transfert
					somme = somme + BEntrant;
					// Comptage de la taille du fichier réceptionné (réception)
					sommeReelle = sommeReelle + BEntrant;
				}

				// Flush consciencieux du flux sortant
				FOS.flush();
								
				//Cache la barre de transfert
				JPBBarre.setVisible(false);
			}
			catch (Exception e)	
			{
				arreter();
				int f = 0/0;
			}
	    }
	}//transferData

	/**
	 * Surcharge de la méthode "arreter()" afin d'arrêter le transfert de données
	 */
	void arreter()
	{
		arreterDonnee();
		super.arreter();
	}//arreter

	/**
	 * Permet de forcer l'arret du transfert de donnée
	 */
	void arreterDonnee()
	{ client.JTCourant.setText("Non"); try{FOSFichier.close();}catch(Exception e){}
	}//arreterDonnee

	Thread Estimateur = new Thread(serveur,"Estimateur temps restant") {
		long temps = 0;
		long restant = 0;
		public void run() {
			
			while (BMarche) {
			
				try{java.lang.Thread.sleep(1000); temps++; }catch(Exception e){}
	
				//Mettre a jour le nombre de kilo/octets recus
				client.JTRecu.setText(sommeReelle+"");
				
				// Mise a jour de la Barre de transfert
				if (JPBBarre!=null && (taille!=0))
				{
					int v = (int)((somme*100) / taille);
					JPBBarre.setValue(v);
					JPBBarre.setString(v+"%");
				}
					
				//Mettre a jour le temps restant
				restant = (taille - somme);
				
	
				if (sommeReelle!=0)
					client.JTRestant.setText(Outils.presenteSeconde((temps*restant)/sommeReelle));
	
				// Transfert moyen calculé
				if (temps!=0)
					client.JTMoyenne.setText(Outils.presenteOctet(sommeReelle/temps)+"/s");
			}//while
		}//run
	};// Estimateur

	
}// class ClientTransfert
