/*
 * Chat client, one instance per connected peer, all sharing one groupe Vector and one UI. go sends
 * APPARAITRE, then reads commands in a loop and hands each to a handler that reads the lines that
 * follow it. parler (local text) and _afficher (received text) both add to the shared JEditorPane
 * and relay the paragraph to every group member through faireSuivre, which also sends each member
 * the member list. Typing notices go to the other members only. ajouteAuGroupe builds more members
 * sharing the same Vector and UI, and starts the ClientChatInformateur thread that shows the group
 * in a table.
 */
package com.lw;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

    public class ClientChat extends Client
{
	
    // l'interface de controle
    volatile IClientChat client = null;
    
    // groupe de discussion
    Vector groupe = new Vector();
    /**
     * Turns true when the informer thread starts; it guards that single start and the group
     * shutdown in arreterTotalement.
     */
    boolean BMarcheInformateur = false;
    
    //zone de texte
    JEditorPane sortie = null;
    
    //couleurs
    int r=new Double(Math.floor(Math.random()*128)).intValue()+128;
    /**
     * With r, each channel is floor(random*128)+128, from 128 to 255, giving this sender a light
     * random background colour.
     */
    int g=new Double(Math.floor(Math.random()*128)).intValue()+128;
    int b=new Double(Math.floor(Math.random()*128)).intValue()+128;
    
    // les différents Constructeurs
    public ClientChat ()
    {
    }

    // constructeur classique de la classe
    public ClientChat(String nom, JTextArea MSortieP, Serveur serveurP, JComponent GUIP)
     throws Exception
    {
        super("CLIENTCHAT", nom, MSortieP, serveurP, GUIP);
        // Only this constructor adds the instance itself; the private one shares the caller's
        // Vector and relies on ajouteAuGroupe to add the new member.
        groupe.add(this);
    }

    // constructeur utilisé pour la définition d'un groupe
    private ClientChat(String nom, JTextArea MSortieP, Serveur serveurP, JComponent GUIP, Vector groupeP)
     throws Exception
    {
        super("CLIENTCHAT", nom, MSortieP, serveurP, GUIP);
        groupe=groupeP;
    }
    
    // attente de l'interface pour lancer la suite
    void postInitialisation() throws Exception
    {
        // Busy-waits until definirInterface stores the UI; sortie cannot be read before that.
        while(client==null)
        {
            Thread.sleep(10);
        }
        sortie=client.JEPSortie;
        
    }
    
    // surveillance du changement d'etat de la connexion
    Thread informateur = new ClientChatInformateur(
        this,
        serveur, "" + typeClient + " : information groupe");
    
    // lancement
    void go()
    {
        client.JBSauve.setEnabled(true);
        client.JTFEntree.setEnabled(true);
        client.JBEnvoyer.setEnabled(true);
        client.JBRejoindre.setEnabled(true);
        client.JCBIPGroupe.setEnabled(true);
        client.JCBSmiley.setEnabled(true);
        
        try {
            // If APPARAITRE cannot be sent, the client is stopped.
            ecrire("APPARAITRE");
        }
        catch(Exception e) {arreter();}
        
        String recu;
        
        while( BMarche )
        {
            try {
                // A failure while reading stops the client, but exceptions inside a handler are
                // swallowed, so one bad payload does not end the loop.
                recu = ecouter();
                if(recu.equals("AFFICHER"))
                {
                    try {_afficher();} catch(Exception e){}
                }
                else if(recu.equals("NOTIFIER2"))
                {
                    try {_notifier();} catch(Exception e){}
                }
                else if(recu.equals("FINNOTIFIER2"))
                {
                    try {_finNotifier();} catch(Exception e){}
                }
                else if(recu.equals("APERCU"))
                {
                    try {_apercu();} catch(Exception e){}
                }
                
                else {
                    // Unknown lines are logged with code 20008.
                    MSortie.ecrire(20008, recu);
                }
            } catch(Exception e)
            {
                arreter();
            }
        }
        arreter();
    }

    void _apercu() throws Exception
    {
                // The line after APERCU is preview text shown as the progress bar's string.
                client.JPBPatience.setString(ecouter());
    }
    
    void _afficher() throws Exception
    {
        String recu2 = ecouter();
        // The received line is already HTML and is added as it stands, unlike parler, which
        // escapes local input.
        String sortieTmp = Outils.ajouteLigneChat(sortie.getText(), recu2);
        sortie.setText(sortieTmp);
        // faireSuivre does not skip this instance, so the paragraph also goes back on this
        // connection.
        faireSuivre(recu2);
        // Scrolling is queued on the Swing thread so it runs after the new text is in place.
        SwingUtilities.invokeLater(callMAJ);
        serveur.serveurGUI.afficheExtraitChat(surnomDistant, recu2);
    }
    
    // typiquement, après avoir "parler", il faut vider le tableau
    void groupe() throws Exception
    {
        // EFFACER first, then INFORMER plus a nickname for each member, so the peer can rebuild
        // its list from an empty one.
        ecrire("EFFACER");
        for(int i=0; i<groupe.size(); i++)
        {
            ecrire("INFORMER");
            ecrire(((ClientChat)groupe.elementAt(i)).surnomDistant);
        }
    }
    

    void parler (String entree) throws Exception
    {
        // The input is escaped by echapperHtml before it goes into the table row, with the local
        // server name as label.
        String sortieTmp = "<tr><td style=\"background-color: rgb("+r+", "+g+", "+b+"); vertical-align: top;\">"
                                + "<b>"+serveur.nom+" :</b>"
                                + "<div style=\"margin-left: 20px;\">"
                                + echapperHtml(entree)
                                + " "
                                + "</div>"
                            + "</td></tr>";
        String texteComplet = Outils.ajouteLigneChat(sortie.getText(), sortieTmp);
        sortie.setText(texteComplet);
        faireSuivre(sortieTmp);
        SwingUtilities.invokeLater(callMAJ);
    }
    
    // notifier l'autre de la saisie en cours
    void notifier (int taille) throws Exception
    {
        ecrire("NOTIFIER2");
        ecrire("" +taille);
        // After notifying its own peer, the same notice goes to the other members.
        faireSuivreNotifier(true, taille);
    }
    
    void finNotifier () throws Exception
    {
        ecrire("FINNOTIFIER2");
        faireSuivreNotifier(false, 0);
    }
    
    // notification de l'avancement d'une rédaction
    void apercu(String texte) throws Exception
    {
        ecrire("APERCU");
        ecrire(texte);
    }
    
    // gérer les notifications
    void faireSuivreNotifier(boolean action, int taille)
    {
        for(int i=0; i<groupe.size(); i++)
        {
            try {
                // Compared by reference, so only this exact instance is skipped.
                if( (ClientChat)groupe.elementAt(i) != this )
                {
                    if(action)
                    {
                        ((ClientChat)groupe.elementAt(i)).ecrire("NOTIFIER2");
                        ((ClientChat)groupe.elementAt(i)).ecrire(""+taille);
                    }
                    else
                    {
                        ((ClientChat)groupe.elementAt(i)).ecrire("FINNOTIFIER2");
                    }
                }
            } catch(Exception e){}
        }
    }
    
    // faire suivre un paragraphe aux autres du groupe
    void faireSuivre(String parag)
    {
        // A member whose send fails is skipped silently and the rest still receive the paragraph.
        for(int i=0; i<groupe.size(); i++)
        {
            try {
                ((ClientChat)groupe.elementAt(i)).ecrire("AFFICHER");
                ((ClientChat)groupe.elementAt(i)).ecrire(parag);
                ((ClientChat)groupe.elementAt(i)).groupe();
            } catch(Exception e){}
        }
    }
    
    // socket
    void _finNotifier() throws Exception
    {
        client.JPBPatience.setVisible(false);
        // The string is reset for the next notice, since _apercu may have replaced it with preview
        // text.
        client.JPBPatience.setString("** rédaction d'un message **");
        faireSuivreNotifier(false, 0);
    }
    
    // socket
    void _notifier() throws Exception
    {
        int taille = 0;
        try {
            // An unparsable size leaves the bar at 0 but still shows it.
            taille = new Integer(ecouter()).intValue();
        }
        catch(Exception e){}
        client.JPBPatience.setVisible(true);
        client.JPBPatience.setValue(taille);
        faireSuivreNotifier(true, taille);
    }

    // définition de l'interface de controle
    void definirInterface(IClientChat IClientP)
    {
        client = IClientP;
    }

    
    // mise en groupe
    void ajouteAuGroupe(String nom)
    {
        // The informer starts only on the first call, since a Thread can be started only once.
        if(BMarcheInformateur == false)
        {
            BMarcheInformateur = true;
            informateur.start();
        }
        
        try {
            // The new member shares this group Vector and UI; if construction fails it is not
            // added.
            ClientChat C = new ClientChat(nom, MSortie.getZone(), serveur, GUI, groupe);
            C.definirInterface(client);
            groupe.add(C);
        }catch(Exception e){}
    }
    
    // arreter tous les clients groupés
    void arreterTotalement()
    {
        if(BMarcheInformateur)
        {
            // Each member's arreter removes it from groupe, so the Vector shrinks until empty.
            while(groupe.size()>0)
            {
                ((ClientChat)(groupe.elementAt(0))).arreter();
            }
            BMarcheInformateur = false;
        }
        arreter();
    }
    
    void arreter()
    {
        // Removed before the base stop, so relay loops no longer address it.
        try {groupe.remove(this);} catch(Exception e){}
        super.arreter();
    }
    
    Runnable callMAJ = new Runnable(){
        public void run(){
            try {
                // Scrolls to the rectangle of the document's last position, so the newest line is
                // visible.
                sortie.scrollRectToVisible(
                    sortie.modelToView(sortie.getDocument().getLength()));
                sortie.scrollRectToVisible(
                    sortie.modelToView(sortie.getDocument().getLength()));
            } catch(Exception e) {}
        }
    };
    
}
