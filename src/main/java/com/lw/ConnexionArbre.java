/*
 * Serves a remote file-tree explorer over the shared folders: go reads a command name, and each
 * handler reads its own argument lines and writes its reply lines. Nodes are named by paths of the
 * form "alias>index>index" and resolved by convertir. PASSEEXISTE records in alias and chemin the
 * share the peer has unlocked. The convertir override answers any other password-protected share
 * with an empty File, which the handlers treat as empty or failing.
 */
package com.lw;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JTextArea;

public class ConnexionArbre extends Connexion
{
  protected String chemin;
  protected String alias; // sans initialiseur : le thread, lancé par le constructeur parent, peut déjà l'avoir fixé


  ConnexionArbre() { }
  ConnexionArbre(EncryptedSocket socket, Serveur serveur, JTextArea jtaInfo, String surnomDistant) throws Exception
  {
    super(socket, serveur, "Explorateur graphique", jtaInfo, surnomDistant);
  }


  void go()
  { // test si la commande est une commande... vaguement
    while(BMarche)
    {
      try
      {
	String S = ecouter();
	if(S.equals("DONNERACINE")) try { _donneRacine(); } catch(Exception e) { System.err.println("DEBUG -connArb 01  "+e); }
	else if(S.equals("INITIALISERRACINE")) try { _initialiserRacine(); } catch(Exception e) { System.err.println("DEBUG -connArb 02  "+e); }
	else if(S.equals("DONNERFILS")) try { _donneFils(); } catch(Exception e) { ecrire("?|?|0"); System.err.println("DEBUG -connArb 08  "+e); }
	else if(S.equals("COMPTERFILS")) try { _compteFils(); } catch(Exception e) { ecrire("0"); System.err.println("DEBUG -connArb 03  "+e); }
	else if(S.equals("ESTFILS")) try { _estFils(); } catch(Exception e) { System.err.println("DEBUG -connArb 05  "+e); }
	else if(S.equals("PASSEEXISTE")) try { _repondrePass(); } catch(Exception e) { System.err.println("DEBUG -connArb 09  "+e); }
	else try { _rendreErreur(); } catch(Exception e) { System.err.println("DEBUG -connArb 06  "+e); }
      }
      catch(Exception e)
      {
	arreter();
     }
    }
  }
  /**
   * An unknown alias gets SANSMDP and clears the unlocked share, and an open share gets SANSMDP
   * and is unlocked. A protected share gets MDPPRESENT and a read password line, and is unlocked
   * only on a match; otherwise MDPINCORRECT keeps the previous share.
   */
  private void _repondrePass() throws Exception
  {
    Partage E = null;
    int critere = 1;

    String alias = ecouter();

    for(int i = 0; i < SServeur.getRacine().size(); i++)
      if(SServeur.getRacine().elementAtP(i).getAlias().equals(alias)) E =  SServeur.getRacine().elementAtP(i);

    if(E == null) { ecrire("SANSMDP"); this.alias = null;  chemin = null; }
    else if(E.getMdpPresent().booleanValue() == false) { ecrire("SANSMDP"); this.alias = alias;  chemin = E.getChemin(); }
    else
    {
      ecrire("MDPPRESENT");
      if(ecouter().equals(E.getMdp())) { ecrire("MDPVALIDE"); this.alias = alias;  chemin = E.getChemin(); }
      else { ecrire("MDPINCORRECT"); }
    }
    return;
  }
  private void _initialiserRacine() throws Exception
  {
    try
    {
      // Each line is "[X] alias" for a protected share or "[O] alias" for an open one; FINLECTEUR
      // ends the list even if listing fails.
      for(int i = 0; i < SServeur.getRacine().size(); i++)
	ecrire("["+(SServeur.getRacine().elementAtP(i).getMdpPresent().booleanValue() ? "X" : "O")+"] "+SServeur.getRacine().elementAtP(i).getAlias());
    }
    catch(Exception e) {}
    ecrire("FINLECTEUR");
  }
  private void _donneRacine() throws Exception
  {
    ecrire(alias);
  }
  private void _donneFils() throws Exception
  {
    String ID = ecouter();
    try
    {
      int nombreFils = (new Integer(ecouter())).intValue();
      File pere = convertir(ID);

      for(int i = 0; i < pere.listFiles().length; i++)
      {
	File F = pere.listFiles()[i];

	// CR and LF become '?' so each entry stays on one line. For example, entry 1 of "docs" is sent
	// as "docs>1|/srv/docs/a.txt|0|512" for a 512-byte file; a directory gets its entry count and
	// size 0.
	String chemF = F.getAbsolutePath().replace('\r', '?').replace('\n', '?');
	ecrire(ID+">"+i+"|"+chemF+"|"+(F.isDirectory() ? (F.listFiles() != null ? ""+F.listFiles().length : "0") : "0")+"|"+(F.isDirectory() ? "0" : ""+F.length()));
      }
    }
    catch(Exception e) { ecrire(ID + ">0|non_autorisé|0|0"); } // un seul fils, aux quatre champs attendus
    ecrire("FINLISTE");
  }
  private void _compteFils() throws Exception
  {

    File pere = convertir(ecouter());
    if(pere.isDirectory()) ecrire(""+pere.listFiles().length);
    else ecrire("0");
  }
  File convertir(String cheminFi)
  { // un partage protégé n'est servi qu'après son mot de passe (PASSEEXISTE), donc s'il est l'alias autorisé
    String racine = new StringTokenizer(cheminFi, ">").nextToken();
    for(int i = 0; i < SServeur.getRacine().size(); i++)
      if(SServeur.getRacine().elementAtP(i).getAlias().equals(racine) && SServeur.getRacine().elementAtP(i).getMdpPresent().booleanValue() && !racine.equals(alias)) return new File("");
    return super.convertir(cheminFi);
  }
  private void _estFils() throws Exception
  {
    boolean dir = false;
    try
    {
      String ID = ecouter();
      File pere = convertir(ID);
      dir = pere.isDirectory();
    } catch(Exception e) { }

    // Answers "true" for a file, a missing or refused node, or any error; only a directory gives
    // "false".
    if(dir) ecrire("false");
    else ecrire("true");
  }
}
