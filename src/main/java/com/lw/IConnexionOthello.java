package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;

/**
 * Implémente l'interface de connexion des clients à une partie d'Othello. Cette interface est connue de la
 * classe ConnexionOthello pour gérer l'arrêt de l'implémentation objet de la connexion.
 *<br>
 * Elle implante également l'interface InterfaceIOthello, qui peut être implantée par une autre classe pour
 * recevoir les mêmes appels sur graphismes.
 *
 *<br>
 * @see InterfaceIOthello<br>
 * @see com.lw.ConnexionOthello<br>
 */
public class IConnexionOthello extends MaJInternalFrame implements InterfaceIOthello
{
  ConnexionOthello connexion = null; //Connexion à qui appartient l'interface
  /**
   * Loaded during field initialisation, before the constructor body runs. A missing image makes
   * construction throw.
   */
  ImageIcon imageNOIR = new ImageIcon(this.getClass().getResource("/images/black.gif")); //Image d'un pion noir
  ImageIcon imageBLANC = new ImageIcon(this.getClass().getResource("/images/white.gif")); //Image d'un pion blanc
  ImageIcon imageNEUTRE = new ImageIcon(this.getClass().getResource("/images/null.gif")); //Image vide 
  /**
   * Fixed sizes returned to InterfaceIOthello callers. They are not read from the loaded images.
   */
  int largeur = 20; //Largeur des images
  int hauteur = 21; //Hauteur des images

  public JScrollPane jScrollPane1;
  public JLabel JLTour;
  private JPanel jPanel2;
  public JLabel JLEtat;
  public JLabel JLInfo;
  
  /**
   * Constructeur de IConnexionOthello.
   *<br>
   * @param <b>nomUtilisateur</b> chaîne correspondant au nom de l'utilisateur.
   * @param <b>connexionOthello</b> Objet implantant les fonctions de connexion à une partie d'Othello. <br>
   * @see ConnexionOthello
   */
  public IConnexionOthello(String nomUtilisateur,ConnexionOthello connexionOthello)
  {
    super();
    initComponents();
    // connexion stays null until this point; the close handler checks for that.
    connexion = connexionOthello; //Se branche sur la connexion qui l'a invoqué
    setTitle(">>> " + nomUtilisateur); //Affiche dans la barre de titre le nom de l'utilisateur
    this.show();
  }

  /**
   * Retourne l'étiquette indiquant à qui est le tour.
   * @see InterfaceIOthello#getAQuiLeTour
   */
  public JLabel getAQuiLeTour()
  {
    return JLTour;
  }

  /**
   * Retourne la hauteur ajustée des images.
   * @see InterfaceIOthello#getHauteurImage
   */
  public int getHauteurImage()
  {
    return hauteur;
  }

  /**
   * Donne l'image contenant le pion Blanc.
   * @see InterfaceIOthello#getImageBLANC
   */
  public ImageIcon getImageBLANC()
  {
    return imageBLANC;
  }

  /**
   * Donne l'image contenant le pion Noir.
   * @see InterfaceIOthello#getImageNOIR
   */
  public ImageIcon getImageNOIR()
  {
    return imageNOIR;
  }

  /**
   * Donne l'image vide neutre.
   * @see InterfaceIOthello#getImageNeutre
   */
  public ImageIcon getImageNeutre()
  {
    return imageNEUTRE;
  }

  /**
   * Retourne une référence sur le panneau d'informations.
   * @see InterfaceIOthello#getInformation
   */
  public JLabel getInformation()
  {
    return JLInfo;
  }

  /**
   * Retourne la largeur ajustée des images.
   * @see InterfaceIOthello#getLargeurImage
   */
  public int getLargeurImage()
  {
    return largeur;
  }


  /**
   * Instancie et initialise composants de l'interface
   */
  private void initComponents()
  {
    JLEtat = new JLabel();
    jScrollPane1 = new JScrollPane();
    jPanel2 = new JPanel();
    JLInfo = new JLabel();
    JLTour = new JLabel();
    

    setClosable(true);
    setIconifiable(true);
    setFrameIcon(new ImageIcon(this.getClass().getResource("/images/black.gif")));
    setVisible(true);
    addInternalFrameListener(new javax.swing.event.InternalFrameListener()
    {
      public void internalFrameOpened(javax.swing.event.InternalFrameEvent e)
      {
      }
      public void internalFrameClosing(javax.swing.event.InternalFrameEvent e)
      {
        formInternalFrameClosing(e);
      }
      public void internalFrameClosed(javax.swing.event.InternalFrameEvent e)
      {
      }
      public void internalFrameIconified(javax.swing.event.InternalFrameEvent e)
      {
      }
      public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent e)
      {
      }
      public void internalFrameActivated(javax.swing.event.InternalFrameEvent e)
      {
      }
      public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e)
      {
      }
    });
    // Cyan matches the "Activée" entry in the tooltip legend, so the label starts out showing an
    // active connection.
    JLEtat.setBackground(new Color(0, 255, 255));
    // A single space rather than empty text keeps the label one text line high, so the colour
    // strip stays visible.
    JLEtat.setText(" ");
    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n"
        + "<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n" + "    <tr>\n"
        + "      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n"
        + "    </tr>\n" + "    <tr>\n"
        + "      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n"
        + "    </tr>\n" + "  </table>\n</div>\n\n</body>\n\n</html>\n");
    JLEtat.setBorder(new EtchedBorder());
    // Without this, the label's background colour would not be painted.
    JLEtat.setOpaque(true);
    getContentPane().add(JLEtat, BorderLayout.NORTH);

    jScrollPane1.setBorder(new LineBorder(new Color(0, 0, 0)));
    // Minimum, preferred and maximum are all the same, so the BorderLayout cannot stretch or
    // shrink the WEST area.
    jScrollPane1.setMaximumSize(new Dimension(169, 177));
    jScrollPane1.setMinimumSize(new Dimension(169, 177));
    jScrollPane1.setPreferredSize(new Dimension(169, 177));
    getContentPane().add(jScrollPane1, BorderLayout.WEST);

    jPanel2.setLayout(new BorderLayout());
    JLInfo.setHorizontalAlignment(SwingConstants.CENTER);
    jPanel2.add(JLInfo, BorderLayout.SOUTH);
    JLTour.setBackground(Color.white);
    JLTour.setHorizontalAlignment(SwingConstants.CENTER);
    // Starts out showing white to move. This is a separate icon, not the imageBLANC instance.
    JLTour.setIcon(new ImageIcon(this.getClass().getResource("/images/white.gif")));
    JLTour.setText("à jouer");
    JLTour.setBorder(new EtchedBorder());
    JLTour.setOpaque(true);
    jPanel2.add(JLTour, BorderLayout.NORTH);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    
    pack();
  } //initComponents()


  private void formInternalFrameClosing(InternalFrameEvent e)
  {
    // The connection is stopped before the frame is disposed, so closing the window also ends the
    // game connection.
    if (connexion != null) connexion.arreter(); //Arrête la connexion proprement
    dispose();
  }

  private void exitForm(WindowEvent evt)
  {
    if (connexion != null) connexion.arreter(); //Arrête la connexion proprement
    dispose();
  }
}
