/*
 * Panel that asks for a password, with a prompt label above a JPasswordField, laid out in a
 * GridBagLayout.
 */
package com.lw;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class IPasse extends JPanel
{

  /** Creates new form IPasse */
  public IPasse()
  {
    initComponents ();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jLabel1 = new JLabel();
    JPFPasse = new JPasswordField();

    setLayout(new GridBagLayout());

    jLabel1.setText("Indiquez le mot de passe pour acc\u00E8der \u00E0 la ressource");
    add(jLabel1, new GridBagConstraints());

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    // The field sits in row 1 under the prompt and fills its cell.
    add(JPFPasse, gridBagConstraints1);

  }

  private JLabel jLabel1;
  /**
   * Public, so the code that shows this panel can read the password typed here.
   */
  public JPasswordField JPFPasse;

}
