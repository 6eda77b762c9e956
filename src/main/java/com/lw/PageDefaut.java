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
	Hashtable runAttr;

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
				Style rStyle = (Style)runAttr.get(r.attr);
				doc.insertString(doc.getLength(), r.content, rStyle);
			}

	        Style pStyle = styles.getStyle(p.logical);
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
		Style s1=styles.addStyle(null, null);
		runAttr.put("none", s1);

		Style s2 = styles.addStyle(null, null);
		StyleConstants.setItalic(s2, true);
		StyleConstants.setForeground(s2, new Color(153,153,102));
		runAttr.put("cquote", s2);

		Style s3 = styles.addStyle(null, null);
		StyleConstants.setItalic(s3, true);
		StyleConstants.setForeground(s3, new Color(51, 102, 153));
		runAttr.put("aquote", s3);

		Style s4 = styles.getStyle("default");

		// heading
		Style s5 = styles.addStyle("heading", s4);
		StyleConstants.setFontFamily(s5, "SansSerif");
		StyleConstants.setBold(s5, true);
		StyleConstants.setAlignment(s5, StyleConstants.ALIGN_CENTER);
		StyleConstants.setSpaceAbove(s5, 10);
		StyleConstants.setSpaceBelow(s5, 10);
		StyleConstants.setFontSize(s5, 18);

		// title
		Style s6 = styles.addStyle("title", s5);
		StyleConstants.setFontSize(s6, 32);

		// edition
		Style s7 = styles.addStyle("edition", s5);
		StyleConstants.setFontSize(s7, 16);
		StyleConstants.setAlignment(s7, StyleConstants.ALIGN_CENTER);

		// author
		Style s8 = styles.addStyle("author", s5);
		StyleConstants.setItalic(s8, true);
		StyleConstants.setSpaceBelow(s8, 25);

		// subtitle
		Style s9 = styles.addStyle("subtitle", s5);
		StyleConstants.setSpaceBelow(s9, 35);

		// normal
		Style s10 = styles.addStyle("normal", s4);
		StyleConstants.setLeftIndent(s10, 10);
		StyleConstants.setRightIndent(s10, 10);
		StyleConstants.setFontFamily(s10, "SansSerif");
		StyleConstants.setFontSize(s10, 14);
		StyleConstants.setSpaceAbove(s10, 4);
		StyleConstants.setSpaceBelow(s10, 4);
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
