/*
 * Sorts each incoming encrypted connection by the service it asks for and hands its socket to the
 * matching handler. Construction starts the thread at once. run checks the protocol and then reads
 * two lines from the client: the connection type and a parameter. It sends a welcome, checks the
 * ban list, and either replies with a refusal code and closes or replies with echo and passes
 * socket, server and parameter to the handler. Failed handshakes are added to serveur.securite,
 * whose error count can stop the server.
 */
package com.lw;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

  /**
  * transmition des connexions d'un client avec un serveur C (identifier les clients, repertorier les connexions des clients)
  *
  */
class Redirecteur extends Thread{
	/**
	 * Incoming socket; after run it belongs to a handler or a Mediation, or it has been closed.
	 */
	EncryptedSocket SCommunicationUtilisateur = null;
	Serveur serveur = null;
	/**
	 * Writer and reader wrap the socket streams and are only created once the protocol check
	 * succeeds.
	 */
	PrintWriter PWEcrivain = null;
	BufferedReader BRLecteur = null;

	/** constructeur */
	Redirecteur(){
		super(null,"");
	}
	
	/**
	 * constructeur
	 *
	 * @param serveur la reference sur celle ci
	 * @param SCommunicationUtilisateur le socket de communication
	 *
	 * @throws Exception 
	 */
	Redirecteur(Serveur serveur, EncryptedSocket SCommunicationUtilisateur) throws Exception{
		super(serveur,"Redirecteur de connexion");
	
		this.serveur = serveur;
		this.SCommunicationUtilisateur = SCommunicationUtilisateur;
		// Starting here registers the thread with serveur through ajouteThread before run begins,
		// so the socket must already be stored.
		start();
	}

	/**
	 * surcharge de la méthode run, elle a pour but d'appeller le traitant réseau
	 * reliee au socket de communication
	 */
	public void run(){
		// variable utiliser dans le bloc catch() :
		String typeConnexion;

		try{
			// An address that is already banned is not recorded again, so its retries do not add
			// to the error count that can stop the server.
			if(SCommunicationUtilisateur.verifierConnaissanceProtocol() == false){
				if(serveur.bannir.estBanni(SCommunicationUtilisateur.getInetAddress().getHostAddress()) == false){
					serveur.securite.ajouteErr(new Erreur(SCommunicationUtilisateur.getInetAddress().getHostAddress()));
					serveur.MSortie.ecrire(-1,
						new Date()+", une tentative de connexion provenant de "+SCommunicationUtilisateur.getInetAddress().getHostAddress()+" ne s'est pas correctement authentifi\u00e9e.");
				}

				SCommunicationUtilisateur.close();
			}
			else{
				PWEcrivain = new PrintWriter(new OutputStreamWriter(SCommunicationUtilisateur.getOutputStream()));
				BRLecteur = new BufferedReader(new InputStreamReader(SCommunicationUtilisateur.getInputStream()));
				String param="";
				typeConnexion = new String("");
				try{
					typeConnexion = BRLecteur.readLine();
					param = BRLecteur.readLine();
					// Only the text before the first '/' goes to the welcome lookup, so
					// "nom/reste" gives "nom". A null parameter makes split throw, which leads to
					// the catch below.
					PWEcrivain.println(serveur.message.aUnWelcome(param.split("/")[0]));
					PWEcrivain.flush();
					// The welcome has already been sent, so a banned client reads it and then
					// reads BANNIR.
					if(serveur.bannir.estBanni(SCommunicationUtilisateur.getInetAddress().getHostAddress()) == true){
						echoBannir(PWEcrivain);
						SCommunicationUtilisateur.close();
					}
					else{
						// connexion pour transferer un fichier ou naviguer :
						if(typeConnexion.equals("CLIENTARBRE")){
							if(serveur.serviceExplorate == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionArbre(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour converser sur le dialogue :
						else if(typeConnexion.equals("CLIENTCHAT")){
							if(serveur.serviceDialogue == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionChat(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour transferer un fichier :
						else if(typeConnexion.equals("CLIENTTRANSFERT")){
							if(serveur.serviceTelecharg == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionTransfert(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour parcourir le réseau :
						else if(typeConnexion.equals("CLIENTRESEAU")){
							// CLIENTRESEAU has no service switch and is always accepted.
							echo(PWEcrivain);
							new ConnexionReseau(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
						}
						// connexion pour observer un dessin sur son tableau :
						else if(typeConnexion.equals("CLIENTTABLEAU")){
							if(serveur.serviceTableau == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionTableau(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour observer les propriétés de la boite :
						else if(typeConnexion.equals("CLIENTBOITE")){
							if(serveur.serviceBoite == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionBoite(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour voir les pages :
						else if(typeConnexion.equals("CLIENTPAGE")){
							if(serveur.servicePage == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionPage(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}
						// connexion pour jouer Othello:
						else if(typeConnexion.equals("CLIENTOTHELLO")){
							if(serveur.serviceJeux == false){
								echoRefus(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
							else{
								echo(PWEcrivain);
								new ConnexionOthello(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
							}
						}

						// connexion mediateur, identifie et repertorie le réseau :
						else if(typeConnexion.equals("CLIENTMEDIATEUR")){
							// CLIENTMEDIATEUR has no service switch and is always accepted.
							echo(PWEcrivain);
							new ConnexionMediateur(SCommunicationUtilisateur,serveur,serveur.MSortie.getZone(),param);
						}
						// c'est une delegation :
						else if(Outils.isIPADeleguer(typeConnexion)){
							// Récupère le type de service demandé...
							String typeService = Outils.deduireIDUtilisateurOuType(typeConnexion);
							// puis l'ID de la personne dont on veut déléguer la socket comm...
							String ipOuId = Outils.deduireIPRendezVousOuIDUtilisateur(typeConnexion);
							// The connection type itself carries the service and the target, and
							// both are pulled out of it by Outils.
							ConnexionReseau ref = serveur.retrouveConnexionReseau(ipOuId);
							if(ref!=null){
								String IDSocket;
								synchronized (serveur) {
									// The counter is changed under the server's lock so that
									// concurrent redirectors get different IDs. It wraps at 65536,
									// so after 65535 comes 0.
									serveur.IDSocketDeleguee = (serveur.IDSocketDeleguee + 1) % 65536;
									IDSocket = serveur.nom+serveur.IDSocketDeleguee;
								}
								// The found network connection is told which service to delegate
								// and under which ID. This socket is then parked in a Mediation in
								// serveur.socketDeleguee under the same ID, where the two sides
								// can be matched.
								ref.deleguer(typeService,IDSocket);
								serveur.socketDeleguee.add(new Mediation(serveur,SCommunicationUtilisateur,IDSocket,serveur.socketDeleguee,param));
							}
							else{
								echoEchecDelegueInconnu(PWEcrivain);
								SCommunicationUtilisateur.close();
							}
						}
						else{
							// Dividing by zero throws ArithmeticException, so an unknown type is
							// logged and closed by the catch below.
							int erreur=0/0;
						}
					}
				}
				catch(Exception e){
					// Every failure after the protocol check counts as one more error for this
					// address. The log includes the type only when one was read.
					serveur.securite.ajouteErr(new Erreur(SCommunicationUtilisateur.getInetAddress().getHostAddress()));
					serveur.MSortie.ecrire(-3,
						new Date()+", une tentative de connexion "+(typeConnexion==null?"":"appell\u00e9e '"+typeConnexion+"' ")+"provenant de "+SCommunicationUtilisateur.getInetAddress().getHostAddress()+" a \u00e9chou\u00e9e");
					try{
						SCommunicationUtilisateur.close();
					}
					catch(Exception ex){}
				}
			}
		}
		catch(Exception e){
			// Reached when the protocol check or opening the streams throws. Such failures are
			// logged but not counted as errors.
			serveur.MSortie.ecrire(-1,
				new Date()+", l'ouverture des flux a \u00e9chou\u00e9e : "+e);
			try{
				SCommunicationUtilisateur.close();
			}
			catch(Exception ex){}
		}
	}

	public void echoEchecDelegueInconnu(PrintWriter PWEcrivain)throws Exception{
		// Sent when no network connection matches the requested ID, just before the socket is
		// closed.
		PWEcrivain.println("UNKNOWDELEGUATION");
		PWEcrivain.flush();
	}

	void echoBannir(PrintWriter PWEcrivain)throws Exception{
		PWEcrivain.println("BANNIR");
		PWEcrivain.flush();
	}

	public void echo(PrintWriter PWEcrivain)throws Exception{
		// The client must read two lines: the ready signal, then "nom/IDServeur" naming this
		// server. Each line is flushed at once so the client does not block.
		PWEcrivain.println("SERVEURPRET");
		PWEcrivain.flush();
		PWEcrivain.println(serveur.nom+'/'+serveur.IDServeur);
		PWEcrivain.flush();
	}

	void echoRefus(PrintWriter PWEcrivain)throws Exception{
		// Sent when the requested service is turned off on this server.
		PWEcrivain.println("REFUSER");
		PWEcrivain.flush();
	}

}
