/* Éditeur de la page publiée (onglet "Votre page") : texte mis en forme, polices, couleurs, alignements */
package com.lw;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

/**
 * Extends the plain editor with a styled JTextPane and adds the Police, Taille, Couleur, Style and
 * Alignement menus to the inherited menu bar.
 */
public class Stylepad extends Notepad
{
	/** Construit l'éditeur, avec la page enregistrée dans 'maPage' ou, à défaut, la page par défaut */
	Stylepad(Serveur serveur)
	{
		// The new StyleContext is shared by the empty document and by PageDefaut, so the default
		// page uses the document's own styles.
		this(new StyleContext());
	}

	private Stylepad(StyleContext styles)
	{
		super(new JTextPane(new DefaultStyledDocument(styles)));
		// Keeps the initial empty document so the code below can tell whether loading replaced it.
		DefaultStyledDocument doc = (DefaultStyledDocument)getEditor().getDocument();
		if (FICHIER.exists()) {
			try {
				getEditor().setDocument(lire(FICHIER));
			} catch (Exception e) {
				System.err.println("Lecture de la page impossible : " + e);
			}
		}
		// This identity test is still true when no file exists or when reading failed, and only
		// then is the default page loaded.
		if (getEditor().getDocument() == doc)
			new PageDefaut(doc, styles).loadDocument();

		JMenu police = new JMenu("Police");
		// One Action serves every family. ajouter passes the chosen family as the action command,
		// which StyledEditorKit uses in place of the default "SansSerif".
		Action famille = new StyledEditorKit.FontFamilyAction("Police", "SansSerif");
		String[] familles = {"SansSerif", "Serif", "Monospaced", "Dialog", "DialogInput"};
		for (int i = 0; i < familles.length; i++)
			ajouter(police, familles[i], famille, familles[i]);
		menuBar.add(police);

		JMenu taille = new JMenu("Taille");
		// The size is passed as a command string such as "24", which FontSizeAction parses as an
		// integer.
		Action tailles = new StyledEditorKit.FontSizeAction("Taille", 12);
		int[] valeurs = {10, 12, 14, 16, 18, 24, 32, 48};
		for (int i = 0; i < valeurs.length; i++)
			ajouter(taille, String.valueOf(valeurs[i]), tailles, String.valueOf(valeurs[i]));
		menuBar.add(taille);

		JMenu couleur = new JMenu("Couleur");
		Action couleurs = new StyledEditorKit.ForegroundAction("Couleur", Color.black);
		String[] noms = {"Noir", "Rouge", "Vert", "Bleu", "Jaune", "Orange", "Gris"};
		Color[] teintes = {Color.black, Color.red, new Color(0, 128, 0), Color.blue, Color.yellow, Color.orange, Color.gray};
		for (int i = 0; i < noms.length; i++)
			ajouter(couleur, noms[i], couleurs, String.valueOf(teintes[i].getRGB() & 0xFFFFFF));
		menuBar.add(couleur);

		JMenu style = new JMenu("Style");
		// The command is null because bold, italic and underline toggle the current attribute and
		// need no value.
		ajouter(style, "Gras", new StyledEditorKit.BoldAction(), null);
		ajouter(style, "Italique", new StyledEditorKit.ItalicAction(), null);
		ajouter(style, "Souligné", new StyledEditorKit.UnderlineAction(), null);
		menuBar.add(style);

		JMenu alignement = new JMenu("Alignement");
		Action aligner = new StyledEditorKit.AlignmentAction("Alignement", StyleConstants.ALIGN_LEFT);
		// AlignmentAction parses the command as the StyleConstants alignment number, so each menu
		// entry passes its own constant as text.
		ajouter(alignement, "Gauche", aligner, String.valueOf(StyleConstants.ALIGN_LEFT));
		ajouter(alignement, "Centré", aligner, String.valueOf(StyleConstants.ALIGN_CENTER));
		ajouter(alignement, "Droite", aligner, String.valueOf(StyleConstants.ALIGN_RIGHT));
		ajouter(alignement, "Justifié", aligner, String.valueOf(StyleConstants.ALIGN_JUSTIFIED));
		menuBar.add(alignement);
	}

	/**
	 * Ajoute au menu une action de mise en forme. L'action reçoit l'éditeur comme source et la
	 * valeur choisie comme commande, pour agir sur cette page même si un autre texte a le focus.
	 */
	private void ajouter(JMenu menu, String nom, final Action action, final String commande)
	{
		JMenuItem item = menu.add(nom);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				action.actionPerformed(new ActionEvent(getEditor(), ActionEvent.ACTION_PERFORMED, commande));
			}
		});
	}
}
