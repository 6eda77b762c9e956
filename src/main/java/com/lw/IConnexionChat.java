// Fenêtre de dialogue côté serveur, ouverte quand un correspondant se connecte au service Dialogue.
package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Interface de la connexion de dialogue. Les lignes envoyées reviennent par le correspondant,
 * elles ne sont donc pas affichées ici directement.
 */
public class IConnexionChat extends MaJInternalFrame
{
	ConnexionChat connexion=null;

	public JEditorPane JEPSortie;
	/** membres du groupe de discussion */
	public JTextArea JTAInfo;
	public JProgressBar JPBPatience;
	public JLabel JLEtat;
	public JTextField JTFEntree;
	public JButton JBEnvoyer;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;

	/**
	 * Constructeur de la fenêtre
	 * @param surnom surnom du correspondant
	 * @param connexion connexion à qui appartient l'interface
	 */
	public IConnexionChat(String surnom, ConnexionChat connexion)
	{
		super();
		this.connexion=connexion;
		initComponents();
		setTitle(">> "+surnom);
		show();
	}

	/** Appelé par le constructeur pour construire la fenêtre.
	 */
	private void initComponents()
	{
		JLEtat = new JLabel();
		jScrollPane1 = new JScrollPane();
		JEPSortie = new JEditorPane();
		jScrollPane2 = new JScrollPane();
		JTAInfo = new JTextArea();
		jPanel1 = new JPanel();
		JPBPatience = new JProgressBar();
		jPanel2 = new JPanel();
		JTFEntree = new JTextField();
		JBEnvoyer = new JButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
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

		// cyan : connexion active, rouge : déconnectée
		JLEtat.setBackground(new Color(0, 255, 255));
		JLEtat.setText(" ");
		JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n"
			+ "<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n" + "    <tr>\n"
			+ "      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n"
			+ "    </tr>\n" + "    <tr>\n"
			+ "      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n"
			+ "    </tr>\n" + "  </table>\n</div>\n\n</body>\n\n</html>\n");
		JLEtat.setBorder(new EtchedBorder());
		JLEtat.setOpaque(true);
		getContentPane().add(JLEtat, BorderLayout.NORTH);

		// conversation en HTML ; les liens s'ouvrent dans la page d'accueil
		JEPSortie.setContentType("text/html");
		JEPSortie.setEditable(false);
		JEPSortie.addHyperlinkListener(connexion.SServeur.serveurGUI.creerHyperLinkListener());
		jScrollPane1.setViewportView(JEPSortie);
		jScrollPane1.setPreferredSize(new Dimension(400, 250));
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		JTAInfo.setEditable(false);
		JTAInfo.setToolTipText("Participants");
		jScrollPane2.setViewportView(JTAInfo);
		jScrollPane2.setPreferredSize(new Dimension(120, 100));
		getContentPane().add(jScrollPane2, BorderLayout.EAST);

		// saisie : rédaction en cours du correspondant, ligne et envoi
		jPanel1.setLayout(new BorderLayout(2, 2));

		JPBPatience.setStringPainted(true);
		JPBPatience.setString("** rédaction d'un message **");
		JPBPatience.setVisible(false);
		jPanel1.add(JPBPatience, BorderLayout.NORTH);

		jPanel2.setLayout(new BorderLayout(2, 2));

		JTFEntree.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				envoyer();
			}
			
		});
		JTFEntree.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				JTFEntreeKeyReleased(evt);
			}
			
		});
		jPanel2.add(JTFEntree, BorderLayout.CENTER);

		JBEnvoyer.setText("Envoyer");
		JBEnvoyer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				envoyer();
			}
			
		});
		jPanel2.add(JBEnvoyer, BorderLayout.EAST);

		jPanel1.add(jPanel2, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Envoie la ligne saisie, puis met fin à l'annonce de rédaction
	 */
	private void envoyer()
	{
		try
		{
			connexion.parler(JTFEntree.getText());
			connexion.finNotifier();
		}
		catch(Exception e){}
		JTFEntree.setText("");
	}

	/**
	 * Annonce la rédaction en cours : taille et aperçu de la ligne
	 */
	private void JTFEntreeKeyReleased(KeyEvent evt)
	{
		// la touche Entrée a déjà envoyé la ligne
		if (evt.getKeyCode()==KeyEvent.VK_ENTER) return;
		try
		{
			connexion.notifier(JTFEntree.getText().length());
			connexion.apercu(JTFEntree.getText());
		}
		catch(Exception e){}
	}

	/**
	 * Arrête la connexion avant de fermer la fenêtre
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt)
	{
		if (connexion!=null) connexion.arreter();
		dispose();
	}
}
