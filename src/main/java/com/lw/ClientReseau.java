package com.lw;

import java.lang.module.ModuleDescriptor;
import java.net.InetAddress;

import javax.swing.JTextArea;

/**
 * Classe permettant de définir un client réseau
 */
public class ClientReseau extends Client
{
	boolean reponseObtenue = false;
	// Gère l'interrogation régulière auprès de lui
	Thread interroger = new Thread(serveur, typeClient+" ecriture PING") {
	public void run() {
		try{ecrire("DONNEVERSION");}catch(Exception e){}
		while (BMarche) {
			try {
				ecrire("ESTULA");
				java.lang.Thread.sleep(30000L);
				ecrire("QUIESTCONNU");
				java.lang.Thread.sleep(20000L);
			} catch (Exception e) {System.err.println(e);}
		}
	}};
	
	/**
	 * Constructeur par défaut toujours nécessaire
	 */
	public ClientReseau() {}
	
	/**
	 * Définition du client de réseau
	 * @param nom
	 * @param s
	 * @param pai Area d'écriture
	 */
	public ClientReseau(String nom, Serveur s, JTextArea pai) throws Exception
	{super("CLIENTRESEAU", nom, pai, s, null);}

	/**
	 * Lance l'interrogation IP
	 */
	void postInitialisation()throws Exception
	{
		participeWelcome = false;
		reponseObtenue = true;
		interroger.start();
	}//postInitialisation
	
	/**
	 * Enlève le client réseau du vecteur 
	 */
	void arreter()
	{serveur.reseau.remove(this);super.arreter();}//arreter
		
	/**
	 * Méthode principale permettant la gestion des messages entre Serveur et les clients distants 
	 */
	void go()
	{
		String methode = null;
		while (BMarche)
		{
			try
			{
				methode = ecouter();
			
				if (methode.equals("REPONSE"))
				{
					try{_reponse();}catch(Exception e){}
					continue;
				}
			
				if (methode.equals("ESTCONNU"))
				{
					try{_estConnu();}catch(Exception e){}
					continue;
				}
			
				if (methode.equals("TOUTEINFO"))
				{
					try{_toutesInfo();}catch(Exception e){}
					continue;
				}
			
				if (methode.equals("VERSION"))
				{
					try{_version();}catch(Exception e){}
					continue;
				}
			
				if (methode.equals("DELEGUER"))
				{
					try{_deleguer();}catch(Exception e){}
					continue;
				}
					
				MSortie.ecrire(20008,methode);
			}
			catch(Exception e){arreter();}
		}
	}//go
	
	/**
	 * Ajoute un client si inexistant dans la liste
	 */
	void _estConnu()throws Exception
	{
		boolean utilisateurConnu = false;
		String id_distant = ecouter();
		for (int i=0; i<serveur.reseau.size(); i++)
		{
			if (serveur.reseau.elementAt(i) instanceof ClientReseau)
				if (id_distant.equals(serveur.reseau.elementAtCl(i).getIDDistant()))
					utilisateurConnu = true;
		}
		if (utilisateurConnu == false)
			serveur.ajouteUtilisateur(id_distant,getIDDistant());
	}//_estConnu
	
	/**
	 * Instancie un mediateur qui devra mettre en relation le client local et un client distant
	 * Le type demandé et l'identifiant de la médiation sont reçus à la suite
	 */
	void _deleguer() throws Exception
	{
		String type = ecouter();
		String IDMediation = ecouter();
		new ClientMediateur(IP,MSortie.getZone(),serveur, type, IDMediation);
	}//_deleguer
	
	void _version() throws Exception
	{
		String v = ecouter();
		String s = ecouter();
		
		// Erreur sur l'envoi
		if (v.indexOf('.')==-1)
			return;
		
		if (ModuleDescriptor.Version.parse(v).compareTo(ModuleDescriptor.Version.parse(Serveur.VERSION))>0)
		{
			serveur.serveurGUI.JLMessage.setVisible(true);
			serveur.serveurGUI.JLMessage.setText(
					"<html><font color=red><b>"
					+ "Une nouvelle version (v "+v+") "
					+ "est disponible (<b></font>"
					+ "<font color=blue><u>"+s+"</u></font>)</html>");
			
			if (serveur.serveurGUI.withSystray)
				serveur.serveurGUI.systray.showBalloon(
						"Une nouvelle version est disponible "
						+ "sur " +s
						+ "\nLa mise à jour de " + Serveur.TITRE + " est en cours",
						"Mise à jour",
						5000,
						1);
			
			serveur.autoMiseAJour(s);
		}
	}
	
	/**
	 * Reçois toutes les informations 
	 */
	void _toutesInfo() throws Exception
	{
		new IPremiere("Informations ", ecouter());
	}//_toutesInfo
	
	/**
	 * Donner toutes les informations locales disponibles
	 */
	void demandeInformation() throws Exception 
	{
		ecrire("INFORMATION");
	}//demandeInformation
	
	/**
	 * Ajoute un client réseau au vecteur s'il inexistant
	 */
	void _reponse() throws Exception
	{
		boolean trouve = false;
		String IP = ecouter();
		
		int i = 0;
		while (i < serveur.reseau.size())
		{
			if (InetAddress.getByName(serveur.reseau.elementAtCl(i).IP).getHostAddress().equals
					(InetAddress.getByName(IP).getHostAddress()))
				trouve = true;
			i++;
		}
		
		if (trouve == false)
			serveur.reseau.add (new ClientReseau(IP, serveur, MSortie.getZone()));
	}//_reponse
	
	/**
	 * Chaîne de caractère pour impression dans l'arbre
	 */
	public String toString() { return IP+(reponseObtenue ? "" : " [?]"); }

}// ClientReseau
