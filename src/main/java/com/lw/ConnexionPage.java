/*
 * Serves pages over an object connection. Each DONNERPAGE request is answered with the document
 * currently held by SServeur's editor, sent as one serialized object; any other word gets
 * _rendreErreur.
 */
package com.lw;

import javax.swing.JTextArea;

/**
   Permet de g&eacute;rer l'&eacute;change d'un objet de type Document.
*/
public class ConnexionPage extends ConnexionObjet
{
	public ConnexionPage()
	{
	}

	ConnexionPage(EncryptedSocket S,Serveur ser,JTextArea jtea,String nom)
	throws java.lang.Exception
	{
	super(S,ser,"Lecteur de page",jtea,nom);
	}

	void go()
	{
		while(BMarche)
		{
			try
			{
				// Only a failed read stops the loop; errors while sending are printed or ignored.
				if(ecouter().equals("DONNERPAGE"))
				{
					try
					{
						_donnerPage();
					}
					catch(Exception e)
					{
						System.err.println("DEBUG -connPage 01  "+e);
					}
				}
				else
				{
				  	try{	_rendreErreur();}
					catch(Exception e){}
				}
			}
			catch(java.lang.Exception e)
			{
				arreter();
			}
		}
	}
	void _donnerPage()
	throws java.lang.Exception
	{
		ecrire_obj(SServeur.editeur.getEditor().getDocument());
	}
}
