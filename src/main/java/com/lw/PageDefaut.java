/*
 * Fills a Swing styled document with a default welcome page. createStyles has to run before any
 * paragraph is added, and loadDocument calls it first. It registers character styles in runAttr
 * under "none", "cquote" and "aquote", and named paragraph styles such as "heading", "title" and
 * "normal" in the shared StyleContext. addParagraph then looks up both for each entry of the data
 * array. Each paragraph is its runs of text, a logical style set on its last character, and a
 * closing newline with no attributes.
 */
package com.lw;

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/* Fabrique une page par defaut */
public class PageDefaut
{
	DefaultStyledDocument doc;
	StyleContext styles;
	/**
	 * Maps a run's attribute name to its character Style; createStyles fills it, so lookups made
	 * earlier return null.
	 */
	Hashtable runAttr;

	/**
	 * Keeps the given document and style context themselves, so the styles created later are added
	 * to the caller's context.
	 */
	PageDefaut(DefaultStyledDocument doc, StyleContext styles)
	{
		this.doc = doc;
		this.styles = styles;
		runAttr = new Hashtable();
	}

	void loadDocument()
	{
		createStyles();

		for (int i = 0; i < data.length; i++)
		{
			addParagraph(data[i]);
		}
	}

	void addParagraph(Paragraph p) 
	{
		try
		{
			Object rAttr = null;

	        for (int i = 0; i < p.data.length; i++)
			{
				Run r = p.data[i];
				// An unknown attribute name gives null, and that run's text is inserted without
				// extra attributes.
				Style rStyle = (Style)runAttr.get(r.attr);
				doc.insertString(doc.getLength(), r.content, rStyle);
			}

	        Style pStyle = styles.getStyle(p.logical);
	        // Logical styles apply per paragraph, so setting one on the last inserted character
	        // styles the paragraph just written.
	        doc.setLogicalStyle(doc.getLength()-1, pStyle);

	        // need to do this to make sure next section starts
	        // with a attr' = none run.
	        //
	        doc.insertString(doc.getLength(), "\n", null);

			}
			catch (BadLocationException e)
			{
			System.err.println("Internal error: " + e);
			}
	}

	void createStyles()
	{
		// Unnamed styles are reachable only through runAttr, not by name in the context.
		Style none=styles.addStyle(null, null);
		runAttr.put("none", none);

		Style cquote = styles.addStyle(null, null);
		StyleConstants.setItalic(cquote, true);
		StyleConstants.setForeground(cquote, new Color(153,153,102));
		runAttr.put("cquote", cquote);

		Style aquote = styles.addStyle(null, null);
		StyleConstants.setItalic(aquote, true);
		StyleConstants.setForeground(aquote, new Color(51, 102, 153));
		runAttr.put("aquote", aquote);

		// Paragraph styles inherit from the context's "default" style; title, edition, author and
		// subtitle inherit from heading and override only its size or spacing.
		Style defaut = styles.getStyle("default");

		// heading
		Style heading = styles.addStyle("heading", defaut);
		StyleConstants.setFontFamily(heading, "SansSerif");
		StyleConstants.setBold(heading, true);
		StyleConstants.setAlignment(heading, StyleConstants.ALIGN_CENTER);
		StyleConstants.setSpaceAbove(heading, 10);
		StyleConstants.setSpaceBelow(heading, 10);
		StyleConstants.setFontSize(heading, 18);

		// title
		Style title = styles.addStyle("title", heading);
		StyleConstants.setFontSize(title, 32);

		// edition
		Style edition = styles.addStyle("edition", heading);
		StyleConstants.setFontSize(edition, 16);
		StyleConstants.setAlignment(edition, StyleConstants.ALIGN_CENTER);

		// author
		Style author = styles.addStyle("author", heading);
		StyleConstants.setItalic(author, true);
		StyleConstants.setSpaceBelow(author, 25);

		// subtitle
		Style subtitle = styles.addStyle("subtitle", heading);
		StyleConstants.setSpaceBelow(subtitle, 35);

		// normal
		Style normal = styles.addStyle("normal", defaut);
		StyleConstants.setLeftIndent(normal, 10);
		StyleConstants.setRightIndent(normal, 10);
		StyleConstants.setFontFamily(normal, "SansSerif");
		StyleConstants.setFontSize(normal, 14);
		StyleConstants.setSpaceAbove(normal, 4);
		StyleConstants.setSpaceBelow(normal, 4);
	}

	// data for demo

	static class Paragraph
	{
		String logical;
		Run[] data;
		Paragraph(String logical, Run[] data)
		{
			this.logical = logical;
			this.data = data;
		}
	}

	static class Run
	{
		String attr;
		String content;
		Run(String attr, String content)
		{
			this.attr = attr;
			this.content = content;
		}
	}

	/**
	 * This is an instance field, so the Date in the first paragraph is the time this PageDefaut
	 * was built; every Run uses "none", so all the text takes only its paragraph style.
	 */
	Paragraph[] data=
	{
		new Paragraph("normal",
		new Run[]
		{
			new Run("none", ""+new Date())
		}),

		new Paragraph("title",
		new Run[]
		{
			new Run("none", "Votre page ici même")
		}),

		new Paragraph("subtitle",
		new Run[]
		{
			new Run("none", 
				"Le partage de "+
				Serveur.TITRE+
				" vous permet à présent de publier une page d'information grâce à l'éditeur WYSIWYG intégré.")
		}),

		new Paragraph("subtitle",
		new Run[]
		{
			new Run("none", "Vous pouvez publier un document sur Internet")
		}),

		new Paragraph("subtitle",
		new Run[]
		{
			new Run("none", 
				"En voici le fonctionnement : il suffit d'éditer cette page puis de la sauvegarder à l'aide des commandes du menu. "+
				"C'est tout ! Votre page est prête à être visualisée. "+
				"Il ne vous reste plus qu'à fêter cet exploit.")
		}),

		new Paragraph("subtitle",
		new Run[]
		{
			new Run("none", 
				"Vous pouvez utiliser différentes polices de caractère, des couleurs et différentes mises en page.")
		}),
	};
}
