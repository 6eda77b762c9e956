package com.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panneau mémoire de l'onglet Serveur : relève chaque seconde la mémoire de la machine
 * virtuelle et dessine la part utilisée du total.
 */
public class MemoryMonitor extends JPanel {
	/** mémoire utilisée et totale au dernier relevé, en octets */
	private long utilisee = 0;
	private long totale = 1;

	/** @param serveur serveur dont l'onglet reçoit le panneau */
	public MemoryMonitor(Serveur serveur) {
		setPreferredSize(new Dimension(100, 100));
		setToolTipText("Mémoire utilisée / mémoire réservée par la machine virtuelle");
		releve();
		new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				releve();
			}
		}).start();
	}

	/** Relève la mémoire puis redessine */
	private void releve() {
		Runtime machine = Runtime.getRuntime();
		totale = machine.totalMemory();
		utilisee = totale - machine.freeMemory();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics();
		int ligne = fm.getHeight();
		int largeur = getWidth();
		int hauteurBarre = getHeight() - 3 * ligne - 8;
		int largeurBarre = 24;
		int x = (largeur - largeurBarre) / 2;
		int y = ligne + 4;

		g.setColor(getForeground());
		String titre = "Mémoire";
		g.drawString(titre, (largeur - fm.stringWidth(titre)) / 2, fm.getAscent());

		if (hauteurBarre > 0) {
			int plein = (int) (hauteurBarre * utilisee / totale);
			g.setColor(Color.black);
			g.fillRect(x, y, largeurBarre, hauteurBarre);
			g.setColor(Color.green);
			g.fillRect(x, y + hauteurBarre - plein, largeurBarre, plein);
			g.setColor(getForeground());
			g.drawRect(x, y, largeurBarre, hauteurBarre);
		}

		String texteUtilisee = utilisee / (1024 * 1024) + " Mo utilisés";
		String texteTotale = "sur " + totale / (1024 * 1024) + " Mo";
		int base = getHeight() - 2 - fm.getDescent();
		g.drawString(texteUtilisee, (largeur - fm.stringWidth(texteUtilisee)) / 2, base - ligne);
		g.drawString(texteTotale, (largeur - fm.stringWidth(texteTotale)) / 2, base);
	}
}
