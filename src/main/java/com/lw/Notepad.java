/* Éditeur de la page : zone d'édition, menu et barre d'outils (Ouvrir, Enregistrer), arbre des éléments */
package com.lw;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A panel around a text component, with a menu bar and a toolbar driven by the same Action
 * objects. It saves and restores the editor's Document by Java serialization to FICHIER, and shows
 * the element tree window on demand.
 */
public class Notepad extends JPanel
{
	/** Fichier de la page : le Document sérialisé, dans le répertoire local */
	static final File FICHIER = new File(IServeur.repertoireLocal + "maPage");

	/**
	 * Set once in the constructor. Subclasses and the nested helpers reach it only through
	 * getEditor.
	 */
	private JTextComponent editor;
	/** Barre de menus, complétée par Stylepad */
	JMenuBar menuBar = new JMenuBar();
	ElementTreePanel elementTreePanel;
	/** Fenêtre de l'arbre des éléments, créée à la première demande */
	JFrame elementTreeFrame;

	Notepad(JTextComponent editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		// Created once and reused by every display of the tree window.
		elementTreePanel = new ElementTreePanel(editor);

		Action ouvrir = new AbstractAction("Ouvrir") {
			public void actionPerformed(ActionEvent evt) {
				// Checked here so the user gets a dialog; otherwise the loader thread would only
				// print an error to stderr.
				if (!FICHIER.exists()) {
					JOptionPane.showMessageDialog(Notepad.this, "Aucune page n'a encore été enregistrée.", "Page", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Reading runs on its own thread, so deserializing a large page does not block the
				// Swing event thread.
				new FileLoader(Notepad.this, FICHIER).start();
			}
		};
		Action enregistrer = new AbstractAction("Enregistrer") {
			public void actionPerformed(ActionEvent evt) {
				try {
					// Overwrites any page saved earlier, because the FileOutputStream is not
					// opened in append mode.
					ecrire(FICHIER);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(Notepad.this, "Enregistrement impossible : " + e, "Page", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		Action arbre = new ShowElementTreeAction(this);

		JMenu fichier = new JMenu("Fichier");
		fichier.add(ouvrir);
		fichier.add(enregistrer);
		fichier.addSeparator();
		fichier.add(arbre);
		menuBar.add(fichier);

		JToolBar outils = new JToolBar();
		outils.setFloatable(false);
		// The menu and the toolbar share the same Action instances, so both run the same code.
		outils.add(bouton(ouvrir, UIManager.getIcon("FileView.directoryIcon")));
		outils.add(bouton(enregistrer, UIManager.getIcon("FileView.floppyDriveIcon")));
		outils.add(bouton(arbre, UIManager.getIcon("Tree.openIcon")));

		JPanel haut = new JPanel(new BorderLayout());
		haut.add(menuBar, BorderLayout.NORTH);
		haut.add(outils, BorderLayout.SOUTH);
		add(haut, BorderLayout.NORTH);
		add(new JScrollPane(editor), BorderLayout.CENTER);
	}

	/** Bouton de la barre d'outils */
	private NotepadButton bouton(Action action, Icon icone)
	{
		NotepadButton b = new NotepadButton(this, icone);
		// The button label comes from the action's NAME, so it matches the menu entry.
		b.setText((String)action.getValue(Action.NAME));
		b.addActionListener(action);
		return b;
	}

	JTextComponent getEditor()
	{
		return editor;
	}

	/** Enregistre le document de l'éditeur, sérialisé */
	void ecrire(File fichier) throws Exception
	{
		// The entire Document object graph is serialized, so lire can restore only what this code
		// wrote. The finally block closes the stream even if writeObject throws.
		ObjectOutputStream sortie = new ObjectOutputStream(new FileOutputStream(fichier));
		try {
			sortie.writeObject(editor.getDocument());
		} finally {
			sortie.close();
		}
	}

	/** Relit un document enregistré par ecrire */
	static Document lire(File fichier) throws Exception
	{
		ObjectInputStream entree = new ObjectInputStream(new FileInputStream(fichier));
		try {
			// A file that holds some other object makes the cast throw ClassCastException, which
			// reaches the caller.
			return (Document)entree.readObject();
		} finally {
			entree.close();
		}
	}

	/** Charge un fichier puis le met dans l'éditeur, sur le thread Swing */
	static class FileLoader extends java.lang.Thread
	{
		Notepad notepad;
		private File fichier;

		FileLoader(Notepad notepad, File fichier)
		{
			this.notepad = notepad;
			this.fichier = fichier;
		}

		public void run()
		{
			try {
				final Document doc = lire(fichier);
				// setDocument is posted to the event thread because Swing components must be
				// changed there, while the read itself happened on this thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						notepad.getEditor().setDocument(doc);
					}
				});
				// invokeLater runs tasks in the order they were posted, so this runs only after
				// the new document is installed.
				SwingUtilities.invokeLater(new EditorRefresher(this));
			} catch (Exception e) {
				// On failure the editor keeps its current document, and only stderr records the
				// error.
				System.err.println("Lecture de la page impossible : " + e);
			}
		}
	}

	/** Montre la fenêtre de l'arbre des éléments du document */
	static class ShowElementTreeAction extends AbstractAction
	{
		Notepad notepad;

		ShowElementTreeAction(Notepad notepad)
		{
			super("Arbre des éléments");
			this.notepad = notepad;
		}

		public void actionPerformed(ActionEvent evt)
		{
			// The frame and its window listener are created only on the first use. Later calls
			// reuse them.
			if (notepad.elementTreeFrame == null) {
				notepad.elementTreeFrame = new JFrame("Arbre des éléments");
				notepad.elementTreeFrame.getContentPane().add(notepad.elementTreePanel);
				notepad.elementTreeFrame.addWindowListener(new ElementTreeWindowListener(this));
				notepad.elementTreeFrame.setSize(350, 450);
			}
			// L'arbre est reconstruit à chaque affichage, pour suivre les modifications.
			notepad.elementTreePanel.setEditor(notepad.getEditor());
			// On later calls this brings back the hidden frame instead of creating a new one.
			notepad.elementTreeFrame.setVisible(true);
		}
	}
}
