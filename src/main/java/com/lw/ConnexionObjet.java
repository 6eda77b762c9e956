/*
 * Adds a Java object stream layer on top of a Connexion. After a SOBJPRET handshake it builds
 * object streams on the socket, filters incoming classes with ClientObjet.FILTRE, then calls the
 * postInitialisationOBJ hook that subclasses override. ecrire_obj and ecouter_obj each send or
 * receive one object, and on failure they stop the connection and throw.
 */
package com.lw;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JTextArea;

/**
   Permet de g&eacute;rer un tunnel d'&eacute;change par l'un des ObjectStream.
   Bon exemple pour comprendre l'h&eacute;ritage en Java !
*/
public class ConnexionObjet extends Connexion
{
	protected ObjectInputStream OISLecteur ;
	protected ObjectOutputStream OOSEcrivain ;

	public ConnexionObjet()
	{
		OISLecteur = null;
		OOSEcrivain = null;
	}

	ConnexionObjet(EncryptedSocket S,Serveur ser,String type,JTextArea jtea,String nom)
	throws java.lang.Exception
	{
		super(S,ser,type,jtea,nom);
		OISLecteur = null;
		OOSEcrivain = null;
	}

	final void postInitialisation()
	throws java.lang.Exception
	{
		String commande = ecouter();
		// Any reply other than SOBJPRET is only logged, and the object streams then stay null.
		if(!commande.equals("SOBJPRET"))
		{
			MSortie.ecrire(-1,"### Le flux d'objet n'est pas synchronisé");
		}
		else
		{
			ecrire("SOBJPRET");
			try
			{
				// The output stream is built first because the ObjectInputStream constructor
				// blocks until it reads the peer's stream header.
				OOSEcrivain = new ObjectOutputStream(SSocket.getOutputStream());
				OISLecteur = new ObjectInputStream(SSocket.getInputStream());
				OISLecteur.setObjectInputFilter(ClientObjet.FILTRE);
			}
			catch(java.lang.Exception e)
			{
				arreter();
				int i = 1/0;
			}
			postInitialisationOBJ();
		}
	}

	void postInitialisationOBJ()
	throws java.lang.Exception
	{}

	void ecrire_obj(Object objet)
	throws java.lang.Exception
	{
		try
		{
			OOSEcrivain.writeObject(objet);
			OOSEcrivain.flush();
		}
		catch(java.lang.Exception e)
		{
			arreter();
			int i = 1/0;
		}
	}

	Object ecouter_obj()
	throws java.lang.Exception
	{
		try
		{
			return OISLecteur.readObject();
		}
		catch(java.lang.Exception e)
		{
			arreter();
			int i = 1/0;
			return new Object();
		}
	}
}
