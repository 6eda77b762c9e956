/*
 * An applet with one "Démarrer" button that opens the IServeur window, creating it on the first
 * click and showing the same window again on later clicks.
 */
package com.lw;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Demarrage extends Applet {
    //VARIABLES DECLAREES PAR L UTILISATEUR
    private Button BDemarrer;

    IServeur        serveurGUI;

    public void init() {
        initComponents();
    }
    private void initComponents() {
        BDemarrer = new Button();

        // With no layout manager, the button appears only because setBounds places it at (10,10),
        // 140 by 30 pixels.
        setLayout(null);

        BDemarrer.setFont(new Font("SansSerif",0,12));
        BDemarrer.setLabel("Démarrer");
        BDemarrer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BDemarrerActionPerformed(evt);
            }
        });

        add(BDemarrer);
        BDemarrer.setBounds(10,10,140,30);
    }


    private void BDemarrerActionPerformed(ActionEvent evt) {
        // The window receives this applet and is built only once.
        if (serveurGUI==null) serveurGUI = new IServeur(this);
        serveurGUI.setVisible(true);
    }
}
