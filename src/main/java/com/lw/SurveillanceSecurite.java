package com.lw;

import java.util.Date;

/** surveille les erreurs de connexion, arrete puis relance le serveur et bannit les clients fautifs */
class SurveillanceSecurite extends Thread{

	private final Securite securite;

	SurveillanceSecurite(Securite securite, Serveur serveur, String nom){
		super(serveur,nom);
		this.securite = securite;
	}

	public void run(){
		Erreur err;
		// securite.surveille is this thread itself.
		securite.surveille.setPriority(MIN_PRIORITY);

		// the outer loop logs any exception and resumes watching.
		while(true){
			try{
				while(true){
					// supprime les erreurs trop vieilles :
					// parcourue depuis la fin : une erreur ôtée ne fait pas sauter sa voisine
					for(int i = securite.erreur.size() - 1; i >= 0; i--){
						err = (Erreur) securite.erreur.elementAt(i);
						// age is in whole minutes through integer division, so an error 119 s old
						// counts as 1. If temps is 0, every error is dropped.
						if( ((new Date().getTime() - err.date.getTime()) / 1000 / 60) >= securite.temps)
							securite.erreur.remove(securite.erreur.elementAt(i));
					}

					// si le serveur tourne :
					if(serveur.BMarche == true){
						// si le nombre d'erreurs atteint le seuil accepte :
						if(securite.erreur.size() >= securite.nbErr){
							serveur.arret();
							// initialise un arrêt avec une date de debut :
							securite.debutArret = new Date();
							securite.active = true;
							securite.affiche();
						}
					}
					else{
						// si un arrêt a été activé...
						if(securite.debutArret != null){
							// ... revérifier s'il est fini :
							if((((new Date().getTime() - securite.debutArret.getTime()) / 1000 / 60)) >= securite.delai){
								securite.active = false;
								for(int i=0;i<securite.erreur.size();i++){
									// one Bannir is created per error, so an IP with several
									// errors is added several times.
									serveur.bannir.add(new Bannir((((Erreur)securite.erreur.elementAt(i)).IP),new Date(),securite.banni));
								}
								securite.erreur.removeAllElements();

								// attend que GUI.nbArret atteigne 3 :
								while(securite.GUI.nbArret<3)sleep(1000);
								securite.GUI.dispose();
								serveur.miseEnRoute();
								securite.debutArret = null;
								securite.GUI = null;
							}
							else
								// réaffiche la fenêtre d'arrêt :
								securite.GUI.setVisible(true);
						}
					}
					// errors and timers are checked every 5 s, so reactions can lag by that much.
					sleep(5000);
				}
			}
			catch(Exception e){
				System.err.println("debug securite 01 "+e);
			}
		}
	}
}
