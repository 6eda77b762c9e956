/*
 * Builds an internal window for browsing the shared files of a remote machine and wires its
 * buttons to a ClientArbre. The Serveur passed in fills the address list and supplies the main
 * GUI. Connect creates the single client from the chosen address. After that, the root list, root
 * reload, cache clearing and download handlers all forward to that client, and each of them does
 * nothing while the client field is still null. Download opens an IClientTransfert window through
 * the server GUI. Closing the window stops the client before disposing of the frame.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Fenêtre de l'arbre des fichiers partagés
 */
public class IClientArbre extends MaJInternalFrame {

  /** Creates new form IClientArbre
   * @param s le serveur parent
   */
  public IClientArbre(Serveur s) {
    // The server must be stored before initComponents runs, because building the components calls
    // serveur.renseigneAdresse; with a null field that call would throw a NullPointerException.
    serveur=s;
    initComponents();
  }

  /** initialisation des composants graphiques */
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    jPanel7 = new JPanel();
    // The combo box is created early so the server can fill it with addresses before it is
    // configured and laid out below.
    JCBAdresse = new JComboBox();
    // renseigner avec les adresses du serveur
    serveur.renseigneAdresse(JCBAdresse);
    JLEtat = new JLabel();
    JBConnecter = new JButton();
    jPanel3 = new JPanel();
    jTabbedPane1 = new JTabbedPane();
    jPanel5 = new JPanel();
    JCBLecteur = new JComboBox();
    jPanel2 = new JPanel();
    JBRacine = new JButton();
    JBTransmettre = new JButton();
    jPanel8 = new JPanel();
    JCBTaille = new JCheckBox();
    JBVider = new JButton();
    JLPatience = new JLabel();
    jPanel4 = new JPanel();
    jScrollPane2 = new JScrollPane();
    JTArbre = new JTree();
    JLRemarque = new JLabel();

    getContentPane().setLayout(new BorderLayout(2, 2));

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Explorateur");
    // setSelected may be vetoed by a listener, and it declares PropertyVetoException; a veto is
    // only printed, so the window is still built and shown unselected.
    try {
      setSelected(true);
    }
    catch (PropertyVetoException e) {
      e.printStackTrace();
    }
    setVisible(true);
    // Of all the frame events, only closing is routed to a handler; the other callbacks are empty
    // because the interface requires all seven.
    addInternalFrameListener(new InternalFrameListener() {
      public void internalFrameOpened(InternalFrameEvent evt) {
      }
      public void internalFrameClosing(InternalFrameEvent evt) {
        formInternalFrameClosing(evt);
      }
      public void internalFrameClosed(InternalFrameEvent evt) {
      }
      public void internalFrameIconified(InternalFrameEvent evt) {
      }
      public void internalFrameDeiconified(InternalFrameEvent evt) {
      }
      public void internalFrameActivated(InternalFrameEvent evt) {
      }
      public void internalFrameDeactivated(InternalFrameEvent evt) {
      }
    });

    jPanel1.setLayout(new BorderLayout());

    jPanel1.setBorder(new EtchedBorder());
    jPanel7.setLayout(new BorderLayout());

    // The list is editable so the user can type an address that is not among those supplied by the
    // server; at most 16 entries show at once in the popup.
    JCBAdresse.setEditable(true);
    JCBAdresse.setMaximumRowCount(16);
    jPanel7.add(JCBAdresse, BorderLayout.NORTH);

    // The tooltip is a colour legend for four connection states: cyan for active, yellow for the
    // remote service disabled, red for disconnected and purple for banned.
    JLEtat.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État connexion :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FFFF\" align=\"left\"><font size=\"2\">Activée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"3\" bgcolor=\"#FFFF00\" align=\"left\"><font size=\"2\">Service\n        distant désactivé</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">Déconnectée</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#880088\" align=\"left\"><font size=\"2\">Bannie</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
    JLEtat.setBorder(new EtchedBorder());
    // A JLabel is transparent by default, so it must be opaque for a background colour set on it
    // to be painted.
    JLEtat.setOpaque(true);
    jPanel7.add(JLEtat, BorderLayout.CENTER);

    jPanel1.add(jPanel7, BorderLayout.CENTER);

    JBConnecter.setBackground(new Color(255, 255, 255));
    JBConnecter.setForeground(Color.red);
    // The icons are loaded from the classpath under /images; the button shows a different image
    // when disabled, pressed or hovered, with its text centred over the image.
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
      public void actionPerformed(ActionEvent evt) {
        JBConnecterActionPerformed(evt);
      }
    });

    jPanel1.add(JBConnecter, BorderLayout.EAST);

    getContentPane().add(jPanel1, BorderLayout.NORTH);

    jPanel3.setLayout(new BorderLayout());

    jPanel5.setLayout(new GridBagLayout());

    JCBLecteur.setToolTipText("Change de racine");
    // The root list and the buttons for reloading roots, downloading and clearing the cache start
    // disabled; their handlers also check that a client exists.
    JCBLecteur.setEnabled(false);
    JCBLecteur.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        JCBLecteurItemStateChanged(evt);
      }
    });

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    jPanel5.add(JCBLecteur, gridBagConstraints1);
    jPanel2.setLayout(new GridLayout(1, 0, 2, 2));

    JBRacine.setText("Recharger racines");
    JBRacine.setEnabled(false);
    JBRacine.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBRacineActionPerformed(evt);
      }
    });

    jPanel2.add(JBRacine);
    JBTransmettre.setText("Télécharger");
    JBTransmettre.setEnabled(false);
    JBTransmettre.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBTransmettreActionPerformed(evt);
      }
    });

    jPanel2.add(JBTransmettre);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    jPanel5.add(jPanel2, gridBagConstraints3);
    jTabbedPane1.addTab("Commandes", jPanel5);
    jPanel8.setLayout(new GridBagLayout());

    JCBTaille.setText("Afficher la taille des fichiers");
    JCBTaille.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBTailleActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    jPanel8.add(JCBTaille, gridBagConstraints4);
    JBVider.setText("Vider cache");
    JBVider.setToolTipText("Rafraichir l'explorateur");
    JBVider.setEnabled(false);
    JBVider.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBViderActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    jPanel8.add(JBVider, gridBagConstraints6);
    jTabbedPane1.addTab("Options", jPanel8);
    jPanel3.add(jTabbedPane1, BorderLayout.CENTER);
    JLPatience.setBackground(new Color(255, 255, 255));
    JLPatience.setForeground(Color.red);
    JLPatience.setHorizontalAlignment(SwingConstants.CENTER);
    JLPatience.setIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif")));
    JLPatience.setToolTipText("s'anime lors des requêtes sur le réseau");
    JLPatience.setBorder(new BevelBorder(BevelBorder.LOWERED));
    JLPatience.setHorizontalTextPosition(SwingConstants.CENTER);
    JLPatience.setOpaque(true);
    jPanel3.add(JLPatience, BorderLayout.EAST);
    getContentPane().add(jPanel3, BorderLayout.SOUTH);

    jPanel4.setLayout(new BorderLayout());

    jScrollPane2.setDoubleBuffered(true);
    jScrollPane2.setPreferredSize(new Dimension(200, 200));
    JTArbre.setDoubleBuffered(true);
    JTArbre.setModel(null);
    JTArbre.setRootVisible(false);
    JTArbre.setShowsRootHandles(true);
    jScrollPane2.setViewportView(JTArbre);
    jPanel4.add(jScrollPane2, BorderLayout.CENTER);

    jPanel4.add(JLRemarque, BorderLayout.SOUTH);

    getContentPane().add(jPanel4, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  /**
   * The handler acts only on a selection, not on the matching deselection event, and only when a
   * client exists. Index 0 is taken as a placeholder and ignored. Each other entry carries a
   * four-character prefix that is stripped, so "[X] Documents" becomes "Documents". If the entry
   * is shorter than four characters, the substring call throws, and that is caught like any other
   * failure.
   */
  private void JCBLecteurItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_JCBLecteurItemStateChanged
    // la liste des lecteurs a changé
    if (ItemEvent.SELECTED == evt.getStateChange() && client!=null &&
        JCBLecteur.getSelectedIndex() !=0) try {
      // le nom de la racine choisie, sans son préfixe
      client.choisirRacine(((String)JCBLecteur.getSelectedItem())
                           .substring("[X] ".length()));

    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null,"Le dossier n'a pas pu être ouvert.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);
      // Going back to index 0 fires another selection event, but the index-0 guard makes that
      // event do nothing, so no loop results.
      JCBLecteur.setSelectedIndex(0);
    }

  }//GEN-LAST:event_JCBLecteurItemStateChanged

  /**
   * The check box has no handler state of its own. updateUI reinstalls the tree's UI delegate, so
   * row sizes are computed again and rows widen or narrow when the size text appears or
   * disappears.
   */
  private void JCBTailleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBTailleActionPerformed
    // option pour afficher ou non la taille des fichiers
    // forcer le réaffichage pour mesurer la place occupée par la taille
    JTArbre.updateUI();
  }//GEN-LAST:event_JCBTailleActionPerformed

  /**
   * The confirmation is only asked when a client exists. A failure while reloading is shown in an
   * error dialog.
   */
  private void JBRacineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBRacineActionPerformed
    // demande de rafraichissement du contenu des disques du client
    if (client!=null &&

        JOptionPane.showConfirmDialog(null,
                                      "L'application va de nouveau rechercher les\n"+
                                      "dossiers partagés de votre correspondant.\n\n"+
                                      "Vous confirmez ?", "Informations",
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
        JOptionPane.YES_OPTION) try {
      client.initialiserRacine();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null,"Les dossiers partagés n'ont pas pu être rechargés.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_JBRacineActionPerformed

  /**
   * The confirmation dialog appears only when a client exists. On yes, the client's model is
   * reinitialised, and its call is not wrapped in a try block here.
   */
  private void JBViderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBViderActionPerformed
    // demande de rafraichissement du cache de l'arbo des fichiers du client
    if (client!=null &&
        JOptionPane.showConfirmDialog(null,
                                      "Si vous videz la mémoire cache, l'application effectuera de nouvelles requêtes sur le réseau\n"+
                                      "pour reconstruire le contenu de l'explorateur. Cela peut prendre plusieurs minutes.\n\n"+
                                      "Vous confirmez ?", "Informations",
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
        JOptionPane.YES_OPTION) {
      client.modele.initialiser();
    }

  }//GEN-LAST:event_JBViderActionPerformed

  /**
   * The client is stopped before dispose so the network connection does not outlive its window.
   */
  private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
    // arrêter la connexion si on ferme la fenêtre
    if (client!=null) client.arreter();
    dispose();
  }//GEN-LAST:event_formInternalFrameClosing

  /**
   * The last element of the selection path is cast to a String and used as the name to download; a
   * path of root, "docs", "a.txt" gives "a.txt". If nothing is selected, getSelectionPath returns
   * null and the resulting exception is caught and dropped, as is a failed cast, so nothing is
   * shown to the user.
   */
  private void JBTransmettreActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBTransmettreActionPerformed
    // télécharger le noeud sélectionné de l'arbre
    if (client != null)
      try {
        Object[] path = JTArbre.getSelectionPath().getPath();
        // The address is read again from the combo box, which is locked after connecting, so the
        // transfer goes to the same machine as the tree.
        serveur.serveurGUI.placeFenetreInterne(new IClientTransfert(Outils.deduireIP(JCBAdresse),
              (String) path[path.length - 1], serveur));
      }
      catch (Exception e) {
        ;
      }
  }//GEN-LAST:event_JBTransmettreActionPerformed

  /**
   * A client is created only once. Once one exists, the handler does nothing, and on success the
   * button is disabled anyway.
   */
  private void JBConnecterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBConnecterActionPerformed
    //juste pour le créer
    if (client == null) try {
      // Any exception here, such as an unresolvable address, is shown in an error dialog. The
      // address list and the button stay enabled, so the user can try again.
      client = new ClientArbre(Outils.deduireIP(JCBAdresse),
                               serveur.serveurGUI.JTASortie,
                               serveur,
                               JLEtat);
      // The client receives this window so it can reach the tree and the controls that are exposed
      // as fields.
      client.definirInterface(this);
      // interdire la sélection de la machine distante
      JCBAdresse.setEnabled(false);
      JBConnecter.setEnabled(false);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null,"La connexion n'a pas pu être lancée.\n\n"+e,"Erreur",JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_JBConnecterActionPerformed

  /** fermeture de la fenêtre */
  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    // arrêter la connexion si on ferme la fenêtre
    if (client!=null) client.arreter();
    dispose();
  }//GEN-LAST:event_exitForm


  /** choix de la racine à explorer */
  protected JComboBox JCBLecteur;
  /** demander le téléchargement du noeud sélectionné (fichier ou répertoire) dans l'arbre */
  public JButton JBTransmettre;
  private JPanel jPanel7;
  private JButton JBConnecter;
  private JTabbedPane jTabbedPane1;
  private JPanel jPanel3;
  /** indiquer que l'on doit afficher la taille des fichiers dans l'arbre */
  public JCheckBox JCBTaille;
  private JPanel jPanel5;
  private JPanel jPanel4;
  /** elle affiche l'arborescence des fichiers et dossiers de la machine distante. */
  public JTree JTArbre;
  /**
   * The combo box holds the remote address that Outils.deduireIP reads both when connecting and
   * when downloading.
   */
  private JComboBox JCBAdresse;
  private JScrollPane jScrollPane2;
  private JPanel jPanel2;
  /** redemander explicitement la liste des dossiers partagés à la machine distante */
  public JButton JBRacine;
  /** bouton pour vider le cache de l'explorateur */
  public JButton JBVider;
  /** affiche l'état de la connexion du client */
  public JLabel JLEtat;
  /** indicateur qui s'anime lorsqu'une requête est en cours sur le réseau */
  public JLabel JLPatience;
  private JPanel jPanel8;
  private JPanel jPanel1;
  /** remarque affichée sous l'arbre */
  public JLabel JLRemarque;

  /** le client associé */
  ClientArbre client = null;
  /** le serveur associé */
  Serveur serveur=null;
}
