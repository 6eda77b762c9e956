/*
 * Relays raw bytes between this connection's socket and a socket held by a previously built
 * Mediation, joining a daemon and a client. postInitialisation reads the mediation id, the
 * mediator server id and a confirmation word, looks up the Mediation, answers on the waiting
 * socket and sizes the relay buffers. go must come after it: it starts two threads that copy bytes
 * one way each while BMarche holds. Either thread stops the whole connection on end of stream or
 * on error, and arreter closes the waiting socket before the inherited shutdown.
 */
package com.lw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JTextArea;

/**
   Permet d'interconnecter un d&eacute;mon et un client suivant une m&eacute;diation pr&eacute;c&eacute;demment
   construite.
*/

public class ConnexionMediateur extends Connexion
{
	/**
	 * Taken from SServeur.tailleBufferTrans in postInitialisation; it bounds each read done by the
	 * relay threads.
	 */
	private int BLOCK_SIZE;
	protected BufferedReader BRLecteurSocketAttente;
	protected PrintWriter PWEcrivainSocketAttente;
	protected OutputStream outSocketAttente;
	protected InputStream inSocketAttente;
	protected OutputStream out;
	protected InputStream in;
	protected String idMediation;
	protected Mediation mediation;
	protected EncryptedSocket socketEnAttente;
	protected int compteurNull;
	/**
	 * bIn is used only by AVersB and bOut only by BVersA, so the two relay threads never share a
	 * buffer.
	 */
	protected byte[] bIn;
  protected byte[] bOut;

	ConnexionMediateur()
	{
		BRLecteurSocketAttente = null;
		PWEcrivainSocketAttente = null;
		idMediation = null;
		mediation = null;
		socketEnAttente = null;
		compteurNull = 0;
    bIn = null;
		bOut = null;
	}

	ConnexionMediateur(EncryptedSocket S,Serveur ser,JTextArea jtea,String nom)
	throws Exception
	{
		super(S,ser,"Indirection LW",jtea,nom);
		BRLecteurSocketAttente = null;
		PWEcrivainSocketAttente = null;
		idMediation = null;
		mediation = null;
		socketEnAttente = null;
		compteurNull = 0;
    bIn = null;
		bOut = null;
	}

	void postInitialisation()
	throws Exception
	{
		participeCReseau=false;

		// The three ecouter calls take, in order, the mediation id, the mediator server id and the
		// confirmation word.
		idMediation = ecouter();
		String IDServeurMediateur = ecouter();
		String confirmation = ecouter();

		mediation = SServeur.retrouveMediation(idMediation);
		// An unknown id stops the connection; the division by zero just below then throws
		// ArithmeticException, so initialisation ends there.
		if(mediation == null)
		{
			arreter();
			// Interrompt l'initialisation par une exception
			int i = 1/0;
		}

		autreInfo = new String(mediation.surnomDistant);
    // For example, if the mediation's surnomDistant is A and this link's is B, autreInfo becomes
    // A<->B.
    autreInfo = new String(autreInfo+"<->"+surnomDistant);

		socketEnAttente = mediation.getSocketPourSuiteMediation();

		in = SSocket.getInputStream();
		out = SSocket.getOutputStream();

		inSocketAttente = socketEnAttente.getInputStream();
		outSocketAttente = socketEnAttente.getOutputStream();

		BRLecteurSocketAttente = new BufferedReader(new InputStreamReader(inSocketAttente));
		PWEcrivainSocketAttente = new PrintWriter(new OutputStreamWriter(outSocketAttente));

		// Only the exact word CLIENTOK accepts: the waiting side then gets MEDIATIONPRETE followed
		// by surnomDistant/IDServeurMediateur. Any other word sends MEDIATIONREFUSEE.
		if(confirmation.equals("CLIENTOK"))
		{
			PWEcrivainSocketAttente.println("MEDIATIONPRETE");
			PWEcrivainSocketAttente.flush();
			PWEcrivainSocketAttente.println(surnomDistant+"/"+IDServeurMediateur);
			PWEcrivainSocketAttente.flush();
		}
		else
			{PWEcrivainSocketAttente.println("MEDIATIONREFUSEE");PWEcrivainSocketAttente.flush();}

		// The buffers are created last and the relay threads read into them, so go must not start
		// before this point.
		BLOCK_SIZE = SServeur.tailleBufferTrans;
		bIn = new byte[BLOCK_SIZE];
    bOut = new byte[BLOCK_SIZE];
	}

	Runnable AVersB = new Runnable()
	{
		public void run()
		{
			int lus ;
			while(ConnexionMediateur.this.BMarche)
			{
		        try
		        {
					// read blocks until data arrives; -1 means the waiting side closed its stream,
					// and the connection is then stopped.
					lus = ConnexionMediateur.this.inSocketAttente.read(bIn);
					if(lus != -1) {ConnexionMediateur.this.out.write(bIn,0,lus);}
					else          {ConnexionMediateur.this.arreter();}
		        }
		        catch(Exception e){ConnexionMediateur.this.arreter();}
		    }
		}
	};

	Runnable BVersA = new Runnable()
	{
		public void run()
		{
			int lus;
			while(ConnexionMediateur.this.BMarche)
			{
		        try
				{
					// Mirror of AVersB: bytes read from this connection's socket are written to
					// the waiting socket.
					lus = ConnexionMediateur.this.in.read(bOut);
					if(lus != -1) {ConnexionMediateur.this.outSocketAttente.write(bOut,0,lus);}
					else          {ConnexionMediateur.this.arreter();}
		        }
		        catch(Exception e){ConnexionMediateur.this.arreter();}
		    }
		}
	};

	public void arreter()
	{
		// Errors while closing are ignored, so the inherited shutdown always runs.
		try{ if(socketEnAttente != null) socketEnAttente.close(); } catch(Exception e){}
		super.arreter();
	}

	void go()
	{
		// Each direction gets its own thread, named after typeConnexion, so a blocked read on one
		// side does not stall the other.
		new Thread(AVersB,serveur,typeConnexion+" : delegation sens 1").start();
		new Thread(BVersA,serveur,typeConnexion+" : delegation sens 2").start();
	}
}
