/*
 * Swing internal frame for handing a file to a remote box: the user connects to an address, picks
 * a box and a file, then starts the transfer. Connecting builds a ClientBoite from the address
 * combo, the server's output area, the server and the state label, then gives it this frame and
 * the progress bar. The later handlers forward to that client and do nothing while client is still
 * null, so the connect step has to come first. Closing the frame stops the client, if one exists,
 * and then disposes the frame.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IClientBoite extends MaJInternalFrame {
/**
 * Null until the connect handler constructs a ClientBoite. Each handler checks it before use.
 */
ClientBoite client=null;
/**
 * Assigned before initComponents runs, because building the form needs it to fill the address
 * list.
 */
Serveur serveur;

/**
 * The field must be assigned before initComponents, which calls serveur.renseigneAdresse. show()
 * comes last, so the frame appears already laid out and packed.
 */
public IClientBoite(Serveur serveur) {
  this.serveur=serveur;
  initComponents();
  show();
}
/**
 * Builds three regions in the content pane's BorderLayout: the connection bar north, the
 * label/value grid in the centre, and the box selector, buttons and progress bar south. No client
 * exists yet, so the box combo and both file buttons start disabled; only the help button and the
 * connection bar are usable.
 */
private void initComponents() {//GEN-BEGIN:initComponents
                    jPanel3 = new JPanel();
                    JCBBoite = new JComboBox();
                    jPanel1 = new JPanel();
                    JBFichier = new JButton();
                    JBCommencer = new JButton();
                    JPBBarre = new JProgressBar();
                    jButton1 = new JButton();
                    jPanel6 = new JPanel();
                    jPanel4 = new JPanel();
                    JTFNom = new JTextField();
                    JTTaille = new JTextField();
                    JTReprise = new JTextField();
                    JTCourant = new JTextField();
                    JTRecu = new JTextField();
                    JTRestant = new JTextField();
                    JTMoyenne = new JTextField();
                    JTRemarque = new JTextField();
                    JLRemarque = new JLabel();
                    jPanel5 = new JPanel();
                    jLabel7 = new JLabel();
                    jLabel1 = new JLabel();
                    jLabel2 = new JLabel();
                    jLabel3 = new JLabel();
                    jLabel4 = new JLabel();
                    jLabel6 = new JLabel();
                    jLabel9 = new JLabel();
                    jLabel8 = new JLabel();
                    jLabel5 = new JLabel();
                    jPanel2 = new JPanel();
                    jPanel7 = new JPanel();
                    JCBAdresse = new JComboBox();
                     // Populated by the server right after the combo is created, so the address
                     // list is filled before the frame is shown.
                     serveur.renseigneAdresse(JCBAdresse);
                    JLEtat = new JLabel();
                    JBConnecter = new JButton();

                    setClosable(true);
                    setIconifiable(true);
                    setMaximizable(true);
                    setResizable(true);
                    setTitle("Remise de fichier");
                    // Only the closing event does anything; it routes to formInternalFrameClosing,
                    // which stops the client and disposes the frame.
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

                    // Style 1 is Font.BOLD. The combo starts disabled because choosing a box needs
                    // a connected client.
                    JCBBoite.setFont(new Font("Dialog", 1, 10));
                    JCBBoite.setEnabled(false);
                    // JComboBox fires an action event both on user selection and on programmatic
                    // selection changes, and each such event reaches JCBBoiteActionPerformed.
                    JCBBoite.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        JCBBoiteActionPerformed(e);
                      }
                    });

                    jPanel3.add(JCBBoite, BorderLayout.NORTH);

                    // One row with as many equal-width columns as components, so the choose
                    // button, the start button and the progress bar each take a third of the
                    // width.
                    jPanel1.setLayout(new GridLayout(1, 0));

                    JBFichier.setText("Choisir");
                    JBFichier.setToolTipText("Choisi un fichier à envoyer");
                    // Starts disabled; its handler does nothing while client is null.
                    JBFichier.setEnabled(false);
                    JBFichier.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        JBFichierActionPerformed(e);
                      }
                    });

                    jPanel1.add(JBFichier);

                    JBCommencer.setText("Transmettre");
                    // Enabled only when client.choisir reports success, and disabled again once a
                    // transfer is started.
                    JBCommencer.setEnabled(false);
                    JBCommencer.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        JBCommencerActionPerformed(e);
                      }
                    });

                    jPanel1.add(JBCommencer);

                    // Paints the percentage text on the bar. The bar itself is handed to the
                    // client after connecting, through definirBarre.
                    JPBBarre.setStringPainted(true);
                    jPanel1.add(JPBBarre);

                    jPanel3.add(jPanel1, BorderLayout.CENTER);

                    jButton1.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
                    jButton1.setText("?");
                    jButton1.setToolTipText("info...");
                    jButton1.setBorder(null);
                    jButton1.setBorderPainted(false);
                    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton1.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
                    jButton1.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        jButton1ActionPerformed(e);
                      }
                    });

                    jPanel3.add(jButton1, BorderLayout.EAST);

                    getContentPane().add(jPanel3, BorderLayout.SOUTH);

                    jPanel6.setLayout(new BorderLayout());

                    // Nine rows and any number of columns. The nine value components added here
                    // line up row by row with the nine labels in jPanel5, so the add order in both
                    // grids must match. For example, the second field, JTTaille, sits beside the
                    // second label, the transfer size.
                    jPanel4.setLayout(new GridLayout(9, 0));

                    JTFNom.setEditable(false);
                    jPanel4.add(JTFNom);

                    // Read-only like every value field here; each starts with a placeholder such
                    // as 0, Non or -.
                    JTTaille.setEditable(false);
                    JTTaille.setText("0");
                    jPanel4.add(JTTaille);

                    JTReprise.setEditable(false);
                    JTReprise.setText("0");
                    jPanel4.add(JTReprise);

                    JTCourant.setEditable(false);
                    JTCourant.setText("Non");
                    jPanel4.add(JTCourant);

                    JTRecu.setEditable(false);
                    JTRecu.setText("0");
                    jPanel4.add(JTRecu);

                    JTRestant.setEditable(false);
                    JTRestant.setText("0");
                    jPanel4.add(JTRestant);

                    JTMoyenne.setEditable(false);
                    JTMoyenne.setText("0");
                    jPanel4.add(JTMoyenne);

                    JTRemarque.setEditable(false);
                    JTRemarque.setText("-");
                    jPanel4.add(JTRemarque);

                    // Added as the ninth value row, so it sits beside the box information label.
                    // Its tooltip says a red cross marks a password-protected box.
                    JLRemarque.setToolTipText("une croix rouge indique que la boîte est protégée par un mot de passe");
                    jPanel4.add(JLRemarque);

                    jPanel6.add(jPanel4, BorderLayout.CENTER);

                    // Same nine-row grid as jPanel4. It is placed WEST, so BorderLayout gives it
                    // its preferred width and the value column takes the rest.
                    jPanel5.setLayout(new GridLayout(9, 0));

                    jLabel7.setText("Fichier");
                    jPanel5.add(jLabel7);

                    jLabel1.setText("Taille du transfert (octets)");
                    jPanel5.add(jLabel1);

                    jLabel2.setText("Décalage de reprise (octets)");
                    jPanel5.add(jLabel2);

                    jLabel3.setText("Transfert en cours");
                    jPanel5.add(jLabel3);

                    jLabel4.setText("Données émises (octets)");
                    jPanel5.add(jLabel4);

                    jLabel6.setText("Estimation du temps restant");
                    jPanel5.add(jLabel6);

                    jLabel9.setText("Taux de transfert moyen");
                    jPanel5.add(jLabel9);

                    jLabel8.setText("Remarque");
                    jPanel5.add(jLabel8);

                    jLabel5.setText("Information boîte");
                    jPanel5.add(jLabel5);

                    jPanel6.add(jPanel5, BorderLayout.WEST);

                    getContentPane().add(jPanel6, BorderLayout.CENTER);

                    jPanel2.setLayout(new BorderLayout());

                    jPanel2.setBorder(new EtchedBorder());
                    jPanel7.setLayout(new BorderLayout());

                    // Editable, so an address that is not in the list can be typed;
                    // Outils.deduireIP reads it when Connecter is pressed. Up to 16 entries show
                    // before the drop-down scrolls.
                    JCBAdresse.setEditable(true);
                    JCBAdresse.setMaximumRowCount(16);
                    jPanel7.add(JCBAdresse, BorderLayout.NORTH);

                    // The HTML tooltip is a colour legend for four connection states. The label is
                    // opaque so its background colour is painted, and the same label is passed to
                    // the client at connect time.
                    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
                    JLEtat.setBorder(new EtchedBorder());
                    JLEtat.setOpaque(true);
                    jPanel7.add(JLEtat, BorderLayout.CENTER);

                    jPanel2.add(jPanel7, BorderLayout.CENTER);

                    // Separate icons for the normal, disabled, pressed and rollover states. After
                    // a successful connect the button is disabled, so the disabled icon is the one
                    // shown.
                    JBConnecter.setBackground(new Color(255, 255, 255));
                    JBConnecter.setForeground(Color.red);
                    JBConnecter.setIcon(new ImageIcon(getClass().getResource("/images/bouton_.gif")));
                    JBConnecter.setText("Connecter");
                    JBConnecter.setToolTipText("se connecter");
                    JBConnecter.setBorder(new BevelBorder(BevelBorder.LOWERED));
                    JBConnecter.setDisabledIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif")));
                    JBConnecter.setDoubleBuffered(true);
                    JBConnecter.setHorizontalTextPosition(SwingConstants.CENTER);
                    JBConnecter.setPressedIcon(new ImageIcon(getClass().getResource("/images/boutonC_.GIF")));
                    JBConnecter.setRolloverEnabled(true);
                    JBConnecter.setRolloverIcon(new ImageIcon(getClass().getResource("/images/Separation.gif")));
                    JBConnecter.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent e) {
                        JBConnecterActionPerformed(e);
                      }
                    });

                    jPanel2.add(JBConnecter, BorderLayout.EAST);

                    getContentPane().add(jPanel2, BorderLayout.NORTH);

                    // Sizes the frame to its components' preferred sizes; the constructor then
                    // shows it.
                    pack();
                  }//GEN-END:initComponents

  /**
   * Shows the three-step usage guide. It needs no client, so it works at any time.
   */
  private void jButton1ActionPerformed(ActionEvent e) {//GEN-FIRST:event_jButton1ActionPerformed
    // A null parent centres the dialog on the screen instead of on this frame.
    JOptionPane.showMessageDialog(null,
                                  "1) Choisissez une boîte distante où remettre votre fichier.\n"+
                                  "2) Cliquez sur le bouton 'Choisir' pour indiquer le fichier à transmettre.\n"+
                                  "3) Cliquez sur le bouton 'Transmettre' pour démarrer l'envoi."
                                  ,"Transmettre un fichier",JOptionPane.INFORMATION_MESSAGE);
  }//GEN-LAST:event_jButton1ActionPerformed

  /**
   * Any exception from choisirBoite is shown in an error dialog.
   */
  private void JCBBoiteActionPerformed(ActionEvent e) {//GEN-FIRST:event_JCBBoiteActionPerformed
   // Events that arrive before a client exists are ignored.
   if(client!=null) {
     try{
       client.choisirBoite();
     }
     catch(Exception ex) {JOptionPane.showMessageDialog(null,"La boîte n'a pas pu être choisie.\n\n"+ex,"Erreur",JOptionPane.ERROR_MESSAGE);}
   }
  }//GEN-LAST:event_JCBBoiteActionPerformed

  private void JBFichierActionPerformed(ActionEvent e) {//GEN-FIRST:event_JBFichierActionPerformed
   if(client!=null) {
     // choisir's boolean decides whether the start button is enabled. On false the button is left
     // as it was, so a failed pick after a successful one keeps it enabled.
     if(client.choisir())JBCommencer.setEnabled(true);
   }

  }//GEN-LAST:event_JBFichierActionPerformed

  /**
   * Connect sequence: the address is derived from the combo, the client is built, then it is given
   * this frame and the progress bar.
   */
  private void JBConnecterActionPerformed(ActionEvent e) {//GEN-FIRST:event_JBConnecterActionPerformed
    try {
    client=new ClientBoite(Outils.deduireIP(JCBAdresse),
                           serveur.serveurGUI.JTASortie,
                           serveur,
                           JLEtat);
    client.definirInterface(this);
    client.definirBarre(JPBBarre);
    // Reached only when every step above succeeded. On any exception the handler returns without a
    // message and leaves both controls enabled. By then client may already hold the new object, if
    // the failure came after its construction.
    JCBAdresse.setEnabled(false);
    JBConnecter.setEnabled(false);
    }
    catch(Exception ex){return;}
  }//GEN-LAST:event_JBConnecterActionPerformed

  /**
   * Called from the closing listener. It stops the client only when one was created, then disposes
   * the frame.
   */
  private void formInternalFrameClosing(InternalFrameEvent e) {//GEN-FIRST:event_formInternalFrameClosing
   if(client!=null) {
     client.arreter();
   }
    dispose();
  }//GEN-LAST:event_formInternalFrameClosing

  /**
   * When transferer returns true, both buttons are disabled before remise runs so that a second
   * transfer cannot be started. If transferer or remise throws, the error is shown in a dialog and
   * the buttons stay as they are.
   */
  private void JBCommencerActionPerformed(ActionEvent e) {//GEN-FIRST:event_JBCommencerActionPerformed
   // With a null client, the click has no effect.
   if(client!=null) try{
     if(client.transferer()) {
       JBCommencer.setEnabled(false);
       JBFichier.setEnabled(false);
       client.remise();
     }
   }
   catch(Exception ex){JOptionPane.showMessageDialog(null,"La remise n'a pas pu démarrer.\n\n"+ex,"Erreur",JOptionPane.ERROR_MESSAGE);}
  }//GEN-LAST:event_JBCommencerActionPerformed

  /** Stops the client and closes the frame */
  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    if(client!=null) {
      client.arreter();
    }
    dispose();
  }//GEN-LAST:event_exitForm
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel jLabel8;
  private JLabel jLabel4;
  private JButton JBCommencer;
  private JPanel jPanel4;
  private JLabel jLabel1;
  private JLabel jLabel3;
  /**
   * The public fields here are the displays and controls that code outside this class can reach,
   * such as the value fields, the box combo and the progress bar. The private ones serve only the
   * layout.
   */
  public JTextField JTReprise;
  private JPanel jPanel3;
  public JComboBox JCBBoite;
  private JLabel jLabel2;
  public JLabel JLRemarque;
  private JButton jButton1;
  public JProgressBar JPBBarre;
  private JPanel jPanel2;
  private JPanel jPanel5;
  public JTextField JTTaille;
  public JButton JBFichier;
  private JLabel jLabel9;
  public JLabel JLEtat;
  public JTextField JTRestant;
  public JTextField JTCourant;
  public JTextField JTMoyenne;
  private JLabel jLabel7;
  private JPanel jPanel7;
  public JTextField JTRemarque;
  private JPanel jPanel1;
  private JPanel jPanel6;
  public JTextField JTRecu;
  public JTextField JTFNom;
  private JLabel jLabel6;
  private JButton JBConnecter;
  public JComboBox JCBAdresse;
  private JLabel jLabel5;
  // End of variables declaration//GEN-END:variables
}
