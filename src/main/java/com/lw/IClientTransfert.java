/*
 * Builds an internal frame that tracks one file download and lets the user start it. The
 * constructor lays out the widgets, then creates a ClientTransfert tied to the server's output
 * area, this frame, the status label and the progress bar, and keeps the destination path until
 * the user starts the download. The frame is shown even if that setup throws, in which case client
 * or chemin may stay null. Pressing "Démarrer" gives the stored path to the client, starts the
 * transfer and then disables the button. Closing the frame stops the client before releasing the
 * window.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;

/**
 * IClientTransfert définit l'interface pour le téléchargement de fichiers.
 *
 * @see ClientTransfert<br>
 */
public class IClientTransfert extends MaJInternalFrame
{
  /**
   * Stays null if the ClientTransfert constructor throws, which is why every handler below checks
   * it before use.
   */
  ClientTransfert client;  //Implémentation objet du transfert de fichier
  /**
   * Assigned only after the client has been created and configured, so it stays null when any
   * earlier setup step throws.
   */
  String chemin; //Chemin destination du fichier à transférer
  private JLabel jLabel4;
  public JButton JBCommencer;
  private JLabel jLabel1;
  private JLabel jLabel3;
  public JTextField JTReprise;
  private JPanel jPanel3;
  private JLabel jLabel2;
  /**
   * Its values are driven by the client, which receives this bar in the constructor.
   */
  private JProgressBar JPBBarre;
  public JTextField JTTaille;
  /**
   * Passed to the client at creation so the client can show the connection state here; the tooltip
   * built in initComponents explains the colours.
   */
  public JLabel JLEtat;
  public JTextField JTRestant;
  private JButton jButton10;
  public JTextField JTCourant;
  public JTextField JTMoyenne;
  private JLabel jLabel7;
  private JPanel jPanel1;
  public JTextField JTRemarque;
  private JPanel jPanel6;
  public JTextField JTRecu;
  private JLabel jLabel6;
  private JLabel jLabel5;

  /**
   * Constructeur d'IClientTransfert. Ce constructeur est utilisé par le serveur GUI
   * pour proposer le transfert de fichier à l'utilisateur.
   *<br>
   * @see Serveur#serveurGUI<br>
   * @param <b>nom</b> Nom terminal client destinataire du fichier.<br>
   * @param <b>cheminFichier</b> Chemin destination du fichier à transférer.<br>
   * @param <br><b>serveur</b> Serveur affiliant l'interface.
   * @see Serveur
   */
  public IClientTransfert(String nom, String cheminFichier, Serveur serveur)
  {
    // The parent constructor runs before any widget exists, so nothing here may touch the fields
    // yet.
    super();
    //Instanciation et initialisation des composants de l'interface
    initComponents();
    // Any setup failure is reported in an error dialog and swallowed, so construction still
    // finishes and the frame still opens.
    try
    {
      //Instanciation du client de transfert
      client = new ClientTransfert(nom, serveur.serveurGUI.JTASortie, serveur, JLEtat);
      client.definirInterface(this); //L'interface devient l'interface de suivi du client
      client.definirBarre(JPBBarre); //La barre de progression du client usurpe sur celle de l'interface
      // The path is only stored here; it reaches the client when the user presses the start
      // button.
      chemin = new String(cheminFichier); //Le chemin destination attend l'activation du transfert
    }
    catch(Exception e) {JOptionPane.showMessageDialog(null,"Le téléchargement n'a pas pu être préparé.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);}
    // Reached whether or not the setup above succeeded.
    show();
  }

  /**
   * Instancie et initialise composants de l'interface.
   */
  private void initComponents()
  {
    GridLayout gridLayout1;

    jPanel3 = new JPanel();
    JPBBarre = new JProgressBar();
    JBCommencer = new JButton();
    jPanel6 = new JPanel();
    jLabel1 = new JLabel();
    JTTaille = new JTextField();
    jLabel2 = new JLabel();
    JTReprise = new JTextField();
    jLabel3 = new JLabel();
    JTCourant = new JTextField();
    jLabel4 = new JLabel();
    JTRecu = new JTextField();
    jLabel6 = new JLabel();
    JTRestant = new JTextField();
    jLabel5 = new JLabel();
    JTMoyenne = new JTextField();
    jLabel7 = new JLabel();
    JTRemarque = new JTextField();
    jPanel1 = new JPanel();
    JLEtat = new JLabel();
    jButton10 = new JButton();

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Téléchargement");
    // Only the closing event does anything, so the client is stopped whenever the user closes the
    // frame.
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
    jPanel3.setLayout(new BorderLayout());
    JPBBarre.setStringPainted(true);
    jPanel3.add(JPBBarre, BorderLayout.SOUTH);
    JBCommencer.setText("Démarrer");
    // Created disabled, and nothing in this class enables it, so starting depends on code outside
    // this class turning it on.
    JBCommencer.setEnabled(false);
    JBCommencer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JBCommencerActionPerformed(e);
      }
    });
    jPanel3.add(JBCommencer, BorderLayout.NORTH);
    getContentPane().add(jPanel3, BorderLayout.SOUTH);
    // With 7 rows and 0 columns, GridLayout derives the column count from the components added: 14
    // components over 7 rows gives 2 columns, so each label sits to the left of its field.
    gridLayout1 = new GridLayout();
    gridLayout1.setRows(7);
    gridLayout1.setColumns(0);
    jPanel6.setLayout(gridLayout1);
    jLabel1.setText("Taille du transfert (octets)");
    jPanel6.add(jLabel1);
    // Every statistic field is read-only to the user and starts at "0" or "Non"; they are public
    // so code outside this class can overwrite them.
    JTTaille.setEditable(false);
    JTTaille.setText("0");
    jPanel6.add(JTTaille);
    jLabel2.setText("Décalage de reprise (octets)");
    jPanel6.add(jLabel2);
    JTReprise.setEditable(false);
    JTReprise.setText("0");
    jPanel6.add(JTReprise);
    jLabel3.setText("Transfert en cours");
    jPanel6.add(jLabel3);
    JTCourant.setEditable(false);
    JTCourant.setText("Non");
    jPanel6.add(JTCourant);
    jLabel4.setText("Données reçues (octets)");
    jPanel6.add(jLabel4);
    JTRecu.setEditable(false);
    JTRecu.setText("0");
    jPanel6.add(JTRecu);
    jLabel6.setText("Estimation du temps restant");
    jPanel6.add(jLabel6);
    JTRestant.setEditable(false);
    JTRestant.setText("0");
    jPanel6.add(JTRestant);
    jLabel5.setText("Taux de transfert moyen");
    jPanel6.add(jLabel5);
    JTMoyenne.setEditable(false);
    JTMoyenne.setText("0");
    jPanel6.add(JTMoyenne);
    jLabel7.setText("Remarques");
    jPanel6.add(jLabel7);
    JTRemarque.setEditable(false);
    jPanel6.add(JTRemarque);
    getContentPane().add(jPanel6, BorderLayout.CENTER);
    jPanel1.setLayout(new BorderLayout());
    // The HTML tooltip is a legend for the four background colours the status label can show:
    // activated, remote service disabled, disconnected and banned.
    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n" + "<div align=\"left\">\n"
        + "  <table border=\"1\" width=\"150\" height=\"42\">\n" + "    <tr>\n"
        + "      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n"
        + "    </tr>\n" + "    <tr>\n" + "      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n"
        + "        distant désactivé</font></td>\n" + "    </tr>\n" + "    <tr>\n"
        + "      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n"
        + "    </tr>\n" + "    <tr>\n" + "      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n"
        + "    </tr>\n" + "  </table>\n" + "</div>\n" + "\n" + "</body>\n" + "\n" + "</html>\n");
    JLEtat.setBorder(new EtchedBorder());
    JLEtat.setOpaque(true);
    jPanel1.add(JLEtat, BorderLayout.CENTER);
    // Both images are loaded from the classpath, so the button needs /images/fondPred.gif and
    // fondPred_.gif to be packaged with the application.
    jButton10.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    jButton10.setText("?");
    jButton10.setToolTipText("info...");
    jButton10.setBorder(null);
    jButton10.setBorderPainted(false);
    // Places the "?" over the icon.
    jButton10.setHorizontalTextPosition(SwingConstants.CENTER);
    // The rollover icon swaps to the second image while the pointer is over the button.
    jButton10.setRolloverEnabled(true);
    jButton10.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    jButton10.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton10ActionPerformed(e);
      }
    });
    jPanel1.add(jButton10, BorderLayout.EAST);
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    // Sizes the frame to the preferred sizes of the three panels (north, center and south) before
    // show() in the constructor displays it.
    pack();
  } //initComponents()


  private void jButton10ActionPerformed(ActionEvent e) //Demande d'informations
  {
    //Affichage de la boîte d'aide
    JOptionPane.showMessageDialog(null,
        "Cliquez sur le bouton 'Démarrer' pour commencer le téléchargement.\n" + "Le fichier sera enregistré dans le même répertoire que " + Serveur.TITRE + ".\n"
        + "Si le téléchargement est interrompu avant d'être terminé, celui-ci pourra être repris plus tard\n" + "(Pour cela, ne changez pas le nom ni ne déplacez pas le fichier incomplet)."
        , "Téléchargement", JOptionPane.INFORMATION_MESSAGE
        );
  }

  private void formInternalFrameClosing(InternalFrameEvent e) //Interface fermée
  {
    // client is null when setup failed, and then there is nothing to stop.
    if (client != null)
      client.arreter(); //Stoppe le client de transfert
    // Disposal comes after stopping the transfer so the client is never left running behind a
    // closed window.
    dispose();
  }

  private void JBCommencerActionPerformed(ActionEvent e) //On demande le lancement du transfert
  {
    if (client != null)
    {
      try
      {
        // The destination must be set before transferer() is called, because the transfer writes
        // to that file.
        client.choisir(chemin); //Définit le fichier destination
        client.transferer(); //Lance le transfert
        // Runs only if both calls succeed; on an exception the button stays enabled so the user
        // can try again.
        JBCommencer.setEnabled(false); //Le bouton est désactivé afin d'éviter un deuxième appel sur le client
      }
      catch (Exception ex) {JOptionPane.showMessageDialog(null,"Le téléchargement n'a pas pu démarrer.\n\n"+ex,"Erreur",JOptionPane.ERROR_MESSAGE);}
    }
  }

  /**
   * Performs the same stop-then-dispose sequence as formInternalFrameClosing, but takes a window
   * event instead of an internal-frame event.
   */
  private void exitForm(WindowEvent evt)
  {
    if (client != null)
      client.arreter(); //Stoppe le client de transfert
    dispose();
  }
}
