package com.lw;

import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.Image;

/**
 * Tray icon whose setVisible also shows a first-run balloon that depends on
 * serveur.premiereUtilisation.
 */
class IServeur$1
    extends WindowsTrayIcon {
  private final IServeur iServeur;

IServeur$1(IServeur iServeur, Image image, int n, int n2) throws InterruptedException,
                                                                    TrayIconException {
  super(image, n, n2);
  this.iServeur = iServeur;
}

public void setVisible(boolean boolean1) {
  // The visibility change comes first, so it still applies even if the balloon below fails.
  super.setVisible(boolean1);
  if (boolean1) {
    try {
      // A value of 0 shows the setup hint, 1 shows a short waiting note, and 2 or more shows
      // nothing.
      if (iServeur.serveur.premiereUtilisation == 0) {
        iServeur.systray.showBalloon("Pour commencer, faites un clic droit sur cette ic\u00f4ne et s\u00e9lectionnez le menu \'Configurer\'.",
                                          Serveur.TITRE, 40000, 2);
      } else if (iServeur.serveur.premiereUtilisation < 2) {
          iServeur.systray.showBalloon("en attente ...",
                                            Serveur.TITRE, 4000, 1);
      }
    } catch (Exception exception) {
           // A balloon failure is only logged, and the icon stays shown.
           System.err.println("DEBUG SYSTRAY C :" + exception);
    }
  }
}
}
