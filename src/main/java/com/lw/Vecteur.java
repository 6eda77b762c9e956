package com.lw;

import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** traite des vecteurs d'objets synchronisés */
public class Vecteur extends Vector {
	Serveur serveur;
	
	/** écoute connexion*/
	Connexion elementAtC(int i) {return 	(Connexion) 	super.elementAt(i);}
	
	/** écoute client*/
	ClientReseau elementAtCl(int i) {return 	(ClientReseau) 	super.elementAt(i);}
	
	/** bannir*/
	Bannir elementAtB(int i) {return 	(Bannir) 	super.elementAt(i);}
	
	/** BoiteParlante*/
	Boite elementAtBt(int i) {
			return 	(Boite) 	super.elementAt(i);
	}
	
	Partage elementAtP(int i) {return 	(Partage) 	super.elementAt(i);}
	
	/** envoi message(s) de bienvenue */
	Welcome elementAtW(int i) {return 	(Welcome) 	super.elementAt(i);}
	
	/** connexion dédiée au partage de données*/
	ConnexionReseau elementAtCR(int i) {return 	(ConnexionReseau) 	super.elementAt(i);}
	
	/** processus de médiation enregistrés*/
	Mediation elementAtM(int i) {return 	(Mediation) 	super.elementAt(i);}
	
	/** processus enregistrés*/
	Thread elementAtT(int i) {return 	(Thread) 	super.elementAt(i);}
	
	/** liste des utilisateurs connectés*/
	Serveur.Utilisateur elementAtU(int i) {return 	(Serveur.Utilisateur) 	super.elementAt(i);}
	
	/** référence au fenetre de surveillance */
	JTable table = null;
	
	/** ote les doublons*/
	Thread oteDoublons;
	/**
	 * Endless loop run on a thread in the server's group. Any exception, including an index made
	 * stale by a concurrent removal, is swallowed and the pass restarts.
	 */
	private Thread createOteDoublons() {
		return new Thread(serveur, "Coherence reseau") {
			public void run(){
				while (true)
					try {
						// Among ClientReseau pairs with the same remote ID where at least one has
						// a response, one connection is stopped. Non-ClientReseau elements are
						// skipped.
						for (int j=0; j<size(); j++)
							if (elementAt(j) instanceof ClientReseau)
								for (int i2=j+1; i2<size(); i2++)
									if (j!=i2)
										if (elementAt(i2) instanceof ClientReseau)
											if (elementAtCl(j).reponseObtenue || elementAtCl(i2).reponseObtenue)
												if ((elementAtCl(j).getIDDistant().equals(elementAtCl(i2).getIDDistant()))) {
													// Keeps whichever one got a response. When both did,
													// or only the earlier one did, the later one (i2) is
													// stopped.
													if (elementAtCl(i2).reponseObtenue && !elementAtCl(j).reponseObtenue)
														elementAtCl(j).arreter();
													else
														elementAtCl(i2).arreter();
												}
						// One pass every 5 seconds.
						Thread.sleep(new Long(5*1000).longValue());
					}
					catch (Exception e) {}
			}
		};
	}
	
	/** ote les doublons de rendez-vous*/
	Vecteur vecteurRendezVous;
	private Thread createOteRendezVous() {
		return new Thread(serveur, "Coherence reseau non rendez-vous") {
			public void run(){
				while (true)
					try {
						// Every element must be a Serveur.Utilisateur. Otherwise the cast fails
						// and the rest of this pass is dropped until the next one.
						for (int j=0; j<size(); j++)
							for (int i=0; i<vecteurRendezVous.size(); i++)
								if (elementAtU(j).idUtilisateur.equals(vecteurRendezVous.elementAtCl(i).getIDDistant())) {
									// Drops a user whose ID matches a remote ID in
									// vecteurRendezVous.
									remove(elementAt(j));
								}
						Thread.sleep(new Long(5*1000).longValue());
					}
					catch (Exception e) {}
			}
		};
	}
	
	/** @param serveur contient le serveur */
	public Vecteur(Serveur serveur){
		this.serveur = serveur;
	}
	
	/** @param serveur contient le serveur
		@param doublons si `true' supprimera les connexions doublons */
	public Vecteur(Serveur serveur, boolean doublons){
		this.serveur = serveur;
		if (doublons){
			oteDoublons = createOteDoublons();
			oteDoublons.start();
		}
	}
	
	/** @param serveur contient le serveur
		@param doublons si `bannir' un processus supprimera périodiquement les bannirs qui vont expirer dans la seconde*/
	public Vecteur(Serveur serveur, String doublons){
		this.serveur = serveur;
		if (doublons.equals("bannir")){
			// The field must be assigned before start(), because run() reads cesseBannir to lower
			// its priority.
			cesseBannir = createCesseBannir();
			cesseBannir.start();
		}
	}
	
	/** @param serveur contient le serveur
		@param vecteurRendezVous utilisée pour le room manager*/
	public Vecteur(Serveur serveur, Vecteur vecteurRendezVous){
		this.serveur = serveur;
		this.vecteurRendezVous = vecteurRendezVous; 
		// The thread is not kept, so it cannot be reached afterwards.
		createOteRendezVous().start();
	}
	
	/** retourne vrai si l'IP est contenue dans la liste */
	boolean estBanni(String IP){
		// Only Bannir elements are compared. It stops at the first matching IP.
		for (int i=0;i<size(); i++)
			if (elementAt(i) instanceof Bannir)
				if (elementAtB(i).IP.equals(IP))
					return true;
		return false;
	}
	
	/** retourne les messages actifs dédiés à une personne, concaténé avec un "<br>" */
	String aUnWelcome(String personne){
		String messages = new String("");
		for (int i=0;i<size(); i++)
			if (elementAt(i) instanceof Welcome)			
				if ((elementAtW(i).utilisateur.equals(personne) || elementAtW(i).utilisateur.equals("*")) && elementAtW(i).actif){
					if (messages.length() > 0)
						messages += ("<br>");
					// Two active messages "a" and "b" give "a<br>b". With none, the result is an
					// empty string.
					messages += elementAtW(i).message;
				}
		return messages;
	}
	
	/** détruit les bannir qui ne doivent plus l'être*/
	Thread cesseBannir;
	private Thread createCesseBannir() {
		return new Thread(serveur, "Bannir") {
			public void run(){
				cesseBannir.setPriority(MIN_PRIORITY);
				while (true)
					try {
						for (int j=0; j<size(); j++)
							if (elementAt(j) instanceof Bannir) {
								Date date1 = new Date();
								Date date2 = new Date();
								date2 = elementAtB(j).date;
								long date1ms = date1.getTime();
								long date2ms = date2.getTime();
								// Whole minutes elapsed, truncated: 150000 ms gives 2. So duree is
								// in minutes.
								long i = (date1ms - date2ms)/1000/60;
								if (i >= elementAtB(j).duree)
									remove(elementAt(j));
							}
							
						// Expiries are checked every second.
						Thread.sleep(new Long(1*1*1000).longValue());
					}
					catch (Exception e) {}
			}
		};
	}

	public boolean add(final Object object) {
		boolean retour = super.add(object);
		// Only the row count follows the vector, not the row content. One blank row is added when
		// the model is short.
		synchronized (this) {
			if (table != null) {
					DefaultTableModel model = (DefaultTableModel) table.getModel();
					if (model.getRowCount() < size())
						model.addRow(new Object[model.getColumnCount()]);
			}
		}
		
		return retour;
	}
	
	public boolean remove(Object object) {
		boolean retour = super.remove(object);
		synchronized (this) {
			if (table != null)
				if (retour) {
					DefaultTableModel model = (DefaultTableModel) table.getModel();
					if (model.getRowCount() > size())
						model.removeRow(table.getRowCount()-1);
				}
		}
		return retour;
	}
	public void removeElementAt(int index) {
		super.removeElementAt(index);
		synchronized (this) {
			if (table != null) {
					DefaultTableModel model = (DefaultTableModel) table.getModel();
					if (model.getRowCount() > size())
						model.removeRow(table.getRowCount()-1);
			}
		}
	}
	public Object remove (int index) {
		Object retour = super.remove(index);
		synchronized (this) {
			if (table != null) {
				DefaultTableModel model = (DefaultTableModel) table.getModel();
				if (model.getRowCount() > size())
					model.removeRow(table.getRowCount()-1);
			}
		}
		return retour;
	}
	/** remplace le contenu par une copie d'un autre vecteur */
	void copy(Vecteur vecteur) {
		removeAllElements();
		addAll(vecteur);
	}
}
