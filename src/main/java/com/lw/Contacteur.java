/*
 * A low-priority thread that, every 30 seconds, reads entry-point lines first from the bundled
 * resource /ressource/routage and then from routage.inf in the local directory. For each line it
 * adds a ClientReseau to serveur.reseau for every address not already listed. Fields are
 * tab-separated. "DNS" then a host gives one address. Otherwise the first field is a start address
 * and the second a count, and the addresses come from Outils.cycleIP(start, index).
 */
package com.lw;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.StringTokenizer;

public class Contacteur extends Thread {

    /**
     * Volatile so that a call to arret() from another thread is seen by the loop.
     */
    volatile boolean BMarche  = false;
    Serveur serveur  = null;

    public Contacteur (Serveur serveur) {
        super(serveur,"Contacteur reseau");
        this.serveur = serveur;
    }
    public void arret () {
        BMarche = false;
    }
    public void run () {
        this.setPriority(Thread.MIN_PRIORITY);
        BMarche=true;
        while (BMarche) {
            try {
                BufferedReader fluxRouteur = null;
                String         reponse     = null;
                try {
                    // If the resource is missing, the exception is swallowed, reponse stays null
                    // and the loop is skipped.
                    fluxRouteur = new BufferedReader(new InputStreamReader((getClass().getResourceAsStream("/ressource/routage"))));
                    reponse = fluxRouteur.readLine();
                } catch (Exception eeBl) {
                }
                // A malformed line is skipped without stopping the rest of the file.
                while (reponse != null) {
                    try {
                        contacterPointEntree(reponse);
                    } catch (Exception ee) {
                    }
                    reponse = fluxRouteur.readLine();
                }
                if (fluxRouteur!=null)    fluxRouteur.close();

                try {
                    // If this file cannot be opened, reponse is still null from the end of the
                    // first loop, so nothing is read.
                    fluxRouteur = new BufferedReader(new InputStreamReader(new FileInputStream(IServeur.repertoireLocal+"routage.inf")));
                    reponse = fluxRouteur.readLine();
                } catch (Exception eeBl) {
                }
                while (reponse != null) {
                    try {
                        contacterPointEntree(reponse);
                    } catch (Exception ee) {
                    }
                    reponse = fluxRouteur.readLine();
                }
                if (fluxRouteur!=null)    fluxRouteur.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                Thread.sleep(30000);
            } catch (Exception ee) {
            }
        }
    }
    private void contacterPointEntree (String entree) throws Exception {
        int c       =   0;
        double nombre;
        double i       =   0;
        double j       =   0;
        boolean touve;
        // The delimiter is a tab character.
        StringTokenizer st = new StringTokenizer(entree,"	");
        String       debut;
        debut  = new String(st.nextToken());
        String       ip  = new String("");
        if (debut.equals("DNS")) {
            nombre      = 1;
            ip          = st.nextToken();
        } else {
            // The count is parsed as a double; "3" yields indexes 0, 1 and 2.
            nombre      = (new Double(st.nextToken())).doubleValue();
            ip          = Outils.cycleIP(debut,i);
        }

        // Generation stops early if cycleIP returns null.
        while ((ip!=null)&&(i<nombre)) {
            // Waits one second per address, so a count of 60 takes about a minute.
            Thread.sleep(1000);
            touve = false;
            for (int u=0;u<serveur.reseau.size();u++) {
                if(debut.equals("DNS")) {
                    // Both names are resolved, so a host matches an entry stored under its IP; a
                    // failed lookup throws and ends this line.
                    if (InetAddress.getByName((serveur.reseau.elementAtCl(u)).IP).getHostAddress().equals(InetAddress.getByName(ip).getHostAddress())) touve=true;
                } else {
                    // Generated addresses are compared as plain strings.
                    if ((serveur.reseau.elementAtCl(u)).IP.equals(ip))                                                                       touve =true;
                }
            }
            if (!touve)    {
                serveur.reseau.add(new ClientReseau(ip,serveur,serveur.MSortie.getZone()));
            }
            i++;
            if (!debut.equals("DNS"))    ip = Outils.cycleIP(debut,i);
        }
    }
}
