/*
 * Shows one page sent by the server. After definirInterface supplies the interface, go() sends
 * DONNERPAGE, reads a document object back and shows it read-only in the interface's scroll pane.
 * Any failure stops the client.
 */
package com.lw;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

public class ClientPage extends ClientObjet 
{
	volatile IClientPage client = null;
	
	//Constructeurs
	public ClientPage(){}
	
	public ClientPage(String nom, JTextArea pai, Serveur s, JComponent panneau) throws Exception
	{super("CLIENTPAGE", nom, pai, s, panneau);}	
	
	//--------------------------------------------------------------- Initialisations
	void postInitialisationOBJ()throws Exception
	{
		// Polls every 10 ms until definirInterface sets client, since go() dereferences
		// client.JSPEditeur.
		while (client == null)
			java.lang.Thread.sleep(10);
	}//postInitialisationOBJ
	
	
	//--------------------------------------------------------------- Méthode principale
	void go()
	{
		try
		{
			ecrire("DONNERPAGE");
			JTextPane JTA = new JTextPane(new DefaultStyledDocument(new StyleContext()));
			// A reply that is not a Document throws ClassCastException, which the catch turns into
			// arreter().
			JTA.setDocument( (Document)ecouter_obj() );
			JTA.setEditable(false);
			client.JSPEditeur.setViewportView(JTA);
		}catch(Exception e){arreter();}
	}//go

	
	//--------------------------------------------------------------- Autres Methodes
	
	void definirInterface(IClientPage CP)
	{
		client = CP;
	}//definirInterface
	
	
}// class ClientPage
