/*
 * Links two Othello games over the connection. A loop reads commands: COUP plays a remote move on
 * the panel, and APPARAITRE opens the game window. Local moves leave through _jouer as the three
 * messages COUP, x, y, which _coup reads back in the same order on the other side. The board is an
 * 8 by 8 Integer grid, reset in postInitialisation with the four centre discs.
 */
package com.lw;

import javax.swing.JTextArea;

/**
   Permet d'interconnecter deux jeux d'othello pour y d&eacute;finir une aire de jeu commune.
*/
public class ConnexionOthello extends Connexion implements InterfaceOthello
{
	Integer[][] matrice;
	int couleurCourante;
	PanneauOthello panneau;
	public ConnexionOthello()
	{
		matrice = new Integer[8][8];
		couleurCourante = BLANC;
		panneau = null;
	}

	ConnexionOthello(EncryptedSocket S,Serveur ser,JTextArea jtea,String nom)
	throws java.lang.Exception
	{
		super(S,ser,"Othello",jtea,nom);
		matrice = new Integer[8][8];
		couleurCourante = BLANC;
		panneau = null;
	}

	void postInitialisation()
	throws java.lang.Exception
	{

		for(int compteLigne=0;compteLigne<8;compteLigne++)
		{
			// On met tout à 0
			for(int compteColone=0;compteColone<8;compteColone++)
			matrice[compteLigne][compteColone]=new Integer(VIDE);
		}

		//Les cases du milieu
		matrice[3][3]=new Integer(BLANC);
		matrice[4][4]=new Integer(BLANC);
		matrice[3][4]=new Integer(NOIR);
		matrice[4][3]=new Integer(NOIR);
		SServeur.attirerAttention(surnomDistant,typeConnexion);
	}

	void go()
	{
		while(BMarche)
		{
			try
			{
				// A failed read stops the connection. Errors inside a handler are only printed and
				// the loop keeps going, and unknown words are logged under code 20008.
				String commande = ecouter();
				if(commande.equals("COUP"))
				{
					try
					{
						_coup();
					}
					catch(Exception e)
					{
   						System.err.println("DEBUG connOth 01  "+e);
      				}
				}
				else if(commande.equals("APPARAITRE"))
				{
					try
					{
						_apparaitre();
					}
					catch(Exception e)
					{
						System.err.println("DEBUG connOth 02  "+e);
					}
				}
				else
				{
				  MSortie.ecrire(20008,commande);
				}
			}
			catch(java.lang.Exception e)
			{
				arreter();
			}
		}
	}

	void arreter()
	{
		super.arreter() ;
	}

	void _coup()
	throws java.lang.Exception
	{
		// panneau is set only by _apparaitre, so a COUP that arrives before APPARAITRE fails here
		// and go prints the error.
		panneau.jouer(new Integer(ecouter()),new Integer(ecouter()));
	}

	void _apparaitre()
	{
			IConnexionOthello internalFrame = new IConnexionOthello(surnomDistant,this);
			this.GUI = internalFrame.JLEtat;
			panneau = new PanneauOthello(this,internalFrame,NOIR);
			internalFrame.jScrollPane1.setViewportView(panneau);
			SServeur.serveurGUI.placeFenetreInterne(internalFrame);
	}

	public int getCouleurCourante(){return couleurCourante;}
	public void setCouleurCourante(int i){couleurCourante=i;}

	public void _jouer(int x,int y)
	throws java.lang.Exception
	{
		ecrire("COUP");
		ecrire(new Integer(x).toString());
		ecrire(new Integer(y).toString());
	}

	public Integer[][] getMatrice(){return matrice;}
}
