/*
 * Browses a remote peer's shared folders over the connection set up by Client. After the
 * handshake, the thread waits until definirInterface attaches the window, then enables its
 * controls and loads the list of shared roots. Each request method is synchronized and writes a
 * command word and its arguments, then reads reply lines up to a terminator, so requests from
 * different callers do not interleave on the socket. Passwords accepted for a root are cached and
 * resent when that root is chosen again. Failed requests return placeholder values instead of
 * throwing.
 */
package com.lw;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class ClientArbre extends Client
{
  /**
   * Set by another thread through definirInterface; volatile so the polling loop in
   * postInitialisation sees the change.
   */
  volatile IClientArbre client=null;
  ModeleArbre modele=null;
  /**
   * choisirRacine does nothing while this is false, which covers the whole time initialiserRacine
   * is refilling the combo box.
   */
  boolean permettre=false;

  /**
   * Maps a root to the password the remote last accepted for it.
   */
  Hashtable tableMdp=new Hashtable();

  public ClientArbre()
  {
  }


  public ClientArbre(String IP,JTextArea areaSortie,Serveur serveur,JComponent gui) throws Exception
  {
    super("CLIENTARBRE",IP,areaSortie,serveur,gui);
  }

  /**
   * Polls every 10 ms until the window is attached, because go uses it straight away.
   */
  void postInitialisation()throws Exception
  {
    while (client==null) Thread.sleep(10);

  }

  void go()
  {
    client.JCBLecteur.setEnabled(true);
    client.JBTransmettre.setEnabled(true);
    client.JBVider.setEnabled(true);
    client.JBRacine.setEnabled(true);

    try
    {
      initialiserRacine();
    }
    catch (Exception e)
    {
      arreter();
    }

  }

  synchronized void initialiserRacine() throws Exception
  {
    permettre=false;
    client.JCBLecteur.removeAllItems();

    // The remote replies with one root per line, ending with FINLECTEUR.
    ecrire("INITIALISERRACINE");
    String reponse=ecouter();
    // Index 0 is the prompt entry, so a count below 2 means that no folder is shared.
    client.JCBLecteur.addItem("\tChoisir un dossier...");

    while (!reponse.equals("FINLECTEUR"))
    {
      client.JCBLecteur.addItem(new String(reponse));
      reponse=ecouter();
    }
    if (client.JCBLecteur.getItemCount()<2)
    {
      JOptionPane.showMessageDialog(null, "Votre correspondant ne partage aucun dossier.", "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      client.JLRemarque.setText("Choisissez un répertoire à parcourir dans la liste ci-dessous ...");
    }
    client.JCBLecteur.setSelectedIndex(0);
    permettre=true;
  }

  private void changementDeRacine()
  {
    modele=new ModeleArbre(this);
    client.JTArbre.setModel(modele);
    client.JTArbre.setCellRenderer(new RenduCelluleArbre(modele));
    client.JTArbre.repaint();
  }

  synchronized void choisirRacine(String racine) throws Exception
  {
    if (permettre)
    {
      client.JLRemarque.setText("");
      // The remote says whether this root is protected; MDPPRESENT means it now expects a password
      // line.
      ecrire("PASSEEXISTE");
      ecrire(racine);

      if (ecouter().equals("MDPPRESENT"))
      {
        String motDePasse;
        Object reponse=null;

        // A cached password is sent without asking; otherwise the user types one in a dialog.
        if (((String)tableMdp.get(racine))!=null)
        {
          ecrire((String)tableMdp.get(racine));
          motDePasse=(String)tableMdp.get(racine);
        }
        else
        {
          IPasse passe=new IPasse();
          JOptionPane.showMessageDialog(null, passe, "Mot de passe",JOptionPane.QUESTION_MESSAGE);
          ecrire(""+new String(passe.JPFPasse.getPassword()));
          motDePasse = new String(passe.JPFPasse.getPassword());
        }

        if (ecouter().equals("MDPVALIDE"))
        {
          client.JLRemarque.setText("Mot de passe valide");
          changementDeRacine();
          // A password is cached only after the remote has accepted it.
          tableMdp.put(racine,new String(motDePasse));
        }
        else
        {
          // le mot de passe refusé provenait de la table des mots de passe stockés
          if (((String)tableMdp.get(racine))!=null)
          {
            JOptionPane.showMessageDialog(null, "Le mot de passe stocké n'est plus valide.\nRecommencez si vous souhaitez indiquer un nouveau mot de passe.", "Erreur", JOptionPane.ERROR_MESSAGE);
            if(((String)tableMdp.get(racine))!=null)
            {
              // A rejected cached password empties the whole cache, so every root asks the user
              // again.
              tableMdp=new Hashtable();
            }

          }
          else
          {
            JOptionPane.showMessageDialog(null, "Mot de passe invalide", "Erreur", JOptionPane.ERROR_MESSAGE);
          }
          // Puts the selection back on the prompt entry.
          client.JCBLecteur.setSelectedIndex(0);
        }
      }
      else
      {
        changementDeRacine();
      }
    }
  }

  synchronized String donneRacine()
  {
    try
    {
      ecrire("DONNERACINE");
      return ecouter();
    }
    catch (Exception e) {}

    System.err.println("DEBUG cliArb 05");
    return new String("?");
  }

  synchronized String donneFils(String chemin,int numeroDebut)
  {
    try
    {
      ecrire("DONNERFILS");
      ecrire(chemin);
      ecrire(numeroDebut+"");

      String sortie=new String();
      // concat, et non +, sur la ligne lue : la fin de flux (null) lève une exception au lieu de donner "null|"
      String obtenu=ecouter().concat("|");

      // Each child line gets a "|" appended, and the terminator is left out: the lines a, b,
      // FINLISTE give "a|b|".
      while(!obtenu.equals("FINLISTE|"))
      {
        sortie+=obtenu;
        obtenu=ecouter().concat("|");
      }
      return sortie;
    }
    catch (Exception e)  {}

    // On any failure the caller gets "?" instead of an exception.
    System.err.println("DEBUG cliArb 04");
    return new String("?");
  }

  synchronized int compteFils(String chemin)
  {
    try
    {
      ecrire("COMPTERFILS");
      ecrire(chemin);
      return new Integer(ecouter()).intValue();
    }
    catch (Exception e) { System.err.println("DEBUG cliArb 03 "+e); }
    // Returns 0 when the request fails or the reply is not a number.
    return 0;
  }

  /**
   * Returns the number after the last ">" in retourFils, so "x>y>12" gives 12. A string with no
   * ">" is parsed whole, and a last part that is not numeric throws NumberFormatException.
   */
  int indexFils(String chemin, String retourFils)
  {
    String offset="0";
    StringTokenizer st= new StringTokenizer(retourFils, ">");
    while (st.hasMoreTokens())
    {
      offset=st.nextToken();
    }
    return new Integer(offset).intValue();
  }

  synchronized boolean estFils(String chemin)
  {
    try
    {
      ecrire("ESTFILS");
      ecrire(chemin);
      // Only the reply "true", in any letter case, gives true; a failed request gives true.
      return (new Boolean(ecouter())).booleanValue();

    }
    catch (Exception e) { }

    System.err.println("DEBUG cliArb 01");
    return true;
  }

  /**
   * Attaching the window ends the wait in postInitialisation.
   */
  void definirInterface(IClientArbre gui)
  {
    this.client = gui;
  }
}
