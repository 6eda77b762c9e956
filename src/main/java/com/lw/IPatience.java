/*
 * Builds the undecorated loading window that stands in for the main window while it is
 * constructed: a centred label naming the program and its version above a progress bar. The bar is
 * indeterminate because the construction reports no progress.
 */
package com.lw;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Fenêtre d'attente montrée par IServeur.main pendant la construction de la fenêtre principale.
 */
public class IPatience extends JWindow {
	private JPanel jPanel1;
	private JLabel jLabel1;
	private JProgressBar JPBPatience;

	public IPatience() {
		initComponents();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		JPBPatience = new JProgressBar();

		jPanel1.setLayout(new BorderLayout(8, 8));
		// A raised bevel around a 12 by 16 pixel empty margin gives the window its only visible
		// edge, since a JWindow has no title bar or frame.
		jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(12, 16, 12, 16)));

		jLabel1.setText("Chargement de " + Serveur.TITRE + " v" + Serveur.VERSION + "...");
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel1.add(jLabel1, BorderLayout.CENTER);

		JPBPatience.setIndeterminate(true);
		jPanel1.add(JPBPatience, BorderLayout.SOUTH);

		getContentPane().add(jPanel1);
		// Sizes the window to the label and bar; it is neither placed nor shown here.
		pack();
	}
}
