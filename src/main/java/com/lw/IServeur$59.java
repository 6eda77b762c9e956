package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$59
    extends DefaultTableModel {
  Class[] types;
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$59(IServeur iServeur, Object[][] arrobject,
                       Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // There are six columns, and only the fifth, at index 4, is Boolean and shown as a check box.
  // Every other column uses Object rendering. Indexes must stay aligned with the six headers.
  this.types = new Class[] {IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Boolean == null ? (IServeur.class$java$lang$Boolean = IServeur.class$("java.lang.Boolean")) : IServeur.class$java$lang$Boolean, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object};
  // Each of the six columns is read-only. A column index past 5 throws.
  this.canEdit = new boolean[] {false, false, false, false, false, false};
}

public Class getColumnClass(int i) {
  return this.types[i];
}

public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
