package com.lw;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class IServeur$49
    extends ComponentAdapter {
  private final IServeur iServeur;

IServeur$49(IServeur iServeur) {
  this.iServeur = iServeur;
}

/**
 * This runs every time the tool panel becomes visible.
 */
public void componentShown(ComponentEvent componentEvent) {
  iServeur.JPOutilComponentShown(componentEvent);
}
}
