/*
 * Receives files into a drop box configured on the server. The peer lists boxes, selects one with
 * CHANGERBOITE, passes PASSEEXISTE, then sends PROPOSENOM with a file name and subfolder.
 * _proposeNom keeps the target inside the box and resumes the file at its end. transferData then
 * copies raw socket bytes into it until end of stream, after which the connection stops. An
 * estimator thread turns taille, somme and sommeReelle into a progress text in autreInfo.
 */
package com.lw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.swing.JTextArea;

public class ConnexionBoite extends Connexion
{
  private  int BLOCK_SIZE;

  Boite boite; boolean mdpValide; // sans initialiseurs : le thread, lancé par le constructeur parent, peut déjà les avoir fixés



  FileOutputStream FOSFichier = null;
  String nomFichier = new String("");
  /**
   * taille is the announced total, somme the bytes now in the file including any earlier part, and
   * sommeReelle only the bytes received on this connection.
   */
  long taille = 0, somme = 0, sommeReelle = 0;



  ConnexionBoite() { }
  ConnexionBoite(EncryptedSocket socket, Serveur serveur, JTextArea jtaInfo, String surnomDistant) throws Exception
  {
    super(socket, serveur, "Boîte de remise", jtaInfo, surnomDistant);
  }


  void go()
  {
    BLOCK_SIZE = SServeur.tailleBufferTrans;
    while(BMarche)
    {
      try
      {
	String S = ecouter();

	if(S.equals("INITIALISERBOITE")) try { _initialiserBoite(); } catch(Exception e) { System.err.println("DEBUG -connBoi 01  "+e); }
	else if(S.equals("CHANGERBOITE")) try { _changerBoite(); } catch(Exception e) { System.err.println("DEBUG -connBoi 02  "+e); }
	else if(S.equals("PASSEEXISTE")) try { _testePasse(); } catch(Exception e) { System.err.println("DEBUG -connBoi 03  "+e); }
	else if(S.equals("PROPOSENOM")) try { _proposeNom(); } catch(Exception e) { System.err.println("DEBUG -connBoi 04  "+e); }
	else try { _rendreErreur(); } catch(Exception e) { }
      }
      catch(Exception e)
      {

	arreter();
      }
    }
  } // select des instructions pour une connexion
  void _proposeNom() throws Exception
  {
    nomFichier = ecouter();
    RandomAccessFile RAFTrouFichier;

    try
    {
      // Only FileNotFoundException gets INCONVENIENTFIC; other IOExceptions from estDans reach go,
      // which only logs them.
      File base = new File(boite.getChemin()+File.separatorChar);
      File dossier = new File(boite.getChemin()+File.separatorChar+ecouter());
      if(!mdpValide || !estDans(base, dossier)) throw new FileNotFoundException(dossier.getPath()); // boîte servie après son test de mot de passe (PASSEEXISTE)
      File cible = new File(dossier.getAbsolutePath()+File.separatorChar+nomFichier);
      if(!estDans(base, cible) || !estDans(dossier, cible)) throw new FileNotFoundException(cible.getPath());
      dossier.mkdir();

      RAFTrouFichier = new RandomAccessFile(cible.getPath(), "rw");

      ecrire("FICTROUVE");
    } catch(FileNotFoundException e) { ecrire("INCONVENIENTFIC"); return; } // rien a faire


    // The current length is sent as the resume point and writing continues at the end, so a file
    // already holding 4000 bytes is answered "4000".
    somme = RAFTrouFichier.length(); ecrire(""+somme); taille = new Long(ecouter()).longValue();
    if(RAFTrouFichier.length() != 0) RAFTrouFichier.seek(RAFTrouFichier.length()); // va à la fin


    // The hook holds the open stream only while the copy runs, and it is removed once the stream
    // is closed.
    FileShutdownHook FSH = new FileShutdownHook(SServeur);
    Runtime.getRuntime().addShutdownHook(FSH);
    FOSFichier = new FileOutputStream(RAFTrouFichier.getFD());
    FSH.out = FOSFichier;

    transferData(FOSFichier);
    FOSFichier.close();
    Runtime.getRuntime().removeShutdownHook(FSH);

    arreter();
  }

  /**
   * Compares canonical paths, so ".." is resolved. The separator appended to the base keeps
   * "/box/ab" from counting as inside "/box/a".
   */
  private static boolean estDans(File base, File f) throws IOException
  {
    String b = base.getCanonicalPath();
    String p = f.getCanonicalPath();
    if(p.equals(b)) return true;
    if(!b.endsWith(File.separator)) b = b + File.separator;
    return p.startsWith(b);
  }

  private void transferData(FileOutputStream FOS) throws Exception {
    if(ecouter().equals("PRET") == false) { MSortie.ecrire(-1, "### Le flux de donnée n'est pas synchronisé"); }
    else {
      ecrire("PRET");
      try {
       SSocket.getOutputStream();
       InputStream in = SSocket.getInputStream();
       byte[] buffer = new byte[BLOCK_SIZE];
       int read;

       Estimateur.start();

       while ((read = in.read(buffer)) != -1) {
        FOS.write(buffer, 0, read);
        somme += read; sommeReelle += read;
       }
       FOS.flush();

       arreterDonnee();
      }
      catch(Exception e) {  arreterDonnee(); arreter(); }
    }
  }
  Thread Estimateur = new Thread(SServeur, typeConnexion + " : estimateur de temps") {
    public void run() {
      // Once a second while BMarche is set, it computes remaining = taille - somme and scales the
      // elapsed seconds by remaining over the bytes received here. For example, 10 s, 6000000
      // remaining and 2000000 received give 30 s.
      long tempsEcoule = 0; while(BMarche == true) { try { Thread.sleep(1000); tempsEcoule++; } catch(Exception e) { } long restant = taille - somme;


      autreInfo = new String(Outils.presenteOctet(restant)+" ");
      if(sommeReelle != 0) { autreInfo = autreInfo+new String("("+Outils.presenteSeconde(tempsEcoule * restant / sommeReelle)+") de "+nomFichier); }
      }
    }
  };
  /**
   * Closing the file first also covers the arreter() calls made in the base class, which dispatch
   * here.
   */
  void arreter() { arreterDonnee(); super.arreter(); }
  void arreterDonnee() { try { FOSFichier.close(); } catch(Exception e) { }  }
  void _testePasse() throws Exception
  {
    if(boite.getMdpPresent() == true) { ecrire("MDPPRESENT"); String passe = ecouter();

      if(boite.getMdp().equals(passe)) { ecrire("MDPVALIDE"); mdpValide = true; }
      else { ecrire("MDPFAUX"); mdpValide = false; }
    }
    else { ecrire("MDPABSENT"); mdpValide = true; }
  }
  void _changerBoite() throws Exception
  {
    boite = null; mdpValide = false;

    boite = trouveBoite(ecouter());


    try { ecrire(""+placeDisponible(boite)); } catch(Exception e) { ecrire("0"); }
    try { ecrire(""+boite.getMdpPresent().booleanValue()); } catch(Exception e) { ecrire("false"); }
  }
  /**
   * Takes the box size times 1024*1024 minus Outils.placeLibre for its folder. It returns -2 when
   * no box was found, which is sent as "-2.0", and -3 when the computation fails.
   */
  double placeDisponible(Boite E) { if(E == null) return -2; else try { return E.getTaille() * 1024.0 * 1024 - Outils.placeLibre(new File(E.getChemin())); } catch(Exception e) { return -3; } }
  Boite trouveBoite(String alias)
  {
    for(int i = 0; i < SServeur.boite.size(); i++)
      if(SServeur.boite.elementAtBt(i).getAlias().equals(alias)) { return SServeur.boite.elementAtBt(i); }

    return null; 
  }
  void _initialiserBoite() throws Exception
  {
    try
    {
      for(int i = 0; i < SServeur.getBoite().size(); i++)
	ecrire(SServeur.getBoite().elementAtBt(i).getAlias());
    }
    catch(Exception e) { }
    ecrire("FINBOITE");
  }
}
