/*
 * Base of one server-side connection, running on its own thread that the constructor starts once
 * the socket, server and peer name are stored. run() calls initialiser to open a line reader and
 * writer on the socket and register the connection and user with the server, may add the peer to
 * the server's network, then go() reads one command line at a time and dispatches it. ecrire and
 * ecouter carry every line, and on an I/O failure they call arreter and rethrow. arreter clears
 * BMarche, which ends the go loop, removes the connection from the server and closes the socket.
 * Subclasses replace go, postInitialisation and the handlers.
 */
package com.lw;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class Connexion extends Thread
{
  protected BufferedReader BRLecteur = null;
  protected PrintWriter PWEcrivain = null;
  protected EncryptedSocket SSocket = null;
  protected Serveur SServeur = null;

  protected java.util.Date date = new Date();
  protected String IP = null;

  protected boolean participeCReseau = true;
  protected String typeConnexion = new String("");
  protected String surnomDistant = new String("Inconnu [?]");
  protected Double IDServeurDistant = new Double(0);
  /**
   * Set true in initialiser and false in arreter; every go loop runs while it is true.
   */
  protected boolean BMarche = false;

  protected Message MSortie = new Message();

  protected JComponent GUI = null;

  protected String idUtilisateur = null;

  protected Object autreInfo = null;

  protected Connexion() { super(null, ""); }
  Connexion(EncryptedSocket socket, Serveur serveur,
		     String type, JTextArea jtaInfo, String surnomDistant) throws Exception
  {
    super(serveur, type);
    typeConnexion = new String(type);
    SServeur = serveur;
    SSocket = socket;
    IP = new String(SSocket.getInetAddress().getHostAddress());
    MSortie.definirUneZoneDeSortie(jtaInfo);
    traiteNomEtID(surnomDistant);

    // The thread starts last so it sees the fields set above, but subclass field initializers run
    // only after this constructor returns.
    start();
  }

  Date getDate() { return date; }
  EncryptedSocket getSocket() { return SSocket; }
  String getIDDistant() { return surnomDistant+" "+IDServeurDistant; }

  /**
   * Splits "name/id" at '/': "pc/42" gives surnomDistant "pc" and an ID of 42.0, so getIDDistant
   * returns "pc 42.0". A missing or non-numeric id becomes -1, and an empty string makes nextToken
   * throw.
   */
  void traiteNomEtID(String surnomDistant)
  {
    StringTokenizer STokeniseur = new StringTokenizer(surnomDistant, "/");
    this.surnomDistant = STokeniseur.nextToken();
    try { IDServeurDistant = new Double(STokeniseur.nextToken()); }
    catch(Exception e) { IDServeurDistant = new Double(-1); }
    
    return;
  }

  void initialiser() throws Exception
  {
    MSortie.ecrire(-1, "### SERVICE "+typeConnexion+" : connexion en cours...");
    BMarche = true;
    try
    {
      PWEcrivain = new PrintWriter(new OutputStreamWriter(SSocket.getOutputStream()));
      BRLecteur = new BufferedReader(new InputStreamReader(SSocket.getInputStream()));
    }
    catch(Exception e) { arreter(); int j = 1/0; } // var inutile

    SServeur.ajouteConnexion(this);

    SSocket.setReceiveBufferSize(SServeur.tailleBuffer);
    SSocket.setSendBufferSize(SServeur.tailleBuffer);

    idUtilisateur = getIDDistant();
    SServeur.ajouteUtilisateur(idUtilisateur, null);

    postInitialisation();
    
    if(GUI != null) GUI.setBackground(new Color(0, 0, 255));
    MSortie.ecrire(-1, "### SERVICE "+typeConnexion+" : connexion etablie");
  }
  void postInitialisation() throws Exception { }
  
  void arreter() { arreter(new Color(255, 0, 0)); }
  final void arreter(Color couleur)
  {
    if(BMarche)
    {
      if(GUI != null) GUI.setBackground(couleur);
      MSortie.ecrire(-1, "### SERVICE "+typeConnexion+" : la connexion vient de se fermer");
    }
    BMarche = false;

    if(this instanceof ConnexionReseau) SServeur.enleveUtilisateur(idUtilisateur);
    SServeur.enleveConnexion(this);

    try { SSocket.close(); }
    catch(Exception e) { }
  }
  void constructionReseau() throws Exception
  {
    boolean nouveau = true;
    // The peer is added only if no network entry has the same name and id; a failure to create the
    // client is ignored.
    for(int i = 0; i < SServeur.reseau.size(); i++)
      if(SServeur.reseau.elementAtCl(i).getIDDistant().equals(getIDDistant())) nouveau = false;
    if(nouveau == true)
      try { SServeur.reseau.add(new ClientReseau(IP, SServeur, MSortie.getZone())); }
      catch(Exception e) { }
  }

  public void run()
  {
    try
    {
      initialiser();
      if(participeCReseau == true) constructionReseau();
      go();
    }
    catch(Exception e)
    {
      arreter();

    }
  }
  void go()
  {
    while(BMarche)
    {
      try
      {
	String
	S = ecouter();
	// At end of stream ecouter returns null, so S.equals throws and the outer catch calls arreter,
	// which ends the loop.
	if(S.equals("AFFICHER")) try { _afficher(); } catch(Exception e) { }
	else if(S.equals("ARRETER")) try { _arreter(); } catch(Exception e) { }
	else try { _rendreErreur(); } catch(Exception e) { }
      }
      catch(Exception e)
      {

	arreter();
      }
    }
  } // select des commandes
  void _arreter() throws Exception
  {
    ecrire("AFFICHER");
    ecrire("Arret du client");
    ecrire("ARRETER");

    arreter();
  }
  void _rendreErreur() throws Exception
  {
    ecrire("AFFICHER");
    ecrire("Commande inconnue");
  }
  void _afficher() throws Exception
  {
    ecrire("AFFICHER");
    ecrire(ecouter());
  }

  /**
   * Resolves "alias>i>j". The alias picks a share root, and the last match wins. Each number then
   * indexes listFiles() of the current node, so "docs>2>0" is the first entry of the third entry
   * of the docs root. An unknown alias gives new File(""), and a bad index throws.
   */
  File convertir(String cheminFi)
  {
    File fichier = null;

    StringTokenizer STokenizer = new StringTokenizer(cheminFi, ">");

    String chemin = STokenizer.nextToken();
    for(int i = 0; i < SServeur.getRacine().size(); i++)
      if(SServeur.getRacine().elementAtP(i).getAlias().equals(chemin)) fichier = new File(SServeur.getRacine().elementAtP(i).getChemin());
    if(fichier != null)
    {
      int i;
      while(STokenizer.hasMoreTokens()) { i = (new Integer(STokenizer.nextToken())).intValue(); fichier = fichier.listFiles()[i]; }
    }
    else
    {
      fichier = new File("");
    }
    return fichier;
  }

  void ecrire(String texte) throws Exception
  {
    try
    {
      PWEcrivain.println(texte);
      PWEcrivain.flush();
    }
    catch(Exception e) { arreter(); int j = 1/0; }
  }
  String ecouter() throws Exception
  {
    try { return BRLecteur.readLine(); }
    catch(Exception e) { arreter(); int j = 1/0; }
    return "";
  } // blocant tant qu'il n'y a pas de commande

  public String toString() { return typeConnexion; }
}
