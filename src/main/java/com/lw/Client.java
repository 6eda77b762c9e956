/*
 * Runs one outgoing connection as its own thread. The constructor works out the target address and
 * starts the thread. run then performs the handshake in initialiser and hands control to the
 * subclass's go. Every read or write failure calls arreter and then raises an ArithmeticException,
 * which run swallows, so a failure ends the thread quietly. The GUI component's background colour
 * serves as the status display for connecting, activity, refusal and closing.
 */
package com.lw;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public abstract class Client extends Thread
{
  protected int PORT=63142;
  protected BufferedReader BRLecteur=null;
  protected PrintWriter PWEcrivain=null;
  protected EncryptedSocket SSocket=null;
  protected String typeClient=null;
  protected String IP=null;
  protected String IDUtilisateur=null;

  protected Serveur serveur=null;
  /**
   * Placeholders until initialiser reads the remote "nickname/id" line; getIDDistant joins the two
   * with a space.
   */
  protected String surnomDistant=new String("Inconnu [?]");
  protected Double IDServeurDistant=new Double(0);

  /**
   * Set at the start of initialiser and cleared by arreter; the closing message is logged only
   * while it is true.
   */
  protected boolean BMarche=false;

  protected Message MSortie=new Message();

  protected JComponent GUI=null;

  /**
   * When true, a non-empty welcome line from the remote is shown in the server window's welcome
   * label.
   */
  protected boolean participeWelcome=true;

  public Client()
  {
    super(null,"");
  }

  public Client(String typeClient,String IP,JTextArea areaSortie,Serveur serveur,JComponent gui) throws Exception
  {
    super(serveur,typeClient);
    MSortie.definirUneZoneDeSortie(areaSortie);

    // A delegated address is first completed into a full server ID, then split into the rendezvous
    // IP and the user ID. That user ID is later sent as type>user.
    if (Outils.isIPADeleguer(IP))
    {
      String IDServeur=Outils.completerIDSiNecessaire(IP,serveur,this);

      this.IP=new String(Outils.deduireIPRendezVousOuIDUtilisateur(IDServeur));
      IDUtilisateur=new String(Outils.deduireIDUtilisateurOuType(IDServeur));
    }
    else
    {
      this.IP=new String(IP);
    }

    this.typeClient=typeClient;
    this.serveur=serveur;
    GUI=gui;
    start();
  }

  String getIDDistant(){ return surnomDistant+" "+IDServeurDistant;}

  void arreter() { arreter(new Color(255,0,0)); }

  /**
   * Paints the given colour and clears BMarche, so a later call only repaints. Errors on close are
   * ignored, including a socket that was never opened.
   */
  private final void arreter(Color couleur)
  {
    if (GUI!=null) GUI.setBackground(couleur);
    if (BMarche) MSortie.ecrire(-1,"### CLIENT "+typeClient+" : la connexion vient de se fermer");
    BMarche=false;

    try{ SSocket.close(); }catch (Exception e) {}
  }

  void initialiser() throws Exception
  {
    MSortie.ecrire(-1,"### CLIENT "+typeClient+" : Connexion vers "+IP+"... ");

    BMarche=true;
    try
    {
      SSocket=new EncryptedSocket(IP,PORT);
    }
    catch (Exception e)
    {
      // la division par zéro lève une ArithmeticException qui interrompt le traitement
      arreter(); int erreur=0/0;
    }

    try
    {
      MSortie.ecrire(-1,"### CLIENT "+typeClient+" : Cryptage en cours... ");
      PWEcrivain=new PrintWriter( new OutputStreamWriter(SSocket.getOutputStream()));
      BRLecteur=new BufferedReader( new InputStreamReader(SSocket.getInputStream()));

    }
    catch (Exception e)
    {
      arreter(); int erreur=0/0;
    }

    // Handshake lines, in order: the client type, for example CLIENTARBRE or CLIENTARBRE>42 when
    // delegated, then this server's name/ID.
    ecrire((IDUtilisateur==null)?typeClient:typeClient+">"+IDUtilisateur);
    ecrire(getNomServeur()+"/"+getIDServeur());

    // The remote answers first with a welcome text, then with a status code, so the two reads must
    // stay in this order.
    String premier=ecouter();

    String retour=ecouter();


    if (retour.equals("SERVEURPRET")||retour.equals("MEDIATIONPRETE"))
    {
      StringTokenizer st=new StringTokenizer(ecouter(),"/");
      surnomDistant=st.nextToken();
      try
      {
        IDServeurDistant=new Double(st.nextToken());
      }
      catch (Exception e)
      {
        // An id that is missing or not numeric is recorded as -1.
        IDServeurDistant=new Double(-1);
      }

    }
    else
    {
      // Each refusal code stops the connection and repaints with its own colour. The second
      // arreter call only repaints, because BMarche is already false. All codes but
      // UNKNOWDELEGUATION then abort through the division.
      if (retour.equals("REFUSER"))
      {
        arreter(); arreter(new Color(255,255,0)); int erreur=0/0;
      }
      else if (retour.equals("BANNIR"))
      {
        arreter(); arreter(new Color(128,0,128)); int erreur=0/0;
      }
      else if (retour.equals("MEDIATIONTIMEOUT"))
      {
        arreter(); arreter(new Color(155,78,0)); int erreur=0/0;
      }
      else if (retour.equals("UNKNOWDELEGUATION"))
      {
        arreter(); arreter(new Color(128,0,0));
      }
      else if (retour.equals("MEDIATIONREFUSEE"))
      {
        arreter(); arreter(new Color(128,128,0)); int erreur=0/0;
      }
      else
      {
        System.err.println("Ce code est inconnu : "+retour);
        arreter(); arreter(new Color(0,0,0)); int erreur=0/0;
      }
    }

    // Socket buffers take the local server's size, and only after the handshake has succeeded.
    SSocket.setReceiveBufferSize(serveur.tailleBuffer);
    SSocket.setSendBufferSize(serveur.tailleBuffer);
    postInitialisation();

    Color couleur=null;

    // A direct server connection and a mediated one are shown in different colours.
    if (retour.equals("SERVEURPRET"))
    {
      couleur=new Color(0,255,255);
    }
    else
    {
      couleur=new Color(0,128,255);
    }
    if (GUI!=null) GUI.setBackground(couleur);

    MSortie.ecrire(-1,"### CLIENT "+typeClient+" : Connexion etablie.");

    if (participeWelcome&&(premier.length()>0))
    {
      serveur.serveurGUI.JLWelcome.setText("<html><body><b>"+echapperHtml(surnomDistant)+" : </b>"+premier+"</body></html>");
    }

  }

  /**
   * Text goes into HTML (a label, a chat line), so markup characters are escaped one character at
   * a time. This never double-escapes.
   */
  static String echapperHtml(String s)
  {
    StringBuffer sb=new StringBuffer();
    for (int i=0;i<s.length();i++)
    {
      char c=s.charAt(i);
      if (c=='&') sb.append("&amp;");
      else if (c=='<') sb.append("&lt;");
      else if (c=='>') sb.append("&gt;");
      else if (c=='"') sb.append("&quot;");
      else sb.append(c);
    }
    return sb.toString();
  }

  String getNomServeur(){ return serveur.nom; }
  String getIDServeur(){ return serveur.IDServeur+""; }

  /**
   * initialiser and go both run here on the client thread; any exception they raise ends the
   * thread without a message.
   */
  public void run()
  {
    try
    {
      initialiser();
      go();
    }
    catch (Exception e) { }
  }

  /**
   * Hook run after the handshake and before the connected colour is shown; a subclass may block
   * here until it is ready.
   */
  void postInitialisation() throws Exception { }

  abstract void go();

  void _arreter() { arreter(); }

  void _afficher() throws Exception { MSortie.ecrire(-1,ecouter()); }

  /**
   * Each line is flushed at once, because the peer reads one line per message.
   */
  void ecrire(String s) throws Exception
  {
    try
    {
      PWEcrivain.println(s); PWEcrivain.flush();
    }
    catch (Exception e)
    {
      arreter(); int erreur=0/0;
    }
  }

  String ecouter() throws Exception
  {
    try
    {
      String s=BRLecteur.readLine();
      // At end of stream s is null and equals throws, so a closed connection goes through the
      // catch and calls arreter. Non-empty lines repaint the activity colour, with green 255 for a
      // direct connection and 128 when a user ID is set.
      if (GUI!=null) if (!s.equals("")) { GUI.setBackground(new Color(0,(IDUtilisateur==null)?255:128,255)); }
      return s;
    }
    catch (Exception e)
    {
      arreter(); int erreur=0/0; return "";
    }
  }
}
