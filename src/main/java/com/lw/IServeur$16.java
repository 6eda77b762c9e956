package com.lw;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IServeur$16
    extends WindowAdapter {
  private final IServeur iServeur;

IServeur$16(IServeur iServeur) {
  this.iServeur = iServeur;
}

/**
 * Closing the window goes through exitForm rather than a default close action.
 */
public void windowClosing(WindowEvent windowEvent) {
  iServeur.exitForm(windowEvent);
}
}
