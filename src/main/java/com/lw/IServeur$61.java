package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$61
    extends DefaultTableModel {
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$61(IServeur iServeur, Object[][] arrobject,
                       Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // Only column 0 is covered. With more columns, asking about column 1 or later throws.
  this.canEdit = new boolean[] {false};
}

/**
 * There is no getColumnClass override, so every column renders as Object.
 */
public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
