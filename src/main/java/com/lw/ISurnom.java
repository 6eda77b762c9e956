/*
 * Builds a white, bevel-bordered panel that asks the user for a network identifier: an HTML
 * prompt, a text field pre-filled with a placeholder, and an icon label listing the identifier
 * rules. Rows 0 to 4 of a single GridBagLayout column hold, in order, the prompt, a spacer, the
 * field, a spacer and the rules. The field is public so code holding the panel can read the typed
 * identifier, and a focus listener empties the placeholder when the field is focused.
 */
package com.lw;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

public class ISurnom extends JPanel {
  public ISurnom() {
  initComponents();
}

private void initComponents() {
  jLabel1 = new JLabel();
  JTFSurnom = new JTextField();
  jLabel2 = new JLabel();
  jLabel3 = new JLabel();
  jLabel4 = new JLabel();
  GridBagConstraints gridBagConstraints;

  setLayout(new GridBagLayout());

  setBackground(new Color(255, 255, 255));
  // Zero is BevelBorder.RAISED, so the panel edge is drawn raised.
  setBorder(new SoftBevelBorder(0));
  jLabel1.setText(
      "<html> Pour pouvoir être contacté, vous devez vous choisir un identifiant qui<br>  permettra aux autres utilisateurs de vous retrouver sur le réseau : </html>");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel1, gridBagConstraints);

  // The focus handler compares against this exact string, so changing one without the other leaves
  // the placeholder in place on focus.
  JTFSurnom.setText("<saisir ici>");
  JTFSurnom.setToolTipText("saisir votre identifiant ici");
  JTFSurnom.addFocusListener(new FocusAdapter() {
    public void focusGained(FocusEvent evt) {
      JTFSurnomFocusGained(evt);
    }
  });

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(JTFSurnom, gridBagConstraints);
  jLabel2.setBackground(new Color(255, 255, 255));
  // The image is looked up from the classpath root; if it is absent, getResource returns null and
  // the ImageIcon constructor fails, so the panel cannot be built.
  jLabel2.setIcon(new ImageIcon(getClass().getResource("/images/Connexion.gif")));
  // The leading html tag makes the label render its text as HTML, so the embedded newlines do not
  // break lines and the list items become bullets.
  jLabel2.setText("<html>" +
                  "\n\n" +
                  "<body>" +
                  "\n\n" +
                  "Votre identifiant :\n" +
                  "<ul>\n" +
                  "  <li>ne doit contenir que des caractères alphanumériques.</li>\n" +
                  "  <li>ne doit pas contenir d\'espace</li>\n" +
                  "  <li>doit contenir au moins quatre caractères.</li>\n" +
                  "  <li>pourra être modifié ensuite <i>(Menu>Fichier>Changer surnom)</i>.</li>\n" +
                  "</ul>\n" +
                  "\n" +
                  "</body>" +
                  "\n\n" +
                  "</html>\n");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 4;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel2, gridBagConstraints);
  // A one-space label gives row 1 the height of a text line, leaving a gap between prompt and
  // field; the label in row 3 does the same below the field.
  jLabel3.setText(" ");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel3, gridBagConstraints);
  jLabel4.setText(" ");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 3;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel4, gridBagConstraints);
}

/**
 * Only the placeholder is cleared on focus, so text already typed stays when focus returns.
 */
final void JTFSurnomFocusGained(FocusEvent evt) { //GEN-FIRST:event_JTFSurnomFocusGained
  if (JTFSurnom.getText().equals("<saisir ici>")) JTFSurnom.setText("");
} //GEN-LAST:event_JTFSurnomFocusGained

private JLabel jLabel1;
/**
 * Until the field has been focused it still returns the placeholder text, so callers reading it
 * must treat that value as no input.
 */
public JTextField JTFSurnom;
private JLabel jLabel3;
private JLabel jLabel2;
private JLabel jLabel4;
}
