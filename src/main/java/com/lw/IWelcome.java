/*
 * Lays out a two-column form with a required user-name field and a required connection-message
 * field, followed by four full-width hint lines. The labels sit in one four-row GridLayout panel
 * and the fields in another, and both panels go in row 0 of the outer GridBagLayout, so each label
 * lines up with its field. The second constructor fills both fields from a Welcome's utilisateur
 * and message, and the fields are public so the caller can read the edited values back.
 */
package com.lw;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IWelcome
    extends JPanel {
  public IWelcome() {
  initComponents();
}

/**
 * aWelcome must not be null, because both of its fields are read at once.
 */
public IWelcome(Welcome aWelcome) {
  initComponents();
  JTFPseudo.setText(aWelcome.utilisateur);
  JTFMessage.setText(aWelcome.message);
}

private void initComponents() {
  jPanel2 = new JPanel();
  jLabel5 = new JLabel();
  JLCapa = new JLabel();
  jPanel1 = new JPanel();
  JTFPseudo = new JTextField();
  JTFMessage = new JTextField();
  jLabel3 = new JLabel();
  jLabel1 = new JLabel();
  jLabel2 = new JLabel();
  jLabel6 = new JLabel();
  GridBagConstraints gridBagConstraints;

  setLayout(new GridBagLayout());

  // Four rows with zero columns lets the grid size its columns from the row count; only two rows
  // are filled, matching the field panel so labels and fields keep equal heights.
  jPanel2.setLayout(new GridLayout(4, 0));

  // The degree sign marks a required field, and the legend label at row 4 explains it.
  jLabel5.setText("Nom utilisateur \u00b0");
  jPanel2.add(jLabel5);

  JLCapa.setText("Message de connexion \u00b0");
  jPanel2.add(JLCapa);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jPanel2, gridBagConstraints);

  jPanel1.setLayout(new GridLayout(4, 0));

  // With four equal rows, a preferred height of 100 gives each field a row of about 25 pixels.
  jPanel1.setPreferredSize(new Dimension(300, 100));
  JTFPseudo.setMinimumSize(new Dimension(200, 20));
  jPanel1.add(JTFPseudo);

  JTFMessage.setMinimumSize(new Dimension(200, 20));
  jPanel1.add(JTFMessage);

  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  // No gridx or gridy is set, so the relative defaults place this panel to the right of the label
  // panel in row 0.
  add(jPanel1, gridBagConstraints);

  jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
  jLabel3.setText("Dans le nom d'utilisateur, indiquez \u00e9toile (*) pour un message collectif.");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  // REMAINDER lets each hint line span both columns above it instead of only the label column.
  gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel3, gridBagConstraints);

  jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
  jLabel1.setText("Respectez les majuscules et les minucules du nom d'utilisateur.");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel1, gridBagConstraints);

  jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
  jLabel2.setText("Vous pouvez utiliser des balises HTML dans le message. ");
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 3;
  gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel2, gridBagConstraints);

  // Right alignment pushes the legend for the degree mark to the right edge of the form.
  jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
  jLabel6.setText("<html><i>\u00b0 = requis</i></html>");
  jLabel6.setToolTipText(null);
  gridBagConstraints = new GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 4;
  gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  add(jLabel6, gridBagConstraints);
}

private JLabel jLabel3;
private JPanel jPanel2;
public JTextField JTFMessage;
private JPanel jPanel1;
private JLabel JLCapa;
private JLabel jLabel6;
private JLabel jLabel2;
private JLabel jLabel5;
public JTextField JTFPseudo;
private JLabel jLabel1;
}
