/*
 * Runs one side of a text chat. APPARAITRE opens the dialogue window and announces the server to
 * the peer. After that, incoming AFFICHER lines are appended as HTML rows, INFORMER and EFFACER
 * drive the info area, and NOTIFIER2, FINNOTIFIER2 and APERCU drive the progress bar. parler,
 * apercu, notifier and finNotifier send the same command words the other way, each followed by one
 * line. The window handlers need APPARAITRE first; before it, ICC and sortie are null and go only
 * logs the error.
 */
package com.lw;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ConnexionChat extends Connexion
{ 
  IConnexionChat ICC = null; JEditorPane sortie = null; Message informer = new Message();



  /**
   * Each component is floor(128*random)+128, so it falls in 128..255, giving a light background
   * for the rows this side sends.
   */
  int r = ((new Double(Math.floor(128 * Math.random()))).intValue() + 128),
      g = ((new Double(Math.floor(128 * Math.random()))).intValue() + 128),
      b = ((new Double(Math.floor(128 * Math.random()))).intValue() + 128);

  
  ConnexionChat() { }
  ConnexionChat(EncryptedSocket socket, Serveur serveur, JTextArea jtaInfo, String surnomDistant) throws Exception
  {
    super(socket, serveur, "Dialogue", jtaInfo, surnomDistant);
  }


  void postInitialisation() throws Exception
  {
    SServeur.attirerAttention(surnomDistant, typeConnexion);
  }
  void go()
  { // test si la commande est une commande... vaguement
    while(BMarche)
    {
      try
      {
	String 
	S = ecouter();
	if(S.equals("APPARAITRE")) try { _apparaitre(); } catch(Exception e) { System.err.println("DEBUG connChat 07 "+e); }
	else if(S.equals("INFORMER")) try { _informer(); } catch(Exception e) { System.err.println("DEBUG connChat 03  "+e); }
	else if(S.equals("EFFACER")) try { _effacer(); } catch(Exception e) { System.err.println("DEBUG connChat 04  "+e); }
	else if(S.equals("AFFICHER")) try { _afficher(); } catch(Exception e) { System.err.println("DEBUG connChat 01  "+e); }
	else if(S.equals("NOTIFIER2")) try { _notifier(); } catch(Exception e) { System.err.println("DEBUG connChat 02  "+e); }
	else if(S.equals("FINNOTIFIER2")) try { _finNotifier(); } catch(Exception e) { System.err.println("DEBUG connChat 05  "+e); }
	else if(S.equals("APERCU")) try { _apercu(); } catch(Exception e) { System.err.println("DEBUG connChat 08  "+e); }
	else try { _rendreErreur(); } catch(Exception e) { System.err.println("DEBUG connChat 06  "+e); }
      }
      catch(Exception e)
      {
	arreter();
      }
    }
  } // select des commandes
  void _apercu() throws Exception
  {
    ICC.JPBPatience.setString(ecouter());
  }
  void _finNotifier() throws Exception
  {
    ICC.JPBPatience.setVisible(false);
    ICC.JPBPatience.setString("** rédaction d'un message **");
  }
  void _notifier() throws Exception
  {
    int valeur = 0;
    // A missing or non-numeric value leaves 0.
    try { valeur = new Integer(ecouter()); } catch(Exception e) { } 
    ICC.JPBPatience.setVisible(true);
    ICC.JPBPatience.setValue(valeur);
  }
  void _apparaitre() throws Exception
  {
    ICC = new IConnexionChat(this.surnomDistant, this);

    sortie = ICC.JEPSortie;
    informer.definirUneZoneDeSortie(ICC.JTAInfo);

    // The status label becomes GUI, so the colour set by arreter shows on it.
    this.GUI = ICC.JLEtat;

    SServeur.serveurGUI.placeFenetreInterne(ICC);

    ecrire("AFFICHER");
    ecrire("<tr><td style=\"background-color: rgb("+r+", "+g+", "+b+"); vertical-align: top; text-align: right;\"><i>"+DateFormat.getDateTimeInstance().format(new Date())+"</i><H3>"+SServeur.nom+" participe au dialogue</H3></td></tr>");
  }
  /**
   * Unlike the base version, this sends no reply. It appends the row with Outils.ajouteLigneChat,
   * scrolls once the text is set, and shows an excerpt in the main window.
   */
  void _afficher() throws Exception
  {
    String lu = ecouter();
    String copie = Outils.ajouteLigneChat(sortie.getText(), lu);
    sortie.setText(copie);

    SwingUtilities.invokeLater(callMAJ);

    SServeur.serveurGUI.afficheExtraitChat(surnomDistant, lu);
  }
  void _informer() throws Exception
  {
    informer.ecrire(-1, ecouter());
  }
  void _effacer() throws Exception { informer.effacer(); }
  void parler(String S) throws Exception
  {
    // The text is escaped with Client.echapperHtml before being wrapped in a row with this side's
    // colour and name.
    S = "<tr><td style=\"background-color: rgb("+r+", "+g+", "+b+"); vertical-align: top;\"><b>"+SServeur.nom+" :</b><div style=\"margin-left: 20px;\">"+Client.echapperHtml(S)+" </div></td></tr>";
    ecrire("AFFICHER");
    ecrire(S);
  }
  void apercu(String S) throws Exception
  {
    ecrire("APERCU");
    ecrire(S);
  }
  void notifier(final int I) throws Exception
  {
    ecrire("NOTIFIER2");
    ecrire(""+I);
  }
  void finNotifier() throws Exception { ecrire("FINNOTIFIER2"); }

  /**
   * Scrolls to the rectangle of the document's last position. It is queued with invokeLater so it
   * runs on the event thread after setText, and errors are ignored.
   */
  Runnable callMAJ = new Runnable() { public void run() { try { sortie.scrollRectToVisible(sortie.modelToView(sortie.getDocument().getLength())); sortie.scrollRectToVisible(sortie.modelToView(sortie.getDocument().getLength())); } catch(Exception e) { } } };

}
