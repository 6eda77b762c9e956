/*
 * Relays traffic between two connections. postInitialisation opens a second, local Client of the
 * requested type to this host; its go takes over that connection's socket and streams, marks the
 * delegation done, and stops it. The mediator waits for that stop, then sends the mediation ID,
 * its server ID and CLIENTOK or REFUSCLIENT on its own connection, and keeps running only if the
 * delegation succeeded. go then starts two threads, AVersB copying from the local connection to
 * this socket and BVersA copying back. arreter closes the local socket before the base stop.
 */
package com.lw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;

import javax.swing.JTextArea;

// client de délégation d'une connexion entre deux sockets
public class ClientMediateur extends Client 
{
    private int BLOCK_SIZE; // taille des "paquets"

    //variables
    protected BufferedReader BRLecteurSocketAttente = null;
    protected PrintWriter PWEcrivainSocketAttente = null;
    protected OutputStream outSocketAttente;
    protected InputStream inSocketAttente;
    protected OutputStream out;
    protected InputStream in;
    protected String IDMediation = null;
    protected EncryptedSocket socketEnAttente = null;

    // variables de synchronisation
    protected boolean clientArrete = false;
    /**
     * Set only by the inner client's go; it decides both the reply sent and whether relaying
     * starts.
     */
    protected boolean delegationEffectuee = false;
    protected String typeDemandeur = null;
    
    protected JTextArea zone = null;
    protected int compteurNull = 0;
    
    /**
     * Each direction has its own buffer because the two copy threads run at the same time.
     */
    protected byte[] bIn = null;
    protected byte[] bOut = null;
    
    // constructeur de base
    public ClientMediateur ()
    {
    }

    // constructeur classique de la classe
    public ClientMediateur(String nom,
                            JTextArea MSortie,
                            Serveur serveur,
                            String type,
                            String ID)
     throws Exception
    {
        super("CLIENTMEDIATEUR", nom, MSortie, serveur,null);
        IDMediation = ID;
        typeDemandeur = type;
        zone= MSortie;
    }
    
    // attente de l'interface pour lancer la suite
    void postInitialisation()
     throws Exception
    {
        // nouveau client local du type demandé
        new Client(typeDemandeur, 
                            InetAddress.getLocalHost().getHostAddress(),
                            zone,
                            serveur,
                            null)
        {
            void go() 
            {
                // The inner client's socket and streams are captured for the relay threads.
                socketEnAttente=SSocket;
                BRLecteurSocketAttente = BRLecteur;
                try
                {
                    inSocketAttente=socketEnAttente.getInputStream();
                }
                catch(Exception e) {e.printStackTrace();}
                
                PWEcrivainSocketAttente = PWEcrivain;
                try
                {
                    outSocketAttente=socketEnAttente.getOutputStream();
                }
                catch(Exception e) {e.printStackTrace();}
                delegationEffectuee = true;
                // The inner arreter only sets flags and does not close the socket, so the
                // connection stays open for relaying.
                arreter();
            }

            String getNomServeur() 
            {
                // The inner client gives the mediator's remote nickname and server ID as its own.
                return ClientMediateur.this.surnomDistant;
            }
            
            String getIDServeur() 
            {
                return ""+ClientMediateur.this.IDServeurDistant;
            }
            
            void arreter()
            {
                MSortie.ecrire(-1,
                    "### CLIENT "
                    + typeClient
                    + " : la connexion "
                    + (delegationEffectuee?"a été déléguée.":"n'a pas été déléguée."));
                BMarche = false;
                // clientArrete releases the wait loop in the outer postInitialisation.
                clientArrete = true;
            }
            
        };

        in=SSocket.getInputStream();
        out=SSocket.getOutputStream();
        
        BLOCK_SIZE = serveur.tailleBufferTrans;
        
        bIn = new byte[BLOCK_SIZE];
        bOut = new byte[BLOCK_SIZE];
        // Checks every 100 ms and blocks until the inner client calls its arreter.
        while (!clientArrete) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        
        // Three lines in order: mediation ID, this server's ID, then the outcome.
        ecrire(IDMediation);
        ecrire(""+serveur.IDServeur);
        ecrire(delegationEffectuee ? "CLIENTOK" : "REFUSCLIENT");
        // When refused, BMarche becomes false, so go stops instead of starting the relays.
        BMarche = delegationEffectuee;
    }
    
    // canner d'une socket vers l'autre
    Runnable AVersB = new Runnable() {
        public void run()
        {
            int nb;
            while(BMarche)
            {
                try {
                    // read blocks until data comes; -1 means end of stream and stops the mediator,
                    // which ends both directions.
                    if((nb = inSocketAttente.read(bIn)) != -1)
                    {
                        out.write(bIn, 0, nb);
                    }
                    else
                    {
                        arreter();
                    }
                } catch(Exception e) {arreter();}
            }
        }
    };
    
    // canner d'une socket vers l'autre
    Runnable BVersA = new Runnable() {
        public void run()
        {
            int nb;
            while(BMarche)
            {
                try {
                    if((nb = in.read(bOut)) != -1)
                    {
                        outSocketAttente.write(bOut, 0, nb);
                    }
                    else
                    {
                        arreter();
                    }
                } catch(Exception e) {arreter();}
            }
        }
    };
    
    // et l'arret des deux socket par la même occasion!
    public void arreter()
    {
        // arret de la socket A
        try
        {
            // Closing the local socket also ends a read blocked in AVersB; failures, including a
            // null socket, are ignored.
            socketEnAttente.close();
        }
        catch (Exception e) {}
        super.arreter();
    }
    
    void go()
    {
        // Both copy threads start only after a successful delegation.
        if(BMarche)
        {
                new Thread(AVersB, serveur, ""
                    + typeClient
                    + " : delegation sens 1").start();

                new Thread(BVersA, serveur, ""
                    + typeClient
                    + " : delegation sens 2").start();
        }
        else {arreter();}
    }
}
