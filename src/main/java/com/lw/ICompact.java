package com.lw;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fenêtre compacte montrée par IServeur.compacter() sans systray : le nombre de connexions et
 * un retour à la fenêtre principale.
 */
public class ICompact extends JFrame {
	private IServeur fenetre;
	/** Panneau principal, rafraîchi par IServeur.actualiseCompteur */
	public JPanel JPPrincipal;
	/** Nombre de connexions, écrit par IServeur.actualiseCompteur */
	public JLabel JLCompte;
	private JLabel jLabel1;
	private JButton JBAgrandir;

	public ICompact(IServeur fenetre) {
		super(Serveur.TITRE);
		this.fenetre = fenetre;
		initComponents();
	}

	private void initComponents() {
		JPPrincipal = new JPanel();
		jLabel1 = new JLabel();
		JLCompte = new JLabel();
		JBAgrandir = new JButton();

		// Fermer la fenêtre compacte ramène la fenêtre principale
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				agrandir();
			}
		});
		setIconImage(fenetre.iconActif.getImage());

		JPPrincipal.setLayout(new BorderLayout(6, 6));
		JPPrincipal.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

		jLabel1.setText("Connexions :");
		JPPrincipal.add(jLabel1, BorderLayout.WEST);

		JLCompte.setText("0");
		JPPrincipal.add(JLCompte, BorderLayout.CENTER);

		JBAgrandir.setText("Agrandir");
		JBAgrandir.setToolTipText("Réafficher la fenêtre principale");
		JBAgrandir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				agrandir();
			}
		});
		JPPrincipal.add(JBAgrandir, BorderLayout.EAST);

		getContentPane().add(JPPrincipal);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	/** Réaffiche la fenêtre principale à la place de la fenêtre compacte */
	void agrandir() {
		fenetre.setVisible(true);
		setVisible(false);
	}
}
