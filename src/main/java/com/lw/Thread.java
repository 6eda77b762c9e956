package com.lw;

/**
* classe qui permet d'identifier,nommer les traitants réseau
*
*/
public class Thread extends java.lang.Thread{
	/** variable non valide lors de la création du descendant Serveur */
	Serveur serveur;
	/**
	 * inside com.lw, this class shadows java.lang.Thread for every subclass.
	 */
	String nom;

	/** constructeur, redéfinit le constructeur de Thread, pour le serveur ... */
	public Thread(String nom){
		// leaves serveur null. start() accepts that only for Serveur.
		super();
		this.nom = nom;
	}

	/** constructeur, redéfinit le constructeur de Thread, uniquement pour les sous classes ... */
	public Thread(Serveur serveur, String nom){
		super();
        // a null serveur is rejected here rather than later in start().
        if (serveur == null) throw new RuntimeException("DEBUG Thread 02");
		this.serveur = serveur;
		this.nom=nom;
	}

    /** constructeur, redéfinit le constructeur de Thread, uniquement pour les sous classes ... */
	public Thread(Runnable cible,Serveur serveur,String nom){
		super(cible);
        if (serveur == null) throw new RuntimeException("DEBUG Thread 03");
		this.serveur = serveur;
		this.nom=nom;
	}

	/** lance le traitant et son process */
	public void start(){
        // without serveur, only a Serveur may start, and it registers itself. Any other thread
        // throws with its nom.
        if (serveur == null || this == null){
            if (this != null && this instanceof Serveur){
                ((Serveur)this).ajouteThread(this);
            }
            else{
                throw new RuntimeException("DEBUG Thread 01 : "+nom);
            }
        }
        else{
            this.serveur.ajouteThread(this);
        }
        // registration comes before super.start(), so the thread is listed before it runs. If
        // ajouteThread throws, the thread never starts.
        super.start();
	}

	/** renvoie le nom qui identifie le traitant */
	public String threadString(){
		return nom;
	}
}
