/*
 * Edits a list of two-column entries kept in the tab-separated file routage.inf under
 * IServeur.repertoireLocal. The constructor builds the table model first, then fills it from the
 * file with lire, then shows the window. The user adds, removes and edits rows directly in the
 * table. "Enregistrer" rewrites the whole file from the table, and "Fermer" closes the window
 * without saving.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Fenêtre "Définir recherche" : édite les points d'entrée de routage.inf, une ligne
 * "DNS<TAB>machine" ou "premièreIP<TAB>nombre", que Contacteur relit toutes les 30 secondes.
 */
public class IRoutage extends JDialog {
	/**
	 * Single store for the rows: lire fills it, the buttons and the JTable change it, and
	 * enregistrer reads it back.
	 */
	private DefaultTableModel modele;
	private JTable JTRoutage;
	private JScrollPane jScrollPane1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JButton JBAjouter;
	private JButton JBSupprimer;
	private JButton JBEnregistrer;
	private JButton JBFermer;

	public IRoutage(IServeur fenetre) {
		// The last argument false makes the dialog non-modal, so the parent window stays usable
		// while it is open.
		super(fenetre, "Définir recherche", false);
		initComponents();
		// Must run after initComponents, which creates modele; before that, addRow would throw and
		// the catch in lire would silently leave the table empty.
		lire();
		setSize(460, 320);
		setLocationRelativeTo(fenetre);
		setVisible(true);
	}

	private void initComponents() {
		modele = new DefaultTableModel(new Object[][] {}, new String[] {"DNS ou première IP", "Machine ou nombre d'adresses"});
		JTRoutage = new JTable(modele);
		jScrollPane1 = new JScrollPane();
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		JBAjouter = new JButton();
		JBSupprimer = new JButton();
		JBEnregistrer = new JButton();
		JBFermer = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		jLabel1.setText("<html>Une ligne par point d'entrée : DNS et un nom de machine, ou une première adresse IP "
			+ "et le nombre d'adresses à essayer à la suite. Le serveur relit cette liste toutes les 30 secondes.</html>");
		getContentPane().add(jLabel1, BorderLayout.NORTH);

		jScrollPane1.setViewportView(JTRoutage);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JBAjouter.setText("Ajouter");
		JBAjouter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The new row is not saved until its second cell is filled, because enregistrer
				// skips rows with an empty cell.
				modele.addRow(new Object[] {"DNS", ""});
			}
		});
		jPanel1.add(JBAjouter);

		JBSupprimer.setText("Supprimer");
		JBSupprimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancels any open cell editor before the row goes away, so a pending edit is not
				// written into a removed or shifted row.
				if (JTRoutage.isEditing()) JTRoutage.getCellEditor().cancelCellEditing();
				// Nothing is removed when no row is selected. With several rows selected, only the
				// lowest selected index is removed.
				if (JTRoutage.getSelectedRow() != -1) modele.removeRow(JTRoutage.getSelectedRow());
			}
		});
		jPanel1.add(JBSupprimer);

		JBEnregistrer.setText("Enregistrer");
		JBEnregistrer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enregistrer();
			}
		});
		jPanel1.add(JBEnregistrer);

		JBFermer.setText("Fermer");
		JBFermer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Closes without writing: edits not saved with "Enregistrer" are lost.
				dispose();
			}
		});
		jPanel1.add(JBFermer);
		getContentPane().add(jPanel1, BorderLayout.SOUTH);
	}

	/** Charge routage.inf s'il existe, découpé comme le fait Contacteur */
	private void lire() {
		try {
			// A missing file throws here, and the empty catch leaves the table empty.
			BufferedReader entree = new BufferedReader(new InputStreamReader(new FileInputStream(IServeur.repertoireLocal + "routage.inf")));
			String ligne = entree.readLine();
			while (ligne != null) {
				StringTokenizer st = new StringTokenizer(ligne, "\t");
				if (st.hasMoreTokens()) modele.addRow(new Object[] {st.nextToken(), st.hasMoreTokens() ? st.nextToken() : ""});
				ligne = entree.readLine();
			}
			entree.close();
		} catch (Exception e) {}
	}

	/** Écrit routage.inf, une ligne par point d'entrée renseigné */
	private void enregistrer() {
		// Commits the value still being typed, so it is part of what gets written.
		if (JTRoutage.isEditing()) JTRoutage.getCellEditor().stopCellEditing();
		try {
			// append is false, so the file is truncated and rebuilt from the table alone.
			BufferedWriter sortie = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(IServeur.repertoireLocal + "routage.inf", false)));
			for (int i = 0; i < modele.getRowCount(); i++) {
				String debut = String.valueOf(modele.getValueAt(i, 0)).trim();
				String suite = String.valueOf(modele.getValueAt(i, 1)).trim();
				// Rows whose trimmed first or second cell is empty are dropped, for example an
				// untouched ("DNS", "") row added with "Ajouter".
				if (debut.length() > 0 && suite.length() > 0) sortie.write(debut + "\t" + suite + "\n");
			}
			sortie.close();
		} catch (Exception e) {
			// The message includes the exception text. The table keeps its contents, so the user
			// can try saving again.
			JOptionPane.showMessageDialog(this, "Erreur d'écriture de routage.inf.\n\n" + e, "Information", JOptionPane.ERROR_MESSAGE);
		}
	}
}
