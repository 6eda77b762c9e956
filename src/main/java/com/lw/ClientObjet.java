package com.lw;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ClientObjet extends Client
{
    //variables
    protected ObjectInputStream OISLecteur = null;
    protected ObjectOutputStream OOSEcrivain = null;
    protected int ATTENTE = 500; // attente de la transition 
        // message texte -> objet

    /** seules les classes du Document d'une page (ce que le flux d'objets transporte)
        sont lues, toute autre classe est refusée */
    static final ObjectInputFilter FILTRE = ObjectInputFilter.Config.createFilter(
        "javax.swing.text.DefaultStyledDocument;javax.swing.text.DefaultStyledDocument$ElementBuffer;"
        + "javax.swing.text.DefaultStyledDocument$SectionElement;javax.swing.text.AbstractDocument;"
        + "javax.swing.text.AbstractDocument$AbstractElement;javax.swing.text.AbstractDocument$BranchElement;"
        + "javax.swing.text.AbstractDocument$LeafElement;javax.swing.text.GapContent;javax.swing.text.GapVector;"
        + "javax.swing.text.StyleContext;javax.swing.text.StyleContext$NamedStyle;javax.swing.event.EventListenerList;"
        + "java.util.Hashtable;java.util.Map$Entry;java.lang.Number;java.lang.Integer;java.lang.Float;java.lang.Boolean;"
        + "java.awt.Color;java.awt.Font;java.awt.font.TextAttribute;java.text.AttributedCharacterIterator$Attribute;"
        + "javax.swing.plaf.ColorUIResource;javax.swing.plaf.FontUIResource;!*");

    // les différents Constructeurs
    public ClientObjet ()
    {}

    // constructeur classique de la classe
    public ClientObjet(String typeClient,
                       String nom,
                       JTextArea MSortieP, 
                       Serveur serveurP,
                       JComponent GUIP)
     throws Exception
    {
        super(typeClient, nom, MSortieP, serveurP,GUIP);
    }
    
    //initialisation du client
    final void postInitialisation() throws Exception
    {
        ecrire("SOBJPRET");
        // lue octet par octet : l'en-tête du flux d'objets suit aussitôt cette ligne
        String pret = ""; for (int c; (c = SSocket.getInputStream().read()) != -1 && c != '\n'; ) pret += (char) c;
        if(!pret.trim().equals("SOBJPRET"))
        {
            MSortie.ecrire(-1, "### Le flux d'objet n'est pas synchronisé");
        }
        else
        {
            try {
                OOSEcrivain =
                    new ObjectOutputStream(SSocket.getOutputStream());
                OISLecteur =
                    new ObjectInputStream(SSocket.getInputStream());
                OISLecteur.setObjectInputFilter(FILTRE);
            }
            catch(Exception e) {arreter(); int p=0/0;}
            postInitialisationOBJ();
            MSortie.ecrire(-1, "### CLIENT_OBJ "
                    + typeClient
                    + " : Connexion etablie.");
        }
    }
    
    void postInitialisationOBJ() throws Exception {}
    
    // envoi d'objets sur le flux
    void ecrire_obj(Object O)
     throws Exception
    {
        try
        {
            OOSEcrivain.writeObject(O);
            OOSEcrivain.flush();
        }
        catch(Exception e)
        {
            arreter();
            int i=0/0; // forcer l'interruption de run si nécessaire
        }
    }
    
    Object ecouter_obj() 
     throws Exception
    {
        try
        {
            return OISLecteur.readObject();
        }
        catch(Exception e)
        {
            arreter();
            int i=0/0; // forcer l'interruption de run si nécessaire
        }
        return new Object();
    }
    
    void go()
    { }
}
