/*
 * Once a second, while the box client runs, refreshes the transfer readout from the counters that
 * transferData updates: bytes sent, percent done, estimated time left and average rate.
 */
package com.lw;

class ClientBoiteEstimateur extends Thread {

    // variables
    long temps; // en secondes
    long restant;
    private final ClientBoite boite;

    //constructeur
    ClientBoiteEstimateur(ClientBoite boiteP, Serveur serveurP, String nomP) {
        super(serveurP, nomP);
        boite = boiteP;
        temps = 0;
        restant = 0;
    }

    // thread
    public void run() {
        while (boite.BMarche) {
            try {
                Thread.sleep(1000);
                // temps counts loop turns, so it approximates elapsed seconds.
                temps += 1;
            } catch (Exception e) {
            }

            boite.client.JTRecu.setText("" + boite.sommeReelle);

            if (boite.JPBBarre != null && boite.taille != 0) {
                // Uses taille, which includes any resumed part: taille 512 of somme 2048 gives
                // 25%.
                int p = (int) (boite.taille * 100 / boite.somme);
                boite.JPBBarre.setValue(p);
                boite.JPBBarre.setString("" + p + "%");
            }

            restant = boite.somme - boite.taille;

            if (boite.sommeReelle != 0) {
                // Remaining time is elapsed time times remaining bytes divided by the bytes sent
                // so far: 10 s, 1000 sent and 3000 left give 30 s.
                boite.client.JTRestant.setText(Outils.presenteSeconde(((temps * restant) / boite.sommeReelle)));
            }

            if (temps != 0) {
                // Average rate in bytes per second for this session only.
                boite.client.JTMoyenne.setText(Outils.presenteOctet(boite.sommeReelle / temps) + "/s");
            }
        }
    }
}
