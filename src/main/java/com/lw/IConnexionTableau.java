/*
 * Builds the internal window for one shared drawing session on a ConnexionTableau, with a drawing
 * panel, a color swatch and button, six tool toggles and a save button. The constructor must call
 * initComponents first, because the PanneauDessin it then creates reads the swatch color and the
 * selected toggle. The panel also gets the connection's liste and the connection itself. Every
 * toggle and button handler writes into that one PanneauDessin: a tool name into outil, a color
 * into couleur, or its offscreen image into a JPEG file. Closing the window calls
 * connexion.arreter.
 */
package com.lw;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IConnexionTableau extends MaJInternalFrame
{
  /**
   * Drawing surface created in the constructor and shown in jScrollPane1; every handler below
   * changes or reads this object, so it must not be null once the form is visible.
   */
  PanneauDessin JPDessin;
  /**
   * Session this window belongs to; it supplies the shared liste, the remote nickname for the
   * title and the arreter call on close.
   */
  ConnexionTableau connexion;

  /**
   * Initie une session de travail partagée
   * @param connexion ConnexionTableau
   */
  public IConnexionTableau (ConnexionTableau connexion)
  {
    this.connexion = connexion;
    initComponents ();
    // Maps the selected toggle to a tool name; JTBLibre is preselected in initComponents, so a new
    // window starts with "LIBRE" and the black swatch color.
    JPDessin = new PanneauDessin (JTFCouleur.getBackground (), JTBLibre.isSelected ()?"LIBRE":JTBTrait.isSelected ()?"TRAIT":JTBCercle.isSelected ()?"CERCLE":"RECTANGLE", this.connexion.liste, this.connexion);
    jScrollPane1.setViewportView (JPDessin);

    // initComponents creates these controls disabled; they become usable only here, after JPDessin
    // exists for their handlers to write into.
    JBCouleur.setEnabled (true);
    JTBLibre.setEnabled (true);
    JTBTrait.setEnabled (true);
    JTBCercle.setEnabled (true);
    JTBRectangle.setEnabled (true);
    JTBCercleP.setEnabled (true);
    JTBRectangleP.setEnabled (true);
    JBSauve.setEnabled (true);
    setTitle(">> "+this.connexion.surnomDistant);
    show ();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    BG1 = new ButtonGroup();
    jPanel3 = new JPanel();
    JLEtat = new JLabel();
    jScrollPane1 = new JScrollPane();
    jPanel4 = new JPanel();
    jPanel6 = new JPanel();
    JTFCouleur = new JTextField();
    JBCouleur = new JButton();
    jPanel5 = new JPanel();
    JTBLibre = new JToggleButton();
    JTBTrait = new JToggleButton();
    JTBCercle = new JToggleButton();
    JTBRectangle = new JToggleButton();
    JTBCercleP = new JToggleButton();
    JTBRectangleP = new JToggleButton();
    jPanel1 = new JPanel();
    JLPrevenir = new JLabel();
    JBSauve = new JButton();

    setClosable(true);
    setIconifiable(true);
    addInternalFrameListener(new InternalFrameListener() {
      public void internalFrameOpened(InternalFrameEvent e){}
      public void internalFrameClosing(InternalFrameEvent e){
                                                               formInternalFrameClosing(e);
                                                             }
      public void internalFrameClosed(InternalFrameEvent e){}
      public void internalFrameIconified(InternalFrameEvent e){}
      public void internalFrameDeiconified(InternalFrameEvent e){}
      public void internalFrameActivated(InternalFrameEvent e){}
      public void internalFrameDeactivated(InternalFrameEvent e){}
    });

    // A 1x1 grid makes the status label fill the whole top strip.
    jPanel3.setLayout(new GridLayout(1, 1, 2, 2));

    // Cyan matches the "Activée" row of the tooltip legend below, where red means disconnected;
    // the label is opaque so the background shows.
    JLEtat.setBackground(new Color(0, 255, 255));
    // A single space rather than empty text keeps the label a text line high.
    JLEtat.setText(" ");
    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">\u00C9tat connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activ\u00E9e</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">D\u00E9connect\u00E9e</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
    JLEtat.setBorder(new EtchedBorder());
    JLEtat.setOpaque(true);
    jPanel3.add(JLEtat);

    getContentPane().add(jPanel3, BorderLayout.NORTH);

    // pack() at the end sizes the window from preferred sizes, so the drawing area opens at
    // 300x300 pixels.
    jScrollPane1.setPreferredSize(new Dimension(300, 300));
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jPanel4.setLayout(new BorderLayout(2, 2));

    // Two rows and any number of columns, so the swatch sits above the color button.
    jPanel6.setLayout(new GridLayout(2, 0));

    // The swatch's background is the current drawing color; it is read-only, and the constructor
    // and JBCouleurActionPerformed read its background.
    JTFCouleur.setBackground(Color.black);
    JTFCouleur.setEditable(false);
    jPanel6.add(JTFCouleur);

    JBCouleur.setText("C");
    JBCouleur.setToolTipText("Changer de couleur");
    JBCouleur.setEnabled(false);
    JBCouleur.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JBCouleurActionPerformed(evt);
                                                   }
    });

    jPanel6.add(JBCouleur);

    jPanel4.add(jPanel6, BorderLayout.NORTH);

    jPanel5.setLayout(new GridBagLayout());

    JTBLibre.setIcon(new ImageIcon(getClass().getResource("/images/libre.gif")));
    JTBLibre.setSelected(true);
    JTBLibre.setToolTipText("Main lev\u00E9e");
    // All six tool toggles join BG1, so selecting one deselects the others.
    BG1.add(JTBLibre);
    JTBLibre.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBLibre.setEnabled(false);
    JTBLibre.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBLibreActionPerformed(evt);
                                                   }
    });

    // With gridx and gridy left at RELATIVE, this first toggle takes the top cell; the next five
    // are put explicitly in column 0, rows 1 to 5, giving one vertical column.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // ipadx and ipady of 1 widen and heighten each toggle by one pixel beyond its minimum size.
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;

    jPanel5.add(JTBLibre, gridBagConstraints1);

    JTBTrait.setIcon(new ImageIcon(getClass().getResource("/images/trait.gif")));
    JTBTrait.setToolTipText("Trait");
    BG1.add(JTBTrait);
    JTBTrait.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBTrait.setEnabled(false);
    JTBTrait.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBTraitActionPerformed(evt);
                                                   }
    });

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.ipadx = 1;
    gridBagConstraints2.ipady = 1;

    jPanel5.add(JTBTrait, gridBagConstraints2);

    JTBCercle.setIcon(new ImageIcon(getClass().getResource("/images/cercle.gif")));
    JTBCercle.setToolTipText("Cercle creux");
    BG1.add(JTBCercle);
    JTBCercle.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBCercle.setEnabled(false);
    JTBCercle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBCercleActionPerformed(evt);
                                                   }
    });

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.ipadx = 1;
    gridBagConstraints3.ipady = 1;

    jPanel5.add(JTBCercle, gridBagConstraints3);

    JTBRectangle.setIcon(new ImageIcon(getClass().getResource("/images/rectangle.gif")));
    JTBRectangle.setToolTipText("Rectangle creux");
    BG1.add(JTBRectangle);
    JTBRectangle.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBRectangle.setEnabled(false);
    JTBRectangle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBRectangleActionPerformed(evt);
                                                   }
    });

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 3;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.ipadx = 1;
    gridBagConstraints4.ipady = 1;

    jPanel5.add(JTBRectangle, gridBagConstraints4);

    JTBCercleP.setIcon(new ImageIcon(getClass().getResource("/images/cerclePlein.gif")));
    JTBCercleP.setToolTipText("Cercle plein");
    BG1.add(JTBCercleP);
    JTBCercleP.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBCercleP.setEnabled(false);
    JTBCercleP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBCerclePActionPerformed(evt);
                                                   }
    });

    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 4;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    gridBagConstraints5.ipadx = 1;
    gridBagConstraints5.ipady = 1;

    jPanel5.add(JTBCercleP, gridBagConstraints5);

    JTBRectangleP.setIcon(new ImageIcon(getClass().getResource("/images/rectanglePlein.gif")));
    JTBRectangleP.setToolTipText("Rectangle plein");
    BG1.add(JTBRectangleP);
    JTBRectangleP.setBorder(new BevelBorder(BevelBorder.RAISED));
    JTBRectangleP.setEnabled(false);
    JTBRectangleP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JTBRectanglePActionPerformed(evt);
                                                   }
    });

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 5;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.ipadx = 1;
    gridBagConstraints6.ipady = 1;

    jPanel5.add(JTBRectangleP, gridBagConstraints6);

    jPanel4.add(jPanel5, BorderLayout.CENTER);

    getContentPane().add(jPanel4, BorderLayout.EAST);

    jPanel1.setLayout(new BorderLayout());

    JLPrevenir.setFont(new Font("Dialog", Font.PLAIN, 10));
    JLPrevenir.setForeground(new Color(204, 51, 0));
    JLPrevenir.setHorizontalAlignment(SwingConstants.CENTER);
    // The message label keeps a line's height while it holds no text; it is public, so other code
    // can set its text.
    JLPrevenir.setText(" ");
    jPanel1.add(JLPrevenir, BorderLayout.CENTER);

    JBSauve.setText("Sauvegarder");
    JBSauve.setToolTipText("Sauvegarder");
    JBSauve.setEnabled(false);
    JBSauve.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
                                                     JBSauveActionPerformed(evt);
                                                   }
    });

    jPanel1.add(JBSauve, BorderLayout.EAST);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
  }

  private void JBSauveActionPerformed(ActionEvent evt)
  {
    // showInputDialog returns null when the dialog is cancelled, and then nothing is saved.
    String nomFichier = JOptionPane.showInputDialog (null, "Nom du fichier", "Enregistrer sous", JOptionPane.QUESTION_MESSAGE);
    if (nomFichier != null)
    {
      try
      {
        // The folder is IServeur.repertoireLocal followed by "Image"; mkdir's result is ignored,
        // so an existing folder is simply reused.
        File rep = new File (IServeur.repertoireLocal+"Image");
        rep.mkdir ();
        
        // Copies the panel's offscreen image into a new RGB image of the same size
        // (JPDessin.offscreensize), which is what gets encoded.
        BufferedImage offscreen = new BufferedImage (JPDessin.offscreensize.width, JPDessin.offscreensize.height, BufferedImage.TYPE_INT_RGB);
        offscreen.createGraphics().drawImage (JPDessin.offscreen, 0, 0, this);
        
        // A name such as "plan" is saved as plan.jpeg in that folder, and an existing file of that
        // name is overwritten.
        BufferedOutputStream out =
          new BufferedOutputStream (new FileOutputStream (
          new File (rep.getAbsolutePath ()+File.separatorChar+nomFichier+".jpeg")));
        // The finally block closes the stream even when encoding throws, and the exception then
        // reaches the catch below.
        try {
          JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder (out);
          encoder.encode (offscreen, JPEGCodec.getDefaultJPEGEncodeParam(offscreen));
        } finally { out.close(); }
        // Runs only after a successful write; the folder path is passed wrapped in double quotes.
        Outils.ouvrirDocument ("\""+rep.getAbsolutePath ()+"\"");
      }
      catch(Exception e)
      {
        // Any exception ends the save with this warning, which includes the exception text;
        // nothing is rethrown.
        JOptionPane.showMessageDialog(null, "La sauvegarde n\'a pas pu \u00EAtre effectu\u00E9e\n\n"+e, "Erreur", JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  private void JTBRectanglePActionPerformed(ActionEvent evt)
  {
    // Each tool handler checks isSelected before writing outil; the name it writes is the one the
    // constructor's mapping and PanneauDessin use for that tool.
    if (this.JTBRectangleP.isSelected ())
    {
      JPDessin.outil = "RECTANGLEP";
    }
  }

  private void JTBCerclePActionPerformed(ActionEvent evt)
  {
    if (this.JTBCercleP.isSelected ())
    {
      JPDessin.outil = "CERCLEP";
    }
  }

  private void JBCouleurActionPerformed(ActionEvent evt)
  {
    // The dialog opens with the swatch's current color preselected.
    Color choix = JColorChooser.showDialog (new JPanel (), "Couleur du trait", JTFCouleur.getBackground ());
    // Annulation du choix : la couleur courante est conservée
    if (choix != null)
    {
      JTFCouleur.setBackground (choix);
    }
    // Runs whether or not a color was chosen, so the panel's color always equals the swatch
    // afterward.
    JPDessin.couleur = JTFCouleur.getBackground ();
  }

  private void JTBRectangleActionPerformed(ActionEvent evt)
  {
    if (this.JTBRectangle.isSelected ())
    {
      JPDessin.outil = "RECTANGLE";
    }
  }

  private void JTBCercleActionPerformed(ActionEvent evt)
  {
    if (this.JTBCercle.isSelected ())
    {
      JPDessin.outil = "CERCLE";
    }
  }

  private void JTBTraitActionPerformed(ActionEvent evt)
  {
    if (this.JTBTrait.isSelected ())
    {
      JPDessin.outil = "TRAIT";
    }
  }

  private void JTBLibreActionPerformed(ActionEvent evt)
  {
    if (this.JTBLibre.isSelected ())
    {
      JPDessin.outil = "LIBRE";
    }
  }

  private void formInternalFrameClosing(InternalFrameEvent evt)
  {
    // The connection is stopped when the user closes the window; the null check skips that when
    // there is no connection.
    if(this.connexion!=null)
    {
      this.connexion.arreter ();
    }
  }

  /**
   * Same shutdown as formInternalFrameClosing, but for a WindowEvent.
   */
  private void exitForm(WindowEvent evt)
  {
    if(this.connexion!=null)
    {
      this.connexion.arreter ();
    }
  }

  /**
   * Components built in initComponents; the public ones, such as JLEtat and JLPrevenir, can be
   * changed from other classes.
   */
  private ButtonGroup BG1;
  private JPanel jPanel3;
  public JLabel JLPrevenir;
  public JToggleButton JTBLibre;
  private JPanel jPanel6;
  public JButton JBSauve;
  public JToggleButton JTBCercleP;
  public JToggleButton JTBTrait;
  public JTextField JTFCouleur;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  public JButton JBCouleur;
  private JPanel jPanel5;
  public JLabel JLEtat;
  private JPanel jPanel1;
  public JToggleButton JTBCercle;
  public JToggleButton JTBRectangleP;
  public JToggleButton JTBRectangle;

}
