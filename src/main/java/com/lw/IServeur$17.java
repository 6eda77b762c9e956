package com.lw;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class IServeur$17
    extends ComponentAdapter {
  private final IServeur iServeur;

IServeur$17(IServeur iServeur) {
  this.iServeur = iServeur;
}

/**
 * This runs every time the panel is shown again, not only the first time.
 */
public void componentShown(ComponentEvent componentEvent) {
  iServeur.jPanel4ComponentShown(componentEvent);
}
}
