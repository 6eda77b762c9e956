/*
 * Swing internal frame for an Othello game over a network connection. It has a connection bar on
 * top, the board panel in a fixed-width scroll pane at the left, and the turn and information
 * labels beside it. Pressing Connecter calls connexion, which builds a ClientOthello, wraps it in
 * a PanneauOthello and registers both through definirInterface. The getters expose the turn label,
 * the information label, the three piece images and their size. Closing the frame stops the client
 * if one exists, then disposes the frame.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Interface principal pour le jeu d'Othello
 */
public class IClientOthello extends MaJInternalFrame implements InterfaceIOthello{

  /**
   * Null until connexion runs; the closing handler checks it before calling arreter.
   */
  ClientOthello c=null; // Utilise la version client pour pouvoir jouer
  PanneauOthello JPOthello=null;

  /**
   * Loaded from the classpath when the object is built, before the constructor body runs. They are
   * returned by getImageNOIR, getImageBLANC and getImageNeutre respectively.
   */
  ImageIcon imageNOIR=new ImageIcon(getClass().getResource("/images/black.gif"));
  ImageIcon imageBLANC=new ImageIcon(getClass().getResource("/images/white.gif"));
  ImageIcon imageNEUTRE=new ImageIcon(getClass().getResource("/images/null.gif"));

  /**
   * Returned unchanged by getLargeurImage and getHauteurImage, so changing them changes what every
   * caller of those getters receives.
   */
  int largeur=20;
  int hauteur=21;

  /**
   * Serveur pour pouvoir accéder à toute l'application.
   */
Serveur serveur;

  /** Creates new form */
  public IClientOthello(Serveur serveur) {
    // Must be assigned before initComponents, which fills the address combo through
    // serveur.renseigneAdresse.
    this.serveur=serveur;
    initComponents();
  }

  /**
   * The turn label starts with the white piece icon and the text à jouer.
   */
  public JLabel getAQuiLeTour() {
    return JLTour;
  }

  public JLabel getInformation() {
    return JLInfo;
  }

  public ImageIcon getImageNOIR() {
    return imageNOIR;
  }

  public ImageIcon getImageBLANC() {
    return imageBLANC;
  }

  public ImageIcon getImageNeutre() {
    return imageNEUTRE;
  }

  public int getLargeurImage() {
    return largeur;
  }

  public int getHauteurImage() {
    return hauteur;
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
                    // The constructor makes no show() call; the frame is made visible by
                    // setVisible(true) here. The board is added only on connection, so the scroll
                    // pane starts empty.
                    jPanel3 = new JPanel();
                    jPanel4 = new JPanel();
                    JCBIP = new JComboBox();
                    serveur.renseigneAdresse(JCBIP);
                    JLEtat = new JLabel();
                    JBConnexion = new JButton();
                    jPanel1 = new JPanel();
                    jScrollPane1 = new JScrollPane();
                    jPanel2 = new JPanel();
                    JLInfo = new JLabel();
                    JLTour = new JLabel();

                    getContentPane().setLayout(new BorderLayout(2, 2));

                    setClosable(true);
                    setIconifiable(true);
                    setTitle("Othello");
                    setDoubleBuffered(true);
                    setFrameIcon(new ImageIcon(getClass().getResource("/images/white.gif")));
                    // Passing null clears any fixed size, so the size is computed again from the
                    // layout.
                    setMaximumSize(null);
                    setPreferredSize(null);
                    setVisible(true);
                    addInternalFrameListener(new InternalFrameListener() {
                      public void internalFrameActivated(InternalFrameEvent e) {
                      }
                      public void internalFrameClosed(InternalFrameEvent e) {
                      }
                      public void internalFrameClosing(InternalFrameEvent e) {
                        formInternalFrameClosing(e);
                      }
                      public void internalFrameDeactivated(InternalFrameEvent e) {
                      }
                      public void internalFrameDeiconified(InternalFrameEvent e) {
                      }
                      public void internalFrameIconified(InternalFrameEvent e) {
                      }
                      public void internalFrameOpened(InternalFrameEvent e) {
                      }
                    });

                    jPanel3.setLayout(new BorderLayout());

                    jPanel3.setBorder(new EtchedBorder());
                    jPanel4.setLayout(new BorderLayout());

                    // Editable, so an address that is not in the list can be typed.
                    // Outils.deduireIP reads it in connexion, and up to 16 entries show before the
                    // drop-down scrolls.
                    JCBIP.setEditable(true);
                    JCBIP.setMaximumRowCount(16);
                    jPanel4.add(JCBIP, BorderLayout.NORTH);

                    // The HTML tooltip is a colour legend for four connection states. The label is
                    // opaque so its background is painted, and connexion passes it to the client.
                    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
                    JLEtat.setBorder(new EtchedBorder());
                    JLEtat.setOpaque(true);
                    jPanel4.add(JLEtat, BorderLayout.CENTER);

                    jPanel3.add(jPanel4, BorderLayout.CENTER);

                    // Separate icons for the normal, disabled, pressed and rollover states. After
                    // a successful connexion the button is disabled, so the disabled icon shows.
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
                    JBConnexion.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        JBConnexionActionPerformed(e);
                      }
                    });

                    jPanel3.add(JBConnexion, BorderLayout.EAST);

                    getContentPane().add(jPanel3, BorderLayout.NORTH);

                    jPanel1.setLayout(new BorderLayout(2, 2));

                    // Minimum, preferred and maximum sizes are all 169x177. In the WEST region
                    // BorderLayout uses the preferred width, so the board column stays 169 wide, a
                    // larger board scrolls, and widening the frame widens only jPanel2.
                    jScrollPane1.setBorder(new LineBorder(new Color(0, 0, 0)));
                    jScrollPane1.setMaximumSize(new Dimension(169, 177));
                    jScrollPane1.setMinimumSize(new Dimension(169, 177));
                    jScrollPane1.setPreferredSize(new Dimension(169, 177));
                    jPanel1.add(jScrollPane1, BorderLayout.WEST);

                    jPanel2.setLayout(new BorderLayout());

                    jPanel2.setMaximumSize(null);
                    jPanel2.setMinimumSize(null);
                    jPanel2.setPreferredSize(null);
                    JLInfo.setHorizontalAlignment(SwingConstants.CENTER);
                    jPanel2.add(JLInfo, BorderLayout.SOUTH);

                    // Opaque so the white background is actually painted behind the icon and text.
                    JLTour.setBackground(Color.white);
                    JLTour.setHorizontalAlignment(SwingConstants.CENTER);
                    JLTour.setIcon(new ImageIcon(getClass().getResource("/images/white.gif")));
                    JLTour.setText("\u00e0 jouer");
                    JLTour.setBorder(new EtchedBorder());
                    JLTour.setOpaque(true);
                    jPanel2.add(JLTour, BorderLayout.NORTH);

                    jPanel1.add(jPanel2, BorderLayout.CENTER);

                    getContentPane().add(jPanel1, BorderLayout.CENTER);

                    pack();
                  }//GEN-END:initComponents

  /**
   * Stops the client if one was created, then disposes the frame.
   */
  private void formInternalFrameClosing(InternalFrameEvent e) {//GEN-FIRST:event_formInternalFrameClosing
    if (c!=null) c.arreter();
    dispose();
  }//GEN-LAST:event_formInternalFrameClosing

  /**
   * Delegates to connexion, which is package-visible and so can also be called without a button
   * press.
   */
  private void JBConnexionActionPerformed(ActionEvent e) {//GEN-FIRST:event_JBConnexionActionPerformed
    connexion();
  }//GEN-LAST:event_JBConnexionActionPerformed

/**
 * Order matters here. The client is created first, the board panel is built around it, both are
 * registered with definirInterface, and only then is the board shown. Address entry and the button
 * are locked only after all of this succeeds. On any exception an error dialog tells why, and they
 * stay enabled for a retry, although c may already hold the new client.
 */
void connexion(){
  try {
    c=new ClientOthello(Outils.deduireIP(JCBIP),
                        serveur.serveurGUI.JTASortie,
                        serveur,
                        JLEtat);

    // The board panel receives the client, this frame and the BLANC colour constant.
    PanneauOthello othello=new PanneauOthello(c,this,InterfaceOthello.BLANC);
    c.definirInterface(this,othello);
    jScrollPane1.setViewportView(othello);



    JCBIP.setEnabled(false);
    JBConnexion.setEnabled(false);
  }
  catch(Exception e){JOptionPane.showMessageDialog(null,"La connexion n'a pas pu être lancée.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);}
}

  /** Stops the client and closes the frame */
  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    if (c!=null) c.arreter();
    dispose();
  }//GEN-LAST:event_exitForm

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton JBConnexion;
  /**
   * The public fields here are the turn, state and information labels that code outside this class
   * can reach. The address combo and the connect button stay private.
   */
  private JScrollPane jScrollPane1;
  private JPanel jPanel4;
  public JLabel JLTour;
  private JPanel jPanel3;
  private JComboBox JCBIP;
  private JPanel jPanel2;
  public JLabel JLEtat;
  public JLabel JLInfo;
  private JPanel jPanel1;
  // End of variables declaration//GEN-END:variables

}
