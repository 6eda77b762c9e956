package com.lw;

import java.awt.Color;

/**
 * Background poller that copies the server's state into the window's buttons, checkboxes and
 * combos once per second.
 */
class IServeur$70
    extends Thread {
  private final IServeur iServeur;
  private final Serveur serveur;

IServeur$70(IServeur iServeur, Serveur serveur,
                       String string) {
  super(serveur, string);
  this.iServeur = iServeur;
  this.serveur = serveur;
}

public void run() {
  // Minimum priority keeps this refresh loop behind other work.
  this.setPriority(Thread.MIN_PRIORITY);
  // Nothing exits this loop, and an interrupt during the sleep is ignored.
  while (true) {
    if (this.serveur != null) {
      if (this.serveur.adresseWeb.size() > 1) {
        // This is enabled once a second address exists and is never disabled here.
        iServeur.JBPrecedent.setEnabled(true);
      }
      // derniereValeurSystray : 2 = icone arretee, 1 = icone en marche
      if (!this.serveur.BMarche && this.serveur.applette == null) {
        // The stopped-state widgets are re-applied only while the tray value is not 2. With a
        // tray, that means once per stop.
        if (!this.serveur.BMarche && iServeur.derniereValeurSystray != 2) {
          // While securite.active is set, the start button stays as it was.
          if (!this.serveur.securite.active) {
            iServeur.JBDem.setEnabled(true);
          }
          iServeur.JBArret.setEnabled(false);
          iServeur.JLInfo.setBackground(Color.red);
          iServeur.JBExpG.setEnabled(false);
          iServeur.JBDial.setEnabled(false);
          iServeur.JBTabl.setEnabled(false);
          iServeur.JBBoit.setEnabled(false);
          iServeur.JBPage.setEnabled(false);
          iServeur.JBOthe.setEnabled(false);
          if (iServeur.withSystray && iServeur.derniereValeurSystray != 2) {
            try {
                  iServeur.systray.setImage(iServeur.iconInactif.getImage(), 16, 16);
                // The value is recorded only after setImage succeeds, so a failed swap is retried
                // on the next tick.
                iServeur.derniereValeurSystray = 2;
            } catch (Exception exception) {}
          }
        }
      } else {
        iServeur.JBDem.setEnabled(false);
        iServeur.JBArret.setEnabled(true);
        iServeur.JLInfo.setBackground(Color.green);
        iServeur.JBExpG.setEnabled(true);
        iServeur.JBDial.setEnabled(true);
        iServeur.JBTabl.setEnabled(true);
        iServeur.JBBoit.setEnabled(true);
        iServeur.JBPage.setEnabled(true);
        iServeur.JBOthe.setEnabled(true);
        if (iServeur.withSystray && iServeur.derniereValeurSystray != 1) {
          try {
              iServeur.systray.setImage(iServeur.iconActif.getImage(), 16, 16);
              // The value is recorded only after success, so the icon is not reloaded every
              // second.
              iServeur.derniereValeurSystray = 1;
          } catch (Exception exception) {}
        }
      }
      iServeur.JCBDial.setSelected(this.serveur.serviceDialogue);
      iServeur.JCBTabl.setSelected(this.serveur.serviceTableau);
      iServeur.JCBExpl.setSelected(this.serveur.serviceExplorate);
      iServeur.JCBTele.setSelected(this.serveur.serviceTelecharg);
      iServeur.JCBBoit.setSelected(this.serveur.serviceBoite);
      iServeur.JCBPage.setSelected(this.serveur.servicePage);
      iServeur.JCBJeux.setSelected(this.serveur.serviceJeux);

      // Buffer sizes map to seven ranges. For example, 5000 falls in the 8000 step and gives index
      // 2, while anything above 64000 gives 6.
      iServeur.JCBBuffer.setSelectedIndex(this.serveur.tailleBuffer <= 2000 ? 0
                        : this.serveur.tailleBuffer <= 4000 ? 1
                        : this.serveur.tailleBuffer <= 8000 ? 2
                        : this.serveur.tailleBuffer <= 16000 ? 3
                        : this.serveur.tailleBuffer <= 32000 ? 4 : this.serveur.tailleBuffer <= 64000 ? 5 : 6);
      iServeur.JCBTelecharge.setSelectedIndex(this.serveur.tailleBufferTrans <= 2000 ? 0
                        : this.serveur.tailleBufferTrans <= 4000 ? 1
                        : this.serveur.tailleBufferTrans <= 8000 ? 2
                        : this.serveur.tailleBufferTrans <= 16000 ? 3
                        : this.serveur.tailleBufferTrans <= 32000 ? 4
                                                                        : this.serveur.tailleBufferTrans <= 64000 ? 5 : 6);
      iServeur.JSDelai.setValue(this.serveur.delaiDonnee);
      // Delay maps to six ranges. For example, 12 falls in the 15 step and gives index 3, while
      // anything above 20 gives 5.
      iServeur.JCBDelai.setSelectedIndex(this.serveur.securite.delai <= 1 ? 0
                        : this.serveur.securite.delai <= 5 ? 1
                        : this.serveur.securite.delai <= 10 ? 2
                        : this.serveur.securite.delai <= 15 ? 3
                        : this.serveur.securite.delai <= 20 ? 4 : 5);
      // For example, 7 errors falls in the 10 step and gives index 2, while anything above 40
      // gives 6.
      iServeur.JCBNbErr.setSelectedIndex(this.serveur.securite.nbErr <= 2 ? 0
                        : this.serveur.securite.nbErr <= 5 ? 1
                        : this.serveur.securite.nbErr <= 10 ? 2
                        : this.serveur.securite.nbErr <= 20 ? 3
                        : this.serveur.securite.nbErr <= 30 ? 4 : this.serveur.securite.nbErr <= 40 ? 5 : 6);
      iServeur.JCBTemps.setSelectedIndex(this.serveur.securite.temps <= 5 ? 0
                        : this.serveur.securite.temps <= 10 ? 1
                        : this.serveur.securite.temps <= 15 ? 2
                        : this.serveur.securite.temps <= 20 ? 3
                        : this.serveur.securite.temps <= 30 ? 4 : this.serveur.securite.temps <= 40 ? 5 : 6);
      iServeur.JCBBanni.setSelectedIndex(this.serveur.securite.banni <= 5 ? 0
                        : this.serveur.securite.banni <= 10 ? 1
                        : this.serveur.securite.banni <= 15 ? 2
                        : this.serveur.securite.banni <= 20 ? 3
                        : this.serveur.securite.banni <= 30 ? 4 : this.serveur.securite.banni <= 40 ? 5 : 6);
    }
    try {
      Thread.sleep(1000);
    } catch (Exception exception) {}
  }
}
}
