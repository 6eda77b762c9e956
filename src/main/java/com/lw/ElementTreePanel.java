/* Panneau montrant l'arbre des éléments du document d'un éditeur */
package com.lw;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ElementTreePanel extends JPanel
{
	private JTree arbre = new JTree(new DefaultTreeModel(null));

	ElementTreePanel(JTextComponent editeur)
	{
		super(new BorderLayout());
		add(new JScrollPane(arbre), BorderLayout.CENTER);
		setEditor(editeur);
	}

	/** Reconstruit l'arbre à partir du document de l'éditeur */
	void setEditor(JTextComponent editeur)
	{
		arbre.setModel(new DefaultTreeModel(noeud(editeur.getDocument().getDefaultRootElement())));
		for (int i = 0; i < arbre.getRowCount(); i++)
			arbre.expandRow(i);
	}

	/** Noeud d'un élément : son nom et ses bornes, le texte pour une feuille */
	private DefaultMutableTreeNode noeud(Element e)
	{
		String nom = e.getName() + " [" + e.getStartOffset() + ", " + e.getEndOffset() + "]";
		if (e.isLeaf()) {
			try {
				nom += " " + e.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()).replace('\n', ' ');
			} catch (BadLocationException ex) {
			}
		}
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(nom);
		for (int i = 0; i < e.getElementCount(); i++)
			n.add(noeud(e.getElement(i)));
		return n;
	}
}
