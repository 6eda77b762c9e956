package com.lw;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ISurnom$1
    extends FocusAdapter {
  private final ISurnom iSurnom;

ISurnom$1(ISurnom iSurnom) {
  this.iSurnom = iSurnom;
}

public void focusGained(FocusEvent focusEvent) {
  iSurnom.JTFSurnomFocusGained(focusEvent);
}
}
