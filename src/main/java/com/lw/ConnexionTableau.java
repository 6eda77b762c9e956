/*
 * Shares a whiteboard between two peers. Shapes drawn locally are queued in liste, and a thread
 * started by _apparaitre sends the oldest one every 500 ms as a PARSER message followed by one
 * tab-separated line. go reads the peer's commands, rebuilds received shapes in _parser and runs a
 * small semaphore exchange that lets one side draw filled shapes. The sending methods are
 * synchronized on this object, so a PARSER pair is never split by a semaphore message.
 */
package com.lw;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

/**
   Connexion permettant d'interconnecter deux tableaux blancs pour y d&eacute;finir une aire de dessin commune.
*/

public class ConnexionTableau extends Connexion
{
	/**
	 * Queue of shapes. Each is a Vector of red, green and blue Integers, then a tool String, then
	 * Points.
	 */
	Vector liste ;
	IConnexionTableau ICT;
	/**
	 * True while this side holds the right to draw filled shapes; it is set when the peer answers
	 * SEMAPHORELIBRE.
	 */
	boolean semaphoreOutilPlein;

	public ConnexionTableau()
	{
		liste = null;
		ICT=null;
		semaphoreOutilPlein=false;
	}

	ConnexionTableau(EncryptedSocket S,Serveur ser,JTextArea jtea,String nom)
	throws java.lang.Exception
	{
		super(S,ser,"Tableau Blanc",jtea,nom);
		liste = new Vector();
	}

	void postInitialisation()
	throws java.lang.Exception
	{
		SServeur.attirerAttention(surnomDistant,typeConnexion);
	}

	Runnable ecrireDessin = new Runnable()
	{
		public void run()
		{
			Vector vect;
			String d=null;
			while(BMarche)
			{
				String commande = "PARSER";
				// At most one shape is sent per 500 ms pause. For colour 255,0,0, tool T and
				// points (10,20),(30,40), the line is 255 0 0 T 10 20 30 40, with tabs between the
				// fields.
				if(liste.size()>0)
				{
					vect = (Vector)liste.elementAt(0);

					// La couleur : rouge, vert, bleu
					d=new String(((Integer)vect.elementAt(0)).intValue()+"\t");

					d+=(((Integer)vect.elementAt(1)).intValue()+"\t");
					d+=(((Integer)vect.elementAt(2)).intValue()+"\t");

					//L'outil
					d+=(String)vect.elementAt(3);

					for(int nbe=4;nbe<vect.size();nbe++)
					{
						//Coordonnées x et y du point numéro nbe
						d+="\t"+((Point)vect.elementAt(nbe)).x;
						d+="\t"+((Point)vect.elementAt(nbe)).y;
					}

					try{envoyerDessin(commande,d);}
					catch(Exception e){}
					// The shape is removed even when sending failed, so a failed send drops it.
					liste.remove(0);
				}
				try{Thread.sleep(500);}
				catch(Exception e){}
			}
		}
	};

	synchronized void envoyerDessin(String commande,String d)
	throws java.lang.Exception
	{
		ecrire(commande);
		ecrire(d);
	}

	void go()
	{
		while(BMarche)
		{
			try
			{
				String commande = ecouter();
				if(commande.equals("PARSER"))
				{
					try{_parser();} catch(Exception e){System.err.println("DEBUG cliTabl 01  "+e);}
				}

				else if(commande.equals("PRENDRESEMAPHORE"))
				{
					try{ _prendreSem();} catch(Exception e){System.err.println("DEBUG cliTabl 03  "+e);}
				}

				else if(commande.equals("SEMAPHORELIBRE"))
				{
					try{_semLibre();}catch(Exception e){System.err.println("DEBUG cliTabl 02  "+e);}
				}

				else if(commande.equals("SEMAPHOREOCCUPE"))
				{
					try{_semOccupe();}catch(Exception e){System.err.println("DEBUG cliTabl 04  "+e);}
				}

				else if(commande.equals("APPARAITRE"))
				{
					try{_apparaitre();}
					catch(Exception e){System.err.println("DEBUG cliTabl 05  "+e);}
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

	void _apparaitre()
	{
		ICT = new IConnexionTableau(this);
		this.GUI=ICT.JLEtat;
		SServeur.serveurGUI.placeFenetreInterne(ICT);
		new Thread(ecrireDessin,serveur,typeConnexion+" : transmission geometrie").start();
	}

	// Pour que l'espace ne soit plus sémaphoré
	void libererSemaphore(){semaphoreOutilPlein=false;}

	synchronized void _prendreSem()
		throws java.lang.Exception
	{
		// Replies to the peer's request: occupied if this side holds the semaphore, free
		// otherwise.
		if(semaphoreOutilPlein)
		ecrire("SEMAPHOREOCCUPE");

		else
		ecrire("SEMAPHORELIBRE");
		ICT.JLPrevenir.setText(" ");
	}

	void _semLibre()
	throws java.lang.Exception
	{
		semaphoreOutilPlein = true;
	}

	void _semOccupe()
	throws java.lang.Exception
	{
		semaphoreOutilPlein=false;
		ICT.JLPrevenir.setText("Forme pleine annulée : en attente du dessin de votre correspondant.");
	}

	synchronized void prendreSemaphore()
	throws java.lang.Exception
	{
		ecrire("PRENDRESEMAPHORE");
	}

	void _parser()
	throws java.lang.Exception
	{
		String d=ecouter();
		Vector vect=new Vector();
		try
		{
			StringTokenizer stk= new StringTokenizer(d,"\t");
			vect.add(new Integer(stk.nextToken()));
			vect.add(new Integer(stk.nextToken()));
			vect.add(new Integer(stk.nextToken()));
			vect.add(new String(stk.nextToken()));

			// Coordinates are read in x,y pairs. An odd count, a missing field or a non-number
			// throws, and the empty catch then discards the whole shape.
			while(stk.hasMoreTokens())
				vect.add(new Point(new Integer(stk.nextToken()).intValue(),new Integer(stk.nextToken()).intValue() ));

			ICT.JPDessin.liste.add(vect);
			ICT.JPDessin.repaint();
		}
		catch(Exception e){}
	}
}
