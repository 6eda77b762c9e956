package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$62
    extends DefaultTableModel {
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$62(IServeur iServeur, Object[][] arrobject,
                       Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // Three read-only columns. A column index of 3 or more throws ArrayIndexOutOfBoundsException.
  this.canEdit = new boolean[] {false, false, false};
}

public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
