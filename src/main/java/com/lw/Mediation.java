package com.lw;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
*	Keeps a socket waiting for the follow-up of a mediation, until it is taken or times out.
*   Lifetime = DUREE_MEDIATION seconds
*/
public class Mediation extends Thread {
	
	int DUREE_MEDIATION = 60;

	private EncryptedSocket socketEnAttenteDEcho = null;
	String ID = "";
	
	/** Reference to Mediations vector container */
	Vecteur vecteur;
	/** Awaiting Echo */
	volatile boolean enAttente = true;
	
	PrintWriter PWEcrivain = null;
	
	/** Peer nickname as told by distant. */
	String surnomDistant = null;

	/**
	*	@param vecteur Reference to Vecteur to which this Mediation will remove itself when ended
	*/
	public Mediation(Serveur serveur, EncryptedSocket socketEnAttenteDEcho,String ID, Vecteur vecteur, String surnomDistant)
		throws Exception {

		super(serveur,"Médiation");

		this.socketEnAttenteDEcho = socketEnAttenteDEcho;
		// Only the part before the first "/" is kept; an empty nickname or one made only of "/"
		// makes nextToken throw, so the constructor fails.
		this.surnomDistant = new StringTokenizer(surnomDistant , "/").nextToken();//just take first token
		this.ID = ID;
		this.vecteur = vecteur;	
		
		PWEcrivain = new PrintWriter(new OutputStreamWriter(this.socketEnAttenteDEcho.getOutputStream()));
		// Started last, so run never sees an unset writer, vector or socket.
		start();
	}
	
	/** Get reference to the socket waiting for Echo */
	public synchronized EncryptedSocket getSocketPourSuiteMediation() {

		enAttente = false;
		return socketEnAttenteDEcho;
	}
	
	public void run() {
	
		// Polls once a second. With 60 the loop ends after 61 decrements, about 61 seconds, since
		// the counter must drop below zero.
		while ((enAttente)&&(DUREE_MEDIATION>=0)) {
			try {
				Thread.sleep(1*1000);
				DUREE_MEDIATION--;	
			}
			catch (Exception e) {
				//ignore
			}
		}
		
		// Leaves the container in both outcomes, before any notice is sent.
		vecteur.remove(this);
		
		if (DUREE_MEDIATION<0) {

			//timeout
			synchronized (this) {
				if (enAttente) {
					//Send Notification
					PWEcrivain.println("MEDIATIONTIMEOUT");
					PWEcrivain.flush();
				
					//Close socket
					try {
						socketEnAttenteDEcho.close();
					} catch (Exception eFerm) {
						//ignore
					}
				}
			}
		}
	}
}
