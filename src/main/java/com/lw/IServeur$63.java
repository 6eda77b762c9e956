package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$63
    extends DefaultTableModel {
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$63(IServeur iServeur, Object[][] arrobject,
                       Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // Five read-only columns. A column index of 5 or more throws ArrayIndexOutOfBoundsException.
  this.canEdit = new boolean[] {false, false, false, false, false};
}

public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
