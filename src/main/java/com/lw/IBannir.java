/*
 * Builds a form asking the user to confirm banning an address. It shows the IP in a read-only
 * field, offers a choice of durations in minutes, and adds four lines explaining what the ban
 * does.
 */
package com.lw;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class IBannir extends JPanel {
private JLabel jLabel4;
private JLabel jLabel1;
private JLabel jLabel3;
private JTextField JTFIP;
private JLabel jLabel2;
/**
 * Public so the caller can read the chosen duration, held as one of the strings "5" to "60" in
 * minutes.
 */
public  JComboBox JCBDuree;
private JButton jButton1;
private JLabel jLabel7;
private JPanel jPanel1;
private JLabel jLabel6;
private JLabel jLabel5;



/*
* Creates new form IBannir
*/
public IBannir(String IP) {
initComponents();
// The IP is set only after initComponents(), because the field is created there.
JTFIP.setText(IP);
}

// Construction du formulaire de bannissement
private void initComponents () {
jButton1 = new JButton();
jPanel1 = new JPanel();
jLabel2 = new JLabel();
JTFIP = new JTextField();
jLabel1 = new JLabel();
JCBDuree = new JComboBox();
jLabel3 = new JLabel();
jLabel4 = new JLabel();
jLabel7 = new JLabel();
jLabel6 = new JLabel();
jLabel5 = new JLabel();

jButton1.setText("jButton1");

// Five rows with any number of columns: the sentence panel goes first, then the four explanatory
// labels, one per row.
setLayout(new GridLayout(5, 0));

// Alignment 0 is FlowLayout.LEFT, so the sentence pieces line up from the left.
jPanel1.setLayout(new FlowLayout(0));

jLabel2.setText("Vous allez bannir l'adresse : '");
jPanel1.add(jLabel2);

JTFIP.setEditable(false);
// 0 is SwingConstants.CENTER; the one-pixel empty border lets the field read as part of the
// sentence.
JTFIP.setHorizontalAlignment(0);
JTFIP.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
jPanel1.add(JTFIP);

jLabel1.setText("' pour une durée de ");
jPanel1.add(jLabel1);

JCBDuree.setModel(new DefaultComboBoxModel(new String[] { "5", "10", "15", "30", "60" }));
jPanel1.add(JCBDuree);

jLabel3.setText("min");
jPanel1.add(jLabel3);

add(jPanel1);

jLabel4.setText("Toutes les demandes de connexion en provenance de cette adresse seront refusées.");
add(jLabel4);

jLabel7.setText("Toutes les connexions actives en provenance de cette adresse seront fermées.");
add(jLabel7);

jLabel6.setText("L'utilisateur distant ne connaîtra pas la durée de banissement.");
add(jLabel6);

jLabel5.setText("L'utilisateur distant connaîtra la raison de sa déconnexion. Vous confirmez ?");
add(jLabel5);

}
}
