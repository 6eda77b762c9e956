package com.lw;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Callbacks a board view uses to find its status labels and piece images.
 */
public interface InterfaceIOthello {
  // doit être défini dans les classes implémentatnt cette interface
  JLabel getAQuiLeTour();

  JLabel getInformation();

  ImageIcon getImageBLANC();

  ImageIcon getImageNOIR();

  ImageIcon getImageNeutre();

  int getLargeurImage();

  int getHauteurImage();

}
