/*
 * Main window of a peer-to-peer program. It builds a tabbed Swing interface around one Serveur
 * instance: check boxes, combo boxes and buttons write settings into the server or call its
 * actions. Two endless background loops keep the screen in step with the server. One runs every
 * second and updates buttons, options and the tray icon. The other runs every eight seconds and
 * rebuilds the server list page and the network tables. Each tool opens as an internal frame on
 * the desktop, paired with an external frame that takes over its content whenever the main window
 * is hidden. On Windows, init adds an optional tray icon.
 */
package com.lw;

import com.jeans.trayicon.TrayIconCallback;
import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.TrayIconPopupSeparator;
import com.jeans.trayicon.TrayIconPopupSimpleItem;
import com.jeans.trayicon.WindowsTrayIcon;
import com.l2fprod.util.OS;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Interface de serveur
 */
public class IServeur extends JFrame {
  
  /**
   * Progress window created by the patience thread and disposed at the end of main; it stays null
   * when main skips the progress window because the first argument is -minimise.
   */
  static IPatience fenetrePatience;
  
  /**
   * Created in init only after the widgets exist. It stays null if its constructor throws.
   * JBArretActionPerformed, quitter and the state thread test it for null before using it.
   */
  Serveur    serveur    = null;
  /**
   * Number of internal windows placed so far. It is only ever incremented, and its value modulo 10
   * sets the cascade offset of the next internal and external frame, so the eleventh window starts
   * again at the first position.
   */
  int        nbFenetre  = 0;
  /**
   * Theme name given to the String constructor. It is set before init so that initComponents can
   * preselect it in JCBTheme; the Applet constructor leaves it empty, so nothing in the list
   * matches.
   */
  String     theme      = "";
  ICompact   compact;
  /**
   * Page that the navigateur runnable loads next. It is always set to the last element of
   * serveur.adresseWeb just before a Navigateur thread is started.
   */
  URL        adresse;
  /**
   * Thread returned by creerThreadInformer and started in init; it loops for the life of the
   * process.
   */
  Thread     informer;
  /**
   * Three tray images: the active and grey ones follow whether the server is listening, and the
   * warning one flags a tool window that was opened while every window was hidden.
   */
  ImageIcon  iconActif;
  ImageIcon  iconInactif;
  ImageIcon  iconWarning;
  /**
   * Set true only as the very last step of initSystray. Any failure during tray setup therefore
   * leaves the program in compact-window mode, with the Quit and Appearance menus still shown.
   */
  boolean    withSystray          = false;
  /**
   * Tray icon built in initSystray; it is used only where withSystray is true.
   */
  WindowsTrayIcon systray = null;

  /**
   * Working folder under the user's home with a trailing separator, for example
   * "/home/u/littleWorld/", so file names can be appended directly, as main does for
   * "themes/theme.inf".
   */
  static String    repertoireLocal      = System.getProperty("user.home") + System.getProperty("file.separator") + "littleWorld"+System.getProperty("file.separator");
  /**
   * MyJFrame instances, one per placed internal window. placeFenetreInterne adds each one and
   * MyJFrame.dispose removes it, so the list holds exactly the external frames not yet disposed.
   */
  List       listFenetreExterne   = new ArrayList();
  /**
   * Last image the state thread put on the tray icon. Zero means unknown and forces a repaint on
   * the next pass. afficheTout and hiding any external frame reset it to zero; that reset is what
   * replaces the warning image with the running or stopped one within a second.
   */
  int        derniereValeurSystray = 0;

  /**
   * True only while a tray menu item opens a tool inside try/finally. placeFenetreInterne then
   * shows the new external frame even when no other window is visible, instead of just flagging it
   * with the warning icon.
   */
  private boolean afficherFenetreInterne = false;

  private JButton JBAgrandir;
  public JButton JBAjout;
  JButton JBArret;
  public JButton JBBann;
  JButton JBBoit;
  private JButton JBConnecter;
  JButton JBDem;
  JButton JBDial;
  JButton JBExpG;
  public JButton JBInfo;
  public JButton JBMessageActive;
  public JButton JBMessageModifier;
  public JButton JBMessageMoins;
  public JButton JBMessagePlus;
  public JButton JBOte;
  JButton JBOthe;
  JButton JBPage;
  public JButton JBPartageMoins;
  public JButton JBPartagePlus;
  JButton JBPrecedent;
  public JButton JBSet;
  public JButton JBSupp;
  JButton JBTabl;
  public JButton JBVide;
  private JComboBox JCBAdresse;
  JComboBox JCBBanni;
  JCheckBox JCBBoit;
  JComboBox JCBBuffer;
  JComboBox JCBDelai;
  JCheckBox JCBDial;
  JCheckBox JCBExpl;
  JCheckBox JCBJeux;
  JComboBox JCBNbErr;
  JCheckBox JCBPage;
  public JCheckBox JCBPing;
  JCheckBox JCBTabl;
  JCheckBox JCBTele;
  JComboBox JCBTelecharge;
  JComboBox JCBTemps;
  public JComboBox JCBTheme;
  /**
   * Desktop that receives the help frame and every tool frame added by placeFenetreInterne.
   */
  public JDesktopPane JDPBureau;
  private JInternalFrame JIFAide;
  public JLabel JLEtat;
  JLabel JLInfo;
  public JLabel JLMessage;
  public JLabel JLPatience;
  public JLabel JLReseau;
  private JLabel JLTitre;
  private JLabel JLVersion;
  /**
   * HTML pane that shows either the server list written by the informer thread or a page loaded by
   * navigateur; its links go through creerHyperLinkListener.
   */
  public JEditorPane JLWelcome;
  private JMenu JMApparence;
  private JMenuBar JMMenu;
  private JPanel JPBarre;
  private JPanel JPBienvenue;
  private JPanel JPBuffers;
  private JPanel JPComm;
  public JPanel JPEditeur;
  private JPanel JPMem;
  private JPanel JPOutil;
  private JPanel JPPartage;
  private JPanel JPRemise;
  private JPanel JPSecurite;
  private JPanel JPServ;
  public JPanel JPServeur;
  private JPanel JPService;
  private JPanel JPTheme;
  private JPanel JPWelcome;
  private JScrollPane JSBSortie;
  private JScrollPane JSBWelcome;
  JSlider JSDelai;
  public JTextArea JTAServeur;
  public JTextArea JTASortie;
  public JTable JTBoite;
  public JTable JTConnexion;
  private JTabbedPane JTPConteneurGeneral;
  private JTabbedPane JTPOutil;
  public JTable JTPartage;
  public JTable JTReseau;
  public JTable JTThread;
  public JTable JTUtilisateur;
  public JTable JTWelcome;
  private JMenuItem MIQuitter;
  private JMenuItem MIReduire;
  private JButton jButton10;
  private JButton jButton11;
  private JButton jButton12;
  private JButton jButton5;
  private JButton jButton6;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel14;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel2;
  private JLabel jLabel20;
  private JLabel jLabel21;
  private JLabel jLabel22;
  private JLabel jLabel3;
  private JLabel jLabel7;
  private JMenu jMenu2;
  private JMenu jMenu3;
  private JMenuItem jMenuItem1;
  private JMenuItem jMenuItem2;
  private JMenuItem jMenuItem3;
  private JMenuItem jMenuItem5;
  private JPanel jPanel1;
  private JPanel jPanel10;
  private JPanel jPanel11;
  private JPanel jPanel13;
  private JPanel jPanel14;
  private JPanel jPanel15;
  private JPanel jPanel16;
  private JPanel jPanel17;
  private JPanel jPanel18;
  private JPanel jPanel19;
  private JPanel jPanel2;
  private JPanel jPanel20;
  private JPanel jPanel25;
  private JPanel jPanel26;
  private JPanel jPanel27;
  private JPanel jPanel28;
  private JPanel jPanel29;
  private JPanel jPanel3;
  private JPanel jPanel30;
  private JPanel jPanel31;
  private JPanel jPanel32;
  private JPanel jPanel33;
  private JPanel jPanel35;
  private JPanel jPanel36;
  private JPanel jPanel37;
  private JPanel jPanel38;
  private JPanel jPanel4;
  private JPanel jPanel47;
  private JPanel jPanel48;
  private JPanel jPanel49;
  private JPanel jPanel50;
  private JPanel jPanel51;
  private JPanel jPanel52;
  private JPanel jPanel53;
  private JPanel jPanel55;
  private JPanel jPanel56;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  private JPanel jPanel9;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane4;
  private JScrollPane jScrollPane5;
  private JScrollPane jScrollPane6;
  private JScrollPane jScrollPane7;
  private JScrollPane jScrollPane8;
  private JTabbedPane jTabbedPane1;
  private JTabbedPane jTabbedPane2;
  private JTabbedPane jTabbedPane4;
  private JTabbedPane jTabbedPane5;

  /**
   * Lorsque cette fenêtre à été capturer par une applette
   */
  public IServeur(Applet a) {
    // init must finish before serveur exists, so the applet is attached afterwards. While it is
    // set, the state thread keeps the tool buttons enabled even when the server is not listening.
    init();
    serveur.applette = a;
  }

  /**
   * Constructeur
   */
  public IServeur(String t) {
    // Stored before init because initComponents reads theme to preselect the matching entry in
    // JCBTheme.
    theme = t;
    init();
  }

  /**
   * Extrait TrayIcon12.dll des ressources vers le répertoire courant
   */
  public void ecrireTrayIcon12() throws Exception {

    // Copies the bundled tray library to the working directory in 4096-byte blocks. read returns
    // the count actually filled, so the last, partial block is written with exactly that length.
    // The second argument false makes FileOutputStream overwrite any existing file.
    byte [] buffer = new byte[4096];

    DataInputStream  source = new DataInputStream( getClass().getResourceAsStream("/ressource/TrayIcon12.dll") );
    DataOutputStream dest   = new DataOutputStream(new FileOutputStream("TrayIcon12.dll",false));

    int val = -1;
    while ( (val=source.read(buffer))!=-1){
      dest.write(buffer,0,val);
    }

    // The output is flushed and closed before the input, so the library file is complete once this
    // method returns normally.
    dest.flush();
    dest.close();
    source.close();

  }

  /**
   * Initialise l'icône de notification (Windows seulement)
   */
  private void initSystray() {

    // Message value sent to any running instance with the same window title; the receiving
    // WindowsMessageCallback answers it.
    Integer CALLBACK_MESSAGE = new Integer(1234);

    try {

      try {
        // A failed copy is only logged. If the library is then unavailable, the tray calls below
        // fail and one of the outer catches ends setup with withSystray still false.
        ecrireTrayIcon12();
      } catch (Exception e) {System.err.println("Echec d'ecriture de TrayIcon12.dll");}

      // already running version of ourself?
      long alreadyRunning = WindowsTrayIcon.sendWindowsMessage(Serveur.TITRE, CALLBACK_MESSAGE.intValue());
      // A return of -1 means no window with this title answered. Any other value comes from the
      // first instance's WindowsMessageCallback, which shows a balloon there and returns 4321.
      // This second instance then stops at once with exit code -1, before building any tray icon
      // of its own.
      if (alreadyRunning != -1) {
        System.out.println("Already running other instance (returns: " + alreadyRunning + ")");
        System.exit(-1);
      }

      // all well, we are the first instance
      WindowsTrayIcon.initTrayIcon(Serveur.TITRE);

      // here we try always to register to receive callback messages from other instances ...
      WindowsTrayIcon.setWindowsMessageCallback(new WindowsMessageCallback());

      // The icon starts grey at 16 by 16 pixels. The state thread later swaps in the active or
      // inactive image whenever derniereValeurSystray differs from the state it sees.
      systray = new WindowsTrayIcon(iconInactif.getImage(), 16, 16) {
            protected void iconLeftDoubleClicked() {
              // A double-click with the main window hidden hides the icon and shows every external
              // frame. With the main window showing, it calls quitter, which in tray mode hides
              // the main window and shows the icon again instead of exiting.
              if (!IServeur.this.isShowing()) {
                systray.setVisible(false);
                afficheTout();
              }
              else {
                quitter();
              }
        }

            // Bulles de première utilisation quand l'icône apparaît
            public void setVisible(boolean visible) {
              super.setVisible(visible);
              // The first-use balloon depends on serveur.premiereUtilisation. At 0 the configure
              // hint stays for 40 seconds; at 1 a short waiting note shows for 4 seconds; from 2
              // on no balloon appears.
              if (visible) {
                try {
                  if (serveur.premiereUtilisation == 0)
                    systray.showBalloon("Pour commencer, faites un clic droit sur cette icône et sélectionnez le menu 'Configurer'.",Serveur.TITRE,40000,2);
                  else if (serveur.premiereUtilisation < 2)
                    systray.showBalloon("en attente ...",Serveur.TITRE,4000,1);
                } catch (Exception e) {System.err.println("DEBUG SYSTRAY C :"+e);}
              }
            }
      };
      // Tooltip and balloons use Serveur.TITRE, the same title that initTrayIcon registers and
      // that sendWindowsMessage looks for.
      systray.setToolTipText(Serveur.TITRE);
      // add an action listener that configures
      systray.addActionListener(new ConfigureListener(2));

      // here we initialize popup menu
      TrayIconPopup popup = new TrayIconPopup();

      // Shows every external frame and resets derniereValeurSystray, which clears a pending
      // warning image on the next state pass.
      TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem("Tout afficher");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          afficheTout();
        }
      });
      popup.addMenuItem(item);

      // Hides every external frame. Each MyJFrame moves its content back into its internal frame
      // as it hides.
      item = new TrayIconPopupSimpleItem("Tout masquer");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          masqueTout();
        }
      });
      popup.addMenuItem(item);

      popup.addMenuItem(new TrayIconPopupSeparator());

      item = new TrayIconPopupSimpleItem("Confi&gurer");
      // Default item with a threshold of 1, so a single choice restores the main window at once.
      item.setDefault(true);
      item.addActionListener(new ConfigureListener(1));
      popup.addMenuItem(item);

      popup.addMenuItem(new TrayIconPopupSeparator());

      // Each tool item below follows the same rule. Only when the matching toolbar button is
      // enabled (the state thread enables them while the server runs or an applet is attached)
      // does it call that button's handler, with afficherFenetreInterne raised so the new external
      // frame is shown. The finally clears the flag even if the tool constructor throws. Otherwise
      // a balloon says the service is unavailable.
      item = new TrayIconPopupSimpleItem("&Chat");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBDial.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBDialActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      item = new TrayIconPopupSimpleItem("&Tableau blanc");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBTabl.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBTablActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      item = new TrayIconPopupSimpleItem("&Explorateur");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBExpG.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBExpGActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      item = new TrayIconPopupSimpleItem("&Boîte remise");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBBoit.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBBoitActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      item = new TrayIconPopupSimpleItem("&Page");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBPage.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBPageActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      item = new TrayIconPopupSimpleItem("&Othello");
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JBOthe.isEnabled())
                    try {
                        afficherFenetreInterne = true;
                        JBOtheActionPerformed(null);
                    } finally {
                        afficherFenetreInterne = false;
                    }
                else
                    try {systray.showBalloon("Ce service n'est pas disponible",Serveur.TITRE,5,2);}catch(Exception ex){}
            }
        });
      popup.addMenuItem(item);

      popup.addMenuItem(new TrayIconPopupSeparator());

      item = new TrayIconPopupSimpleItem("&A propos");
      // Opens the same window as the A propos menu item.
      item.addActionListener(new AboutListener());
      popup.addMenuItem(item);

      popup.addMenuItem(new TrayIconPopupSeparator());

      item = new TrayIconPopupSimpleItem("&Quitter");
      // Goes through quitter, so in tray mode with the main window showing it hides to the tray
      // rather than exiting.
      item.addActionListener(new ExitListener());
      popup.addMenuItem(item);

      // The popup is attached before the icon is hidden and kept alive, so the menu is ready the
      // first time the icon appears.
      systray.setPopup(popup);

      // l'icône reste masquée tant que la fenêtre principale est affichée
      systray.setVisible(false);

      // keep alive
      WindowsTrayIcon.keepAlive();
      // Only reached when every step above succeeded; init reads this flag right after this method
      // returns.
      withSystray = true;

    } catch (TrayIconException ex) {
      System.out.println("Error: " + ex.getMessage());
    } catch (InterruptedException ex) {
      System.err.println("DEBUG SYSTRAY A :");
      ex.printStackTrace();
    } catch (Throwable ex) {
      System.err.println("DEBUG SYSTRAY B : ");
      ex.printStackTrace();
    }
  }

  /**
   * Initialise les composants
   */
  void init() {

    // Icons are loaded before initComponents and initSystray; the tray icon needs iconInactif, and
    // placeFenetreInterne and MyJFrame use iconActif.
    iconActif    = new ImageIcon(getClass().getResource("/images/lw.gif"));
    iconInactif  = new ImageIcon(getClass().getResource("/images/lw_gris.gif"));
    iconWarning  = new ImageIcon(getClass().getResource("/images/lw_warning.gif"));
    // Builds every widget; JMMenu, JPMem and JPEditeur must exist before the lines below use them.
    initComponents();
    setIconImage(iconActif.getImage());
    setJMenuBar(JMMenu);
    try {
      // The server receives this frame and is created only after the widgets; its editor is then
      // added into JPEditeur, which initComponents created.
      serveur = new Serveur(this);
      // Both loops start right after serveur exists. The informer thread reads serveur on every
      // pass, and the state thread tests it for null.
      informer = creerThreadInformer();
      informer.start();
      // Active Démarrer/Arrêter et affiche les réglages du serveur
      creerThreadEtat().start();
      JPMem.add(new MemoryMonitor(serveur));
      JPEditeur.add(serveur.editeur, BorderLayout.CENTER);

      // Tray setup comes after the threads. When another instance answers, it ends the whole
      // process, threads included.
      initSystray();
      // Avec le systray, le menu Quitter et le mode compact sont inaccessibles
      if (withSystray) {
        // In tray mode, quitting and compacting go through the tray icon, so the menu entries that
        // lead to them are hidden.
        MIQuitter.setVisible(false);
        JMApparence.setVisible(false);
      }
    } catch(Exception e) {
      System.err.println("Erreur instanciation serveur :\n"+e);
      e.printStackTrace();
    }
    // The compact window is created last, even when the try failed, so compacter and
    // attirerAttention can show it. actualiseCompteur tests compact for null to cover calls made
    // before this assignment.
    compact = new ICompact(this);
  }

  /**
   * Creates every widget first, then configures and nests them tab by tab, attaching each listener
   * to a private handler below, and ends with pack to size the frame. Text comes from the
   * ressource/Serveur bundle; a missing key throws MissingResourceException and stops the window
   * from being built.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    JMMenu = new JMenuBar();
    jMenu3 = new JMenu();
    jMenuItem5 = new JMenuItem();
    MIQuitter = new JMenuItem();
    MIReduire = new JMenuItem();
    JMApparence = new JMenu();
    jMenuItem3 = new JMenuItem();
    jMenu2 = new JMenu();
    jMenuItem1 = new JMenuItem();
    jMenuItem2 = new JMenuItem();
    JTPConteneurGeneral = new JTabbedPane();
    jPanel1 = new JPanel();
    JLTitre = new JLabel();
    // Title and version are set at creation from Serveur constants; only their style is set
    // further down.
    JLTitre.setText(Serveur.TITRE);
    jLabel2 = new JLabel();
    jPanel35 = new JPanel();
    JLVersion = new JLabel();
    JLVersion.setText("v " + Serveur.VERSION);
    jPanel4 = new JPanel();
    jPanel10 = new JPanel();
    jTabbedPane2 = new JTabbedPane();
    JPRemise = new JPanel();
    jScrollPane6 = new JScrollPane();
    JTBoite = new JTable();
    jPanel33 = new JPanel();
    jPanel36 = new JPanel();
    JBAjout = new JButton();
    JBOte = new JButton();
    jLabel3 = new JLabel();
    JPPartage = new JPanel();
    jScrollPane1 = new JScrollPane();
    JTPartage = new JTable();
    jLabel10 = new JLabel();
    jPanel31 = new JPanel();
    JBPartagePlus = new JButton();
    JBPartageMoins = new JButton();
    JPWelcome = new JPanel();
    jScrollPane7 = new JScrollPane();
    JTWelcome = new JTable();
    jLabel11 = new JLabel();
    jPanel32 = new JPanel();
    JBMessagePlus = new JButton();
    JBMessageMoins = new JButton();
    JBMessageActive = new JButton();
    JBMessageModifier = new JButton();
    jPanel48 = new JPanel();
    jButton10 = new JButton();
    jPanel11 = new JPanel();
    jPanel53 = new JPanel();
    jTabbedPane4 = new JTabbedPane();
    JPService = new JPanel();
    JCBDial = new JCheckBox();
    JCBTabl = new JCheckBox();
    JCBExpl = new JCheckBox();
    JCBTele = new JCheckBox();
    JCBBoit = new JCheckBox();
    JCBPage = new JCheckBox();
    JCBJeux = new JCheckBox();
    JPBuffers = new JPanel();
    jPanel19 = new JPanel();
    JCBBuffer = new JComboBox();
    jPanel18 = new JPanel();
    JCBTelecharge = new JComboBox();
    jPanel20 = new JPanel();
    JSDelai = new JSlider();
    JPSecurite = new JPanel();
    jPanel47 = new JPanel();
    jPanel51 = new JPanel();
    jLabel19 = new JLabel();
    jPanel49 = new JPanel();
    jLabel17 = new JLabel();
    JCBDelai = new JComboBox();
    jLabel18 = new JLabel();
    JCBNbErr = new JComboBox();
    jLabel14 = new JLabel();
    JCBTemps = new JComboBox();
    jLabel16 = new JLabel();
    jPanel52 = new JPanel();
    jLabel22 = new JLabel();
    jPanel50 = new JPanel();
    jLabel20 = new JLabel();
    JCBBanni = new JComboBox();
    jLabel21 = new JLabel();
    JPTheme = new JPanel();
    JCBTheme = new JComboBox();
    jPanel55 = new JPanel();
    jButton11 = new JButton();
    JPMem = new JPanel();
    JPServeur = new JPanel();
    JPServ = new JPanel();
    JBDem = new JButton();
    JBArret = new JButton();
    JLInfo = new JLabel();
    jPanel56 = new JPanel();
    jButton12 = new JButton();
    JPOutil = new JPanel();
    JTPOutil = new JTabbedPane();
    JPComm = new JPanel();
    JDPBureau = new JDesktopPane();
    JIFAide = new JInternalFrame();
    jPanel17 = new JPanel();
    jPanel26 = new JPanel();
    jPanel27 = new JPanel();
    JCBAdresse = new JComboBox();
    JLEtat = new JLabel();
    JBConnecter = new JButton();
    jPanel25 = new JPanel();
    jLabel7 = new JLabel();
    jLabel12 = new JLabel();
    JPBarre = new JPanel();
    JBDial = new JButton();
    JBTabl = new JButton();
    JBExpG = new JButton();
    JBBoit = new JButton();
    JBPage = new JButton();
    JBOthe = new JButton();
    JPEditeur = new JPanel();
    jPanel37 = new JPanel();
    jButton5 = new JButton();
    jPanel2 = new JPanel();
    jTabbedPane5 = new JTabbedPane();
    jPanel8 = new JPanel();
    jPanel28 = new JPanel();
    JBInfo = new JButton();
    JBSet = new JButton();
    jScrollPane3 = new JScrollPane();
    JTReseau = new JTable();
    jPanel7 = new JPanel();
    jScrollPane2 = new JScrollPane();
    JTAServeur = new JTextArea();
    jPanel29 = new JPanel();
    jButton6 = new JButton();
    jPanel3 = new JPanel();
    jScrollPane5 = new JScrollPane();
    JTThread = new JTable();
    jTabbedPane1 = new JTabbedPane();
    jPanel14 = new JPanel();
    jScrollPane8 = new JScrollPane();
    JTUtilisateur = new JTable();
    jPanel9 = new JPanel();
    jScrollPane4 = new JScrollPane();
    JTConnexion = new JTable();
    jPanel30 = new JPanel();
    jPanel38 = new JPanel();
    JBSupp = new JButton();
    JBVide = new JButton();
    JBBann = new JButton();
    jPanel16 = new JPanel();
    JCBPing = new JCheckBox();
    jPanel15 = new JPanel();
    JPBienvenue = new JPanel();
    JSBSortie = new JScrollPane();
    JTASortie = new JTextArea();
    jPanel6 = new JPanel();
    JSBWelcome = new JScrollPane();
    JLWelcome = new JEditorPane();
    // The content type is set to HTML before the hyperlink listener is attached, so the server
    // list and loaded pages render as HTML and their links fire events.
    JLWelcome.setContentType("text/html");
    JLWelcome.addHyperlinkListener(creerHyperLinkListener());
    jPanel13 = new JPanel();
    JBAgrandir = new JButton();
    JBPrecedent = new JButton();
    JLPatience = new JLabel();
    // Hidden until navigateur shows it as a loading indicator while a page loads.
    JLPatience.setVisible(false);
    JLReseau = new JLabel();
    // The description text of each ImageIcon ("Stable" here) travels with the image, so the
    // informer thread replaces the whole icon whenever the network state changes.
    JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif"), "Stable"));
    JLMessage = new JLabel();
    JLMessage.setCursor(new Cursor(Cursor.HAND_CURSOR));

    // Menu items only forward to handlers: change nickname, quit, reduce, compact, thanks and
    // about.
    jMenu3.setText("Fichier");
    jMenuItem5.setText("Changer surnom...");
    jMenuItem5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem5ActionPerformed(evt);
      }
    });

    jMenu3.add(jMenuItem5);

    MIQuitter.setText("Quitter");
    MIQuitter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        MIQuitterActionPerformed(evt);
      }
    });

    jMenu3.add(MIQuitter);

    MIReduire.setText("Réduire");
    MIReduire.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        MIReduireActionPerformed(evt);
      }
    });

    jMenu3.add(MIReduire);

    JMMenu.add(jMenu3);

    JMApparence.setText("Apparence");
    jMenuItem3.setText("Compacte");
    jMenuItem3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem3ActionPerformed(evt);
      }
    });

    JMApparence.add(jMenuItem3);

    JMMenu.add(JMApparence);

    jMenu2.setText("A propos");
    jMenuItem1.setText("Remerciements...");
    jMenuItem1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem1ActionPerformed(evt);
      }
    });

    jMenu2.add(jMenuItem1);

    jMenuItem2.setText("A propos...");
    jMenuItem2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem2ActionPerformed(evt);
      }
    });

    jMenu2.add(jMenuItem2);

    JMMenu.add(jMenu2);

    // Closing the window never disposes it by itself. exitForm sends the close to quitter, which
    // either hides to the tray or asks before exiting.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    JTPConteneurGeneral.setBorder(new EtchedBorder());
    JTPConteneurGeneral.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    jPanel1.setLayout(new BorderLayout());

    // The first tab is a black banner with the title at the bottom, an image in the centre and the
    // version at the top right.
    jPanel1.setBackground(new Color(0, 0, 0));
    JLTitre.setBackground(new Color(255, 255, 255));
    JLTitre.setFont(new Font("Georgia", 2, 48));
    JLTitre.setForeground(new Color(0, 0, 153));
    JLTitre.setHorizontalAlignment(SwingConstants.RIGHT);
    JLTitre.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
    JLTitre.setHorizontalTextPosition(SwingConstants.LEFT);
    jPanel1.add(JLTitre, BorderLayout.SOUTH);

    jLabel2.setBackground(new Color(0, 0, 0));
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setIcon(new ImageIcon(getClass().getResource("/images/shareCake.jpg")));
    jPanel1.add(jLabel2, BorderLayout.CENTER);

    jPanel35.setLayout(new GridLayout(1, 0));
    jPanel35.setOpaque(false);
    JLVersion.setFont(new Font("Dialog", 1, 10));
    JLVersion.setForeground(new Color(204, 0, 0));
    JLVersion.setHorizontalAlignment(SwingConstants.RIGHT);
    JLVersion.setMaximumSize(new Dimension(100, 26));
    JLVersion.setPreferredSize(new Dimension(100, 26));
    jPanel35.add(JLVersion);

    jPanel1.add(jPanel35, BorderLayout.NORTH);

    JTPConteneurGeneral.addTab(Serveur.TITRE, jPanel1);

    jPanel4.setLayout(new BorderLayout());

    // The first display of the server tab drives step 0 of the first-use sequence in
    // jPanel4ComponentShown.
    jPanel4.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        jPanel4ComponentShown(evt);
      }
    });

    jPanel10.setLayout(new BorderLayout(2, 2));

    jPanel10.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("text_parametre")));
    JPRemise.setLayout(new BorderLayout(1, 1));

    jScrollPane6.setPreferredSize(new Dimension(250, 100));
    JTBoite.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null, null}
      },
      new String [] {
        "Alias", "Boites", "Capacité (Mo)", "Mot de passe"
      }
    ) {
      // The types and canEdit arrays are indexed by column and must keep the same length as the
      // column names. Serveur.afficheBoite writes a Double and a Boolean; nothing can be edited.
      Class[] types = new Class [] {
        Object.class, Object.class, Object.class, Boolean.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTBoite.setShowHorizontalLines(false);
    jScrollPane6.setViewportView(JTBoite);

    JPRemise.add(jScrollPane6, BorderLayout.CENTER);

    jPanel33.setLayout(new BorderLayout());

    jPanel36.setLayout(new GridBagLayout());

    JBAjout.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_ajout"));
    JBAjout.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_ajout_boite"));
    JBAjout.setMaximumSize(new Dimension(100, 26));
    JBAjout.setMinimumSize(new Dimension(0, 0));
    JBAjout.setPreferredSize(new Dimension(100, 26));
    JBAjout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBAjoutActionPerformed(evt);
      }
    });

    jPanel36.add(JBAjout, new GridBagConstraints());

    JBOte.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_remove"));
    JBOte.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_remove_boite"));
    JBOte.setMaximumSize(new Dimension(100, 26));
    JBOte.setMinimumSize(new Dimension(0, 0));
    JBOte.setPreferredSize(new Dimension(100, 26));
    // The remove buttons start disabled and are disabled again after each add or remove action;
    // the handlers never enable them.
    JBOte.setEnabled(false);
    JBOte.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBOteActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints42 = new GridBagConstraints();

    gridBagConstraints42.gridx = 0;
    gridBagConstraints42.gridy = 1;
    jPanel36.add(JBOte, gridBagConstraints42);

    jPanel33.add(jPanel36, BorderLayout.CENTER);

    JPRemise.add(jPanel33, BorderLayout.EAST);

    jLabel3.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_boite"));
    JPRemise.add(jLabel3, BorderLayout.NORTH);

    jTabbedPane2.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletBoite"), JPRemise);

    JPPartage.setLayout(new BorderLayout(1, 1));

    jScrollPane1.setPreferredSize(new Dimension(250, 100));
    // Shares table: column 2 renders as a check box and no cell is editable.
    JTPartage.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null}
      },
      new String [] {
        "Alias", "Dossiers partagés", "Mot de passe"
      }
    ) {
      Class[] types = new Class [] {
        Object.class, Object.class, Boolean.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTPartage.setShowHorizontalLines(false);
    jScrollPane1.setViewportView(JTPartage);

    JPPartage.add(jScrollPane1, BorderLayout.CENTER);

    jLabel10.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_partage"));
    JPPartage.add(jLabel10, BorderLayout.NORTH);

    jPanel31.setLayout(new GridBagLayout());

    JBPartagePlus.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_ajout"));
    JBPartagePlus.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_ajout_partage"));
    JBPartagePlus.setMaximumSize(new Dimension(100, 26));
    JBPartagePlus.setMinimumSize(new Dimension(0, 0));
    JBPartagePlus.setPreferredSize(new Dimension(100, 26));
    JBPartagePlus.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBPartagePlusActionPerformed(evt);
      }
    });

    jPanel31.add(JBPartagePlus, new GridBagConstraints());

    JBPartageMoins.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_remove"));
    JBPartageMoins.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_remove_boite"));
    JBPartageMoins.setMaximumSize(new Dimension(100, 26));
    JBPartageMoins.setMinimumSize(new Dimension(0, 0));
    JBPartageMoins.setPreferredSize(new Dimension(100, 26));
    JBPartageMoins.setEnabled(false);
    JBPartageMoins.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBPartageMoinsActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints45 = new GridBagConstraints();

    gridBagConstraints45.gridx = 0;
    gridBagConstraints45.gridy = 1;
    jPanel31.add(JBPartageMoins, gridBagConstraints45);

    JPPartage.add(jPanel31, BorderLayout.EAST);

    jTabbedPane2.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletPartage"), JPPartage);

    JPWelcome.setLayout(new BorderLayout(1, 1));

    jScrollPane7.setPreferredSize(new Dimension(250, 100));
    // Welcome messages: the handlers read column 0 of the selected row to find the message, and
    // column 2 shows whether it is active as a check box.
    JTWelcome.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null}
      },
      new String [] {
        "Utilisateur", "Message", "Activé"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTWelcome.setShowHorizontalLines(false);
    jScrollPane7.setViewportView(JTWelcome);

    JPWelcome.add(jScrollPane7, BorderLayout.CENTER);

    jLabel11.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_welcome"));
    JPWelcome.add(jLabel11, BorderLayout.NORTH);

    jPanel32.setLayout(new GridBagLayout());

    JBMessagePlus.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_ajout"));
    JBMessagePlus.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_ajout_partage"));
    JBMessagePlus.setMaximumSize(new Dimension(100, 26));
    JBMessagePlus.setMinimumSize(new Dimension(0, 0));
    JBMessagePlus.setPreferredSize(new Dimension(100, 26));
    JBMessagePlus.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBMessagePlusActionPerformed(evt);
      }
    });

    jPanel32.add(JBMessagePlus, new GridBagConstraints());

    JBMessageMoins.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_remove"));
    JBMessageMoins.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_remove_boite"));
    JBMessageMoins.setMaximumSize(new Dimension(100, 26));
    JBMessageMoins.setMinimumSize(new Dimension(0, 0));
    JBMessageMoins.setPreferredSize(new Dimension(100, 26));
    JBMessageMoins.setEnabled(false);
    JBMessageMoins.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBMessageMoinsActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints48 = new GridBagConstraints();

    gridBagConstraints48.gridx = 0;
    // The grid rows stack the buttons as Add (row 0), Activate (1), Modify (2) and Remove (3).
    gridBagConstraints48.gridy = 3;
    jPanel32.add(JBMessageMoins, gridBagConstraints48);

    JBMessageActive.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_activate"));
    JBMessageActive.setEnabled(false);
    JBMessageActive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBMessageActiveActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints49 = new GridBagConstraints();

    gridBagConstraints49.gridx = 0;
    gridBagConstraints49.gridy = 1;
    gridBagConstraints49.fill = GridBagConstraints.BOTH;
    jPanel32.add(JBMessageActive, gridBagConstraints49);

    JBMessageModifier.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_modifier"));
    JBMessageModifier.setEnabled(false);
    JBMessageModifier.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBMessageModifierActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints50 = new GridBagConstraints();

    gridBagConstraints50.gridx = 0;
    gridBagConstraints50.gridy = 2;
    gridBagConstraints50.fill = GridBagConstraints.BOTH;
    jPanel32.add(JBMessageModifier, gridBagConstraints50);

    JPWelcome.add(jPanel32, BorderLayout.EAST);

    jTabbedPane2.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("onglet_bienvenue"), JPWelcome);

    jPanel10.add(jTabbedPane2, BorderLayout.CENTER);

    jPanel48.setLayout(new BorderLayout());

    // Each "?" button shows help text for the sub-tab that is visible when it is clicked.
    jButton10.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    jButton10.setText("?");
    jButton10.setToolTipText("info...");
    jButton10.setBorder(null);
    jButton10.setBorderPainted(false);
    jButton10.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton10.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    jButton10.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton10ActionPerformed(evt);
      }
    });

    jPanel48.add(jButton10, BorderLayout.EAST);

    jPanel10.add(jPanel48, BorderLayout.SOUTH);

    jPanel4.add(jPanel10, BorderLayout.CENTER);

    jPanel11.setLayout(new BorderLayout(1, 1));

    jPanel53.setLayout(new BorderLayout(1, 1));

    jPanel53.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("text_option")));
    JPService.setLayout(new GridBagLayout());

    // Service check boxes write the matching serveur flag when clicked. The state thread sets them
    // back from serveur every second, so a flag the server changes appears here within that time.
    JCBDial.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_dialogue"));
    JCBDial.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_dialogue"));
    JCBDial.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBDialActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints37 = new GridBagConstraints();

    gridBagConstraints37.gridx = 0;
    gridBagConstraints37.gridy = 0;
    gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBDial, gridBagConstraints37);

    JCBTabl.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_tableau"));
    JCBTabl.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_tableau"));
    JCBTabl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBTablActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints38 = new GridBagConstraints();

    gridBagConstraints38.gridx = 2;
    gridBagConstraints38.gridy = 0;
    gridBagConstraints38.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBTabl, gridBagConstraints38);

    JCBExpl.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_explorateur"));
    JCBExpl.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_explorateur"));
    JCBExpl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBExplActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints39 = new GridBagConstraints();

    gridBagConstraints39.gridx = 0;
    gridBagConstraints39.gridy = 1;
    gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBExpl, gridBagConstraints39);

    JCBTele.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_telechargement"));
    JCBTele.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_telechargement"));
    JCBTele.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBTeleActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints40 = new GridBagConstraints();

    gridBagConstraints40.gridx = 2;
    gridBagConstraints40.gridy = 1;
    gridBagConstraints40.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBTele, gridBagConstraints40);

    JCBBoit.setText(ResourceBundle.getBundle("ressource/Serveur").getString("ongletBoite"));
    JCBBoit.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_boite"));
    JCBBoit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBBoitActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints41 = new GridBagConstraints();

    gridBagConstraints41.gridx = 1;
    gridBagConstraints41.gridy = 1;
    gridBagConstraints41.fill = GridBagConstraints.BOTH;
    JPService.add(JCBBoit, gridBagConstraints41);

    JCBPage.setText("Page");
    JCBPage.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_page"));
    JCBPage.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBPageActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints46 = new GridBagConstraints();

    gridBagConstraints46.gridx = 1;
    gridBagConstraints46.gridy = 0;
    gridBagConstraints46.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBPage, gridBagConstraints46);

    JCBJeux.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_jeux"));
    JCBJeux.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_case_telechargement"));
    JCBJeux.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBJeuxActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints51 = new GridBagConstraints();

    gridBagConstraints51.gridx = 3;
    gridBagConstraints51.gridy = 1;
    gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
    JPService.add(JCBJeux, gridBagConstraints51);

    jTabbedPane4.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletServices"), JPService);

    JPBuffers.setLayout(new GridBagLayout());

    jPanel19.setLayout(new GridBagLayout());

    jPanel19.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("ongletServices")));
    // Service buffer sizes in bytes. Index 3 ("8192") is selected at first; the state thread then
    // re-selects from serveur.tailleBuffer every second.
    JCBBuffer.setModel(new DefaultComboBoxModel(new String[] { "1024", "2048", "4096", "8192", "16384", "32768", "65536" }));
    JCBBuffer.setSelectedIndex(3);
    JCBBuffer.setToolTipText("Modifie la taille de buffer des services");
    JCBBuffer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBBufferActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints52 = new GridBagConstraints();

    gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
    jPanel19.add(JCBBuffer, gridBagConstraints52);

    GridBagConstraints gridBagConstraints53 = new GridBagConstraints();

    gridBagConstraints53.fill = GridBagConstraints.BOTH;
    JPBuffers.add(jPanel19, gridBagConstraints53);

    jPanel18.setLayout(new GridBagLayout());

    jPanel18.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("text_Donnee")));
    JCBTelecharge.setModel(new DefaultComboBoxModel(new String[] { "1024", "2048", "4096", "8192", "16384", "32768", "65536" }));
    // Download buffer sizes, with "4096" (index 2) selected at first.
    JCBTelecharge.setSelectedIndex(2);
    JCBTelecharge.setToolTipText("Modifie la taille du buffer de téléchargement");
    JCBTelecharge.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBTelechargeActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints54 = new GridBagConstraints();

    gridBagConstraints54.gridx = 1;
    gridBagConstraints54.gridy = 0;
    gridBagConstraints54.fill = GridBagConstraints.HORIZONTAL;
    jPanel18.add(JCBTelecharge, gridBagConstraints54);

    GridBagConstraints gridBagConstraints55 = new GridBagConstraints();

    gridBagConstraints55.fill = GridBagConstraints.BOTH;
    JPBuffers.add(jPanel18, gridBagConstraints55);

    jPanel20.setLayout(new GridBagLayout());

    jPanel20.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("text_delay")));
    // Send delay slider from 1 to 999. Major ticks every 499 put labels at 1, 500 and 999. The
    // starting value 3 is replaced by serveur.delaiDonnee on the first state pass.
    JSDelai.setMajorTickSpacing(499);
    JSDelai.setMaximum(999);
    JSDelai.setMinimum(1);
    JSDelai.setMinorTickSpacing(25);
    JSDelai.setPaintLabels(true);
    JSDelai.setValue(3);
    JSDelai.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        JSDelaiStateChanged(evt);
      }
    });

    GridBagConstraints gridBagConstraints56 = new GridBagConstraints();

    gridBagConstraints56.gridx = 2;
    gridBagConstraints56.gridy = 0;
    gridBagConstraints56.fill = GridBagConstraints.HORIZONTAL;
    jPanel20.add(JSDelai, gridBagConstraints56);

    GridBagConstraints gridBagConstraints57 = new GridBagConstraints();

    gridBagConstraints57.fill = GridBagConstraints.BOTH;
    JPBuffers.add(jPanel20, gridBagConstraints57);

    jTabbedPane4.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletBuffers"), JPBuffers);

    JPSecurite.setLayout(new BorderLayout(1, 1));

    jPanel47.setLayout(new GridLayout(2, 0, 4, 4));

    jPanel51.setLayout(new BorderLayout());

    jLabel19.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_bloquage"));
    jPanel51.add(jLabel19, BorderLayout.NORTH);

    jPanel49.setLayout(new GridBagLayout());

    jLabel17.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_pendant"));
    jPanel49.add(jLabel17, new GridBagConstraints());

    // Security thresholds: the delay list, the error count, the time window and the ban length.
    // Each selection is parsed and handed to serveur.securite, and the state thread maps the
    // current values back to list positions.
    JCBDelai.setModel(new DefaultComboBoxModel(new String[] { "1", "5", "10", "15", "20", "30" }));
    JCBDelai.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBDelaiActionPerformed(evt);
      }
    });

    jPanel49.add(JCBDelai, new GridBagConstraints());

    jLabel18.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_minuteapres"));
    jPanel49.add(jLabel18, new GridBagConstraints());

    JCBNbErr.setModel(new DefaultComboBoxModel(new String[] { "2", "5", "10", "20", "30", "40", "60" }));
    JCBNbErr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBNbErrActionPerformed(evt);
      }
    });

    jPanel49.add(JCBNbErr, new GridBagConstraints());

    jLabel14.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_erreuren"));
    jLabel14.setToolTipText("");
    jPanel49.add(jLabel14, new GridBagConstraints());

    JCBTemps.setModel(new DefaultComboBoxModel(new String[] { "5", "10", "15", "20", "30", "40", "60" }));
    JCBTemps.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBTempsActionPerformed(evt);
      }
    });

    jPanel49.add(JCBTemps, new GridBagConstraints());

    jLabel16.setText(" min");
    jPanel49.add(jLabel16, new GridBagConstraints());

    jPanel51.add(jPanel49, BorderLayout.WEST);

    jPanel47.add(jPanel51);

    jPanel52.setLayout(new BorderLayout());

    jLabel22.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_puisbannir"));
    jPanel52.add(jLabel22, BorderLayout.NORTH);

    jPanel50.setLayout(new GridBagLayout());

    jLabel20.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_pendant"));
    GridBagConstraints gridBagConstraints58 = new GridBagConstraints();

    gridBagConstraints58.fill = GridBagConstraints.BOTH;
    jPanel50.add(jLabel20, gridBagConstraints58);

    JCBBanni.setModel(new DefaultComboBoxModel(new String[] { "5", "10", "15", "20", "30", "40", "60" }));
    JCBBanni.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCBBanniActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints59 = new GridBagConstraints();

    gridBagConstraints59.fill = GridBagConstraints.BOTH;
    jPanel50.add(JCBBanni, gridBagConstraints59);

    jLabel21.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_minsupplment"));
    GridBagConstraints gridBagConstraints60 = new GridBagConstraints();

    gridBagConstraints60.fill = GridBagConstraints.BOTH;
    jPanel50.add(jLabel21, gridBagConstraints60);

    jPanel52.add(jPanel50, BorderLayout.WEST);

    jPanel47.add(jPanel52);

    JPSecurite.add(jPanel47, BorderLayout.CENTER);

    jTabbedPane4.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletSecurite"), JPSecurite);

    JPTheme.setLayout(new GridBagLayout());

    // Fills JCBTheme with the available theme names before the current one is selected.
    Outils.chargeTheme(JCBTheme);
    // Le thème en cours est affiché choisi, aucun s'il n'est pas dans la liste : choisir un pack l'applique
    JCBTheme.setSelectedIndex(-1);
    JCBTheme.setSelectedItem(theme);
    JCBTheme.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        JCBThemeItemStateChanged(evt);
      }
    });

    JPTheme.add(JCBTheme, new GridBagConstraints());

    jTabbedPane4.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletTheme"), null, JPTheme, "null");

    jPanel53.add(jTabbedPane4, BorderLayout.CENTER);

    jPanel55.setLayout(new BorderLayout());

    jButton11.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    jButton11.setText("?");
    jButton11.setToolTipText("info...");
    jButton11.setBorder(null);
    jButton11.setBorderPainted(false);
    jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton11.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    jButton11.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton11ActionPerformed(evt);
      }
    });

    jPanel55.add(jButton11, BorderLayout.EAST);

    jPanel53.add(jPanel55, BorderLayout.SOUTH);

    jPanel11.add(jPanel53, BorderLayout.CENTER);

    // Left empty here; init adds a MemoryMonitor to it once serveur exists.
    JPMem.setLayout(new GridLayout(1, 0));

    jPanel11.add(JPMem, BorderLayout.EAST);

    JPServeur.setLayout(new BorderLayout(1, 1));

    JPServeur.setBorder(new TitledBorder(ResourceBundle.getBundle("ressource/Serveur").getString("ongletServeur")));
    JPServ.setLayout(new GridBagLayout());

    JBDem.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_start"));
    JBDem.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_start"));
    // Start and Stop begin disabled. The state thread enables one or the other from
    // serveur.BMarche within a second of startup.
    JBDem.setEnabled(false);
    JBDem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBDemActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints43 = new GridBagConstraints();

    gridBagConstraints43.fill = GridBagConstraints.BOTH;
    JPServ.add(JBDem, gridBagConstraints43);

    JBArret.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_stop"));
    JBArret.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_stop"));
    JBArret.setEnabled(false);
    JBArret.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBArretActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints44 = new GridBagConstraints();

    gridBagConstraints44.gridx = 0;
    gridBagConstraints44.gridy = 1;
    gridBagConstraints44.fill = GridBagConstraints.BOTH;
    JPServ.add(JBArret, gridBagConstraints44);

    JLInfo.setFont(new Font("Courier New", 0, 12));
    JLInfo.setHorizontalAlignment(SwingConstants.CENTER);
    JLInfo.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_etatServeur"));
    // The tooltip explains the colours that the state thread paints as JLInfo's background: red
    // while the server is stopped, green while it runs.
    JLInfo.setToolTipText("<html>\n\n<head>\n</head>\n\n<body>\n\n<p><font size=\"2\">État du serveur :</font></p>\n<div align=\"left\">\n  <table border=\"1\" width=\"150\" height=\"42\">\n    <tr>\n      <td width=\"134\" height=\"10\" bgcolor=\"#00FF00\" align=\"left\"><font size=\"2\">En route</font></td>\n    </tr>\n    <tr>\n      <td width=\"134\" height=\"19\" bgcolor=\"#FF0000\" align=\"left\"><font size=\"2\">En arrêt</font></td>\n    </tr>\n  </table>\n</div>\n\n</body>\n\n</html>\n");
    JLInfo.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    JLInfo.setOpaque(true);

    GridBagConstraints gridBagConstraints47 = new GridBagConstraints();

    gridBagConstraints47.gridx = 0;
    gridBagConstraints47.gridy = 2;
    gridBagConstraints47.fill = GridBagConstraints.BOTH;
    gridBagConstraints47.ipady = 4;
    JPServ.add(JLInfo, gridBagConstraints47);

    JPServeur.add(JPServ, BorderLayout.CENTER);

    jPanel56.setLayout(new BorderLayout());

    jButton12.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    jButton12.setText("?");
    jButton12.setToolTipText("info...");
    jButton12.setBorder(null);
    jButton12.setBorderPainted(false);
    jButton12.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton12.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    jButton12.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton12ActionPerformed(evt);
      }
    });

    jPanel56.add(jButton12, BorderLayout.EAST);

    JPServeur.add(jPanel56, BorderLayout.SOUTH);

    jPanel11.add(JPServeur, BorderLayout.WEST);

    jPanel4.add(jPanel11, BorderLayout.SOUTH);

    JTPConteneurGeneral.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletServeur"), jPanel4);

    JPOutil.setLayout(new BorderLayout());

    // The first display of the tools tab drives step 2 of the first-use sequence.
    JPOutil.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        JPOutilComponentShown(evt);
      }
    });

    JPComm.setLayout(new BorderLayout());

    JPComm.setPreferredSize(new Dimension(700, 500));
    JIFAide.setClosable(true);
    JIFAide.setIconifiable(true);
    JIFAide.setTitle(ResourceBundle.getBundle("ressource/Serveur").getString("fenetre_seconnecter"));
    JIFAide.setFrameIcon(null);
    // Selecting the help frame can be vetoed; the veto is only printed and the frame is still
    // shown.
    try {
      JIFAide.setSelected(true);
    }
    catch (PropertyVetoException e) {
      e.printStackTrace();
    }

    JIFAide.setVisible(true);
    jPanel26.setLayout(new BorderLayout());

    jPanel26.setBorder(new EtchedBorder());
    jPanel26.setMinimumSize(new Dimension(300, 59));
    jPanel26.setPreferredSize(new Dimension(300, 59));
    jPanel27.setLayout(new BorderLayout());

    JCBAdresse.setEditable(true);
    JCBAdresse.setMaximumRowCount(16);
    // The address box and the state label start disabled.
    JCBAdresse.setModel(new DefaultComboBoxModel(new String[] { "(a)" }));
    JCBAdresse.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_liste_inactive"));
    JCBAdresse.setMinimumSize(new Dimension(200, 24));
    JCBAdresse.setEnabled(false);
    jPanel27.add(JCBAdresse, BorderLayout.NORTH);

    JLEtat.setHorizontalAlignment(SwingConstants.CENTER);
    JLEtat.setText("(b)");
    JLEtat.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_etatConnexion"));
    JLEtat.setBorder(new EtchedBorder());
    JLEtat.setEnabled(false);
    JLEtat.setOpaque(true);
    jPanel27.add(JLEtat, BorderLayout.CENTER);

    jPanel26.add(jPanel27, BorderLayout.CENTER);

    JBConnecter.setBackground(new Color(255, 255, 255));
    JBConnecter.setForeground(Color.red);
    JBConnecter.setIcon(new ImageIcon(getClass().getResource("/images/bouton_.gif")));
    JBConnecter.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_conecter"));
    JBConnecter.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_connecter_inactif"));
    JBConnecter.setBorder(new BevelBorder(BevelBorder.LOWERED));
    JBConnecter.setDisabledIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif")));
    JBConnecter.setDoubleBuffered(true);
    JBConnecter.setHorizontalTextPosition(SwingConstants.CENTER);
    JBConnecter.setPressedIcon(new ImageIcon(getClass().getResource("/images/boutonC_.GIF")));
    JBConnecter.setRolloverIcon(new ImageIcon(getClass().getResource("/images/Separation.gif")));
    JBConnecter.setEnabled(false);
    jPanel26.add(JBConnecter, BorderLayout.EAST);

    jPanel17.add(jPanel26);

    JIFAide.getContentPane().add(jPanel17, BorderLayout.CENTER);

    jPanel25.setLayout(new BorderLayout());

    jLabel7.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_toutdabordcliquersur"));
    jPanel25.add(jLabel7, BorderLayout.NORTH);

    JIFAide.getContentPane().add(jPanel25, BorderLayout.NORTH);

    jLabel12.setText(ResourceBundle.getBundle("ressource/Serveur").getString("text_ensuitevouspouvez"));
    JIFAide.getContentPane().add(jLabel12, BorderLayout.SOUTH);

    JIFAide.setBounds(10, 10, 390, 300);
    JDPBureau.add(JIFAide, JLayeredPane.DEFAULT_LAYER);

    JPComm.add(JDPBureau, BorderLayout.CENTER);

    JPBarre.setLayout(new GridLayout(1, 0, 1, 1));

    JPBarre.setOpaque(false);
    // Toolbar of tools. Each button opens a new tool through placeFenetreInterne and is enabled or
    // disabled by the state thread.
    JBDial.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_dialogue"));
    JBDial.setMargin(null);
    JBDial.setMaximumSize(new Dimension(500, 500));
    JBDial.setMinimumSize(new Dimension(0, 0));
    JBDial.setPreferredSize(new Dimension(150, 26));
    JBDial.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBDialActionPerformed(evt);
      }
    });

    JPBarre.add(JBDial);

    JBTabl.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_tableau"));
    JBTabl.setMargin(null);
    JBTabl.setMaximumSize(new Dimension(500, 500));
    JBTabl.setMinimumSize(new Dimension(0, 0));
    JBTabl.setPreferredSize(new Dimension(150, 26));
    JBTabl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBTablActionPerformed(evt);
      }
    });

    JPBarre.add(JBTabl);

    JBExpG.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_explorateur"));
    JBExpG.setMargin(null);
    JBExpG.setMaximumSize(new Dimension(500, 500));
    JBExpG.setMinimumSize(new Dimension(0, 0));
    JBExpG.setPreferredSize(new Dimension(150, 26));
    JBExpG.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBExpGActionPerformed(evt);
      }
    });

    JPBarre.add(JBExpG);

    JBBoit.setText(ResourceBundle.getBundle("ressource/Serveur").getString("ongletBoite"));
    JBBoit.setMaximumSize(new Dimension(500, 500));
    JBBoit.setMinimumSize(new Dimension(0, 0));
    JBBoit.setPreferredSize(new Dimension(150, 26));
    JBBoit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBBoitActionPerformed(evt);
      }
    });

    JPBarre.add(JBBoit);

    JBPage.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_page"));
    JBPage.setMaximumSize(new Dimension(500, 500));
    JBPage.setMinimumSize(new Dimension(0, 0));
    JBPage.setPreferredSize(new Dimension(150, 26));
    JBPage.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBPageActionPerformed(evt);
      }
    });

    JPBarre.add(JBPage);

    JBOthe.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_othello"));
    JBOthe.setMaximumSize(new Dimension(500, 500));
    JBOthe.setMinimumSize(new Dimension(0, 0));
    JBOthe.setPreferredSize(new Dimension(150, 26));
    JBOthe.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBOtheActionPerformed(evt);
      }
    });

    JPBarre.add(JBOthe);

    JPComm.add(JPBarre, BorderLayout.SOUTH);

    JTPOutil.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletCommunication"), JPComm);

    JPEditeur.setLayout(new BorderLayout());

    jPanel37.setLayout(new BorderLayout());

    jButton5.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    jButton5.setText("?");
    jButton5.setToolTipText("info...");
    jButton5.setBorder(null);
    jButton5.setBorderPainted(false);
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton5ActionPerformed(evt);
      }
    });

    jPanel37.add(jButton5, BorderLayout.EAST);

    JPEditeur.add(jPanel37, BorderLayout.SOUTH);

    JTPOutil.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletVotrePage"), JPEditeur);

    JPOutil.add(JTPOutil, BorderLayout.CENTER);

    JTPConteneurGeneral.addTab(ResourceBundle.getBundle("ressource/Serveur").getString("ongletOutil"), JPOutil);

    jPanel2.setLayout(new BorderLayout(2, 2));

    jPanel8.setLayout(new BorderLayout(1, 1));

    jPanel28.setLayout(new BorderLayout());

    JBInfo.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_info"));
    JBInfo.setEnabled(false);
    JBInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBInfoActionPerformed(evt);
      }
    });

    jPanel28.add(JBInfo, BorderLayout.WEST);

    JBSet.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_definirRecherche"));
    JBSet.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_recherche"));
    JBSet.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBSetActionPerformed(evt);
      }
    });

    jPanel28.add(JBSet, BorderLayout.EAST);

    jPanel8.add(jPanel28, BorderLayout.SOUTH);

    jScrollPane3.setMaximumSize(null);
    jScrollPane3.setMinimumSize(null);
    jScrollPane3.setPreferredSize(new Dimension(0, 100));
    // Rendezvous server table. This six-column model lasts only until the informer thread's first
    // pass replaces it with an OtherTableModel.
    JTReseau.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null, null, null, null}
      },
      new String [] {
        "Nom", "ID Serveur", "Adresse (nom)", "Adresse (IP)", "Connecté", "Etat"
      }
    ) {
      Class[] types = new Class [] {
        Object.class, Object.class, Object.class, Object.class, Boolean.class, Object.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTReseau.setShowHorizontalLines(false);
    jScrollPane3.setViewportView(JTReseau);

    jPanel8.add(jScrollPane3, BorderLayout.CENTER);

    jTabbedPane5.addTab("Serveurs rendez-vous", jPanel8);

    jPanel7.setLayout(new BorderLayout(1, 1));

    jScrollPane2.setPreferredSize(new Dimension(0, 100));
    JTAServeur.setEditable(false);
    JTAServeur.setFont(new Font("Dialog", 0, 10));
    JTAServeur.setMaximumSize(null);
    JTAServeur.setMinimumSize(null);
    JTAServeur.setPreferredSize(null);
    jScrollPane2.setViewportView(JTAServeur);

    jPanel7.add(jScrollPane2, BorderLayout.CENTER);

    jPanel29.setLayout(new BorderLayout());

    jButton6.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_effacer"));
    jButton6.setToolTipText("");
    jButton6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton6ActionPerformed(evt);
      }
    });

    jPanel29.add(jButton6, BorderLayout.EAST);

    jPanel7.add(jPanel29, BorderLayout.SOUTH);

    jTabbedPane5.addTab("Journal serveur", jPanel7);

    jPanel3.setLayout(new BorderLayout());

    jScrollPane5.setPreferredSize(new Dimension(0, 100));
    // One-column thread list with a fixed preferred size, so the scroll pane always scrolls over
    // the same 450 by 2048 area.
    JTThread.setModel(new DefaultTableModel(
      new Object[][] {
        {null}
      },
      new String [] {
        "Thread"
      }
    ) {
      boolean[] canEdit = new boolean [] {
        false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTThread.setPreferredSize(new Dimension(450, 2048));
    JTThread.setRowSelectionAllowed(false);
    JTThread.setShowHorizontalLines(false);
    jScrollPane5.setViewportView(JTThread);

    jPanel3.add(jScrollPane5, BorderLayout.CENTER);

    jTabbedPane5.addTab("Thread", jPanel3);

    jPanel2.add(jTabbedPane5, BorderLayout.SOUTH);

    jPanel14.setLayout(new BorderLayout());

    jScrollPane8.setMaximumSize(null);
    jScrollPane8.setMinimumSize(null);
    // Known users: three String columns, none editable.
    JTUtilisateur.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null}
      },
      new String [] {
        "Nom", "Connu de", "Vu la dernière fois"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTUtilisateur.setShowHorizontalLines(false);
    jScrollPane8.setViewportView(JTUtilisateur);

    jPanel14.add(jScrollPane8, BorderLayout.CENTER);

    jTabbedPane1.addTab("Utilisateurs", jPanel14);

    jPanel9.setLayout(new BorderLayout(1, 1));

    jScrollPane4.setMaximumSize(null);
    jScrollPane4.setMinimumSize(null);
    // Connections table, refreshed by the informer thread only when serveur.isExpert is true.
    JTConnexion.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null, null, null}
      },
      new String [] {
        "Nom", "Type", "Démarré à", "Adresse", "Autre"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    JTConnexion.setShowHorizontalLines(false);
    jScrollPane4.setViewportView(JTConnexion);

    jPanel9.add(jScrollPane4, BorderLayout.CENTER);

    jPanel30.setLayout(new GridBagLayout());

    jPanel38.setLayout(new GridLayout(3, 0));

    JBSupp.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_supprimer"));
    JBSupp.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_supprimer"));
    // Delete, Empty and Ban start disabled, and their handlers disable all three again after
    // acting.
    JBSupp.setEnabled(false);
    JBSupp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBSuppActionPerformed(evt);
      }
    });

    jPanel38.add(JBSupp);

    JBVide.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_vider"));
    JBVide.setToolTipText(ResourceBundle.getBundle("ressource/Serveur").getString("info_btn_vider"));
    JBVide.setEnabled(false);
    JBVide.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBVideActionPerformed(evt);
      }
    });

    jPanel38.add(JBVide);

    JBBann.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_bannir"));
    JBBann.setEnabled(false);
    JBBann.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBBannActionPerformed(evt);
      }
    });

    jPanel38.add(JBBann);

    jPanel30.add(jPanel38, new GridBagConstraints());

    jPanel9.add(jPanel30, BorderLayout.EAST);

    jPanel16.setLayout(new GridLayout(1, 0));

    JCBPing.setText(ResourceBundle.getBundle("ressource/Serveur").getString("btn_voir_connexion"));
    jPanel16.add(JCBPing);

    jPanel9.add(jPanel16, BorderLayout.SOUTH);

    jTabbedPane1.addTab("Connexions", jPanel9);

    jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

    JTPConteneurGeneral.addTab("Informations", jPanel2);

    getContentPane().add(JTPConteneurGeneral, BorderLayout.CENTER);

    jPanel15.setLayout(new BorderLayout());

    jPanel15.setBackground(new Color(255, 255, 255));
    jPanel15.setBorder(new EtchedBorder());
    JPBienvenue.setLayout(new BorderLayout());

    JPBienvenue.setBackground(new Color(255, 255, 255));
    // The output area starts 300 pixels wide and the welcome page 1 by 1 pixel; JBAgrandir swaps
    // the two.
    JSBSortie.setBorder(null);
    JSBSortie.setMaximumSize(new Dimension(0, 0));
    JSBSortie.setMinimumSize(new Dimension(0, 0));
    JSBSortie.setPreferredSize(new Dimension(300, 0));
    JTASortie.setEditable(false);
    JTASortie.setFont(new Font("Courier New", 0, 9));
    JTASortie.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
    JTASortie.setMaximumSize(null);
    JTASortie.setMinimumSize(new Dimension(2, 16));
    JSBSortie.setViewportView(JTASortie);

    JPBienvenue.add(JSBSortie, BorderLayout.WEST);

    jPanel6.setLayout(new BorderLayout());

    jPanel6.setBackground(Color.white);
    JSBWelcome.setBackground(Color.white);
    JSBWelcome.setBorder(null);
    JSBWelcome.setMaximumSize(new Dimension(0, 0));
    JSBWelcome.setMinimumSize(new Dimension(0, 0));
    JSBWelcome.setPreferredSize(new Dimension(1, 1));
    JLWelcome.setEditable(false);
    JSBWelcome.setViewportView(JLWelcome);

    jPanel6.add(JSBWelcome, BorderLayout.CENTER);

    jPanel13.setLayout(new BorderLayout());

    jPanel13.setBackground(Color.white);
    JBAgrandir.setFont(new Font("Dialog", 1, 14));
    JBAgrandir.setForeground(new Color(0, 255, 255));
    JBAgrandir.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    JBAgrandir.setText("+");
    JBAgrandir.setToolTipText("Agrandir/Réduire");
    JBAgrandir.setBorder(null);
    JBAgrandir.setBorderPainted(false);
    JBAgrandir.setHorizontalTextPosition(SwingConstants.CENTER);
    JBAgrandir.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    JBAgrandir.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBAgrandirActionPerformed(evt);
      }
    });

    jPanel13.add(JBAgrandir, BorderLayout.SOUTH);

    JBPrecedent.setFont(new Font("Dialog", 1, 14));
    JBPrecedent.setForeground(new Color(0, 255, 255));
    JBPrecedent.setIcon(new ImageIcon(getClass().getResource("/images/fondPred.gif")));
    JBPrecedent.setText("<");
    JBPrecedent.setToolTipText("Précédent");
    JBPrecedent.setBorder(null);
    JBPrecedent.setBorderPainted(false);
    JBPrecedent.setHorizontalTextPosition(SwingConstants.CENTER);
    JBPrecedent.setRolloverIcon(new ImageIcon(getClass().getResource("/images/fondPred_.gif")));
    // Disabled until the state thread sees more than one entry in serveur.adresseWeb.
    JBPrecedent.setEnabled(false);
    JBPrecedent.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JBPrecedentActionPerformed(evt);
      }
    });

    jPanel13.add(JBPrecedent, BorderLayout.NORTH);

    jPanel6.add(jPanel13, BorderLayout.EAST);

    JLPatience.setFont(new Font("Arial", 1, 14));
    JLPatience.setForeground(Color.red);
    JLPatience.setHorizontalAlignment(SwingConstants.CENTER);
    JLPatience.setIcon(new ImageIcon(getClass().getResource("/images/Separation.gif")));
    JLPatience.setToolTipText("Chargement de page");
    JLPatience.setHorizontalTextPosition(SwingConstants.CENTER);
    JLPatience.setVerticalTextPosition(SwingConstants.BOTTOM);
    jPanel6.add(JLPatience, BorderLayout.WEST);

    JPBienvenue.add(jPanel6, BorderLayout.CENTER);

    jPanel15.add(JPBienvenue, BorderLayout.CENTER);

    JLReseau.setBackground(Color.white);
    JLReseau.setToolTipText("S'anime lorsque le réseau n'est pas stabilisé");
    JLReseau.setOpaque(true);
    jPanel15.add(JLReseau, BorderLayout.EAST);

    getContentPane().add(jPanel15, BorderLayout.NORTH);

    JLMessage.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(JLMessage, BorderLayout.SOUTH);

    // Sizes the frame to the preferred sizes set above; main then replaces the height.
    pack();
  }//GEN-END:initComponents

  private void MIReduireActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MIReduireActionPerformed
    // Same as the Compacte menu item: hide the main window and fall back to the tray icon or the
    // compact window.
    compacter();
  }//GEN-LAST:event_MIReduireActionPerformed

  private void JCBJeuxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBJeuxActionPerformed
    // The game flag follows the check box on each click.
    serveur.serviceJeux = JCBJeux.isSelected();
  }//GEN-LAST:event_JCBJeuxActionPerformed

  private void JBOtheActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBOtheActionPerformed
    // Each tool button builds a new tool frame bound to serveur and passes it to
    // placeFenetreInterne; repeated clicks open further frames.
    placeFenetreInterne(new IClientOthello(serveur));
  }//GEN-LAST:event_JBOtheActionPerformed

  private void JSDelaiStateChanged(ChangeEvent evt) {//GEN-FIRST:event_JSDelaiStateChanged
    // Fires on every slider change, including the state thread's own setValue calls, so the
    // server's value and the slider stay equal.
    serveur.delaiDonnee = JSDelai.getValue();
  }//GEN-LAST:event_JSDelaiStateChanged

  private void jMenuItem5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
    try {
      // null is passed to serveur.definirPseudo; any exception is ignored.
      serveur.definirPseudo(null);
    }
    catch (Exception e) {};
  }//GEN-LAST:event_jMenuItem5ActionPerformed

  private void JBMessageModifierActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBMessageModifierActionPerformed
    try {
      // Acts on the Welcome object in column 0 of the selected row. With no row selected,
      // getSelectedRow returns -1, getValueAt throws and the empty catch leaves the buttons as
      // they were. On success the three row buttons are left disabled.
      serveur.modifierMessage((Welcome)JTWelcome.getValueAt(JTWelcome.getSelectedRow(), 0));
      JBMessageActive.setEnabled(false);
      JBMessageMoins.setEnabled(false);
      JBMessageModifier.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBMessageModifierActionPerformed

  private void JBPrecedentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBPrecedentActionPerformed
    // Goes back one page. With history [A, B, C], C is dropped and B, the new last entry, is
    // loaded. A single-entry history is left untouched.
    if (serveur.adresseWeb.size() > 1) {
      try {
        serveur.adresseWeb.removeElementAt(serveur.adresseWeb.size()-1);
        adresse = (URL)serveur.adresseWeb.elementAt(serveur.adresseWeb.size()-1);
        // Disabled at once. The state thread re-enables it within a second while more than one
        // entry remains.
        JBPrecedent.setEnabled(false);
        new Thread(navigateur,serveur,"Navigateur").start();
      }
      catch (Exception e) {}
    }
  }//GEN-LAST:event_JBPrecedentActionPerformed

  private void JBAgrandirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBAgrandirActionPerformed
    // The button's own text holds the state. "+" gives the welcome page 200 pixels of height and
    // collapses the output area; "-" restores the output's 300-pixel width and collapses the page.
    if (JBAgrandir.getText().equals("+")) {
      JSBWelcome.setPreferredSize(new Dimension(0,200));
      JSBSortie.setPreferredSize(new Dimension(0,0));
      JPBienvenue.updateUI();
      JBAgrandir.setText("-");
    }
    else {
      JSBWelcome.setPreferredSize(new Dimension(0,0));
      JSBSortie.setPreferredSize(new Dimension(300,0));
      JPBienvenue.updateUI();
      JBAgrandir.setText("+");
    }
  }//GEN-LAST:event_JBAgrandirActionPerformed

  private void JBMessageActiveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBMessageActiveActionPerformed
    try {
      // Toggles the selected message through serveur.ChangeActif. A missing selection throws and
      // is ignored, as in the other message handlers.
      serveur.ChangeActif((Welcome)JTWelcome.getValueAt(JTWelcome.getSelectedRow(), 0));
      JBMessageActive.setEnabled(false);
      JBMessageMoins.setEnabled(false);
      JBMessageModifier.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBMessageActiveActionPerformed

  private void JBMessageMoinsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBMessageMoinsActionPerformed
    try {
      // Removes the Welcome in column 0 of the selected row; the row buttons are then left
      // disabled.
      serveur.enleveMessage((Welcome)JTWelcome.getValueAt(JTWelcome.getSelectedRow(), 0));
      JBMessageActive.setEnabled(false);
      JBMessageMoins.setEnabled(false);
      JBMessageModifier.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBMessageMoinsActionPerformed

  private void JBMessagePlusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBMessagePlusActionPerformed
    try {
      // serveur.ajouteMessage takes no row, so this works with nothing selected.
      serveur.ajouteMessage();
      JBMessageActive.setEnabled(false);
      JBMessageMoins.setEnabled(false);
      JBMessageModifier.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBMessagePlusActionPerformed

  private void MIQuitterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MIQuitterActionPerformed
    // Same route as closing the window.
    quitter();
  }//GEN-LAST:event_MIQuitterActionPerformed

  private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
    compacter();
  }//GEN-LAST:event_jMenuItem3ActionPerformed

  /**
   * Hiding the main window goes through the setVisible override, which shows every external frame.
   * Then either the tray icon or, without a tray, the compact window is shown.
   */
  void compacter() {
    setVisible(false);
    if(withSystray)
        systray.setVisible(true);
    else
        compact.setVisible(true);
  }

  private void JBInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBInfoActionPerformed
    // Asks the server for information and disables the button.
    serveur.donneInformation();
    JBInfo.setEnabled(false);
  }//GEN-LAST:event_JBInfoActionPerformed

  final void JPOutilComponentShown(ComponentEvent evt) {//GEN-FIRST:event_JPOutilComponentShown
    // Step 2 of the first-use sequence. It shows the third introduction once, when the tools tab
    // appears after the server was first started, and moves on to 3 so it does not repeat.
    if (serveur.premiereUtilisation==2) {
      new IPremiere(2);
      serveur.premiereUtilisation = 3;

    }
  }//GEN-LAST:event_JPOutilComponentShown

  private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
  // Opens the about window with the same argument as AboutListener.
  new IPremiere(99999);

  }//GEN-LAST:event_jMenuItem2ActionPerformed

  private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
    JOptionPane.showMessageDialog(this,"Lorsque vous sauvegardez votre page, celle-ci est enregistrée dans le fichier 'maPage'.","Page",JOptionPane.INFORMATION_MESSAGE);
  }//GEN-LAST:event_jButton5ActionPerformed

  final void jPanel4ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel4ComponentShown
    // Step 0 of the first-use sequence. It runs when the server tab is first shown and moves to 1,
    // which JBDemActionPerformed waits for.
    if (serveur.premiereUtilisation==0) {
      new IPremiere(0);
      serveur.premiereUtilisation = 1;
    }
  }//GEN-LAST:event_jPanel4ComponentShown

  private void JBSetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBSetActionPerformed
    // Opens the routing dialog, passing this frame.
    new IRoutage(this);
  }//GEN-LAST:event_JBSetActionPerformed

  private void jButton12ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
    // The text includes the server's port twice: once for the monitored connections and once for
    // the outgoing traffic a firewall must allow.
    JOptionPane.showMessageDialog(this,"Le serveur redirige les demandes de connexions des utilisateurs distants vers les \n"
                            + "services activés et vous informe des tentatives de connexions illicites sur le port "+ serveur.PORT +".\n"
                            + "Arreter le serveur vous empêche de vous connecter à des utilisateurs distants.\n\n"
                            + "L'arrêt du serveur n'interompt pas les connexions déjà actives\n\n"
                            + "Pour que "+Serveur.TITRE +" puisse fonctionner, votre firewall doit au moins permettre "
                            + "les communications sortantes sur le port "+ serveur.PORT
                            ,"Serveur",JOptionPane.INFORMATION_MESSAGE);
  }//GEN-LAST:event_jButton12ActionPerformed

  private void JCBThemeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_JCBThemeItemStateChanged
    try {
      // Seulement lorsque l'élément vient d'être sélectionné
      if (ItemEvent.SELECTED == evt.getStateChange()) Outils.changeTheme(this,(String)JCBTheme.getSelectedItem());
    }
    catch (Exception e) {}
  }//GEN-LAST:event_JCBThemeItemStateChanged

  private void JCBBanniActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBBanniActionPerformed
    // Every list entry is a number, so parsing cannot fail. The state thread's re-selection fires
    // this handler too, which writes the bucket value back into serveur.securite.
    serveur.securite.setBanni(new Integer((String)JCBBanni.getSelectedItem()));
  }//GEN-LAST:event_JCBBanniActionPerformed

  private void jButton10ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
    // The help text depends on which sub-tab is showing. When none of the three is showing, no
    // dialog appears.
    if (JPRemise.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "<html>Utiliser le bouton 'Ajouter' pour construire de nouvelles boîtes de remise.<br>"
         +"Utiliser le bouton 'Enlever' pour supprimer la boîte de remise sélectionnée.<br><br>"
         +"<b><u>Ne choisissez pas un support amovible (disquette, CD, etc) comme boîte de remise.</u></b><br><br>"
         +"<font color='#AA0000'><b><u>ATTENTION</u></b></font><br>"
         +"Vérifiez régulièrement que vos boîtes de remise ne contiennent pas une arborescence<br>"
         +"trop complexe</html>"
         ,"Boîtes de remise",JOptionPane.INFORMATION_MESSAGE);
    }
    else if (JPPartage.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "<html>Utiliser le bouton 'Ajouter' pour partager de nouveaux dossiers.<br>"
         +"Utiliser le bouton 'Enlever' pour cesser de partager le dossier sélectionné.<br><br>"
         +"<b><u>Ne partagez pas de support amovible (disquette, CD, etc).</u></b>"
         ,"Partages",JOptionPane.INFORMATION_MESSAGE);
    }
    else if (JPWelcome.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "<html>Les messages de bienvenue vous permettent d'afficher un message<br>"
         +"personnalisé à votre correspondant à chaque fois<br>"
         +"qu'il se connecte à votre serveur.</html>"
         ,"Messages de bienvenue",JOptionPane.INFORMATION_MESSAGE);
    }
  }//GEN-LAST:event_jButton10ActionPerformed

  private void jButton11ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
    // Same rule for the options sub-tabs: buffers, services, security or theme, checked in that
    // order.
    if (JPBuffers.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "Augmenter la taille des buffers peut accroître les performances du réseau pour les connexions à haut débit.\n"
         +"Réduire la taille des buffers peut diminuer les risques d'erreur sur les données entrantes.\n\n"
         +"Un délai d'émission élevé réduit l'utilisation de la bande passante pour vos autres applications\n"
         +"réseaux mais augmente la durée de transmission nécessaires.\n\n"
         +"La modification des buffers affecte seulement les nouvelles connexions."
         ,"Buffers et délais",JOptionPane.INFORMATION_MESSAGE);
    }
    else if (JPService.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "Lorsque vous activez un service, vous permettez aux utilisateurs distants\n"
         +"de se connecter à votre serveur à l'aide de l'outil approprié.\n"
         +"Si vous désactivez un service, les demandes de connexions des utilisateurs\n"
         +"distants sont d'abord informées de votre refus puis rejetées aussitôt.\n\n"
         +"L'arrêt d'un service n'interrompt pas les connexions déjà actives."
         ,"Services",JOptionPane.INFORMATION_MESSAGE);
    }
    else if (JPSecurite.isShowing()) {
      JOptionPane.showMessageDialog(this,
          Serveur.TITRE + " compte le nombre de fois où un (des) client(s) tente(nt) une connexion sans respecter le protocole défini\n"
         +"(par exemple si le client n'est pas capable de coder correctement la clef aléatoire émise par le serveur). Si le serveur\n"
         +"compte trop de tentative de connexion échouée dans le temps imparti, celui-ci s'arrête et affiche un moniteur qui\n"
         +"vous permet de surveiller le traffic sur le port "+ serveur.PORT +". Le serveur redémarre ensuite automatiquement\n"
         +"en refusant toutes les demandes de connexion issues des dernières adresses à l'origine de la perturbation.\n\n"
         +"Le moniteur de surveillance peut vous aider à déterminer si votre serveur est la cible d'une malveillance."
         ,"Sécurité",JOptionPane.INFORMATION_MESSAGE);
    }
    else if (JPTheme.isShowing()) {
      JOptionPane.showMessageDialog(this,
          "Les thèmes vous permettent de personnaliser l'interface de "+ Serveur.TITRE +".\n\n"
         +"Les Thèmes sont stockés dans le répertoire 'Themes' sous la forme de fichiers 'themepack.zip'."
         ,"Thèmes",JOptionPane.INFORMATION_MESSAGE);
    }    
  }//GEN-LAST:event_jButton11ActionPerformed

  private void JCBTempsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBTempsActionPerformed
    // Time window in minutes for counting errors.
    serveur.securite.setTemps(new Integer((String)JCBTemps.getSelectedItem()));
  }//GEN-LAST:event_JCBTempsActionPerformed

  private void JCBNbErrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBNbErrActionPerformed
    // Number of errors that triggers the security response.
    serveur.securite.setNbErr(new Integer((String)JCBNbErr.getSelectedItem()));
  }//GEN-LAST:event_JCBNbErrActionPerformed

  private void JCBDelaiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBDelaiActionPerformed
    // Blocking delay in minutes.
    serveur.securite.setDelai(new Integer((String)JCBDelai.getSelectedItem()));
  }//GEN-LAST:event_JCBDelaiActionPerformed

  private void JCBPageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBPageActionPerformed
    serveur.servicePage = JCBPage.isSelected();
  }//GEN-LAST:event_JCBPageActionPerformed

  private void JBPageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBPageActionPerformed
    placeFenetreInterne(new IClientPage(serveur));
  }//GEN-LAST:event_JBPageActionPerformed

  private void JCBBoitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBBoitActionPerformed
    serveur.serviceBoite = JCBBoit.isSelected();
  }//GEN-LAST:event_JCBBoitActionPerformed

  private void JBBoitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBBoitActionPerformed
    placeFenetreInterne(new IClientBoite(serveur));
  }//GEN-LAST:event_JBBoitActionPerformed

  private void JBOteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBOteActionPerformed
    try {
      // Removes the box whose alias sits in column 0 of the selected row. With no selection the
      // lookup throws and nothing changes.
      serveur.enleveBoite((String)JTBoite.getValueAt(JTBoite.getSelectedRow(), 0));
      JBOte.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBOteActionPerformed

  private void JBAjoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBAjoutActionPerformed
    try {
      // Adds a box and leaves the remove button disabled.
      serveur.ajouteBoite();
      JBOte.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBAjoutActionPerformed

  private void JBBannActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBBannActionPerformed
      // Not wrapped in try, unlike the message handlers; afterwards all three connection buttons
      // are disabled.
      serveur.bannir();
      JBSupp.setEnabled(false);
      JBBann.setEnabled(false);
      JBVide.setEnabled(false);
  }//GEN-LAST:event_JBBannActionPerformed

  private void JBSuppActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBSuppActionPerformed
    // Removes one connection and disables the three connection buttons.
    serveur.oteConnexion();
    JBSupp.setEnabled(false);
    JBBann.setEnabled(false);
    JBVide.setEnabled(false);
  }//GEN-LAST:event_JBSuppActionPerformed

  private void JBVideActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBVideActionPerformed
    // Removes every connection and disables the three connection buttons.
    serveur.viderConnexions();
    JBSupp.setEnabled(false);
    JBBann.setEnabled(false);
    JBVide.setEnabled(false);
  }//GEN-LAST:event_JBVideActionPerformed

  private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
    // Clears the server log shown in the Journal serveur tab.
    serveur.MSortie.effacer();
  }//GEN-LAST:event_jButton6ActionPerformed

  private void JCBTelechargeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBTelechargeActionPerformed
    // The chosen item is always one of the fixed numbers, so the parse succeeds; the value reaches
    // serveur as an int.
    serveur.tailleBufferTrans = new Integer((String)JCBTelecharge.getSelectedItem());
  }//GEN-LAST:event_JCBTelechargeActionPerformed

  private void JCBDialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBDialActionPerformed
    serveur.serviceDialogue = JCBDial.isSelected();
  }//GEN-LAST:event_JCBDialActionPerformed

  private void JCBTablActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBTablActionPerformed
    serveur.serviceTableau = JCBTabl.isSelected();
  }//GEN-LAST:event_JCBTablActionPerformed

  private void JCBExplActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBExplActionPerformed
    serveur.serviceExplorate = JCBExpl.isSelected();
  }//GEN-LAST:event_JCBExplActionPerformed

  private void JCBTeleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBTeleActionPerformed
    serveur.serviceTelecharg = JCBTele.isSelected();
  }//GEN-LAST:event_JCBTeleActionPerformed

  private void JCBBufferActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JCBBufferActionPerformed
    // Same rule for the service buffer size.
    serveur.tailleBuffer = new Integer((String)JCBBuffer.getSelectedItem());
  }//GEN-LAST:event_JCBBufferActionPerformed

  private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
    // Thanks list shown as a plain dialog.
    JOptionPane.showMessageDialog(this,
         "Nimbus\n"
        +"Ferrol\n"
        +"Janos\n"
        +"Veltrin\n"
        +"Orcal\n"
        +"Miravel"
        ,"Remerciements",JOptionPane.PLAIN_MESSAGE);
  }//GEN-LAST:event_jMenuItem1ActionPerformed

  private void JBDemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBDemActionPerformed
    try {
      // If miseEnRoute throws, the error is printed, Start stays enabled and the first-use step
      // does not advance. Otherwise step 1 shows the second introduction and moves to 2.
      serveur.miseEnRoute();
      JBDem.setEnabled(false);
      if (serveur.premiereUtilisation==1) {
        new IPremiere(1);
        serveur.premiereUtilisation = 2;
      }
    } catch (Exception e) {System.err.println(e);}
  }//GEN-LAST:event_JBDemActionPerformed

  private void JBArretActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBArretActionPerformed
    // Stop only disables itself; the state thread enables Start again once serveur.BMarche turns
    // false and security is not active.
    if (serveur!= null){
      serveur.arret();
      JBArret.setEnabled(false);
    }
  }//GEN-LAST:event_JBArretActionPerformed

  private void JBPartageMoinsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBPartageMoinsActionPerformed
    try {
      // Removes the share whose alias is in column 0 of the selected row; a missing selection
      // throws and is ignored.
      serveur.enlevePartage((String)JTPartage.getValueAt(JTPartage.getSelectedRow(), 0));
      JBPartageMoins.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBPartageMoinsActionPerformed

  /**
   * Place une fenêtre interne sur le bureau et cree une fenettre externe associé
   */
  void placeFenetreInterne(MaJInternalFrame fenetre) {
    // Raised when an external frame is already visible, so the new one joins it.
    boolean boucler = false;

    fenetre.setFrameIcon(iconActif);
    JDPBureau.add(fenetre);
    try{fenetre.setSelected(true);}catch(Exception e){System.err.println(e);}
    // The cascade uses nbFenetre before it is incremented. With 13 windows already placed, 13 % 10
    // = 3 puts the frame at (90, 30), and the eleventh window reuses (0, 0).
    fenetre.setBounds(30*(nbFenetre%10),10*(nbFenetre%10),fenetre.getWidth(),fenetre.getHeight());
    fenetre.setVisible(true);

    // Crée une fenetre correspondante à celle-ci
    MyJFrame exfenetre = new MyJFrame(this,fenetre.getTitle(),fenetre);

    // Si IServeur n'est pas visible ...
    if (!isShowing()) {

      // Vérifie si l'une des autres frame est afficher
      Iterator i = listFenetreExterne.iterator();
      // Scans every external frame; one that is showing means the user is already working outside
      // the main window.
      while (i.hasNext()) {
        MyJFrame ex = (MyJFrame)i.next();
        if (ex.isShowing()) boucler = true;
      }

      // Si l'on peut se permettre d'aléter l'utilisateur
      if (boucler || afficherFenetreInterne) {
        exfenetre.setVisible(true);
      }

      // Sinon on signale la nouvelle fenêtre par l'icône d'avertissement
      else {
        // Nothing is shown. The tray image turns to the warning one and stays so until a reset of
        // derniereValeurSystray lets the state thread repaint it.
        if (withSystray) try{systray.setImage(iconWarning.getImage(),16,16);}catch(Exception e){}
      }
    }
    else {
      // With the main window showing, the tool stays on the desktop. Hiding the external frame
      // moves the shared content back into the internal frame and resets derniereValeurSystray.
      exfenetre.setVisible(false);
    }
    // Added in every branch, so later afficheTout, masqueTout and setVisible calls reach the new
    // frame.
    listFenetreExterne.add(exfenetre);
    nbFenetre++;
  }

  /**
   * Affiche toutes les frames externes
   */
  void afficheTout() {
    // Each MyJFrame.setVisible(true) pulls its content pane out of the internal frame. Afterwards
    // derniereValeurSystray is reset so the warning image gets replaced.
    Iterator i = listFenetreExterne.iterator();
    while (i.hasNext()) {
      MyJFrame ex = (MyJFrame)i.next();
      ex.setVisible(true);
    }
    derniereValeurSystray = 0;
  }

  /**
   * Masque toutes les frames externes
   */
  void masqueTout() {
    // Each hidden external frame gives its content back to its internal frame and itself resets
    // derniereValeurSystray.
    Iterator i = listFenetreExterne.iterator();
    while (i.hasNext()) {
      MyJFrame ex = (MyJFrame)i.next();
      ex.setVisible(false);
    }
  }

  /**
   * Surcharge de la méthode SETVISIBLE
   */
  public void setVisible(boolean b){
    // The main window and the external frames alternate. Showing this window first shows it, then
    // hides every external frame so the content returns to the internal frames on the desktop.
    // Hiding it shows every external frame, which then takes the content over.
    Iterator i;

    if (b){
      super.setVisible(true);
      i = listFenetreExterne.iterator();
      while (i.hasNext()) {
        MyJFrame ex=(MyJFrame)i.next();
        ex.setVisible(false);
      }
    }
    else {
      super.setVisible(false);
      i = listFenetreExterne.iterator();
      while (i.hasNext()) {
        MyJFrame ex=(MyJFrame)i.next();
        ex.setVisible(true);
      }
    }
  }

  private void JBTablActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBTablActionPerformed
    placeFenetreInterne(new IClientTableau(serveur));
  }//GEN-LAST:event_JBTablActionPerformed

  private void JBDialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBDialActionPerformed
    // The tray menu's Chat item calls this handler directly, with a null event.
    placeFenetreInterne(new IClientChat(serveur));
  }//GEN-LAST:event_JBDialActionPerformed

  private void JBExpGActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBExpGActionPerformed
    placeFenetreInterne(new IClientArbre(serveur));
  }//GEN-LAST:event_JBExpGActionPerformed

  private void JBPartagePlusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JBPartagePlusActionPerformed
    try {
      serveur.ajoutePartage();
      // Adds a share and leaves the share remove button disabled.
      JBPartageMoins.setEnabled(false);
    } catch (Exception e) {}
  }//GEN-LAST:event_JBPartagePlusActionPerformed

  /**
   * Every eight seconds the informer thread rebuilds the server list page, the rendezvous table
   * and, in expert mode, the connections table, then picks the network state icon. It runs until
   * the process exits.
   */
  Thread creerThreadInformer() {
    return new Thread(serveur,"Cohérence GUI") {
      // Dernière liste écrite dans la page d'accueil
      String dernierSite = null;

      public void run() {
        while (true) {

          try {
            // The first row always holds the program's own contact line and link; each qualifying
            // remote server adds one row after it.
            String donneeSite = ""
              +"<tr>"
              +"<td align='left' valign='top'>"
              +"<div align='center'>"
              +"<font size='2' face='Courier New' color='#000000'>"+ serveur.SITE_MAIL +"</font><br>"
              +"<font size='2' face='Courier New' color='#000000'><a href='http://www.site.example/'>"+serveur.SITE_URL+"</a></font></div>"
              +"</td>"
              +"</tr>";

            // Copie de l'etat netoyer pour ne pas entraver l'affichage si on est en attente de remplissage
            if (serveur.reseau != null) serveur.MReseau.copy(serveur.reseau);

            // Example: with entries 0 (this server's ID), 1 (community gateway) and 2 (community,
            // not a gateway), the page lists the own row plus entry 1 only.
            for (int i=0;i<serveur.MReseau.size();i++) {
              // Recherche un serveur qui ne serait pas 'moi'
              if (!((String)serveur.getInfoReseau("ID",i)).equals(serveur.PARAMETRE_ID_SERVEUR)
                  // Le serveur n'est pas explicite
                  && ((String)serveur.getInfoReseau("MARQUEUR",i)).equals(serveur.MARQUEUR_COMMUNAUTE)
                  // Le serveur est une passerelle
                  && ((String)serveur.getInfoReseau("PASSERELLE",i)).equals("1")){
                donneeSite+=""
                  +"<tr>"
                  +"<td align='left' valign='top'>"
                  +"<div align='center'>"
                  +"<font size='2' face='Courier New'>"+echapperHtml(String.valueOf(serveur.getInfoReseau("MAIL",i)))+"</font><br>"
                  +"<font size='2' face='Courier New'><a href='"+echapperHtml(String.valueOf(serveur.getInfoReseau("SITE",i)))+"'>"+echapperHtml(String.valueOf(serveur.varEnLigne((String)serveur.getInfoReseau("SITE",i))))+"</a></font></div>"
                  +"</td>"
                  +"</tr>";
              }
            }

            // Réécrite seulement si la liste a changé : une page ouverte par un lien reste affichée
            if (!donneeSite.equals(dernierSite)) JLWelcome.setText(""
              +"<html>"
              +"<head>"
              +"<title>"+ Serveur.TITRE +" - Serveurs disponibles</title>"
              +"</head>"
              +"<body face='verdana'>"
              +"<div align='center'>"
              +"<table border='1' width='98%' cellpadding='2' cellspacing='2' bordercolor='#111111' height='144'>"
              +"<tr>"
              +"<td align='right' valign='top' bgcolor='#FFFFFF' height='16'>"
              +"<div align='left'><font color='#000080'><b>Serveurs disponibles :</b></font></div>"
              +"</td>"
              +"</tr>"
              +donneeSite
              +"</table>"
              +"</div>"
              +"</body>"
              +"</html>"
            );
            // Stored even when unchanged, so the next pass compares against what the page actually
            // shows.
            dernierSite = donneeSite;

            // Contractualisation des informations
            Vector v = new Vector();
            // Rows for the rendezvous table. Every community entry qualifies here, gateway or not,
            // so in the example above both 1 and 2 appear, and entry 0 too if its marker matches.
            for (int i=0;i<serveur.MReseau.size();i++) {
              if (((String)serveur.getInfoReseau("MARQUEUR",i)).equals(serveur.MARQUEUR_COMMUNAUTE)) {
                // One row per community server: its index in serveur.MReseau and whether
                // processHandler has no entry for it yet.
                v.add(new Object[]{i,new Boolean(!serveur.processHandler.estDejaEnSerie(i))});
              }
            }

            // Copies the Vector into the two-column array majTableau expects: an Integer index
            // into serveur.MReseau and a Boolean.
            Object donnee[][] = new Object[v.size()][2];
            for (int i=0;i<donnee.length;i++) {
              donnee[i] = (Object[])v.elementAt(i);
            }

            // Compare et met à jour si besoin
            majTableau(donnee,JTReseau,true);
            // Connections are refreshed only in expert mode; otherwise the table keeps its last
            // model.
            if (serveur.isExpert) {
              majTableau(serveur.processHandler.getProcessAffichage(), JTConnexion, false);
            }

            // Gère le recouvrement des flux
            if (serveur.recouvrementFlux) {
              IServeur.this.JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/Reseau.gif"),"Recouvrement"));
            }
            else if (serveur.delaiSupplementaire>5) {
              IServeur.this.JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/boutonC_.gif"),"Réseau instable"));
            }
            else {
              IServeur.this.JLReseau.setIcon(new ImageIcon(getClass().getResource("/images/boutonI_.gif"),"Stable"));
            }

            // Static sleep of the current thread, which here is this loop, for 8000 ms.
            this.sleep(8000);
          }
          catch (InterruptedException e){
            System.err.println(e);
          }
        }
      }

      // Swaps the table model only when the data changed shape. The early return covers both
      // arrays being empty. Because of it, donnee[0] exists whenever the later tests read it:
      // equal row counts that are not both zero mean donnee has at least one row. Example: 3 rows
      // shown and 4 received gives a new model; 3 and 3 with the same first entry leaves the table
      // alone.
      private void majTableau(Object[][] donnee, JTable tableau, boolean mail) {
        // Tableau déjà vide
        if (donnee.length==0 && tableau.getRowCount()==0) return;
        // Compare et met à jour si besoin
        if  (
         // Si les lignes sont différentes
         tableau.getRowCount()!=donnee.length
           // Ou si les colonnes sont différentes (OtherTableModel garde les six colonnes du tableau des serveurs)
          || (!mail && tableau.getColumnCount()!=donnee[0].length)
          // Ou si le premier serveur listé n'est plus celui de la première ligne
          || (mail && tableau.getValueAt(0,2)!=serveur.MReseau.elementAt(((Integer)donnee[0][0]).intValue()))
          ) {

          // The whole model is replaced rather than edited; the tests above limit this to a change
          // in row count, in column count, or in the first row.
          tableau.setModel(new OtherTableModel(serveur,donnee));
          tableau.updateUI();
        }
      }
    };
  }

  /**
   * Reporte chaque seconde l'état du serveur dans les boutons, l'icône et les options
   */
  Thread creerThreadEtat() {
    return new Thread(serveur,"Etat GUI") {

      public void run() {
        // Lowest priority, so the once-a-second refresh yields to the server's own threads.
        setPriority(Thread.MIN_PRIORITY);
        while (true) {
          if (serveur != null) {
            // Re-enables Back whenever a previous page exists; JBPrecedentActionPerformed disables
            // it after each use.
            if (serveur.adresseWeb.size() > 1) {
              JBPrecedent.setEnabled(true);
            }
            // derniereValeurSystray : 2 = icone arretee, 1 = icone en marche
            if (!serveur.BMarche && serveur.applette == null) {
              // Runs only when the stopped image is not already set. Without a tray,
              // derniereValeurSystray stays 0, so these settings are applied again every second.
              if (!serveur.BMarche && derniereValeurSystray != 2) {
                // Start stays disabled while the security response is active; only the security
                // component can clear that state.
                if (!serveur.securite.active) {
                  JBDem.setEnabled(true);
                }
                JBArret.setEnabled(false);
                JLInfo.setBackground(Color.red);
                JBExpG.setEnabled(false);
                JBDial.setEnabled(false);
                JBTabl.setEnabled(false);
                JBBoit.setEnabled(false);
                JBPage.setEnabled(false);
                JBOthe.setEnabled(false);
                if (withSystray && derniereValeurSystray != 2) {
                  try {
                        systray.setImage(iconInactif.getImage(), 16, 16);
                      derniereValeurSystray = 2;
                  } catch (Exception e) {}
                }
              }
            } else {
              // Reached while the server listens or an applet is attached: Start off, Stop and
              // every tool on, green status, and the active tray image once.
              JBDem.setEnabled(false);
              JBArret.setEnabled(true);
              JLInfo.setBackground(Color.green);
              JBExpG.setEnabled(true);
              JBDial.setEnabled(true);
              JBTabl.setEnabled(true);
              JBBoit.setEnabled(true);
              JBPage.setEnabled(true);
              JBOthe.setEnabled(true);
              if (withSystray && derniereValeurSystray != 1) {
                try {
                    systray.setImage(iconActif.getImage(), 16, 16);
                    derniereValeurSystray = 1;
                } catch (Exception e) {}
              }
            }
            // setSelected does not fire action listeners, so mirroring the flags here never writes
            // back into serveur.
            JCBDial.setSelected(serveur.serviceDialogue);
            JCBTabl.setSelected(serveur.serviceTableau);
            JCBExpl.setSelected(serveur.serviceExplorate);
            JCBTele.setSelected(serveur.serviceTelecharg);
            JCBBoit.setSelected(serveur.serviceBoite);
            JCBPage.setSelected(serveur.servicePage);
            JCBJeux.setSelected(serveur.serviceJeux);

            // Maps the size to the nearest list entry at or above it, by thresholds. 8192 is above
            // 8000 and at most 16000, so it gets index 3, "8192"; 5000 gets index 2, "4096".
            // JComboBox fires its action listeners on each selection, so JCBBufferActionPerformed
            // then stores the entry's value, 4096 here.
            JCBBuffer.setSelectedIndex(serveur.tailleBuffer <= 2000 ? 0
                              : serveur.tailleBuffer <= 4000 ? 1
                              : serveur.tailleBuffer <= 8000 ? 2
                              : serveur.tailleBuffer <= 16000 ? 3
                              : serveur.tailleBuffer <= 32000 ? 4 : serveur.tailleBuffer <= 64000 ? 5 : 6);
            // Same thresholds for the download buffer; any value above 64000 lands on the last
            // entry, "65536".
            JCBTelecharge.setSelectedIndex(serveur.tailleBufferTrans <= 2000 ? 0
                              : serveur.tailleBufferTrans <= 4000 ? 1
                              : serveur.tailleBufferTrans <= 8000 ? 2
                              : serveur.tailleBufferTrans <= 16000 ? 3
                              : serveur.tailleBufferTrans <= 32000 ? 4
                                                                              : serveur.tailleBufferTrans <= 64000 ? 5 : 6);
            // JSlider clamps to its range of 1 to 999 and fires its change listener only when the
            // value actually changes.
            JSDelai.setValue(serveur.delaiDonnee);
            // Delay list "1","5","10","15","20","30": a delay of 12 is at most 15, so index 3, and
            // anything above 20 selects "30".
            JCBDelai.setSelectedIndex(serveur.securite.delai <= 1 ? 0
                              : serveur.securite.delai <= 5 ? 1
                              : serveur.securite.delai <= 10 ? 2
                              : serveur.securite.delai <= 15 ? 3
                              : serveur.securite.delai <= 20 ? 4 : 5);
            // A count of 25 is above 20 and at most 30, so index 4 ("30"); values above 40 select
            // "60".
            JCBNbErr.setSelectedIndex(serveur.securite.nbErr <= 2 ? 0
                              : serveur.securite.nbErr <= 5 ? 1
                              : serveur.securite.nbErr <= 10 ? 2
                              : serveur.securite.nbErr <= 20 ? 3
                              : serveur.securite.nbErr <= 30 ? 4 : serveur.securite.nbErr <= 40 ? 5 : 6);
            // Time window in minutes. 7 gives index 1 ("10").
            JCBTemps.setSelectedIndex(serveur.securite.temps <= 5 ? 0
                              : serveur.securite.temps <= 10 ? 1
                              : serveur.securite.temps <= 15 ? 2
                              : serveur.securite.temps <= 20 ? 3
                              : serveur.securite.temps <= 30 ? 4 : serveur.securite.temps <= 40 ? 5 : 6);
            // Ban length in minutes, same thresholds as the time window.
            JCBBanni.setSelectedIndex(serveur.securite.banni <= 5 ? 0
                              : serveur.securite.banni <= 10 ? 1
                              : serveur.securite.banni <= 15 ? 2
                              : serveur.securite.banni <= 20 ? 3
                              : serveur.securite.banni <= 30 ? 4 : serveur.securite.banni <= 40 ? 5 : 6);
          }
          try {
            // One-second period; an interrupt only cuts this sleep short.
            Thread.sleep(1000);
          } catch (Exception e) {}
        }
      }
    };
  }

  /**
   * Convertit un texte brut pour l'insérer dans du HTML
   */
  private static String echapperHtml(String texte) {
    // Escapes the five characters that matter in HTML text and attributes: "a<b & 'c'" becomes
    // "a&lt;b &amp; &#39;c&#39;". The input must not be null. Callers pass String.valueOf(...),
    // which turns null into the text "null".
    StringBuffer sb = new StringBuffer(texte.length());
    for (int i = 0; i < texte.length(); i++) {
      char c = texte.charAt(i);
      switch (c) {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Called on every window close, since the default close action is turned off.
   */
  final void exitForm(WindowEvent evt) {
    quitter();
  }

  /**
   * In tray mode with the window showing, it only hides to the tray. Otherwise it exits after
   * confirmation, or does nothing while serveur is null.
   */
  void quitter() {
    boolean quitter   = true;

    // Cas ou l'on minimise en systray
    if (isShowing() && withSystray) {
      setVisible(false);
      systray.setVisible(true);
    }
    else {
      if (serveur!=null){

        // Only connections counted by the server as non-network ones trigger the warning.
        int nbConnexions = serveur.compteConnexionNonReseau();

        // Aléte l'utilisateur si des logiciels ont une connexion active ...
        if  (nbConnexions>0) {
          // One connection gives "1 connexion" and three give "3 connexions". Only the Cancel
          // button keeps the program running; OK, or closing the dialog, goes on to exit.
          quitter = JOptionPane.showConfirmDialog(this,""
            +"<html><b>Des utilisateurs distants sont connectés (<font color='#FF0000'>"+ nbConnexions + " connexion"
            +(nbConnexions>1?"s":"")
            +"</font>)</b>"
            +"<br><br>Si vous quitter maintenant, les utilisateurs distants seront déconnectés."
            +"<br><br>Vous confirmez ?</html>",
            "Confirmez",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.CANCEL_OPTION ? false : true;
        }

        // on est au courant
        if (quitter) {
          // Resources are written before the tray library is cleaned up and the process ends with
          // code 0.
          serveur.ecrireRessources();
          if (withSystray)WindowsTrayIcon.cleanUp();
          System.exit(0);
        }
      }
    }
  }

  /**
   * Met a jour le compteur d'utilisateur si il est afficher
   */
  void actualiseCompteur(int valeur) {
    // Writes the count as text into the compact window's label and refreshes that window's tree.
    if(compact!=null){
      compact.JLCompte.setText(valeur+"");
      SwingUtilities.updateComponentTreeUI(compact.JPPrincipal);
    }
  }

  /**
   * Informe l'utilisateur d'un mouvement
   */
  void attirerAttention(String message, String titre) {
    // Si l'interface serveur n'est pas visible alors on poursuit ...
    if (!isShowing()) {
      // Si on est pas en systray
      if (!withSystray) {
        // Without a tray, the main window comes back in place of the compact window. With a tray,
        // a five-second balloon names who connected. A sound plays in both cases.
        setVisible(true);
        compact.setVisible(false);
      }
      else {
        // Notification en balon et son
        try {
          systray.showBalloon(message+" s'est connecté",titre,5000,1);
        } catch(Exception e){System.err.println("DEBUG SYSTRAY D :"+e);}
      }
      // The sound is loaded from the bundled resource each time.
      Applet.newAudioClip(getClass().getResource("/ressource/littleworld.au")).play();
    }
    else {
      // When the window is already showing, it only switches to the tools tab and then to its
      // communication sub-tab.
      JTPConteneurGeneral.setSelectedComponent(JPOutil);
      JTPOutil.setSelectedComponent(JPComm);
    }
  }

  /**
   * Affiche une bulle de texte de la conversation
   */
  public void afficheExtraitChat(String pseudo ,String fluxChat) {
    // Si serveur n'est pas visible ...
    boolean boucler = false;
    // A balloon appears only while the main window is hidden in tray mode and no external frame is
    // showing.
    if (!isShowing() && withSystray) {

      // Vérifie si l'une des autres frame est afficher
      Iterator i = listFenetreExterne.iterator();
      while (i.hasNext()) {
        MyJFrame ex = (MyJFrame)i.next();
        if (ex.isShowing()) boucler = true;
      }

      if (!boucler) {
        try {
          // Cherche le dernier paragraphe dans la fenetre de discussion
          Pattern sectionChat = Pattern.compile("(\\<tr\\>.*\\<b\\>)(.*)(..\\<\\/b\\>.*px...)(.*)(\\<\\/div\\>\\<\\/td\\>\\<\\/tr\\>)");
          // matches() needs the whole string to fit, and "." does not cross line breaks, so input
          // spanning several lines gives no balloon.
          Matcher dernierParagraphe = sectionChat.matcher(fluxChat);
          try {
            if (dernierParagraphe.matches()) {
              // Group 2 is the bold author name and group 4 the message text that follows it.
              String auteur = dernierParagraphe.group(2);
              // The typed text arrives escaped for HTML, and the balloon shows plain text.
              String ext    = dernierParagraphe.group(4).replace("&lt;","<").replace("&gt;",">").replace("&quot;","\"").replace("&amp;","&");
              // The text was unescaped with &amp; last, so "&amp;lt;" becomes "&lt;" rather than
              // "<". The last character is then dropped: "salut!" shows "salut", and an empty text
              // stays empty thanks to Math.max. The balloon lasts one second.
              systray.showBalloon(ext.substring(0,Math.max(0,ext.length()-1)),auteur+" écrit :",1000,0);
            }
          }
          catch (Exception e) {e.printStackTrace();}
        }
        catch (Exception e) {}
      }
    }
  }

  /**
   * Fonction principal
   */
  public static void main(String[] argument) {
    // Stays null when theme.inf exists but is empty, so no theme is applied and the window gets no
    // theme name.
    String uitheme = null;

    // Vérifie l'arbrorescence de travail ...
    new File(IServeur.repertoireLocal).mkdir();
    // Startup line with the program title and version.
    System.err.println("Mise en route de "+Serveur.TITRE+" v"+Serveur.VERSION);

    try {
      try {
        // Reads the first line of themes/theme.inf under repertoireLocal as the theme name.
        BufferedReader iniTheme  = new BufferedReader( new InputStreamReader( new FileInputStream( IServeur.repertoireLocal + "themes" + System.getProperty("file.separator") + "theme.inf" ) ) );
        uitheme = iniTheme.readLine();
        iniTheme.close();
        if( uitheme != null ) Outils.changeTheme(null,uitheme);
      }
      catch (Exception e) {
        // A missing file, or any error while reading or applying it, falls back to the bundle's
        // default theme.
        uitheme = ResourceBundle.getBundle("ressource/Serveur").getString("theme_ParDefaut");
        Outils.changeTheme(null,uitheme);
      }

      // The progress window is built once the theme is set, not while the look and feel changes.
      // With -minimise as first argument, the progress window is skipped and the program starts
      // compacted, in the tray or in the compact window.
      if (argument.length<=0 || !argument[0].equals("-minimise")) {
        // Shows the progress window from its own thread while the main window is built.
        patience.start();
      }

      // The decoration calls are looked up by reflection, so they only run when OS.isOneDotFour
      // reports true.
      if (OS.isOneDotFour()) {
        JFrame.class.getMethod("setDefaultLookAndFeelDecorated",new Class[]{Boolean.TYPE}).invoke(null, new Object[]{Boolean.TRUE});
        JDialog.class.getMethod("setDefaultLookAndFeelDecorated",new Class[]{Boolean.TYPE}).invoke(null, new Object[]{Boolean.TRUE});
      }
    }
    catch (Exception e) {System.err.println("Erreur chargement du theme "+e);}

    // After construction, main keeps the packed width and sets the height to the screen height
    // minus 100 (1080 becomes 980). setLocationRelativeTo with a null parent then centres the
    // window on the screen.
    IServeur fenetreServeur = new IServeur(uitheme);

    // Ajuste la taille de la fenetre à celle de l'ecran - 100 pixels ...
    fenetreServeur.setSize(fenetreServeur.getWidth(),Toolkit.getDefaultToolkit().getScreenSize().height - 100);
    // Définit la position de la fenetre
    fenetreServeur.setLocationRelativeTo(fenetreServeur.getParent());
    fenetreServeur.setLocation((int)fenetreServeur.getLocation().getX(),(int)fenetreServeur.getLocation().getY());

    // With -minimise the window starts compacted; otherwise it is shown, which also hides any
    // external frame.
    if (argument.length>0 && argument[0].equals("-minimise")) fenetreServeur.compacter();
    else fenetreServeur.setVisible(true);

    // Tue la barre de chargement
    if  (fenetrePatience!=null) fenetrePatience.dispose();
  }

  /**
   * Navigateur modifie la page de l'utilisateur Hors applette
   */
  public Runnable navigateur = new Runnable() {
    // Runs on its own thread. While adresse loads, the page is hidden and the loading label shown;
    // a failure writes "Erreur : " and the exception text into the pane.
    public void run() {
      try {
        JLWelcome.setVisible(false);
        JLPatience.setVisible(true);
        // Loads whatever adresse holds when this runs; callers set it just before starting the
        // thread.
        JLWelcome.setPage(adresse);
        JLPatience.setVisible(false);
        JLWelcome.setVisible(true);
      }
      catch (Exception e) {JLWelcome.setText("Erreur : "+e);}
    }
  };

  /**
   * Shared and started at most once, from main, once the theme is loaded. The progress window is
   * closed at the end of main.
   */
  static java.lang.Thread patience = new java.lang.Thread(){
    // Runs once, started from main only after the theme is set, so the progress window gets the
    // final look.
    public void run() {
      // Activation barre de progession
      patience.setPriority(java.lang.Thread.MAX_PRIORITY);
      // Publishes the window through the static field so main can dispose it at the end.
      fenetrePatience = new IPatience();
      fenetrePatience.setVisible(true);
      fenetrePatience.setLocationRelativeTo(null);
    }
  };

  /**
   * Handles link clicks in the welcome pane: links to frames stay inside the document; any other
   * link is added to the history and loaded in the background.
   */
  public HyperlinkListener creerHyperLinkListener() {
    return new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          // Frame targets are resolved by the HTML document itself and do not enter the history.
          if(event instanceof HTMLFrameHyperlinkEvent) {
            ((HTMLDocument)JLWelcome.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent)event);
          }
          else {
            // The clicked URL becomes the last history entry, which navigateur then loads; the
            // Back button can return from it.
            if (serveur!=null) serveur.adresseWeb.add(event.getURL());
            adresse = (URL)serveur.adresseWeb.elementAt(serveur.adresseWeb.size()-1);
            new Thread(navigateur,serveur,"Navigateur").start();
          }
        }
      }
    };
  }

  /**
   * Fenêtre externe associée à une fenêtre interne du bureau
   */
  private static class MyJFrame extends JFrame {

    /**
     * Content pane taken from the internal frame. The same Container moves between the two frames,
     * since a component can have only one parent.
     */
    Container    contenu;
    /**
     * Guards dispose so the list removal and the internal frame's close run only once.
     */
    boolean      estDisposee;
    MaJInternalFrame fenetreInterne;

    /**
     * Owning main window, used to reach its frame list and the tray state.
     */
    private final IServeur parent;

    /**
     * Links itself to the internal frame with setJFrame and copies its size and resizability. The
     * position 50 × (nbFenetre % 10) on both axes gives (150, 150) for a count of 13.
     */
    MyJFrame(final IServeur c,String titre, MaJInternalFrame iframe) {
      super(titre);

      parent      = c;
      estDisposee = false;

      setIconImage(c.iconActif.getImage());
      fenetreInterne = iframe;
      fenetreInterne.setJFrame(this);
      contenu = fenetreInterne.getContentPane();
      setSize(fenetreInterne.getWidth(),fenetreInterne.getHeight());
      // Closing this frame disposes it, and dispose then closes the internal frame as well.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      setResizable(fenetreInterne.isResizable());
      setBounds(50*(c.nbFenetre%10),50*(c.nbFenetre%10),fenetreInterne.getWidth(),fenetreInterne.getHeight());
    }

    public void setVisible(boolean b){
      if (b){
        super.setVisible(true);
        // The content is installed after showing, then validated so the layout is redone inside
        // this frame.
        setContentPane(contenu);
        validate();
      }
      else {
        // Le contenu retourne dans la fenêtre interne
        super.setVisible(false);
        // Hiding hands the content back to the internal frame and resets derniereValeurSystray,
        // which lets the state thread replace a warning image on its next pass.
        fenetreInterne.setContentPane(contenu);
        fenetreInterne.validate();
        parent.derniereValeurSystray = 0;
      }
    }

    /**
     * Whatever calls dispose, the first call removes this frame from the main window's list and
     * closes the paired internal frame; later calls only repeat super.dispose.
     */
    public void dispose() {
      super.dispose();
      if (!estDisposee) {
        estDisposee = true;
        parent.listFenetreExterne.remove(this);
        fenetreInterne.doDefaultCloseAction();
      }
    }
  }

  /**
   * Réaffiche la fenêtre principale après COMPTEUR actions sur l'icône
   */
  private class ConfigureListener implements ActionListener {
     /**
      * Number of actions needed before the main window is restored: 2 for the tray icon itself, 1
      * for the Configurer item.
      */
     int COMPTEUR;
     int compteur = 0;
     ConfigureListener(int c) {COMPTEUR = c;}

     /**
      * On reaching the threshold, the tray icon hides, the main window shows (hiding every
      * external frame) and the counter starts over.
      */
     public void actionPerformed(ActionEvent e) {
       compteur++;
       if (compteur >= COMPTEUR) {
         systray.setVisible(false);
         setVisible(true);
         compteur = 0;
       }
     }
  }

  /**
   * Opens about box.
   */
  private class AboutListener implements ActionListener {
     /**
      * Same about window as the menu's A propos item.
      */
     public void actionPerformed(ActionEvent e) {
       new IPremiere(99999);
     }
  }

  /**
   * Application exit.
   */
  private class ExitListener implements ActionListener {
     /**
      * Goes through quitter, so the confirmation about active connections still applies.
      */
     public void actionPerformed(ActionEvent e) {
       quitter();
     }
  }

  /**
   * Callback for windows messages.
   */
  private class WindowsMessageCallback implements TrayIconCallback {
     /**
      * Runs in the first instance when a second one starts. In tray mode it shows a balloon saying
      * whether the server is listening. It returns 4321 in every case, and the second instance
      * exits on any answer other than -1.
      */
     public int callback(int parameter) {
       if (withSystray) {

         // Notifie la premiere instance que l'on a une nouvelle instance d'ouverte ...
         try {
           systray.showBalloon( "Faites un clic droit sur cette icône pour choisir un outil de communication "+
                                "ou pour configurer "+serveur.TITRE +"." , "" + Serveur.TITRE + " est en route " +
                                (serveur.BMarche? "et à l'écoute" : "mais n'est pas à l'écoute"),
                                10000 , 1);
         }
         catch (Exception e){
           // Balloon failures are only reported as a line naming the received parameter.
           System.out.println("Other instance started (parameter: " + parameter + ")");
         }
       }
       // valeur renvoyée à l'instance qui a envoyé le message
       return 4321;
     }
  }
}
