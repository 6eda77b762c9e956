package com.lw;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/** Permet de
 * créer une fenêtre interne à une autre JFrame et d'avoir la nouvelle fenetre encapsulée dans la JFrame
 * jFrame de la fenetre interne.
 */
public class MaJInternalFrame extends JInternalFrame {
  JFrame jFrame; // FRAME parent

public void setJFrame(JFrame jFrame) {
  this.jFrame = jFrame;
}
/**
 * Disposing this frame also disposes the parent JFrame, if one was set.
 */
public void dispose() {
  super.dispose();
  if (jFrame != null)
    jFrame.dispose();
}
}
