/*
 * Builds an internal whiteboard window with an address bar and connect button on top, a scrollable
 * drawing area in the centre, a colour swatch and a column of tool toggles on the right, and a
 * notice label with a save button at the bottom. Apart from the address bar and connect button,
 * every control starts disabled until a connection succeeds. Connecting creates the ClientTableau,
 * wraps its liste in a PanneauDessin and enables the rest. From then on, the tool toggles and
 * colour button write the panel's outil and couleur fields, and the save button exports the
 * panel's offscreen image as a JPEG. Closing the frame stops the client.
 */
package com.lw;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IClientTableau extends MaJInternalFrame
{
	/**
	 * Null until a connection succeeds; the close handlers test it before calling arreter.
	 */
	ClientTableau client;
	/**
	 * Assigned only in JBConnexionActionPerformed. Within this class, the controls whose handlers
	 * read it are enabled only after that assignment.
	 */
	PanneauDessin JPDessin;
	public JButton JBSauve;
	private JButton JBConnexion;
	public JToggleButton JTBCercleP;
	public JToggleButton JTBTrait;
	/**
	 * Its background holds the current stroke colour; it is not editable and shows no text.
	 */
	public JTextField JTFCouleur;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	public JButton JBCouleur;
	/**
	 * Makes the six tool toggles mutually exclusive, so each handler only has to act when its own
	 * button ends up selected.
	 */
	private ButtonGroup BG1;
	/**
	 * Composant : Panneau contenant la barre de boutons
	 */
	private JPanel jPanel3;
	/**
	 * Composant : Barre d'adresse
	 */
	private JComboBox JCBIP;
	private JPanel jPanel2;
	/**
	 * Composant : Étiquette d'attention
	 */
	public JLabel JLPrevenir;
	public JToggleButton JTBLibre;
	private JPanel jPanel5;
	/**
	 * Composant : Étiquette d'état
	 */
	public JLabel JLEtat;
	private JPanel jPanel8;
	private JPanel jPanel1;
	public JToggleButton JTBCercle;
	public JToggleButton JTBRectangleP;
	private JPanel jPanel6;
	public JToggleButton JTBRectangle;
	/**
	 * Constructeur de la fenêtre
	 */
	public IClientTableau(Serveur serveur)
	{
		super();
		this.serveur=serveur;
		initComponents();
		
	}
	
	
	/** Appelé par le constructeur pour construire la fenêtre.
	 */
	private void initComponents()
	{
		BG1 = new ButtonGroup();
		jScrollPane1 = new JScrollPane();
		jPanel5 = new JPanel();
		JLPrevenir = new JLabel();
		jPanel8 = new JPanel();
		JBSauve = new JButton();
		jPanel1 = new JPanel();
		JBConnexion = new JButton();
		jPanel2 = new JPanel();
		JCBIP = new JComboBox();
		// The server fills the address list; since the combo is editable, a typed address is also
		// accepted.
		serveur.renseigneAdresse(JCBIP);
		JLEtat = new JLabel();
		jPanel4 = new JPanel();
		jPanel6 = new JPanel();
		JTFCouleur = new JTextField();
		JBCouleur = new JButton();
		jPanel3 = new JPanel();
		JTBLibre = new JToggleButton();
		JTBTrait = new JToggleButton();
		JTBCercle = new JToggleButton();
		JTBRectangle = new JToggleButton();
		JTBCercleP = new JToggleButton();
		JTBRectangleP = new JToggleButton();

		// Not made maximizable or resizable, so the size comes from pack at the end of this
		// method.
		setClosable(true);
		setIconifiable(true);
		setTitle("Tableau");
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
		
		jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 150));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 300));
		getContentPane().add(jScrollPane1, "Center");
		
		jPanel5.setLayout(new java.awt.BorderLayout());
		
		JLPrevenir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		JLPrevenir.setForeground(new java.awt.Color(204, 51, 0));
		JLPrevenir.setHorizontalAlignment(SwingConstants.CENTER);
		// A single space instead of empty text gives the label a text height, so the bottom bar
		// keeps its height before any message is shown.
		JLPrevenir.setText(" ");
		jPanel5.add(JLPrevenir, "Center");
		
		jPanel8.setLayout(new java.awt.GridLayout());
		
		JBSauve.setText("Sauvegarder");
		JBSauve.setToolTipText("Sauvegarder");
		// Like the colour and tool controls, it stays disabled until the connect handler has
		// created the drawing panel that its handler reads.
		JBSauve.setEnabled(false);
		JBSauve.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBSauveActionPerformed(evt);
			}
			
		});
		
		jPanel8.add(JBSauve);
		
		jPanel5.add(jPanel8, "East");
		
		getContentPane().add(jPanel5, "South");
		
		jPanel1.setLayout(new java.awt.BorderLayout());
		
		jPanel1.setBorder(new EtchedBorder());
		
		JBConnexion.setBackground(new java.awt.Color(255, 255, 255));
		JBConnexion.setForeground(Color.red);
		JBConnexion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/bouton_.gif")));
		JBConnexion.setText("Connecter");
		JBConnexion.setToolTipText("se connecter");
		JBConnexion.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		JBConnexion.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/boutonI_.gif")));
		JBConnexion.setDoubleBuffered(true);
		JBConnexion.setHorizontalTextPosition(SwingConstants.CENTER);
		JBConnexion.setRolloverEnabled(true);
		JBConnexion.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Separation.gif")));
		JBConnexion.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBConnexionActionPerformed(evt);
			}
			
		});
		
		jPanel1.add(JBConnexion, "East");
		
		jPanel2.setLayout(new java.awt.BorderLayout());
		
		
		JCBIP.setEditable(true);
		JCBIP.setMaximumRowCount(16);
		jPanel2.add(JCBIP, "North");
		
		JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
		
		JLEtat.setBorder(new EtchedBorder());
		JLEtat.setOpaque(true);
		jPanel2.add(JLEtat, "Center");
		
		jPanel1.add(jPanel2, "Center");
		
		getContentPane().add(jPanel1, "North");
		
		jPanel4.setLayout(new java.awt.BorderLayout(2, 2));
		
		// Two rows with columns as needed, so the swatch and the C button added next stack in one
		// column, with the swatch on top.
		jPanel6.setLayout(new java.awt.GridLayout(2, 0));
		
		JTFCouleur.setBackground(Color.black);
		JTFCouleur.setEditable(false);
		jPanel6.add(JTFCouleur);
		
		JBCouleur.setText("C");
		JBCouleur.setToolTipText("Changer de couleur");
		JBCouleur.setEnabled(false);
		JBCouleur.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JBCouleurActionPerformed(evt);
			}
			
		});
		
		jPanel6.add(JBCouleur);
		
		jPanel4.add(jPanel6, "North");
		
		jPanel3.setLayout(new java.awt.GridBagLayout());
		
		
		JTBLibre.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/libre.gif")));
		// Freehand is the initial selection, and the connect handler reads it when choosing the
		// panel's starting tool.
		JTBLibre.setSelected(true);
		JTBLibre.setToolTipText("Main levée");
		BG1.add(JTBLibre);
		JTBLibre.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBLibre.setEnabled(false);
		JTBLibre.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBLibreActionPerformed(evt);
			}
			
		});
		
		// No gridx or gridy is set here, so this first toggle lands at row 0. The next five set
		// gridx 0 and gridy 1 to 5, which stacks all six tools in one column.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		jPanel3.add(JTBLibre, gridBagConstraints1);
		
		JTBTrait.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/trait.gif")));
		JTBTrait.setToolTipText("Trait");
		BG1.add(JTBTrait);
		JTBTrait.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBTrait.setEnabled(false);
		JTBTrait.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBTraitActionPerformed(evt);
			}
			
		});
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.ipadx = 1;
		gridBagConstraints2.ipady = 1;
		jPanel3.add(JTBTrait, gridBagConstraints2);
		
		JTBCercle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cercle.gif")));
		JTBCercle.setToolTipText("Cercle creux");
		BG1.add(JTBCercle);
		JTBCercle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBCercle.setEnabled(false);
		JTBCercle.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBCercleActionPerformed(evt);
			}
			
		});
		
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.ipadx = 1;
		gridBagConstraints3.ipady = 1;
		jPanel3.add(JTBCercle, gridBagConstraints3);
		
		JTBRectangle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/rectangle.gif")));
		JTBRectangle.setToolTipText("Rectangle creux");
		BG1.add(JTBRectangle);
		JTBRectangle.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBRectangle.setEnabled(false);
		JTBRectangle.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBRectangleActionPerformed(evt);
			}
			
		});
		
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints4.ipadx = 1;
		gridBagConstraints4.ipady = 1;
		jPanel3.add(JTBRectangle, gridBagConstraints4);
		
		JTBCercleP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cerclePlein.gif")));
		JTBCercleP.setToolTipText("Cercle plein");
		BG1.add(JTBCercleP);
		JTBCercleP.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBCercleP.setEnabled(false);
		JTBCercleP.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBCerclePActionPerformed(evt);
			}
			
		});
		
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.ipadx = 1;
		gridBagConstraints5.ipady = 1;
		jPanel3.add(JTBCercleP, gridBagConstraints5);
		
		JTBRectangleP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/rectanglePlein.gif")));
		JTBRectangleP.setToolTipText("Rectangle plein");
		BG1.add(JTBRectangleP);
		JTBRectangleP.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		JTBRectangleP.setEnabled(false);
		JTBRectangleP.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JTBRectanglePActionPerformed(evt);
			}
			
		});
		
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 5;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints6.ipadx = 1;
		gridBagConstraints6.ipady = 1;
		jPanel3.add(JTBRectangleP, gridBagConstraints6);
		
		jPanel4.add(jPanel3, "Center");
		
		getContentPane().add(jPanel4, "East");
		
		pack();
	}
	
	private void JBSauveActionPerformed(ActionEvent evt)
	{
		// Returns null on cancel, which skips the save; any other text, even empty, becomes the
		// base of the file name.
		String S=JOptionPane.showInputDialog(null,"Nom du fichier","Enregistrer sous",JOptionPane.QUESTION_MESSAGE);
		if (S!=null)
		{
			try
			{
				// "Image" is appended directly to IServeur.repertoireLocal with no separator
				// added. mkdir's result is ignored, so an existing folder is fine, and a failure
				// only surfaces when the file is opened below.
				File repertoire=new File(IServeur.repertoireLocal+"Image");
				repertoire.mkdir();
				
				// An RGB image of the panel's offscreensize, filled by drawing its offscreen image
				// at the origin, gives the snapshot that gets encoded.
				BufferedImage bi = new BufferedImage (JPDessin.offscreensize.width, JPDessin.offscreensize.height,BufferedImage.TYPE_INT_RGB );
				Graphics g = bi.createGraphics();
				g.drawImage(JPDessin.offscreen,0,0,this);
				
				// For the input croquis, the file is croquis.jpeg in that folder. An existing file
				// of that name is overwritten, and the finally block closes the stream even if
				// encoding fails.
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(repertoire.getAbsolutePath()+File.separatorChar+S+".jpeg")));
				try {
					// Encodes with the com.sun JPEG codec, using default parameters taken from the
					// image.
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
					JPEGEncodeParam params = JPEGCodec.getDefaultJPEGEncodeParam(bi);
					encoder.encode(bi,params);
				} finally { out.close(); }
				// Opens the folder rather than the file, passing its absolute path wrapped in
				// double quotes; any exception up to this point ends in the warning dialog.
				Outils.ouvrirDocument("\""+repertoire.getAbsolutePath()+"\"");
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(null,"La sauvegarde n'a pas pu être effectuée\n\n"+e,"Erreur",JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	private void JTBRectanglePActionPerformed(ActionEvent evt)
	{
		// Acts only when this toggle ends up selected, storing the tool name in the panel's outil
		// field; the five handlers below follow the same pattern.
		if (JTBRectangleP.isSelected()) JPDessin.outil="RECTANGLEP";
	}
	
	private void JTBCerclePActionPerformed(ActionEvent evt)
	{
		if (JTBCercleP.isSelected()) JPDessin.outil="CERCLEP";
	}
	
	private void JTBRectangleActionPerformed(ActionEvent evt)
	{
		if (JTBRectangle.isSelected()) JPDessin.outil="RECTANGLE";
	}
	
	private void JTBCercleActionPerformed(ActionEvent evt)
	{
		if (JTBCercle.isSelected()) JPDessin.outil="CERCLE";
	}
	
	private void JTBTraitActionPerformed(ActionEvent evt)
	{
		if (JTBTrait.isSelected()) JPDessin.outil="TRAIT";
	}
	
	private void JTBLibreActionPerformed(ActionEvent evt)
	{
		if (JTBLibre.isSelected()) JPDessin.outil="LIBRE";
	}
	
	/**
	 * Appelé lors de la fermeture de la page
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt)
	{
		// Stops the client only if connecting got that far; dispose follows either way.
		if (client!=null) client.arreter();
		dispose();
	}
	
	private void JBCouleurActionPerformed(ActionEvent evt)
	{
		// The chooser starts from the current swatch colour; the new JPanel only serves as the
		// dialog's parent.
		Color choix=JColorChooser.showDialog(new JPanel(),"Couleur du trait",JTFCouleur.getBackground());
		// null si la boîte de dialogue a été annulée : la couleur reste inchangée
		if (choix!=null) JTFCouleur.setBackground(choix);
		// Copied from the swatch every time, so after a cancel the panel gets back the colour it
		// already had.
		JPDessin.couleur=JTFCouleur.getBackground();
	}
	
	@SuppressWarnings("static-access")
	private void JBConnexionActionPerformed(ActionEvent evt)
	{
		try
		{
			// If this throws, an error dialog tells why, nothing below runs and the window stays
			// unconnected for another try.
			client=new ClientTableau(Outils.deduireIP(JCBIP),serveur.serveurGUI.JTASortie,serveur,JLEtat);
			client.definirInterface(this);
			// The panel gets the swatch colour and shares client.liste with the client. Its
			// starting tool is LIBRE, TRAIT or CERCLE when that toggle is selected, else
			// RECTANGLE. With the toggles still disabled, the freehand selection from
			// initComponents is normally what is read here.
			JPDessin=new PanneauDessin(JTFCouleur.getBackground(),JTBLibre.isSelected()?"LIBRE":JTBTrait.isSelected()?"TRAIT":JTBCercle.isSelected()?"CERCLE":"RECTANGLE",client.liste,client);
			
			// The centre scroll pane is empty until this panel is placed in it.
			jScrollPane1.setViewportView(JPDessin);
			
			// Enabled only now, because each of these handlers uses JPDessin, which was null until
			// two lines above.
			JBCouleur.setEnabled(true);
			JTBLibre.setEnabled(true);
			JTBTrait.setEnabled(true);
			JTBCercle.setEnabled(true);
			JTBRectangle.setEnabled(true);
			JTBCercleP.setEnabled(true);
			JTBRectangleP.setEnabled(true);
			JBSauve.setEnabled(true);
			// Locking the address bar and connect button leaves one client per window; if anything
			// above throws, these lines are skipped and the user can retry.
			JCBIP.setEnabled(false);
			JBConnexion.setEnabled(false);
		}
		catch(Exception e){JOptionPane.showMessageDialog(null,"La connexion n'a pas pu être lancée.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);}
	}
	
	/** Arrête le client et ferme la fenêtre */
	private void exitForm(WindowEvent evt)
	{
		if (client!=null) client.arreter();
		dispose();
	}
	
	/**
	 * Its null initializer runs as soon as super() returns, before the constructor body, so the
	 * assignment in the constructor is the value initComponents sees.
	 */
	Serveur serveur=null;
}
