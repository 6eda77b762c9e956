/*
 * Runs the sending steps off the UI thread. It proposes the file name and sender identity, reads
 * the resume offset from the server, sends the total size, moves the file to that offset and hands
 * a stream to transferData. A shutdown hook holding the stream is registered while data is sent.
 * When it ends, it stops the client and reports a complete transfer only if the final position
 * equals the file length.
 */
package com.lw;

import java.io.FileInputStream;
import java.io.RandomAccessFile;

import javax.swing.JOptionPane;

/**
 * Thread d'envoi du fichier
 */
class ClientBoiteTransfert extends Thread {

    private final ClientBoite boite;

    ClientBoiteTransfert(ClientBoite boiteP, Serveur serveurP, String nomP) {
        super(serveurP, nomP);
        boite = boiteP;
    }

    public void run() {
        RandomAccessFile fichier = null;
        try {
            boite.ecrire("PROPOSENOM");
            // CR and LF become underscores, so the name stays a single protocol line.
            boite.ecrire(boite.file.getName().replace('\r', '_').replace('\n', '_'));
            boite.ecrire(boite.serveur.nom + "_" + boite.serveur.IDServeur);
            if (boite.ecouter().equals("INCONVENIENTFIC")) {
                JOptionPane.showMessageDialog(null,
                        "Le nom du fichier que vous souhaitez remettre pose problème.\nChangez le nom du fichier puis recommencez",
                        "Problème de nom",
                        JOptionPane.WARNING_MESSAGE);
                // This early return skips arreter and the complete or incomplete report.
                return;
            }

            boite.somme = boite.file.length();
            fichier = new RandomAccessFile(boite.file, "r");
            // The reply is the number of bytes the server already holds; a non-numeric reply
            // throws, goes to the catch, and the report below uses the old taille.
            boite.taille = new Long(boite.ecouter()).longValue();
            boite.ecrire("" + boite.somme);


            if (boite.taille != 0) {
                // An offset of 4096 makes the first block read start at byte 4096.
                fichier.seek(boite.taille);
            }

            // arrêt normal de la remise
            FileShutdownHook hook = new FileShutdownHook(boite.serveur);
            Runtime.getRuntime().addShutdownHook(hook);

            // The stream shares the RandomAccessFile's descriptor, so it starts reading at the
            // position set by seek.
            boite.FISFichier = new FileInputStream(fichier.getFD());
            hook.in = boite.FISFichier;

            boite.client.JTReprise.setText("" + boite.taille);

            boite.transferData(boite.FISFichier);

            boite.FISFichier.close();
            // The hook is removed only on this normal path.
            Runtime.getRuntime().removeShutdownHook(hook);
        } catch (Exception e) {
            try {
                fichier.close();
            } catch (Exception e2) {
            }
        }
        boite.arreter();
        // Complete means the position reached equals the file length taken before sending.
        if (boite.somme != boite.taille) {
            boite.client.JTRemarque.setText("Transfert incomplet");
        } else {
            boite.client.JTRemarque.setText("Transfert complet");
        }
    }
}
