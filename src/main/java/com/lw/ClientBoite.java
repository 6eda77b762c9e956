/*
 * Client side of a file drop: it lists the peer's drop boxes, asks for the free space and password
 * state of the chosen box, checks a password, then sends a chosen file in blocks over the socket.
 * The calls run in this order: postInitialisation waits for the UI and reads the block size, go
 * enables the controls and loads the box list, choisir and transferer are driven by the UI, and
 * remise starts the ClientBoiteTransfert thread, which negotiates the name and resume offset and
 * then calls transferData. While sending, transferData advances taille and sommeReelle, and the
 * ClientBoiteEstimateur thread it starts reads them each second. arreter closes the file stream
 * before the base-class stop.
 */
package com.lw;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

    public class ClientBoite extends Client {
    // les variables
    private int BLOCK_SIZE; // taille des "paquets"
    protected static int ATTENTE = 500; // millisecondes d'attente minimale

    //A propos de la boite
    boolean permettre = false;
    /**
     * Stays -1.0 until choisirBoite gets a numeric reply, and falls back to -1.0 on an unparsable
     * one; at -1.0 transferer refuses every file, since -1 is below any length.
     */
    double libre = -1.0; // place restante sur le serveur

    //A propos du fichier
    File file = null;
    JProgressBar JPBBarre = null;

    /**
     * Set by the transfer thread to the offset the server reports, then grown by each block sent,
     * so it is the current position in the file; the estimator compares it with somme for the
     * percentage.
     */
    long taille = 1; // reprise s'il y a lieu(<=0 si nouveau transfert)
    long somme = 0; // taille totale du fichier
    /**
     * Counts only the bytes sent in this session: a resume at 4000 followed by 1000 bytes sent
     * gives taille 5000 but sommeReelle 1000.
     */
    long sommeReelle = 0; // somme des quantités transférées
    int delai = 0; // délai souhaité de remise des paquets

    //A propos de la communication
    FileInputStream FISFichier = null;
    boolean _BReponse = false;

    //L'interface de controle
    volatile IClientBoite client = null;

    // Constructeur de base
    ClientBoite() {

    }

    // Constructeur classique
    ClientBoite(String nom, JTextArea MSortieP, Serveur serveurP, JComponent GUIP)
            throws Exception {
        super("CLIENTBOITE", nom, MSortieP, serveurP, GUIP);
    }

    /**
     * attente de l'interface
     */
    void postInitialisation() throws Exception {
        // Busy-waits until definirInterface stores the UI from another thread; client is volatile
        // so that write is seen here.
        while (client == null) {
            Thread.sleep(10);
        }
        // Until this runs BLOCK_SIZE is 0, and transferData sizes its buffer from it.
        BLOCK_SIZE = serveur.tailleBufferTrans;
    }

    /**
     * Initialiser la boite
     */
    void initialiserBoite() throws Exception {
        // The server answers with one box name per reply and ends the list with FINBOITE; each
        // name is added to the combo box.
        ecrire("INITIALISERBOITE");
        String reponse = ecouter();
        while (!reponse.equals("FINBOITE")) {
            client.JCBBoite.addItem(new String(reponse));
            reponse = ecouter();
        }
        // With no boxes, permettre stays false, so any later choisirBoite call sends nothing.
        if (client.JCBBoite.getItemCount() <= 0) {
            JOptionPane.showMessageDialog(null, "Votre correspondant ne dispose d'aucune boîte de remise",
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            return; // liste vide : rien à sélectionner
        }
        client.JCBBoite.setSelectedIndex(0);
        // permettre must be true before choisirBoite, which talks to the server only when it is
        // set.
        permettre = true;
        choisirBoite();
    }

    /**
     * Lancer le client
     */
    void go() {
        client.JBFichier.setEnabled(true);
        client.JCBBoite.setEnabled(true);
        try {
            initialiserBoite();
        } catch (Exception e) {
            // Any failure while listing boxes stops the whole client, and arreter also closes the
            // file stream.
            arreter();
        }
    }

    /**
     * Choisir le fichier à envoyer
     */
    boolean choisir() {

        client.JTRemarque.setText("");

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle("Choisir un fichier à remettre ...");

        int returnVal = chooser.showDialog(null, "Choisir");
        // On cancel, false is returned and the previously chosen file, if any, stays in place.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();

            client.JTFNom.setText(file.getAbsolutePath());
            client.JTTaille.setText("" + file.length());
        } else {
            return false;
        }

        return true;
    }

    /**
     * Bouger dans la liste des boites
     */
    void choisirBoite() throws Exception {
        if (permettre) {
            client.JTRemarque.setText("");
            boolean BPasse = false;
            // The box name follows CHANGERBOITE; the server then sends the free space as decimal
            // text and a boolean as text.
            ecrire("CHANGERBOITE");
            ecrire((String) client.JCBBoite.getSelectedItem());
            try {
                libre = new Double(ecouter()).doubleValue();
            } catch (Exception e) {
                libre = -1.0;
            }
            try {
                // Boolean parsing gives true only for the text "true" in any case; any other reply
                // leaves BPasse false.
                BPasse = new Boolean(ecouter()).booleanValue();
            } catch (Exception e) {
            }

            // A true second reply shows a red X in the label, any other shows a blue O.
            client.JLRemarque.setText("<html>"
                    + Outils.presenteOctet(libre)
                    + " disponibles environ - <b>"
                    + (BPasse ? "[<font color='#FF0000'>X</font>]" : "[<font color='#0000AA'>O</font>]")
                    + "</b></html>");
        }
    }

    /**
     * Gestion du mot de passe
     */
    boolean transferer() throws Exception {

        // The test is <=, so a file exactly as large as the free space is refused: libre 1000 and
        // a 1000-byte file give the message with 0 bytes missing.
        if (libre <= file.length()) {
            client.JTRemarque.setText("La boîte de remise est trop petite. (" +
                    Outils.presenteOctet(file.length() - libre) + " manquant)");
            return false;
        } else {
            // Any reply other than MDPPRESENT means no password is needed, and the method falls
            // through to return true.
            ecrire("PASSEEXISTE");
            if (ecouter().equals("MDPPRESENT")) {
                IPasse passe = new IPasse();
                JOptionPane.showMessageDialog(null,
                        passe,
                        "Mot de passe",
                        JOptionPane.QUESTION_MESSAGE);
                // The modal dialog returns once closed; its field is sent in one line, and
                // MDPVALIDE alone counts as success.
                ecrire("" + new String(passe.JPFPasse.getPassword()));
                if (ecouter().equals("MDPVALIDE")) {
                    client.JTRemarque.setText("Mot de passe valide");
                    return true;
                } else {
                    JOptionPane.showMessageDialog(null,
                            "Mot de passe invalide",
                            "Erreur",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Lancer l'envoi
     */
    void remise() {
        // A Thread can be started only once, so a second remise on the same ClientBoite throws
        // IllegalThreadStateException.
        poursuivreCommunication.start();
    }

    /**
     * Thread d'envoi du fichier
     */
    Thread poursuivreCommunication = new ClientBoiteTransfert(
            this,
            serveur, "" + typeClient + " : transfert données");

    /**
     * initier le transfert des données
     */
    final void transferData(FileInputStream flux) throws Exception
    {
        _BReponse = true;
        // Both sides must exchange PRET before raw bytes go on the socket; otherwise nothing is
        // sent and taille stays at the offset, so the transfer thread reports an incomplete
        // transfer.
        ecrire("PRET");
        if (!ecouter().equals("PRET")) {
            MSortie.ecrire(-1, "### Le flux de donnée n'est pas synchronisé");
            return;
        } else {
            try {
                // chaines d'entree/sortie
                OutputStream out = SSocket.getOutputStream();
                SSocket.getInputStream();
                // variables necessaires pour l'envoi de données
                int nb;
                // read may fill fewer than BLOCK_SIZE bytes, so only nb bytes are written each
                // turn.
                byte[] bloc = new byte[BLOCK_SIZE];
                client.JTCourant.setText("Oui");
                Estimateur.start();
                // Ends at end of file, or sooner when another thread stops the client and BMarche
                // turns false.
                while (BMarche) {
                    if ((nb = flux.read(bloc)) != -1) {
                        try {
                            // The sleep before each block limits the rate: 4096-byte blocks with a
                            // 100 ms delay give at most about 40 KB per second.
                            Thread.sleep(serveur.delaiDonnee);
                        } catch (Exception e) {
                        }
                        out.write(bloc, 0, nb);
                        taille = taille + nb;
                        sommeReelle = sommeReelle + nb;
                    } else {
                        break;
                    }
                }

                out.flush();
                JPBBarre.setVisible(false);
            } catch (Exception e) {
                // A failed read or write stops the client, which also closes FISFichier through
                // arreterDonnee.
                arreter();
                int i = 0 / 0; // forcer l'interruption de run si nécessaire
            }
        }
    }

    /**
     * arreter proprement
     */
    void arreter() {
        // The file stream is closed and the UI shows "Non" before the base-class stop runs.
        arreterDonnee();
        super.arreter();
    }

    /**
     * arreter le transfert des données
     */
    void arreterDonnee() {
        _BReponse = false;
        client.JTCourant.setText("Non");
        try {
            // The exception is ignored, which also covers FISFichier still null when no transfer
            // ever began.
            FISFichier.close();
        } catch (Exception e) {
        }
    }

    /**
     * Thread d'information sur le transfert
     */
    Thread Estimateur = new ClientBoiteEstimateur(
            this,
            serveur, "" + typeClient + " : estimateur de temps restant");

    /**
     * interface
     */
    void definirInterface(IClientBoite IClientP) {
        // Releases the wait loop in postInitialisation.
        client = IClientP;
    }

    /**
     * definir la barre de progression
     */
    void definirBarre(JProgressBar JPBBarreP) {
        // Must be set before a transfer ends, since transferData hides the bar with no null check.
        JPBBarre = JPBBarreP;
    }
}
