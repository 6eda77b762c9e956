/*
 * Draws each list entry as a label showing an icon and the icon's description. Selected rows are
 * white on blue and the others are black on white.
 */
package com.lw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ChatCellRenderer extends JLabel implements ListCellRenderer
{
  public ChatCellRenderer()
  {
    setOpaque(true); initComponents();
  }

  private void initComponents()
  {
    setLayout(null);

    setBackground(Color.white);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // The value must be an ImageIcon; any other type makes this cast throw ClassCastException.
    setIcon((ImageIcon)value);
    setText(" "+((ImageIcon)value).getDescription());
    setBackground(isSelected?Color.blue:Color.white);
    setForeground(isSelected?Color.white:Color.black);
    setPreferredSize(new Dimension(20,20));
    return this;
  }
}
