package com.lw;

import javax.swing.table.DefaultTableModel;

class IServeur$18
    extends DefaultTableModel {
  Class[] types;
  boolean[] canEdit;
  private final IServeur iServeur;

IServeur$18(IServeur iServeur, Object[][] arrobject,
                           Object[] arrobject2) {
  super(arrobject, arrobject2);
  this.iServeur = iServeur;
  // There are four columns, and the last holds Boolean, so JTable draws it as a check box. The
  // types array is indexed by column and must match the header count.
  this.types = new Class[] {
          IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Object == null ? (IServeur.class$java$lang$Object = IServeur.class$("java.lang.Object")) : IServeur.class$java$lang$Object, IServeur.class$java$lang$Boolean == null ? (IServeur.class$java$lang$Boolean = IServeur.class$("java.lang.Boolean")) : IServeur.class$java$lang$Boolean};
  // Every cell is read-only. A column index past 3 throws ArrayIndexOutOfBoundsException.
  this.canEdit = new boolean[] {false, false, false, false};
}

public Class getColumnClass(int i) {
  return this.types[i];
}

public boolean isCellEditable(int n, int n2) {
  return this.canEdit[n2];
}
}
