package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$24
    extends DefaultTableModel {
  Class[] types;
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$24(IServeur iServeur, Object[][] arrobject,
                      Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // There are three columns, and the last is Boolean, so it renders as a check box. The array
  // length must equal the number of headers.
  this.types = new Class[] {IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Boolean == null ? (IServeur.class$java$lang$Boolean = IServeur.class$("java.lang.Boolean")) : IServeur.class$java$lang$Boolean};
  // Nothing can be edited. A column index of 3 or more throws.
  this.canEdit = new boolean[] {false, false, false};
}

public Class getColumnClass(int i) {
  return this.types[i];
}

public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
