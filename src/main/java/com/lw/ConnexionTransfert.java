/*
 * Sends one file to a remote peer over a text-command protocol on an encrypted socket. go() reads
 * commands while BMarche holds: CHOISIR stores a path, TRANSFERER runs the transfer, and anything
 * else gets an error reply. The transfer sends COMMENCER and the file name, reads a resume offset,
 * reads one reply, sends the file length, then after a PRET exchange streams raw blocks with a
 * pause between each. The Estimateur thread shares taille, somme and sommeReelle with the send
 * loop and rebuilds autreInfo each second with the bytes left and a time estimate.
 */
package com.lw;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.swing.JTextArea;

/**
* Connexion dédiée au transfert de fichier
  Protocole de transfert personnalisé
*/

public class ConnexionTransfert extends Connexion {
    private int         BLOCK_SIZE;

    FileInputStream       FISFichier  = null;
    String              chemin      = null;
    long                decalage;

    RandomAccessFile    fichier;
    File                file;


    long taille   = 0;
    long somme    = 0;
    long sommeReelle   = 0;
    int   delai   = 0;

    ConnexionTransfert () {
    }
    ConnexionTransfert (EncryptedSocket SSocket,Serveur serveur,JTextArea jtaInfo,String surnomDistant) throws Exception {
        super (SSocket,serveur,"Téléchargement",jtaInfo,surnomDistant);
    }
    /**
     * The block size is read from the server when the loop begins, so each transfer on this
     * connection uses the server's setting at that moment.
     */
    void go () {
    	this.BLOCK_SIZE = SServeur.tailleBufferTrans;
        while (BMarche) {
            try {
                String commande = ecouter();
                if (commande.equals("CHOISIR")) {
                    try {
                        _choisirFichier();
                    } catch (Exception e) {
                        System.err.println("DEBUG connecTransf01 "+e);
                    }
                }else if (commande.equals("TRANSFERER")) {
                    try {
                        _transferer();
                    } catch (Exception e) {
                        System.err.println("DEBUG connecTransf01 "+e);
                        int i=0/0;
                    }
                } else {
                    try {
                        _rendreErreur();
                    } catch (Exception e) {
                        System.err.println("DEBUG connecTransf01 "+e);
                    }
                }
            } catch (Exception e) {
                // A failure outside the per-command handlers, such as in ecouter(), stops the
                // connection.
                arreter();
            }
        }
    }

    /**
     * CHOISIR must come before TRANSFERER; until then chemin is null when passed to convertir.
     */
    void _choisirFichier () throws Exception {
        chemin = ecouter();
    }
    void _transferer () throws Exception  {
        file = convertir(chemin);
        ecrire("COMMENCER");
        // Carriage returns and line feeds become underscores, so the name cannot break the line it
        // is sent on.
        ecrire(file.getName().replace('\r','_').replace('\n','_'));
        // The peer's resume offset arrives as decimal text; 4096 means the first 4096 bytes are
        // skipped.
        decalage = (new Long(ecouter())).longValue();
        fichier = new RandomAccessFile(file,"r");
        if (decalage!=0)  fichier.seek(decalage);
        // The hook is registered only while the file is open and is removed once the stream is
        // closed.
        FileShutdownHook   hook = new FileShutdownHook(SServeur);
        Runtime.getRuntime().addShutdownHook(hook);
        // This stream uses the same descriptor as the RandomAccessFile and so shares its position,
        // which means reading starts at the seek offset.
        FISFichier = new FileInputStream(fichier.getFD());
        hook.in=this.FISFichier;
        // The reply is consumed whatever it holds; the length is sent in every case.
        String reponse = ecouter();
        if (reponse.equals("TAILLE")) {
        }
        // The full file length is sent, not the part left after the offset.
        ecrire(""+fichier.length());
        transferData(FISFichier);
        FISFichier.close();
        Runtime.getRuntime().removeShutdownHook(hook);
        arreter ();
    }
    private void transferData (FileInputStream fis) throws Exception {
        
        // Both sides must exchange PRET before raw bytes flow; otherwise nothing is sent and the
        // loss of sync is reported.
        String reponse = ecouter();
        if (!reponse.equals("PRET")) {
            MSortie.ecrire(-1,"### Le flux de donnée n'est pas synchronisé");
        } else {
            ecrire("PRET");
            try {
                autreInfo    = new String("");
                OutputStream os  = SSocket.getOutputStream();
                SSocket.getInputStream();


				// taille is the full length and somme starts at the offset, so taille minus somme
				// is the bytes still to send. sommeReelle counts only this session's bytes and
				// gives the rate.
				taille = this.fichier.length();
				somme  = decalage;

				int count;
				byte buf[] = new byte[BLOCK_SIZE];

                // A Thread can be started only once, so this is the only transfer that can start
                // it on this object.
                Estimateur.start();

				while ((count = fis.read(buf)) != -1) {
                    //Attente au cas où l'on envoie trop de donnée
                    try {                        
                        // The pause throttles the stream: with 4096-byte blocks and a 10 ms delay,
                        // at most about 409600 bytes go out each second.
                        Thread.sleep(SServeur.delaiDonnee);
                    } catch (Exception e) {}
                    
					os.write(buf, 0, count);
                    somme += count;
                    sommeReelle+=count;
                }
                os.flush();


                arreterDonnee();

            } catch (Exception e) {
                arreterDonnee();
                arreter();
            }
        }
    }

    void arreter () {
        arreterDonnee();
        super.arreter();
    }
    /**
     * Close errors are ignored, including a null stream when no transfer has begun.
     */
    void arreterDonnee () {
        try {
            FISFichier.close();
        } catch (Exception e) { };
    }

    Thread Estimateur= new Thread(serveur,typeConnexion+" : estimateur de temps restant") {
        public void run () {
            long t  = 0;
            long restant = 0;
            while (BMarche) {
                try {
                    this.sleep(1000);
                    t++;
                } catch (Exception e) {};
                // Example: length 10000, offset 4000 and 1500 bytes sent after 3 seconds leave
                // 4500 bytes, estimated at 3*4500/1500 = 9 seconds.
                restant = taille-somme;
                autreInfo    = new String(Outils.presenteOctet(restant)+" ");
                if (sommeReelle!=0)    autreInfo    += new String("("+Outils.presenteSeconde(t*restant/sommeReelle)+") de "+file.getName()+"");
            }
        }
    };
};
