/*
 * Runs the local server: while the BMarche flag is set, a background loop accepts encrypted socket
 * connections on a fixed port and hands each one to a new Redirecteur. It keeps the shared lists
 * that the rest of the program reads and changes: live connections, network links, shares, boxes,
 * welcome messages, known users, bans and registered threads. A second low-priority thread redraws
 * each visible GUI table from these lists every two seconds. Settings are stored as key=value
 * lines, written by ecrireRessources and read back by utiliserRessources; reading a "serveur=oui"
 * line starts listening through miseEnRoute. The constructor builds every list before starting
 * either thread, because both threads and the settings loader use them straight away.
 */
package com.lw;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The thread body is run(), an endless accept loop that only takes connections while BMarche is
 * true and otherwise polls once a second.
 */
public class Serveur extends Thread {
	/**
	 * Shown as the window title and in the message that reports a finished update.
	 */
	static String TITRE = new String("littleWorld R9");
	static String VERSION = "1.0.4";
	static String DOWNLOADADRESSE = new String("http://downloads.example/fichiers/update/lw0000.jar");
	/**
	 * Port passed to EncryptedServerSocket each time miseEnRoute opens the listening socket.
	 */
	int PORT = 63142;
	/**
	 * Accept timeout in milliseconds, so a blocked accept returns at least every half second and
	 * run() sees a change of BMarche quickly; the timeout arrives as an InterruptedIOException,
	 * which run() ignores.
	 */
	int ATTENTE = 500;
	IServeur serveurGUI = null;
	Applet applette = null;
	
	/**
	 * Null until the first successful miseEnRoute; arret closes it, and a later start replaces it
	 * with a new socket.
	 */
	EncryptedServerSocket SSServeur = null;
	Message MSortie = new Message();
	/**
	 * Read by run() on every pass and saved as "serveur=oui/non", so the next launch comes back in
	 * the same state.
	 */
	boolean BMarche = false;
	/**
	 * Every live Connexion, including the ConnexionReseau ones; the counter, the ban and
	 * "disconnect all" actions skip the latter.
	 */
	Vecteur VVecteur = null;
	public Vecteur reseau = null;
	/**
	 * Stays null while the stored value is "defaut", and definirPseudo only asks the user for a
	 * name when it is null.
	 */
	String nom = null;
	/**
	 * Zero means no identifier yet; miseEnRoute then draws a random one, and ecrireRessources
	 * saves it Base64-encoded.
	 */
	Double IDServeur = new Double(0);
	/**
	 * Saved as b_connexion; the next field is saved as b_telechargement.
	 */
	int tailleBuffer = 32768;
	int tailleBufferTrans = 32768;
	/**
	 * These seven service switches are each saved as "oui" or "non"; when read back, any value
	 * other than "oui" turns the service off.
	 */
	boolean serviceTelecharg = true;
	boolean serviceExplorate = true;
	boolean serviceTableau = true;
	boolean serviceDialogue = true;
	boolean serviceBoite = true;
	boolean servicePage = true;
	boolean serviceJeux = true;
	/**
	 * Filled by bannir() with the IP, the time of the ban and the chosen duration.
	 */
	Vecteur bannir = null;
	Vecteur boite = null;
	Vecteur racine = null;
	Stylepad editeur = null;
	Securite securite = null;
	Vecteur message = null;
	Vecteur adresseWeb = null;
	Contacteur contact = null;
	/**
	 * Saved and read under the key "delai".
	 */
	int delaiDonnee = 50;
	/**
	 * -1 by default; utiliserRessources sets 0 when no saved settings file exists, and the value
	 * is saved as etape_aide.
	 */
	int premiereUtilisation = -1;
	/**
	 * Mediation entries looked up by their ID in retrouveMediation.
	 */
	Vecteur socketDeleguee = null;
	double IDSocketDeleguee = 0;
	/**
	 * Threads registered through ajouteThread; afficheThread removes each one once it is no longer
	 * alive.
	 */
	Vecteur thread = new Vecteur(this, false);
	Thread informateur = null;
	/**
	 * At most one Utilisateur per idUtilisateur when entries come only through ajouteUtilisateur.
	 */
	Vecteur utilisateur = null;
	/**
	 * Set at the start of autoMiseAJour so a second call returns at once.
	 */
	boolean miseAJourEnCours = false;
	/**
	 * A remote user known by id, with the last rendezvous id given for it and when it was last
	 * seen.
	 */
	public class Utilisateur {
		public String idUtilisateur;
		public String idRendezVous;
		public Date derniereVue;
		Utilisateur(String idUtilisateur, String idRendezVous) {
			this.idUtilisateur = idUtilisateur;
			this.idRendezVous = idRendezVous;
			derniereVue = new Date();
		}
		/**
		 * Called by ajouteUtilisateur when the user is already listed; it also resets derniereVue
		 * to the current time.
		 */
		public void actualise(String idRendezVous) {
			this.idRendezVous = idRendezVous;
			derniereVue = new Date();
		}
		/**
		 * Gives, for example, "[bob, r12, <date>]", with the date in Date.toString form.
		 */
		public String toString() {
			return("["+idUtilisateur+", "+idRendezVous+", "+derniereVue+"]");
		}
		
	}
	
	/**
	 * The order matters: every list is built before informateur and this thread start, and
	 * utiliserRessources runs last because a saved "serveur=oui" calls miseEnRoute, which needs
	 * the log output and the GUI to be in place.
	 */
	public Serveur(IServeur serveur) throws Exception {
    	super("Serveur");
		// Each list is bound to the GUI table it is shown in; the add and remove calls of Vecteur
		// are given the table.
		thread.table = serveur.JTThread;
    	boite = new Vecteur(this);
    	boite.table = serveur.JTBoite;
    	racine = new Vecteur(this);
    	racine.table = serveur.JTPartage;
    	reseau = new Vecteur(this, true);
    	reseau.table = serveur.JTReseau;
    	bannir = new Vecteur(this, "bannir");
    	editeur = new Stylepad(this); 
    	VVecteur = new Vecteur(this, false);
    	VVecteur.table = serveur.JTConnexion;
    	securite = new Securite(this,1,10,30,40);
    	message = new Vecteur(this, false);
    	message.table = serveur.JTWelcome;
		adresseWeb = new Vecteur(this, false);
		socketDeleguee = new Vecteur(this, false);
		informateur =  createInformateur();
		utilisateur = new Vecteur(this, reseau);
		utilisateur.table = serveur.JTUtilisateur;
		
    	try {
    		// Sets the JDK's DNS cache lifetime to zero, so every lookup of a host name is
    		// resolved again; failures to set it are ignored.
    		java.lang.System.setProperty("sun.net.inetaddr.ttl","0");
    	} catch (Exception e) {
    	}
    	// serveurGUI must be set before informateur starts, because its loop reads the GUI tables
    	// straight away.
    	serveurGUI = serveur;
		MSortie.definirUneZoneDeSortie(serveurGUI.JTAServeur);
		// Both threads start before the settings are read; run() only idles until BMarche becomes
		// true.
		informateur.start();
    	start();
		utiliserRessources();
		
		// Registers a shutdown hook that is given this server.
		ServeurShutdownHook hook = new ServeurShutdownHook(this);
		Runtime.getRuntime().addShutdownHook( hook );
		serveurGUI.setTitle(TITRE);
		
		
    }
	/**
	 * Stops listening, hides the server panel and stops the contact thread, every network link and
	 * every connection before downloading the jar from adresseUpdate. On success it notifies the
	 * user, waits five seconds and exits with status -1; on failure it rebuilds the contact thread
	 * and restarts listening if it was running.
	 */
	void autoMiseAJour(String adresseUpdate) {
		if (miseAJourEnCours) return;
		miseAJourEnCours=true;
		// Keeps the running state so a failed update can restart listening, and a successful one
		// can restore BMarche before exit.
		boolean marche = BMarche;
		arret();
		serveurGUI.JPServeur.setVisible(false);
		contact.arret();
		for(Object lien : reseau.toArray()) ((ClientReseau) lien).arreter();
		for(Object connexion : VVecteur.toArray()) ((Connexion) connexion).arreter();
		
		InputStream message = null;
		BufferedInputStream bim = null;
		FileOutputStream fileout = null;
		BufferedOutputStream bufout = null;
		URL url = null;
		String jar = null;
		try {
			url = new URL(adresseUpdate);
			URLConnection urlo =  url.openConnection();
			message = urlo.getInputStream();
			bim = new BufferedInputStream(message);
			new File(IServeur.repertoireLocal+"update").mkdirs();
			// The file name holds the current time in milliseconds, so each download writes to a
			// new file in the update folder instead of overwriting an earlier one.
			fileout = new FileOutputStream(jar = IServeur.repertoireLocal+"update"+System.getProperty("file.separator")+"lw"+new Date().getTime()+".jar");
			bufout = new BufferedOutputStream(fileout);
			int c;
			long recu = 0;
			byte[] buffer = new byte[32768];
			while ( (c=bim.read(buffer)) != -1) {
				bufout.write(buffer,0,c);
				recu += c;
				System.err.println("Mise a jour en cours : telechargement de "+c+" bytes");
			}
			// une connexion coupée avant la longueur annoncée finit aussi par -1 : le jar est incomplet
			if (urlo.getContentLengthLong() != -1 && recu != urlo.getContentLengthLong()) throw new java.io.IOException("telechargement interrompu");
			// The buffered output is flushed before the streams are closed, so the last block
			// reaches the file; close errors are ignored one stream at a time so the other streams
			// still close.
			bufout.flush();
			try{bufout.close();}
			catch (Exception e) {}
			try{bim.close();}
			catch (Exception e) {}
			try{fileout.close();}
			catch (Exception e) {}
			try{message.close();}
			catch (Exception e) {}
			if (serveurGUI.withSystray) serveurGUI.systray.showBalloon(Serveur.TITRE+" a été mis à jour.\nL'application va maintenant se fermer.",Serveur.TITRE, 40000, 2);
			else JOptionPane.showMessageDialog(null,Serveur.TITRE+" a été mis à jour.\nL'application va maintenant se fermer.",Serveur.TITRE, JOptionPane.INFORMATION_MESSAGE);
			// The pause gives the balloon or dialog time to be seen before System.exit ends the
			// process.
			Thread.sleep(5000);
		} catch(Exception e) {
			e.printStackTrace();
			System.err.println("La mise a jour a echouee");
			// le jar partiel n'est pas une version : il est effacé et le programme reprend sans se fermer ;
			// miseAJourEnCours reste vrai, la mise à jour n'est pas retentée avant le prochain lancement
			try{fileout.close();}
			catch (Exception ee) {}
			// jar is null if the failure happened before the output file was named, so nothing is
			// deleted then.
			if (jar != null) new File(jar).delete();
			serveurGUI.JPServeur.setVisible(true);
			contact = new Contacteur(this);
			contact.start();
			if (marche) miseEnRoute();
			return;
		}
		BMarche = marche;
		miseAJourEnCours =false;
		System.exit(-1);
		
	}
	void ajouteThread(Thread p) {
		thread.add(p);
	}
	void retireThread(Thread p) {
		thread.remove(p);
	}
	void attirerAttention(String message, String pseudo) {
		serveurGUI.attirerAttention(message, pseudo);
	}
	/**
	 * Scans the whole list and keeps the index of the last entry with the same id. An unknown id
	 * adds a new entry; a known id with a non-null rendezvous updates it, while a known id with a
	 * null rendezvous changes nothing, not even derniereVue. Example: adding ("bob","r1") and then
	 * ("bob",null) leaves one entry with rendezvous r1 and the time of the first call.
	 */
	void ajouteUtilisateur(String idUtilisateur, String idRendezVous) {
		int ou = -1;
		for(int i=0 ; i<utilisateur.size(); i++) {
			if(idUtilisateur.equals(utilisateur.elementAtU(i).idUtilisateur)) ou=i;
		}
		if (ou == -1) utilisateur.add(new Utilisateur(idUtilisateur, idRendezVous));
		else if (idRendezVous != null) utilisateur.elementAtU(ou).actualise(idRendezVous);
	}
	/**
	 * Removes the entries whose idUtilisateur equals the argument; idUtilisateur must not be null,
	 * since equals is called on it.
	 */
	void enleveUtilisateur(String idUtilisateur) {
		for(int i=0 ; i<utilisateur.size(); i++) {
			if(idUtilisateur.equals(utilisateur.elementAtU(i).idUtilisateur)) utilisateur.remove(utilisateur.elementAtU(i));
		}
	}
	/**
	 * The counter shown in the GUI counts only connections that are not ConnexionReseau, as
	 * computed by compteConnexionNonReseau.
	 */
	void ajouteConnexion(Connexion connexion) {
		getVecteur().add(connexion);
		serveurGUI.actualiseCompteur(compteConnexionNonReseau());
	}
	/**
	 * Asks for a folder, then shows the settings dialog again until the input is valid or the user
	 * gives up. The path must not contain '>', the public name must be filled in, both passwords
	 * must match, and the folder must be a readable directory. A path or public name that is
	 * already shared ends the method without adding anything.
	 */
	void ajoutePartage() {
		boolean choix=false;
		String[] option=new String[] {"Valider","Abandonner"};
		IBoite iboite = new IBoite(false);
		if(iboite.choisir()) {
			while (!choix) {
				// showOptionDialog returns the index of the chosen button, so 0 (OK_OPTION) is
				// "Valider"; "Abandonner" (1) or closing the window (-1) ends the loop.
				if (JOptionPane.showOptionDialog(serveurGUI,iboite,"Paramètre du partage",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,option,JOptionPane.UNINITIALIZED_VALUE) == JOptionPane.OK_OPTION) {
					String pass1 = new String(iboite.JPFPasse1.getPassword());
					String pass2 = new String(iboite.JPFPasse2.getPassword());
					if (iboite.JLChemin.getText().indexOf(">") != -1) {
						JOptionPane.showMessageDialog(serveurGUI, iboite.JLChemin.getText()+" n'a pas été ajouté car il contient le caractère '>'", "Information", JOptionPane.OK_OPTION);
						// continue shows the same dialog again, with the values the user typed
						// still in it.
						continue;
					}
					if (iboite.JTFAlias.getText().length()<=0) {
						JOptionPane.showMessageDialog(null, "Le nom public doit être renseigné", "Information", JOptionPane.OK_OPTION);
						continue;
					}
					if (pass1.equals(pass2)) {
						File chemin =new File(iboite.JLChemin.getText());
						if (chemin.canRead() && chemin.isDirectory()) {
							// Paths are compared in absolute form, the form in which they are
							// stored on the next lines, so two spellings of the same folder are
							// caught.
							for(int i=0 ; i < racine.size() ; i++) {
								if (racine.elementAtP(i).getChemin().equals(chemin.getAbsolutePath())) {
									JOptionPane.showMessageDialog(null,"Le partage "+chemin.getAbsolutePath()+" est déjà présent.","Information",JOptionPane.OK_OPTION);
									return;
								}
								if (racine.elementAtP(i).getAlias().equals(iboite.JTFAlias.getText())) {
									JOptionPane.showMessageDialog(null,"Le nom public ("+iboite.JTFAlias.getText()+") que vous avez choisi est déjà utilisé.","Information",JOptionPane.OK_OPTION);
									return; 
								}
							}
							racine.add(new Partage(chemin.getAbsolutePath(),iboite.JTFAlias.getText(),pass1));
							choix = true;
						}
						else JOptionPane.showMessageDialog(serveurGUI,iboite.JLChemin.getText()+" n'a pas été ajouté car les droits de lecture sont absents","Information",JOptionPane.OK_OPTION);
					}
					else JOptionPane.showMessageDialog(serveurGUI,"Le mot de passe n'a pas été confirmé correctement.","Information",JOptionPane.OK_OPTION);
				}
				else choix = true;
			}
		}
	}
	/**
	 * Removes boxes whose public name equals alias.
	 */
	void enleveBoite(String alias) {
		for(int i=0 ; i < boite.size() ; i++) {
			if (boite.elementAtBt(i).getAlias().equals(alias))
				boite.remove(i);
		}
	}
	/**
	 * Removes shares whose public name equals alias.
	 */
	void enlevePartage(String alias) {
		for(int i=0 ; i < racine.size() ; i++) {
			if (racine.elementAtP(i).getAlias().equals(alias))
				racine.remove(i);
		}
	}
	void enleveMessage(Welcome modifier) {
		message.remove(modifier);
	}
	/**
	 * Edits a welcome message in place. Button 0 keeps the active state and button 1 flips it;
	 * button 2 or closing the window leaves the message unchanged. Example: an active message
	 * saved with button 1 ("Modifier et désactiver") ends with actif false.
	 */
	void modifierMessage(Welcome modifier) {
		String[] option;
		// The label of the second button depends on the current state, so it always names the
		// change that button makes.
		option=new String[] {"Modifier",modifier.actif.booleanValue()?"Modifier et désactiver":"Modifier et activer","Abandonner"};
		boolean choix=false;
		IWelcome info = new IWelcome(modifier);
		while (!choix) {
			int reponse= JOptionPane.showOptionDialog(serveurGUI,info,"Message de connexion",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,option,JOptionPane.UNINITIALIZED_VALUE); 
			if (reponse >= 0 && reponse <2) {
				// The name and the text must both be non-empty, otherwise the dialog is shown
				// again.
				if (info.JTFMessage.getText().length()>0 &&	info.JTFPseudo.getText().length()>0) {
					modifier.utilisateur = info.JTFPseudo.getText();
					modifier.message = info.JTFMessage.getText();
					modifier.actif = (reponse ==1? new Boolean(!modifier.actif.booleanValue()):new Boolean(modifier.actif.booleanValue()));
					choix=true;
				}
				else JOptionPane.showMessageDialog(serveurGUI,"Le nom et le message doivent être renseignés","Information",JOptionPane.OK_OPTION);
			}
			else choix = true;
		}
	}
	void ChangeActif(Welcome welcome) {
			welcome.actif = new Boolean(!welcome.actif.booleanValue());
	}
	/**
	 * New messages always start active; the loop repeats until both fields are filled in or the
	 * user cancels.
	 */
	void ajouteMessage() {
		String[] option;
		option=new String[] {"Valider","Abandonner"};
		IWelcome info = new IWelcome();
		boolean choix=false;
		while (!choix) {
			if (JOptionPane.showOptionDialog(serveurGUI,info,"Message de connexion",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,option,JOptionPane.UNINITIALIZED_VALUE) == JOptionPane.OK_OPTION) {
				if (info.JTFMessage.getText().length()>0 &&	info.JTFPseudo.getText().length()>0) {
					message.add(new Welcome(info.JTFPseudo.getText(),info.JTFMessage.getText(),new Boolean(true)));
					choix=true;
				}
				else JOptionPane.showMessageDialog(serveurGUI,"Le nom et le message doivent être renseignés","Information",JOptionPane.OK_OPTION);
			}
			else choix = true;
		}
	}
	/**
	 * Like ajoutePartage, but the folder also needs a capacity: the capacity is given in
	 * megabytes, and the value from Outils.placeLibre (reported to the user as what the folder
	 * already holds) is taken off it. The rest must be over 1024 bytes, and the path check for '>'
	 * comes after the password check here.
	 */
	void ajouteBoite() {
		boolean choix=false;
		String[] option=new String[] {"Valider","Abandonner"};
		IBoite iboite = new IBoite(true);
		if(iboite.choisir()) {
			while (!choix) {
				if (JOptionPane.showOptionDialog(serveurGUI,iboite,"Paramètre de la boîte",JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,option,JOptionPane.UNINITIALIZED_VALUE) == JOptionPane.OK_OPTION) {
					String pass1 = new String(iboite.JPFPasse1.getPassword());
					String pass2 = new String(iboite.JPFPasse2.getPassword());
					if (iboite.JTFAlias.getText().length()<=0) {
						JOptionPane.showMessageDialog(null, "Le nom public doit être renseigné", "Information", JOptionPane.OK_OPTION);
						continue;
					}
					if (pass1.equals(pass2)) {
						if (iboite.JLChemin.getText().indexOf(">") == -1) {
							File chemin =new File(iboite.JLChemin.getText());
							if (chemin.canRead() && chemin.isDirectory()) {
								double place = Outils.placeLibre(chemin);
								double placeDisponible = -1;
								try {
									// Example: capacity "10" gives 10 × 1024 × 1024 = 10485760
									// bytes minus place. Text that is not a number leaves -1, so
									// it is rejected with the "capacity too small" message.
									placeDisponible = new Double(iboite.JFTFCapacite.getText()).doubleValue()*1024*1024 - place;
								} catch (Exception e) {								
									}
								if (placeDisponible > 1024) {
									for(int i=0 ; i < boite.size() ; i++) {
										if (boite.elementAtBt(i).getChemin().equals(chemin.getAbsolutePath())) {
											JOptionPane.showMessageDialog(null,"La boîte "+chemin.getAbsolutePath()+" est déjà présente.","Information",JOptionPane.OK_OPTION);
											return;
										}
										if (boite.elementAtBt(i).getAlias().equals(iboite.JTFAlias.getText())) {
											JOptionPane.showMessageDialog(null,"Le nom public ("+iboite.JTFAlias.getText()+") que vous avez choisi est déjà utilisé.","Information",JOptionPane.OK_OPTION);
											return; 
										}
									}
									boite.add(new Boite(chemin.getAbsolutePath(),iboite.JFTFCapacite.getText(),iboite.JTFAlias.getText(),pass1));
									choix = true;
								}
								else JOptionPane.showMessageDialog(serveurGUI,iboite.JLChemin.getText()+" a une capacité trop petite.\nElle contient déjà environ "+Outils.presenteOctet(place)+" de fichiers.","Information",JOptionPane.OK_OPTION); 
							}
							else JOptionPane.showMessageDialog(serveurGUI,iboite.JLChemin.getText()+" n'a pas été ajouté car les droits de lecture et/ou d'écriture sont absents","Information",JOptionPane.OK_OPTION); 
						}
						else JOptionPane.showMessageDialog(serveurGUI,iboite.JLChemin.getText()+" n'a pas été ajouté car il contient le caractère '>'","Information",JOptionPane.OK_OPTION); 
					}
					else JOptionPane.showMessageDialog(serveurGUI,"Le mot de passe n'a pas été confirmé correctement.","Information",JOptionPane.OK_OPTION);
				}
				else choix = true;
			}
		}
	}
	/**
	 * Returns the first ConnexionReseau whose remote ID equals distant, or null when there is
	 * none.
	 */
	ConnexionReseau retrouveConnexionReseau(String distant) throws Exception{
		for (int i=0;i<VVecteur.size();i++) {
			if (VVecteur.elementAtC(i) instanceof ConnexionReseau && VVecteur.elementAtC(i).getIDDistant().equals(distant)) return VVecteur.elementAtCR(i);
		}
		return null;
	}
	/**
	 * Bans the IP in column 3 of the selected connection row for the duration picked in the
	 * dialog, then stops every connection from that IP except network connections.
	 */
	void bannir() {
		// Column 3 holds the host address written by detailDesConnexion.
		String ip =  (String) serveurGUI.JTConnexion.getValueAt(serveurGUI.JTConnexion.getSelectedRow(),3);
		IBannir temps = new IBannir(ip);
		if ( JOptionPane.showConfirmDialog(serveurGUI,temps,"Informations",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
		{
			// The duration combo items must parse as integers; this parses the selected one.
			bannir.add(new Bannir(ip,new Date(),new Integer((String)temps.JCBDuree.getSelectedItem()).intValue()));
			for(int i = VVecteur.size()-1;i>=0;i--) { if (VVecteur.elementAtC(i).IP.equals(ip) && !(VVecteur.elementAtC(i) instanceof ConnexionReseau)) VVecteur.elementAtC(i).arreter();}
		}
	}
	/**
	 * Column 1 of the connection table holds the Connexion object itself (see detailDesConnexion),
	 * so it can be tested and stopped directly. Any exception, such as no selected row (index -1),
	 * is ignored.
	 */
	void oteConnexion() {
		try {
			// Network connections cannot be removed by the user; only a message is shown.
			if (serveurGUI.JTConnexion.getValueAt(serveurGUI.JTConnexion.getSelectedRow(),1) instanceof ConnexionReseau) {
				JOptionPane.showMessageDialog(serveurGUI,"Ce type de connexion ne peut pas être supprimé.","Information",JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				if ( JOptionPane.showConfirmDialog(serveurGUI,"Vous êtes sur le point de déconnecter l'outil '"+serveurGUI.JTConnexion.getValueAt(serveurGUI.JTConnexion.getSelectedRow(),1)+"' de l'utilisateur '"+serveurGUI.JTConnexion.getValueAt(serveurGUI.JTConnexion.getSelectedRow(),0)+"'.\nL'utilisateur distant ne connaitra pas la raison de sa déconnexion.\n\nVous confirmez ?","Informations",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
				((Connexion) serveurGUI.JTConnexion.getValueAt(serveurGUI.JTConnexion.getSelectedRow(),1)).arreter();
			}
		} catch (Exception e) {}
	}

	/**
	 * Column 2 of the network table holds the ClientReseau object (see afficheReseau); errors such
	 * as no selection are ignored.
	 */
	void donneInformation() {
		try {
			((ClientReseau)serveurGUI.JTReseau.getValueAt(serveurGUI.JTReseau.getSelectedRow(),2)).demandeInformation();
		} catch (Exception e) {}
	}
	/**
	 * After confirmation, stops every connection that is not a network connection.
	 */
	void viderConnexions() {
		if ( JOptionPane.showConfirmDialog(serveurGUI,"Vous êtes sur le point de déconnecter tous les utilisateurs.\nLes utilisateurs ne connaitront pas la raison de la déconnexion\n\nVous confirmez ?","Informations",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
			{
			// The matching connections are copied first, so the stopping loop does not walk
			// VVecteur while connections are being stopped.
			Vector tempVVecteur = new Vector();
			for(int i=0; i<VVecteur.size();i++) {
				if (!(VVecteur.elementAtC(i) instanceof ConnexionReseau)) tempVVecteur.add(VVecteur.elementAtC(i));
			}
			for(int i=0; i<tempVVecteur.size();i++) ((Connexion) tempVVecteur.elementAt(i)).arreter();
		}
	}
	/**
	 * Saves the theme to themes/theme.inf and every setting to ressource.inf, overwriting both
	 * files. The line format is the one utiliserRessources reads back. A theme write error is
	 * ignored; a settings write error is shown in a dialog.
	 */
	void ecrireRessources() {
		Base64.Encoder encodeurBase64 = Base64.getEncoder();
		BufferedWriter sortie=null;
		try {
			sortie = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(IServeur.repertoireLocal+"themes/theme.inf",false)));
			sortie.write(serveurGUI.theme+"\n");
			sortie.close();
		} catch(Exception e) {}		
		
		try {
			sortie = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(IServeur.repertoireLocal+"ressource.inf",false)));
			sortie.write("nom="+(nom==null?"defaut":nom)+"\n");
			// Stores the Base64 of the identifier's decimal text, for example of "1234567.0";
			// utiliserRessources decodes it and parses it back into a Double.
			sortie.write("ID="+encodeurBase64.encodeToString((""+IDServeur.doubleValue()).getBytes())+"\n");
			
			sortie.write("dialogue="+(serviceDialogue?"oui":"non")+"\n");
			sortie.write("tableau="+(serviceTableau?"oui":"non")+"\n");
			sortie.write("explorateur="+(serviceExplorate?"oui":"non")+"\n");
			sortie.write("telechargement="+(serviceTelecharg?"oui":"non")+"\n");
			sortie.write("boite="+(serviceBoite?"oui":"non")+"\n");
			sortie.write("page="+(servicePage?"oui":"non")+"\n");
			sortie.write("jeux="+(serviceJeux?"oui":"non")+"\n");

			sortie.write("b_connexion="+tailleBuffer+"\n");
			sortie.write("b_telechargement="+tailleBufferTrans+"\n");
			// Four tab-separated values, read back in the same order by setDelai, setNbErr,
			// setTemps and setBanni.
			sortie.write("erreur="+securite.delai+"\t"+securite.nbErr+"\t"+securite.temps+"\t"+securite.banni+"\n");
			sortie.write("delai="+delaiDonnee+"\n");
			sortie.write("etape_aide="+premiereUtilisation+"\n");
			
			for (int i=0; i< racine.size(); i++) {
				Partage b = racine.elementAtP(i);
				// Fields are separated by tabs because the reader splits on tabs, so any tab
				// inside a path or public name is turned into a space first.
				sortie.write("chemin_partage="+b.getChemin().replace('\t',' ')+"\t"+b.getAlias().replace('\t',' ')+"\t"+b.getMdp()+"\n");
			}
			for (int i=0; i< boite.size(); i++) {
				Boite b = boite.elementAtBt(i);
				sortie.write("chemin_boite="+b.getChemin().replace('\t',' ')+"\t"+b.getTaille()+"\t"+b.getAlias().replace('\t',' ')+"\t"+b.getMdp()+"\n");
			}
			for (int i=0; i< message.size(); i++) {
				Welcome welcome = message.elementAtW(i);
				sortie.write("message_connexion="+welcome.utilisateur+"\t"+welcome.message.replace('\t',' ')+"\t"+welcome.actif+"\n");
			}
			// Written last so that, when the file is read again, every other setting is loaded
			// before miseEnRoute or arret runs.
			sortie.write("serveur="+(BMarche?"oui":"non")+"\n");
			sortie.flush();
			sortie.close();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null,"Erreur mise à jour des ressources. \n\n"+e,"Information",JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Reads ressource.inf one line at a time and applies each key. If that file can't be opened,
	 * the bundled /ressource/info is read instead and premiereUtilisation becomes 0. Empty lines
	 * are skipped, and unknown keys are logged to stderr. Any exception, such as a line with no
	 * value after '=', stops reading the remaining lines and is shown in a dialog.
	 */
	void utiliserRessources() throws Exception {
		String ligne,commande,param;
		BufferedReader entree= null;
		Base64.Decoder decodeurBase64 = Base64.getDecoder();
		try{
			try {
				entree = new BufferedReader(new InputStreamReader(new FileInputStream(IServeur.repertoireLocal+"ressource.inf")));
			} catch(Exception e) {	
				premiereUtilisation=0;
				entree = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("/ressource/info")));
			}
			ligne = entree.readLine();
			while (ligne!=null) {
				if (ligne.length()>0) {
						// The line is split on '=' and any further pieces are joined back with
						// '=', so values may contain it: "message_connexion=a\tx=y\ttrue" gives
						// the key message_connexion and the value "a\tx=y\ttrue".
						StringTokenizer instruction = new StringTokenizer(ligne,"=");
						commande = instruction.nextToken();		
						param = instruction.nextToken();
						while (instruction.hasMoreTokens()) param = param+"="+instruction.nextToken();
						if (commande.equals("nom")) { if (!param.equals("defaut")) nom = param; }
						else if (commande.equals("ID")) IDServeur = new Double(new String(decodeurBase64.decode(param)));
						else if (commande.equals("dialogue")){ if (param.equals("oui")) serviceDialogue = true; else serviceDialogue = false;}
						else if (commande.equals("tableau")){ if (param.equals("oui")) serviceTableau = true; else serviceTableau = false;}
						else if (commande.equals("explorateur")){ if (param.equals("oui")) serviceExplorate = true; else serviceExplorate = false;}
						else if (commande.equals("telechargement")){ if (param.equals("oui")) serviceTelecharg = true; else serviceTelecharg = false;}
						else if (commande.equals("boite")){ if (param.equals("oui")) serviceBoite = true; else serviceBoite = false;}
						else if (commande.equals("page")){ if (param.equals("oui")) servicePage = true; else servicePage = false;}
						else if (commande.equals("jeux")){ if (param.equals("oui")) serviceJeux = true; else serviceJeux = false;}

						else if (commande.equals("b_connexion")) tailleBuffer = new Integer(param).intValue();
						else if (commande.equals("b_telechargement")) tailleBufferTrans = new Integer(param).intValue();
						else if (commande.equals("chemin_partage")) {
							StringTokenizer deuxParams = new StringTokenizer(param,"\t");
							// The password is the optional third field; a share saved without one
							// gets an empty string.
							racine.add(new Partage(deuxParams.nextToken(),deuxParams.nextToken(),(deuxParams.hasMoreTokens()? deuxParams.nextToken() : "")));
						}
						else if (commande.equals("chemin_boite")) {
							StringTokenizer deuxParams = new StringTokenizer(param,"\t");
							boite.add(new Boite(deuxParams.nextToken(),deuxParams.nextToken(),deuxParams.nextToken(),(deuxParams.hasMoreTokens()? deuxParams.nextToken() : "")));
						}
						else if (commande.equals("message_connexion")) {
							StringTokenizer deuxParams = new StringTokenizer(param,"\t");
							// The third field becomes the active flag through Boolean parsing, so
							// only "true", in any case, gives true.
							message.add(new Welcome(deuxParams.nextToken(),deuxParams.nextToken(),new Boolean(deuxParams.nextToken())));
						}
						else if (commande.equals("erreur")) {
							StringTokenizer deuxParams = new StringTokenizer(param,"\t");
							securite.setDelai(new Integer(deuxParams.nextToken()));
							securite.setNbErr(new Integer(deuxParams.nextToken()));
							securite.setTemps(new Integer(deuxParams.nextToken()));
							securite.setBanni(new Integer(deuxParams.nextToken()));
						}
						
						else if (commande.equals("etape_aide")) premiereUtilisation = new Integer(param).intValue();
						else if (commande.equals("delai")) delaiDonnee = new Integer(param).intValue();
						else if (commande.equals("serveur")) { if (param.equals("oui")) miseEnRoute(); else arret();}
						else 
						{
							System.err.println("DEBUG Serveur.utiliserRessource , preference inconnue :"+commande);
							
						}
				}
				ligne = entree.readLine();
			}
	
			entree.close();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null,"Erreur lecture ressources 1.\n\n"+e,"Information",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	/**
	 * Fills the combo with links that have answered, as "nickname@IP", followed by known users, as
	 * their id with '>' appended.
	 */
	void renseigneAdresse(JComboBox combo) {
		for (int i=0;i<reseau.size();i++) {
			ClientReseau lien = reseau.elementAtCl(i);
			if (lien.reponseObtenue) combo.addItem(lien.surnomDistant+"@"+lien.IP);
		}
		for (int i=0;i<utilisateur.size();i++) {
			String nom = utilisateur.elementAtU(i).idUtilisateur;
				combo.addItem(nom+">");
		}
	}
	Vecteur getBoite() {return boite;}
	Vecteur getRacine() {return racine;}
	Message getMessage() {return MSortie;}
	Vecteur getVecteur(){return VVecteur;}
	/**
	 * Only acts when pseudo is null, asking until the name is accepted or the user cancels. A name
	 * needs at least 4 characters, only ASCII letters and digits, and must not be "defaut".
	 * Example: "abc" is too short and "ab_1" has a character outside those ranges, so both are
	 * asked again. Cancel keeps nom, or uses "defaut" when nom is null.
	 */
	void definirPseudo(String pseudo) {
		if (pseudo == null) {
			ISurnom donneSurnom = new ISurnom();
			while (pseudo == null){
				donneSurnom.JTFSurnom.getCursor();
				if (JOptionPane.showConfirmDialog(serveurGUI,donneSurnom,"Votre identifiant",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
					pseudo = donneSurnom.JTFSurnom.getText();
					// "defaut" is what ecrireRessources writes for a null name, so it can't be a
					// real name.
					if (pseudo.equals("defaut")) pseudo = null;
					if (pseudo != null && pseudo.length() < 4) pseudo = null;
					for (int i=0; pseudo !=null && i< pseudo.length(); i++) {
						if (!((pseudo.charAt(i) >= 'a' && pseudo.charAt(i) <= 'z') || (pseudo.charAt(i) >= 'A' && pseudo.charAt(i) <= 'Z') || (pseudo.charAt(i) >= '0' && pseudo.charAt(i) <= '9'))) pseudo=null;
					}
				}
				else pseudo = (nom==null? new String("defaut"):nom);
			}
			nom=pseudo;
		}
	}

	/**
	 * Makes sure there is a name and an identifier, logs system details and the local addresses,
	 * then opens the listening socket. BMarche is set only once the socket exists, so a failure to
	 * open it is logged and the server stays stopped. A second call while running only prints a
	 * note.
	 */
	public void miseEnRoute() {
		definirPseudo(nom);
		if (IDServeur.doubleValue()==0){
			// ceil of Math.random()*5000000 gives a whole number no higher than 5000000.
			IDServeur = new Double(Math.ceil(Math.random()*5000000));
		}
		if (!BMarche) {
			MSortie.ecrire(-4,"Serveur en route sur "+System.getProperty("os.name")+" en version "+System.getProperty("os.version"));
			MSortie.ecrire(-1,"Machine virtuelle java "+System.getProperty("java.vm.version")+" sur "+System.getProperty("os.arch"));
			MSortie.ecrire(-2,"Vos adresses IP : ");
			try {
				InetAddress[] adressesIP = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
				for (int i=0; i<adressesIP.length;i++) MSortie.ecrire(-2,adressesIP[i].getHostAddress()+" ("+adressesIP[i].getHostName()+")");
			} catch (Exception e) {
				MSortie.ecrire(-1,"Note du serveur : "+e);
			}
			MSortie.ecrire(-4,"");
			try {
				SSServeur = new EncryptedServerSocket(PORT);
				// Without this timeout, accept in run() would block indefinitely and BMarche would
				// not be checked again.
				SSServeur.setSoTimeout(ATTENTE);
				BMarche = true;

				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					System.err.println(e);
				}
				// The contact thread is created only once; later restarts keep the existing one.
				if (contact==null) {
					contact = new Contacteur(this);
					contact.start();
				}
			} catch(Exception e) {
				MSortie.ecrire(-1,"Note du serveur : "+e);
			}
		}
		else System.err.println("Serveur deja en marche");
	}
	/**
	 * Clears BMarche before closing, so the error that the closed socket gives a pending accept is
	 * logged once by run(), which then idles. Closing a null socket (never started) throws, and
	 * that is ignored.
	 */
	void arret() {
		BMarche=false;
		try {
			SSServeur.close();
		} catch (Exception e) {}
	}
	/**
	 * The returned thread loops forever, redrawing each GUI table only while it is showing and the
	 * network icon always, then sleeping two seconds. Each step has its own try so a failure in
	 * one table does not skip the others.
	 */
	private Thread createInformateur() {
		return new Thread(this,"Informations") {
			public void run() {
				informateur.setPriority(Thread.MIN_PRIORITY);
				while (true) {
					try {
						if (serveurGUI.JTPartage.isShowing()) affichePartage();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTConnexion.isShowing()) detailDesConnexion();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTReseau.isShowing()) afficheReseau();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTBoite.isShowing()) afficheBoite();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTWelcome.isShowing()) afficheWelcome();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTUtilisateur.isShowing()) afficheUtilisateur();
					} catch (Exception e) {System.err.println(e);}
					try {
						if (serveurGUI.JTThread.isShowing()) afficheThread();
					} catch (Exception e) {System.err.println(e);}
					try {
						afficheReseauStable();
					} catch (Exception e) {System.err.println(e);}
					try {
						Thread.sleep(2000);
					} catch (Exception e) {System.err.println(e);}
				}
			}
		};
	}
	
	/**
	 * Every table refresh below works the same way: fill rows up to the smaller of the list size
	 * and the table row count, then set every cell of the remaining rows to null so entries
	 * removed since the last pass disappear. Here the columns are id, rendezvous and last-seen
	 * time.
	 */
	void afficheUtilisateur(){
		int affiche =0;
		for (;affiche < utilisateur.size() && affiche < serveurGUI.JTUtilisateur.getRowCount();affiche++) {
			serveurGUI.JTUtilisateur.setValueAt(utilisateur.elementAtU(affiche).idUtilisateur,affiche,0);
			serveurGUI.JTUtilisateur.setValueAt(utilisateur.elementAtU(affiche).idRendezVous,affiche,1);
			serveurGUI.JTUtilisateur.setValueAt(DateFormat.getDateTimeInstance().format(utilisateur.elementAtU(affiche).derniereVue),affiche,2);
		}
		for (int col=0; col< serveurGUI.JTUtilisateur.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTUtilisateur.getRowCount() ;ligne++) {
				serveurGUI.JTUtilisateur.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * A dead thread is still shown once on this pass, then removed from the list, so it is gone on
	 * the next refresh.
	 */
	void afficheThread() throws Exception{
		int affiche =0;
		for (;affiche < thread.size() && affiche < serveurGUI.JTThread.getRowCount();affiche++) {
			Thread tNonDefini = thread.elementAtT(affiche);
			serveurGUI.JTThread.setValueAt(tNonDefini.threadString(),affiche,0);
			if (!tNonDefini.isAlive()) retireThread(tNonDefini);
		}
		for (int col=0; col< serveurGUI.JTThread.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTThread.getRowCount() ;ligne++) {
				serveurGUI.JTThread.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * The icon description serves as the current state, and the icon is replaced only when the
	 * state changes. The network counts as unstable as soon as one link has no answer yet; an
	 * empty list counts as stable.
	 */
	void afficheReseauStable() throws Exception{
		boolean nonStable = false;
		for (int i=0; i< reseau.size() && !nonStable; i++) {
			if (!reseau.elementAtCl(i).reponseObtenue ) {
				nonStable=true;
			}
		}
		if (nonStable && ((ImageIcon)serveurGUI.JLReseau.getIcon()).getDescription().equals("Stable")) {
			serveurGUI.JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/Plat.gif"),"nonStable"));
		}
		else if (!nonStable && ((ImageIcon)serveurGUI.JLReseau.getIcon()).getDescription().equals("nonStable")) {
			serveurGUI.JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif"),"Stable"));
		}
	}
	
	/**
	 * Column 0 holds the Welcome object itself, so the table can hand it back to modifierMessage,
	 * ChangeActif and enleveMessage. The buttons are enabled once there is at least one row; this
	 * method never disables them.
	 */
	void afficheWelcome() throws Exception{
		int affiche =0;
		for (;affiche < message.size() && affiche < serveurGUI.JTWelcome.getRowCount();affiche++) {
			serveurGUI.JTWelcome.setValueAt(message.elementAtW(affiche),affiche,0);
			serveurGUI.JTWelcome.setValueAt(message.elementAtW(affiche).message,affiche,1);
			serveurGUI.JTWelcome.setValueAt(message.elementAtW(affiche).actif,affiche,2);
		}
		if (affiche > 0) {
			serveurGUI.JBMessageMoins.setEnabled(true);
			serveurGUI.JBMessageActive.setEnabled(true);
			serveurGUI.JBMessageModifier.setEnabled(true);
		}
		for (int col=0; col< serveurGUI.JTWelcome.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTWelcome.getRowCount() ;ligne++) {
				serveurGUI.JTWelcome.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * Columns: public name, path, and the value of getMdpPresent; the remove button is enabled
	 * once one share is shown.
	 */
	void affichePartage() throws Exception{
		int affiche =0;
		for (;affiche < racine.size() && affiche < serveurGUI.JTPartage.getRowCount();affiche++) {
			serveurGUI.JTPartage.setValueAt(racine.elementAtP(affiche).getAlias(),affiche,0);
			serveurGUI.JTPartage.setValueAt(racine.elementAtP(affiche).getChemin(),affiche,1);
			serveurGUI.JTPartage.setValueAt(racine.elementAtP(affiche).getMdpPresent(),affiche,2);
		}
		if (affiche > 0) serveurGUI.JBPartageMoins.setEnabled(true);
		for (int col=0; col< serveurGUI.JTPartage.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTPartage.getRowCount() ;ligne++) {
				serveurGUI.JTPartage.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * Columns: public name, path, capacity as a Double, and the value of getMdpPresent.
	 */
	void afficheBoite() throws Exception{
		int affiche =0;
		for (;affiche < boite.size() && affiche < serveurGUI.JTBoite.getRowCount();affiche++) {
			serveurGUI.JTBoite.setValueAt(boite.elementAtBt(affiche).getAlias(),affiche,0);
			serveurGUI.JTBoite.setValueAt(boite.elementAtBt(affiche).getChemin(),affiche,1);
			serveurGUI.JTBoite.setValueAt(new Double(boite.elementAtBt(affiche).getTaille()),affiche,2);
			serveurGUI.JTBoite.setValueAt(boite.elementAtBt(affiche).getMdpPresent(),affiche,3);
		}
		if (affiche > 0) serveurGUI.JBOte.setEnabled(true);
		for (int col=0; col< serveurGUI.JTBoite.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTBoite.getRowCount() ;ligne++) {
				serveurGUI.JTBoite.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * Returns whether sock was in the list; the counter is refreshed in either case.
	 */
	boolean enleveConnexion(Connexion sock) {
		boolean reussi = VVecteur.removeElement(sock);
		serveurGUI.actualiseCompteur(compteConnexionNonReseau());
		return reussi;
	}
 int compteConnexionNonReseau() {
	int result=0;
	for(int i =0; i<VVecteur.size(); i++) {
		if (!(VVecteur.elementAtC(i) instanceof ConnexionReseau)) result++;
	}
	return result;
 }
	 /**
	  * affiche counts the rows written, separately from the list index, because network
	  * connections are skipped unless JCBPing is selected. Column 1 holds the Connexion itself,
	  * which oteConnexion reads back. Column 4 is only written when autreInfo is non-null.
	  */
	 void detailDesConnexion()throws Exception{
		int affiche =0;
		for (int i=0 ;i < VVecteur.size() && affiche < serveurGUI.JTConnexion.getRowCount();i++) {
			if ( (!(VVecteur.elementAtC(i) instanceof  ConnexionReseau)) || serveurGUI.JCBPing.isSelected() ) {
				serveurGUI.JTConnexion.setValueAt(VVecteur.elementAtC(i).surnomDistant,affiche,0);
				serveurGUI.JTConnexion.setValueAt(VVecteur.elementAtC(i),affiche,1);
				serveurGUI.JTConnexion.setValueAt(DateFormat.getDateTimeInstance().format(VVecteur.elementAtC(i).getDate()),affiche,2);
				serveurGUI.JTConnexion.setValueAt(VVecteur.elementAtC(i).getSocket().getInetAddress().getHostAddress(),affiche,3);
				if (VVecteur.elementAtC(i).autreInfo !=null) serveurGUI.JTConnexion.setValueAt(VVecteur.elementAtC(i).autreInfo,affiche,4);
				affiche++;
			}
		}
		if (affiche > 0) {
			serveurGUI.JBSupp.setEnabled(true);
			serveurGUI.JBBann.setEnabled(true);
			serveurGUI.JBVide.setEnabled(true);
		}
		for (int col=0; col< serveurGUI.JTConnexion.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTConnexion.getRowCount() ;ligne++) {
				serveurGUI.JTConnexion.setValueAt(null,ligne,col);
			}
		}
	}
	/**
	 * Column 2 holds the ClientReseau itself, read back by donneInformation. Column 5 is "En
	 * cours" while the link has no socket or address yet. Otherwise it is "Actif" when VVecteur
	 * has a ConnexionReseau with the same remote ID, and "Passif" when it does not.
	 */
	void afficheReseau() throws Exception{
		int affiche=0;
		for (;affiche < reseau.size() && affiche < serveurGUI.JTReseau.getRowCount();affiche++) {
			boolean actif = false;
			serveurGUI.JTReseau.setValueAt( reseau.elementAtCl(affiche).surnomDistant,affiche,0);
			serveurGUI.JTReseau.setValueAt(  reseau.elementAtCl(affiche).IDServeurDistant,affiche,1);
			serveurGUI.JTReseau.setValueAt(reseau.elementAtCl(affiche),affiche,2);
			if (reseau.elementAtCl(affiche).SSocket != null && reseau.elementAtCl(affiche).SSocket.getInetAddress()!=null) {
				serveurGUI.JTReseau.setValueAt( reseau.elementAtCl(affiche).SSocket.getInetAddress().getHostAddress(),affiche,3);
				serveurGUI.JTReseau.setValueAt( new Boolean(reseau.elementAtCl(affiche).reponseObtenue),affiche,4);
				for(int i=0; i<VVecteur.size();i++) {
					if (VVecteur.elementAt(i) instanceof ConnexionReseau && VVecteur.elementAtCR(i).getIDDistant().equals(reseau.elementAtCl(affiche).getIDDistant())) actif=true; 
				}
				if (actif) serveurGUI.JTReseau.setValueAt( "Actif",affiche,5);
				else serveurGUI.JTReseau.setValueAt( "Passif",affiche,5);
			}
			else serveurGUI.JTReseau.setValueAt( "En cours",affiche,5);
		}
		if (affiche > 0) {
			serveurGUI.JBInfo.setEnabled(true);
		}
		for (int col=0; col< serveurGUI.JTReseau.getColumnCount() ;col++) {
			for (int ligne=affiche; ligne< serveurGUI.JTReseau.getRowCount() ;ligne++) {
				serveurGUI.JTReseau.setValueAt(null,ligne,col);
			}
		}
	}

	/**
	 * Returns the first entry whose ID equals id, or null when there is none.
	 */
	public Mediation retrouveMediation(String id) {
		for (int i=0 ; i< socketDeleguee.size(); i++) {
			 if (socketDeleguee.elementAtM(i).ID.equals(id))
				return socketDeleguee.elementAtM(i);
		}
		return null;
	}
	/**
	 * Never returns. Each accepted socket is passed to a new Redirecteur, and this thread keeps no
	 * reference to it. Accept timeouts are silent; other errors are logged and followed by a
	 * one-second pause. While stopped, the loop checks BMarche once a second.
	 */
	public void run() {
		while(true) {
			if (BMarche) {
				try {
					new Redirecteur(this, (EncryptedSocket) SSServeur.accept());
				}
				catch(InterruptedIOException ignore){}
				catch(Exception e) {
					MSortie.ecrire(-1,"Note du serveur : "+e);
					try {
						Thread.sleep(1000);
					} catch (Exception er){}
				}
			}
			else try {
				Thread.sleep(1000);
			} catch (Exception er){}
		}
	}

	/** adresse de contact du programme, en tête de la page d'accueil */
	static final String SITE_MAIL = "contact@site.example";
	/** site du programme, en tête de la page d'accueil */
	static final String SITE_URL = "www.site.example";
	/** marqueur d'un serveur de la communauté, donné par getInfoReseau("MARQUEUR",i) dès que le lien a répondu */
	static final String MARQUEUR_COMMUNAUTE = "LW";
	/** identifiant de ce serveur sous la forme de getInfoReseau("ID",i), remis à jour par getInfoReseau */
	String PARAMETRE_ID_SERVEUR = "";
	/** copie de reseau lue par le fil d'information de IServeur */
	Vecteur MReseau = new Vecteur(this);
	/** connexions vues par le fil d'information de IServeur */
	ProcessHandler processHandler = new ProcessHandler();
	/** le fil d'information remplit aussi le tableau des connexions */
	boolean isExpert = false;
	/** icône réseau "Recouvrement" */
	boolean recouvrementFlux = false;
	/** au-delà de 5, icône réseau instable */
	int delaiSupplementaire = 0;

	/**
	 * Information sur l'entrée i de MReseau : "ID" son identifiant serveur, "MARQUEUR"
	 * MARQUEUR_COMMUNAUTE si le lien a répondu ("" sinon), "PASSERELLE" "1" si ce serveur tient
	 * une connexion réseau vers nous ("0" sinon), "MAIL" le nom de son utilisateur, "SITE" son adresse.
	 */
	Object getInfoReseau(String cle, int i) {
		// Updated on every call, whatever the key. String.valueOf on the Double gives text such as
		// "1234567.0".
		PARAMETRE_ID_SERVEUR = String.valueOf(IDServeur);
		// i indexes MReseau, not reseau.
		ClientReseau lien = MReseau.elementAtCl(i);
		if (cle.equals("ID")) return String.valueOf(lien.IDServeurDistant);
		if (cle.equals("MARQUEUR")) return lien.reponseObtenue ? MARQUEUR_COMMUNAUTE : "";
		if (cle.equals("PASSERELLE")) {
			// Uses the same test as afficheReseau's "Actif" column: a ConnexionReseau in VVecteur
			// with the same remote ID.
			for (int j=0; j<VVecteur.size(); j++) {
				if (VVecteur.elementAt(j) instanceof ConnexionReseau && VVecteur.elementAtCR(j).getIDDistant().equals(lien.getIDDistant())) return "1";
			}
			return "0";
		}
		if (cle.equals("MAIL")) return lien.surnomDistant;
		if (cle.equals("SITE")) return "http://"+lien.IP+"/";
		return null;
	}
	/** texte affiché pour une adresse de site : sans "http://" ni "/" final */
	String varEnLigne(String site) {
		if (site.startsWith("http://")) site = site.substring(7);
		if (site.endsWith("/")) site = site.substring(0, site.length()-1);
		return site;
	}
	/** connexions pour le fil d'information de IServeur */
	class ProcessHandler {
		/** vrai si le serveur de l'entrée i de MReseau a déjà une connexion réseau vers nous */
		boolean estDejaEnSerie(int i) {
			// Comparing with "1".equals also handles the null that getInfoReseau returns for
			// unknown keys.
			return "1".equals(getInfoReseau("PASSERELLE", i));
		}
		/** lignes du tableau des connexions, comme detailDesConnexion */
		Object[][] getProcessAffichage() {
			// Each row has the five columns of the connection table, and column 4 may be null when
			// autreInfo is unset. The ping check box decides whether network connections are
			// included.
			Vector lignes = new Vector();
			for (int i=0; i<VVecteur.size(); i++) {
				Connexion connexion = VVecteur.elementAtC(i);
				if (!(connexion instanceof ConnexionReseau) || serveurGUI.JCBPing.isSelected())
					lignes.add(new Object[] {connexion.surnomDistant, connexion, DateFormat.getDateTimeInstance().format(connexion.getDate()), connexion.getSocket().getInetAddress().getHostAddress(), connexion.autreInfo});
			}
			// Passing a typed array makes toArray return an Object[][] whose rows are the Object[]
			// added above.
			return (Object[][]) lignes.toArray(new Object[lignes.size()][]);
		}
	}
}
