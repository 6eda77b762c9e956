/*
 * Builds an internal window where the user picks an address and opens a page connection, and stops
 * that connection when the window closes. The constructor stores the Serveur before initComponents
 * runs, because initComponents asks it to fill the address combo. Pressing the connect button
 * reaches connexion. That method builds a ClientPage from the chosen address, the server GUI's
 * output area and the state label, then hands it this window. After both calls succeed, the
 * address bar and button are locked, and closing the frame stops the stored client before
 * disposing of the window.
 */
package com.lw;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IClientPage extends MaJInternalFrame
{
	/**
	 * Stays null until connexion creates a client, and the closing handler checks it before
	 * stopping anything.
	 */
	ClientPage c=null;
	private JButton JBConnexion;
	public JScrollPane JSPEditeur;
	private JPanel jPanel4;
	/**
	 * Composant : Panneau contenant la barre de boutons
	 */
	private JPanel jPanel3;
	/**
	 * Composant : Barre d'adresse
	 */
	private JComboBox JCBIP;
	/**
	 * Composant : Étiquette d'état
	 */
	public JLabel JLEtat;
	/**
	 * Set in the constructor before initComponents, which needs it to fill the address list and,
	 * later, to reach the server GUI's output area.
	 */
	Serveur serveur;
	/**
	 * Constructeur de la fenêtre
	 */
	public IClientPage(Serveur serveur)
	{
		super();
		this.serveur=serveur;
		initComponents();
	}
	
	
	/** Appelé par le constructeur pour construire la fenêtre.
	 */
	private void initComponents()
	{
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		JCBIP = new JComboBox();
		// The server fills the list here; because the combo is made editable below, the user may
		// also type an address that is not in it.
		serveur.renseigneAdresse(JCBIP);
		JLEtat = new JLabel();
		JBConnexion = new JButton();
		JSPEditeur = new JScrollPane();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Page");
		addInternalFrameListener(new InternalFrameListener()
		{
			public void internalFrameOpened(InternalFrameEvent e)
			{
			}
			
			public void internalFrameClosing(InternalFrameEvent e)
			{
				formInternalFrameClosing(e);
			}
			
			public void internalFrameClosed(InternalFrameEvent e)
			{
			}
			
			public void internalFrameIconified(InternalFrameEvent e)
			{
			}
			
			public void internalFrameDeiconified(InternalFrameEvent e)
			{
			}
			
			public void internalFrameActivated(InternalFrameEvent e)
			{
			}
			
			public void internalFrameDeactivated(InternalFrameEvent e)
			{
			}
			
		});
		
		jPanel3.setLayout(new java.awt.BorderLayout());
		
		jPanel3.setBorder(new EtchedBorder());
		jPanel4.setLayout(new java.awt.BorderLayout());
		
		
		JCBIP.setEditable(true);
		JCBIP.setMaximumRowCount(16);
		jPanel4.add(JCBIP, "North");
		
		// The HTML tooltip is a legend of connection-state colours: cyan for active, yellow for
		// remote service disabled, red for disconnected and purple for banned.
		JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
		
		JLEtat.setBorder(new EtchedBorder());
		// A default JLabel is transparent, so it must be opaque for any background colour set on
		// it to be painted.
		JLEtat.setOpaque(true);
		jPanel4.add(JLEtat, "Center");
		
		jPanel3.add(jPanel4, "Center");
		
		JBConnexion.setBackground(new java.awt.Color(255, 255, 255));
		JBConnexion.setForeground(Color.red);
		JBConnexion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/bouton_.gif")));
		JBConnexion.setText("Connecter");
		JBConnexion.setToolTipText("se connecter");
		JBConnexion.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		JBConnexion.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/boutonI_.gif")));
		JBConnexion.setDoubleBuffered(true);
		JBConnexion.setHorizontalTextPosition(SwingConstants.CENTER);
		JBConnexion.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/boutonC_.GIF")));
		JBConnexion.setRolloverEnabled(true);
		JBConnexion.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Separation.gif")));
		JBConnexion.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBConnexionActionPerformed(evt);
			}
			
		});
		
		jPanel3.add(JBConnexion, "East");
		
		getContentPane().add(jPanel3, "North");
		
		JSPEditeur.setMinimumSize(new java.awt.Dimension(20, 20));
		// pack at the end of this method sizes the window from this 600 by 200 preferred size,
		// since the editor pane is still empty here.
		JSPEditeur.setPreferredSize(new java.awt.Dimension(600, 200));
		getContentPane().add(JSPEditeur, "Center");
		
		pack();
	}
	
	private void JBConnexionActionPerformed(ActionEvent evt)
	{
		connexion();
	}
	
	
	
	@SuppressWarnings("static-access")
	void connexion()
	{
		try
		{
			// The client is stored in c before definirInterface is called, so if that call throws,
			// closing the window still stops it.
			c=new ClientPage(Outils.deduireIP(JCBIP),serveur.serveurGUI.JTASortie,serveur,JLEtat);
			c.definirInterface(this);
			// Reached only when both calls above succeed; on an exception nothing is shown, and
			// the address bar and button stay enabled for another try.
			JCBIP.setEnabled(false);
			JBConnexion.setEnabled(false);
		}
		catch(Exception e){}
	}
	
	
	/**
	 * Appelé lors de la fermeture de la page
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt)
	{
		// Only a client that was actually created is stopped; dispose runs either way.
		if (c!=null) c.arreter();
		dispose();
	}
	
}
