// Fenêtre de dialogue côté client : barre de connexion, conversation, groupe et smileys.
package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

/**
 * Fenêtre de dialogue : la connexion crée un ClientChat, qui active les contrôles au démarrage.
 */
public class IClientChat extends MaJInternalFrame
{
	/**
	 * Codes des smileys s1.GIF à s16.GIF, tels que Outils.ajouteLigneChat les remplace.
	 */
	static final String[] CODES_SMILEY={":-)",";-)",":-(",":-[",":-!","8-)",":-/","|-(",":-O","O:-)",":-D",":'(",":-*",":-X",":-p",":-$"};

	/**
	 * Stays null until a connection succeeds; the send and typing handlers call it inside a try,
	 * and the closing handler checks it for null.
	 */
	ClientChat client=null;
	/**
	 * Must be non-null before initComponents: it fills both address lists, supplies the hyperlink
	 * listener, and is passed to each ClientChat.
	 */
	Serveur serveur=null;

	/**
	 * These controls are public so the session created at connection time can enable and update
	 * them; all of them except the output pane and the group table start disabled or hidden.
	 */
	public JEditorPane JEPSortie;
	public JButton JBSauve;
	public JButton JBEnvoyer;
	public JButton JBRejoindre;
	public JTextField JTFEntree;
	public JComboBox JCBIPGroupe;
	public JComboBox JCBSmiley;
	public JProgressBar JPBPatience;
	public JTable JTGroupe;
	/**
	 * Composant : Étiquette d'état
	 */
	public JLabel JLEtat;
	/**
	 * Disabled after a successful connection and never re-enabled in this window, so each window
	 * holds at most one session.
	 */
	private JButton JBConnexion;
	/**
	 * Composant : Barre d'adresse
	 */
	private JComboBox JCBIP;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;

	/**
	 * Constructeur de la fenêtre
	 */
	public IClientChat(Serveur serveur)
	{
		super();
		// serveur doit être connu avant initComponents (renseigneAdresse)
		this.serveur=serveur;
		initComponents();
	}

	/** Appelé par le constructeur pour construire la fenêtre.
	 */
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		JCBIP = new JComboBox();
		// Fills the address list from the server before the combo is laid out; this call is why
		// the constructor stores serveur first.
		serveur.renseigneAdresse(JCBIP);
		JLEtat = new JLabel();
		JBConnexion = new JButton();
		jScrollPane1 = new JScrollPane();
		JEPSortie = new JEditorPane();
		jPanel3 = new JPanel();
		jScrollPane2 = new JScrollPane();
		JTGroupe = new JTable();
		JCBIPGroupe = new JComboBox();
		serveur.renseigneAdresse(JCBIPGroupe);
		JBRejoindre = new JButton();
		jPanel4 = new JPanel();
		JPBPatience = new JProgressBar();
		jPanel5 = new JPanel();
		JCBSmiley = new JComboBox();
		JTFEntree = new JTextField();
		JBEnvoyer = new JButton();
		JBSauve = new JButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Dialogue");
		// Only the closing event matters: it stops the session and disposes of the window.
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

		// barre de connexion
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setBorder(new EtchedBorder());
		jPanel2.setLayout(new BorderLayout());

		// Editable so the user can type an address that is not in the list; Outils.deduireIP later
		// reads whatever is shown.
		JCBIP.setEditable(true);
		JCBIP.setMaximumRowCount(16);
		jPanel2.add(JCBIP, "North");

		// The tooltip is a colour legend for the state label, whose background shows the
		// connection state.
		JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
		JLEtat.setBorder(new EtchedBorder());
		// Without opacity a JLabel paints no background, so the state colour would not appear.
		JLEtat.setOpaque(true);
		jPanel2.add(JLEtat, "Center");

		jPanel1.add(jPanel2, "Center");

		JBConnexion.setBackground(new Color(255, 255, 255));
		JBConnexion.setForeground(Color.red);
		JBConnexion.setIcon(new ImageIcon(getClass().getResource("/images/bouton_.gif")));
		JBConnexion.setText("Connecter");
		JBConnexion.setToolTipText("se connecter");
		JBConnexion.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JBConnexion.setDisabledIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif")));
		JBConnexion.setDoubleBuffered(true);
		JBConnexion.setHorizontalTextPosition(SwingConstants.CENTER);
		JBConnexion.setPressedIcon(new ImageIcon(getClass().getResource("/images/boutonC_.GIF")));
		JBConnexion.setRolloverEnabled(true);
		JBConnexion.setRolloverIcon(new ImageIcon(getClass().getResource("/images/Separation.gif")));
		JBConnexion.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBConnexionActionPerformed(evt);
			}
			
		});

		jPanel1.add(JBConnexion, "East");

		getContentPane().add(jPanel1, "North");

		// conversation en HTML, relue par Outils.ajouteLigneChat ; les liens s'ouvrent dans la page d'accueil
		JEPSortie.setContentType("text/html");
		JEPSortie.setEditable(false);
		// Links clicked in the conversation are handled by the listener the main server window
		// builds.
		JEPSortie.addHyperlinkListener(serveur.serveurGUI.creerHyperLinkListener());
		jScrollPane1.setViewportView(JEPSortie);
		jScrollPane1.setPreferredSize(new Dimension(400, 250));
		getContentPane().add(jScrollPane1, "Center");

		// groupe de discussion : IP et état, écrits par ClientChatInformateur
		jPanel3.setLayout(new BorderLayout(2, 2));
		// Ten empty rows already exist, so the group list can be written row by row without adding
		// rows first.
		JTGroupe.setModel(new DefaultTableModel(
			new Object[][] {
				{null, null}, {null, null}, {null, null}, {null, null}, {null, null},
				{null, null}, {null, null}, {null, null}, {null, null}, {null, null}
			},
			new String [] {
				"IP", "Connecté"
			}
		) {
			// Indexed by column number. Boolean.class on column 1 makes the table draw the
			// Connecté column as check boxes.
			Class[] types = new Class [] {
				Object.class, Boolean.class
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Every cell is read-only, so the user cannot tick the connection boxes.
				return false;
			}
		});
		JTGroupe.setShowHorizontalLines(false);
		jScrollPane2.setViewportView(JTGroupe);
		jScrollPane2.setPreferredSize(new Dimension(160, 100));
		jPanel3.add(jScrollPane2, "Center");

		JCBIPGroupe.setEditable(true);
		JCBIPGroupe.setMaximumRowCount(16);
		JCBIPGroupe.setEnabled(false);
		jPanel3.add(JCBIPGroupe, "North");

		JBRejoindre.setText("Rejoindre");
		JBRejoindre.setToolTipText("Ajouter cette adresse au dialogue");
		JBRejoindre.setEnabled(false);
		JBRejoindre.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBRejoindreActionPerformed(evt);
			}
			
		});
		jPanel3.add(JBRejoindre, "South");

		getContentPane().add(jPanel3, "East");

		// saisie : rédaction en cours du correspondant, smileys, ligne, envoi et sauvegarde
		jPanel4.setLayout(new BorderLayout(2, 2));

		JPBPatience.setStringPainted(true);
		JPBPatience.setString("** rédaction d'un message **");
		// Hidden until the other party reports typing.
		JPBPatience.setVisible(false);
		jPanel4.add(JPBPatience, "North");

		jPanel5.setLayout(new BorderLayout(2, 2));

		// Item i is loaded from smiley/s(i+1).GIF and takes CODES_SMILEY[i] as its description.
		// For example, i = 0 loads s1.GIF with ":-)". The array order must therefore follow the
		// file numbering.
		for (int i=0;i<CODES_SMILEY.length;i++)
			JCBSmiley.addItem(new ImageIcon(IServeur.repertoireLocal+"smiley"+System.getProperty("file.separator")+"s"+(i+1)+".GIF",CODES_SMILEY[i]));
		JCBSmiley.setRenderer(new ChatCellRenderer());
		JCBSmiley.setMaximumRowCount(16);
		JCBSmiley.setPreferredSize(new Dimension(80, 22));
		JCBSmiley.setToolTipText("Smiley");
		JCBSmiley.setEnabled(false);
		// écouté après le remplissage, qui sélectionne le premier smiley
		JCBSmiley.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JCBSmileyActionPerformed(evt);
			}
			
		});
		jPanel5.add(JCBSmiley, "West");

		JTFEntree.setEnabled(false);
		// Pressing Enter in the field fires this action, so Enter and the Envoyer button share
		// envoyer().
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
		jPanel5.add(JTFEntree, "Center");

		JBEnvoyer.setText("Envoyer");
		JBEnvoyer.setEnabled(false);
		JBEnvoyer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				envoyer();
			}
			
		});
		jPanel5.add(JBEnvoyer, "East");

		jPanel4.add(jPanel5, "Center");

		JBSauve.setText("Sauvegarder");
		JBSauve.setToolTipText("Sauvegarder la conversation");
		JBSauve.setEnabled(false);
		JBSauve.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBSauveActionPerformed(evt);
			}
			
		});
		jPanel4.add(JBSauve, "East");

		getContentPane().add(jPanel4, "South");

		pack();
	}

	/**
	 * Connects to the address shown in JCBIP and links the new session to this window. The address
	 * combo and button are disabled only when both calls return, so a failure leaves them usable.
	 */
	private void JBConnexionActionPerformed(ActionEvent evt)
	{
		try
		{
			// en cas d'échec, la fenêtre reste prête pour un nouvel essai
			client=new ClientChat(Outils.deduireIP(JCBIP),serveur.serveurGUI.JTASortie,serveur,JLEtat);
			client.definirInterface(this);

			JCBIP.setEnabled(false);
			JBConnexion.setEnabled(false);
		}
		catch(Exception e){}
	}

	/**
	 * Envoie la ligne saisie, puis met fin à l'annonce de rédaction
	 */
	private void envoyer()
	{
		try
		{
			// parler sends the line and finNotifier ends the typing notice. The field is cleared
			// afterwards even when either call throws.
			client.parler(JTFEntree.getText());
			client.finNotifier();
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
			// Runs on every key release. For example, after typing "abc" it sends notifier(3),
			// then apercu("abc").
			client.notifier(JTFEntree.getText().length());
			client.apercu(JTFEntree.getText());
		}
		catch(Exception e){}
	}

	private void JBRejoindreActionPerformed(ActionEvent evt)
	{
		// client must already be set: unlike the other handlers, this call has no try around it.
		client.ajouteAuGroupe(Outils.deduireIP(JCBIPGroupe));
	}

	/**
	 * Place le code du smiley choisi dans la ligne de saisie
	 */
	private void JCBSmileyActionPerformed(ActionEvent evt)
	{
		// Inserts the chosen smiley's code at the caret, replacing any selected text. For example,
		// the third item inserts ":-(".
		JTFEntree.replaceSelection(((ImageIcon)JCBSmiley.getSelectedItem()).getDescription());
		// Returns focus to the input field so typing can continue after picking from the list.
		JTFEntree.requestFocus();
	}

	/**
	 * Sauvegarde la conversation dans le fichier choisi
	 */
	private void JBSauveActionPerformed(ActionEvent evt)
	{
		// With a null parent the dialog is centred on the screen rather than over this frame.
		JFileChooser selecteur=new JFileChooser();
		selecteur.setDialogTitle("Sauvegarder la conversation");
		if (selecteur.showSaveDialog(null)==JFileChooser.APPROVE_OPTION)
		{
			try
			{
				// FileWriter truncates an existing file and uses the platform's default encoding.
				// getText returns the HTML markup of the pane, not only the visible text.
				FileWriter fichier=new FileWriter(selecteur.getSelectedFile());
				fichier.write(JEPSortie.getText());
				fichier.close();
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(null,"La sauvegarde n'a pas pu être effectuée\n\n"+e,"Erreur",JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Appelé lors de la fermeture : arrête tout le groupe
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt)
	{
		// The session is stopped only if a connection was made; the window is disposed either way.
		if (client!=null) client.arreterTotalement();
		dispose();
	}
}
