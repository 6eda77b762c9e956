package com.lw;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RenduCelluleArbre extends DefaultTreeCellRenderer{
    ModeleArbre modele = null;

    RenduCelluleArbre(){
        super();
    }

    RenduCelluleArbre(ModeleArbre modele){
        super();
        this.modele=modele;
    }

    /**
    * Sets the value of the current tree cell to <code>value</code>.
    * If <code>selected</code> is true, the cell will be drawn as if selected.
    * If <code>expanded</code> is true the node is currently expanded and
    * if <code>leaf</code> is true the node repesents a leaf and if
    * <code>hasFocus</code> is true the node currently has focus.
    * <code>tree</code> is the <code>JTree</code> the receiver is being
    * configured for. Returns the <code>Component</code> that the renderer
    * uses to draw the value.
    *
    * @return the <code>Component</code> that the renderer uses to draw
    *		  the value
    *
    * @see javax.swing.JComponent#getDefaultCursor
    * @see javax.swing.JComponent#getMaximumSize
    * @see javax.swing.JComponent#getMinimumSize
    * @see javax.swing.JComponent#getPreferredSize
    * @see javax.swing.JComponent#setBorder
    */
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,
        int row,boolean hasFocus){

        String nom=new String("");

        try{
            // value is a key into tableNumFic. The path is split on both '\' and '/' and the last
            // token kept, e.g. "a/b\c.txt" gives "c.txt". If there are no tokens, nom stays "".
            StringTokenizer stringtokenizer = new StringTokenizer((String)modele.tableNumFic.get((String)value),"\\/");
            while(stringtokenizer.hasMoreTokens()){
                nom = stringtokenizer.nextToken();
            }

            // the size is shown only on leaves, and only when the size checkbox is selected.
            if((modele.client.client.JCBTaille.isSelected()==true)&&(leaf==true)){
                nom = "<html><font color='#000000'>"+nom+"</font>   <font color='#AA0000'><b>"+((String)modele.tableTaille.get((String)value)).replace("<","&lt;")+"</b></font></html>";
                return super.getTreeCellRendererComponent(tree,nom,sel,expanded,leaf,row,hasFocus);
            }
        }
        catch(Exception e){}
        // reached after any exception, such as a non-String value. The cell then shows nom as far
        // as it got, possibly "".
        return super.getTreeCellRendererComponent(tree,nom,sel,expanded,leaf,row,hasFocus);
    }
}
