/*
 * Answers network status queries on one connection. A loop reads a command word and replies with
 * reachable peers, known users, a full HTML status page or the version. Each reply is a tag
 * followed by its value, repeated per item, and unknown words get _rendreErreur. Handler errors
 * are swallowed so the loop continues; only a failed read stops the connection.
 */
package com.lw;

import java.util.Date;
import java.util.Enumeration;

import javax.swing.JTextArea;

/**
   Connexion particuli&egrave;re permettant de traiter toutes les info sur le r&eacute;seau.
*/

public class ConnexionReseau extends Connexion
{
	ConnexionReseau(){}

	ConnexionReseau(EncryptedSocket S,Serveur ser,JTextArea jtea,String nom)
	throws java.lang.Exception
	{
		super(S,ser,"Ping LW",jtea,nom);
	}

	void go()
	{
		while(BMarche)
		{
			try
			{
				String commande = ecouter();
				if(commande.equals("ESTULA"))
				{
					try{	_estTuLa();}
					catch(Exception e){}
				}
				else if(commande.equals("QUIESTCONNU"))
				{
					try{	_quiEstConnu();}
					catch(Exception e){}
				}
				else if(commande.equals("INFORMATION"))
				{
					try{	_information();}
					catch(Exception e){}
				}
				else if(commande.equals("DONNEVERSION"))
				{
					try{	_version();}
					catch(Exception e){}
				}else
				{
					try{_rendreErreur();}
					catch(java.lang.Exception o){}
				}
			}
			catch(java.lang.Exception e)
			{
				arreter();
			}
		}
	}

	void _quiEstConnu()
	throws java.lang.Exception
	{
		// Sends one ESTCONNU/id pair per entry of VVecteur: three entries give six messages. An
		// empty list sends nothing, and there is no end marker.
		for(int compte=0;compte<SServeur.VVecteur.size();compte++)
		{
			ecrire("ESTCONNU");
			ecrire(SServeur.VVecteur.elementAtC(compte).idUtilisateur);
		}
	}

	void deleguer(String typeService,String IDMediation)
	throws java.lang.Exception
	{
		// Sends three separate messages in this fixed order: the DELEGUER tag, the service type,
		// then the mediation id.
		ecrire("DELEGUER");
		ecrire(typeService);
		ecrire(IDMediation);
	}

	void _version()
	throws java.lang.Exception
	{
		// The version goes out as text, then the download address, each as its own message.
		ecrire("VERSION");
		ecrire(""+SServeur.VERSION);
		ecrire(SServeur.DOWNLOADADRESSE);
	}

	void _information()
	throws java.lang.Exception
	{
		String phrase = new String("");
		// The page lists the server settings and then every JVM system property, each as a bold
		// label followed by its value.
		phrase=phrase+"<html><H2>Paramètres "+SServeur.TITRE+" :</H2>";
		phrase=phrase+"<br><b>Etat du serveur : </b>"+SServeur.BMarche;
		phrase=phrase+"<br><b>Version du serveur : </b>"+SServeur.VERSION;
		phrase=phrase+"<br><b>Nom utilisateur : </b>"+SServeur.nom;
		phrase=phrase+"<br><b>Identifiant serveur : </b>"+SServeur.IDServeur;
		phrase=phrase+"<br><b>Taille buffers services : </b>"+SServeur.tailleBuffer;
		phrase=phrase+"<br><b>Taille buffers données : </b>"+SServeur.tailleBufferTrans;
		phrase=phrase+"<br><b>Delai transmission : </b>"+SServeur.delaiDonnee;
		phrase=phrase+"<br><b>Service téléchargement : </b>"+SServeur.serviceTelecharg;
		phrase=phrase+"<br><b>Service explorateur : </b>"+SServeur.serviceExplorate;
		phrase=phrase+"<br><b>Service tableau blanc : </b>"+SServeur.serviceTableau;
		phrase=phrase+"<br><b>Service Chat : </b>"+SServeur.serviceDialogue;
		phrase=phrase+"<br><b>Service boîtes de remise : </b>"+SServeur.serviceBoite;
		phrase=phrase+"<br><b>Service page : </b>"+SServeur.servicePage;
		phrase=phrase+"<br><b>Service jeux : </b>"+SServeur.serviceJeux;
		phrase=phrase+"<br><b>Boîtes disponibles : </b>"+SServeur.boite;
		phrase=phrase+"<br><b>Partages disponibles : </b>"+SServeur.racine;
		phrase=phrase+"<br><b>Adresses bannies : </b>"+SServeur.bannir;
		phrase=phrase+"<br><b>Rendez-vous connus : </b>"+SServeur.reseau;
		phrase=phrase+"<br><b>Utilisateur connus : </b>"+SServeur.utilisateur;
		phrase=phrase+"<br><b>Heure locale : </b>"+new Date();

		phrase=phrase+"<br> <br><H2>Paramètres JVM :</H2>";
		Enumeration enume = System.getProperties().keys();
		String propert;
		while(enume.hasMoreElements())
		{
			propert = new String((String)enume.nextElement());
			phrase=phrase+"<br><b>"+propert+" : </b>"+System.getProperty(propert);
		}

		ecrire("TOUTEINFO");
		// Line feeds and carriage returns, such as the one in the line.separator property, are
		// replaced by words, so the page holds no line break characters when it is written.
		phrase = phrase.replaceAll("\n"," backslash n ");
		phrase = phrase.replaceAll("\r"," backslash r ");
		ecrire(phrase+"</html>");
	}

	void _estTuLa()
	throws java.lang.Exception
	{
		for(int compte=0;compte<SServeur.reseau.size();compte++)
		{
			// Only peers whose reponseObtenue is set are reported, each as REPONSE followed by its
			// IP; if none answered, nothing is written.
			if(SServeur.reseau.elementAtCl(compte).reponseObtenue)
			{
				ecrire("REPONSE");
				ecrire(SServeur.reseau.elementAtCl(compte).IP);

			}
		}
	}
}
