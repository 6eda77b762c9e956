package com.lw;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

/**
 * panneau de saisie des propriétés d'une boîte (chemin, nom public, capacité, mot de passe)
 */
public class IBoite extends JPanel {

  /** Creates new form IBoite
   * @param mb indique si on doit préciser la capacité max de la boite
   */
  public IBoite(boolean mb) {// Constructeur
    // When mb is false, the capacity field and its label are hidden but still exist, so
    // JFTFCapacite keeps its default value. Both columns hide the same row, so the labels stay
    // paired with their fields.
    initComponents();
    if (!mb) {
      JFTFCapacite.setVisible(false);
      JLCapa.setVisible(false);
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */

  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    jLabel5 = new JLabel();
    JLCapa = new JLabel();
    JLMot1 = new JLabel();
    JLMot2 = new JLabel();
    jPanel1 = new JPanel();
    JLChemin = new JLabel();
    JTFAlias = new JTextField();
    // le formateur pour les chiffres
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.FRENCH);
    // Only the integer part is parsed, so typing "20,5" gives 20. The comma is the decimal
    // separator in the French locale.
    nf.setParseIntegerOnly(true);
    // Grouping is off, so a large capacity never shows a thousands separator that the integer-only
    // parse would have to get past.
    nf.setGroupingUsed(false);
    // setAllowsInvalid(false) rejects each keystroke that would not parse, so the field can only
    // hold digits.
    JFTFCapacite = new JFormattedTextField(nf);
    ((DefaultFormatter)JFTFCapacite.getFormatter()).setAllowsInvalid(false);
    JPFPasse1 = new JPasswordField();
    JPFPasse2 = new JPasswordField();
    jLabel6 = new JLabel();

    setLayout(new GridBagLayout());

    // Labels in jPanel2 and fields in jPanel1 are both laid out as five rows. They must be added
    // in the same order, or a label ends up beside the wrong field.
    jPanel2.setLayout(new GridLayout(5, 0));

    jLabel1.setText("Chemin");
    jPanel2.add(jLabel1);

    jLabel5.setText("Nom public °");
    jPanel2.add(jLabel5);

    JLCapa.setText("Capacité maximale autorisée (Mo) °");
    jPanel2.add(JLCapa);

    JLMot1.setText("Mot de passe");
    jPanel2.add(JLMot1);

    JLMot2.setText("Confirmez le mot de passe");
    jPanel2.add(JLMot2);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    add(jPanel2, gridBagConstraints1);

    jPanel1.setLayout(new GridLayout(5, 0));
    // The field column gets a fixed preferred size of 300 by 100, so each of its five rows is
    // about 20 pixels high.
    jPanel1.setPreferredSize(new Dimension(300, 100));

    JLChemin.setFont(new Font("Dialog", Font.BOLD, 10));
    jPanel1.add(JLChemin);

    jPanel1.add(JTFAlias);

    // The default capacity is 20 Mo. It only matters when the field is shown.
    JFTFCapacite.setText("20");
    jPanel1.add(JFTFCapacite);

    jPanel1.add(JPFPasse1);

    jPanel1.add(JPFPasse2);

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    add(jPanel1, gridBagConstraints2);

    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("<html><i>° = requis</i></html>");
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    // Row 1 with gridwidth REMAINDER puts the "required" note under both columns, across the full
    // width.
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    add(jLabel6, gridBagConstraints3);

  }//GEN-END:initComponents

  /**
   * permet de choisir un chemin à partir du gestionnaire de fichiers local
   * @return vrai si le chemin a été choisi
   */
  boolean choisir() {
    // sélectionneur de chemin
    JFileChooser selecteur = new JFileChooser();
    // Only directories can be picked, so JLChemin always receives a folder path.
    selecteur.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    selecteur.setMultiSelectionEnabled(false);
    selecteur.setDialogTitle( "Choisir ...");
    // l'utilisateur a-t-il fait un choix ?
    if ((selecteur.showDialog(null,"Choisir"))
      == JFileChooser.APPROVE_OPTION) {
      // le chemin est utilisé
      JLChemin.setText(selecteur.getSelectedFile().getAbsolutePath());
      return true;
    }
    return false;
  }

  /** Alias (nom public) du dossier */
  public JTextField JTFAlias;
  /** capacité maximale autorisée dans le dosier */
  public JFormattedTextField JFTFCapacite;
  /** première entrée du mot de passe */
  public JPasswordField JPFPasse1;
  /** seconde entrée du mot de passe */
  public JPasswordField JPFPasse2;
  /** chemin racine de la boîte */
  public JLabel JLChemin;
  private JLabel JLMot1;
  private JLabel JLCapa;
  private JLabel JLMot2;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel jLabel6;
  private JLabel jLabel5;

}
