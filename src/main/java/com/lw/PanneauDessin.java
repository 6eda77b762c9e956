package com.lw;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

// La classe implémentant un panneau de dessin
public class PanneauDessin extends JPanel implements MouseListener, MouseMotionListener {
	
	//couleur de dessins
	Color couleur = null;
	//outil utilise
	String outil = null;
	//objets servant au double bufferisation
	Graphics2D offgraphics = null;
	Image offscreen = null;
	Dimension offscreensize = new Dimension(0,0);
	Graphics2D offgraphics2 = null;
	Image offscreen2 = null;
	Dimension offscreensize2 = new Dimension(0,0);
	//vecteur de point, dans le cas ou une figure est en train e se dessiner, elle est contenu la dedans
	Vector vPTemp = null;
	//dessins completement tombees et prets a être affichees
	Vector liste = new Vector();
	//dessins completement tombees et prets a être affichees et Utiliser pour l'affichage
	Vector listeClient = null;
	//socket du client
	Object clientConnexion = null;
	
	String coordonnee = "";
	
	/**
	 * Leaves couleur, outil, listeClient and clientConnexion null and registers no mouse
	 * listeners, so the handlers below are not wired to this panel.
	 */
	protected	PanneauDessin()
	{
		
	}
	
	//constructeur, les parametres sont correctements initialiser
    public	PanneauDessin(Color acouleur, String aoutil, Vector alisteClient, Object aclientConnexion) 
    {
        super();
        setLayout(null);
        // The white background is also used to clear the committed buffer in paintComponent.
        setBackground(new Color(255,255,255));

        couleur = acouleur;
        outil = aoutil;
        listeClient = alisteClient;
        clientConnexion = aclientConnexion;
        addMouseMotionListener(this);
        addMouseListener(this);
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    }
	
    //gestion de la classe MouseMotionListener
    public	void mouseMoved(MouseEvent event) 
    {

    }
	
    //gestion de la classe MouseListener
    public	void mousePressed(MouseEvent event) 
    {
        event.consume();
        //prendre la main dans le tableau pour un dessin de figure pleine
        if(outil.equals("RECTANGLEP") || outil.equals("CERCLEP"))
        {
        	try
        	{
        		if(clientConnexion instanceof ClientTableau)
        			((ClientTableau)clientConnexion).prendreSemaphore();
        		if(clientConnexion instanceof ConnexionTableau)
        			((ConnexionTableau)clientConnexion).prendreSemaphore();
        	}
        	catch(Exception e)
        	{
        		
        	}
        }
        //debut d'un dessin
        vPTemp = new Vector();
        // Stroke layout used by mouseDragged and dessine: 0-2 red, green and blue as Integer, 3
        // the tool name, 4 the press point, 5 onward later points.
        vPTemp.add(new Integer(couleur.getRed()));
        vPTemp.add(new Integer(couleur.getGreen()));
        vPTemp.add(new Integer(couleur.getBlue()));
        vPTemp.add(outil);
        vPTemp.add(new Point(event.getX(),event.getY()));

    }
	
    //fin du dessin
    public	void mouseReleased(MouseEvent event) 
    {
        event.consume();
        
        // The same vPTemp object goes into both liste (local display) and listeClient (outgoing),
        // so changing it afterwards would affect both.
        if(!outil.equals("RECTANGLEP") && !outil.equals("CERCLEP"))
        {
	        //mettre le tableau complet dans la file a afficher de maniere locale
	        liste.add(vPTemp);
	        //envoyer le tableau complet au serveur ou aux autres clients
	        listeClient.add(vPTemp);
        }
        else if(outil.equals("RECTANGLEP") || outil.equals("CERCLEP"))
        {
        	// A filled shape is kept only when the connection's semaphoreOutilPlein flag is set.
        	// Otherwise the stroke is dropped and never reaches liste or listeClient.
        	boolean peutLacher = false;
        	//demande aux differents clients si oui ou non ils peuvent effectuer le lacher
        	if(clientConnexion instanceof ClientTableau)
        		peutLacher = ((ClientTableau)clientConnexion).semaphoreOutilPlein;
        	if(clientConnexion instanceof ConnexionTableau)
        		peutLacher = ((ConnexionTableau)clientConnexion).semaphoreOutilPlein;
        	if(peutLacher)
        	{
        		//si tout va, le client peu lacher la figure
        		//mettre le tableau complet dans la file a afficher de maniere locale
    	        liste.add(vPTemp);
    	        //envoyer le tableau complet au serveur ou aux autres clients
	        	listeClient.add(vPTemp);
	        	try
	        	{
	        		if(clientConnexion instanceof ClientTableau)
	        			((ClientTableau)clientConnexion).libererSemaphore();
	        		if(clientConnexion instanceof ConnexionTableau)
	        			((ConnexionTableau)clientConnexion).libererSemaphore();
	        	}
	        	catch(Exception e)
	        	{
	        		
	        	}
        	}
        }
        
        repaint();
    }
	
	//gestion de la classe MouseListener
    public	void mouseClicked(MouseEvent event) 
    {

    }
    
    //gestion de la classe MouseMotionListener
    public	void mouseDragged(MouseEvent event) 
    {
        //classe consommateur totale
        event.consume();
        //ne pas avoir d'efet de scintillement dessin double bufferisation
        Dimension d = getSize();
        
        if (offscreen2 == null || d.width != offscreensize2.width || d.height != offscreensize2.height) 
		{
		    offscreen2 = createImage(d.width * 2, d.height * 2);
		    offscreensize2 = d;
		    if (offgraphics2 != null)
		    	offgraphics2.dispose();
		    offgraphics2 = (Graphics2D)offscreen2.getGraphics();
		    offgraphics2.setRenderingHint(RenderingHints.	KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    offgraphics2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		    offgraphics2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		    offgraphics2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		    offgraphics2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);

		}
        // Each drag starts from a copy of the committed drawing, so the preview shows only the
        // current position of the figure, not every earlier one.
        offgraphics2.drawImage(offscreen, 0, 0, null);

        //granitum du déplacement
        //ici ajoter dans un tableau afin de grèrer le double buffer
        if(((String)vPTemp.elementAt(3)).equals("LIBRE"))
        	vPTemp.add(new Point(event.getX(),event.getY()));
        else if(((String)vPTemp.elementAt(3)).equals("TRAIT"))
        {
        	// Two-point tools keep the moving end point at index 5. The first drag adds it, later
        	// drags move it in place, so the stroke stays at six elements. LIBRE instead appends
        	// every drag position.
        	if(vPTemp.size() > 5)
        		((Point)vPTemp.elementAt(5)).set(event.getX(),event.getY());
        	else	
        		vPTemp.add(new Point(event.getX(),event.getY()));
        }
        else if(((String)vPTemp.elementAt(3)).equals("CERCLE") )
        {
        	if(vPTemp.size() > 5)
        		((Point)vPTemp.elementAt(5)).set(event.getX(),event.getY());
        	else	
        		vPTemp.add(new Point(event.getX(),event.getY()));
        }
        else if(((String)vPTemp.elementAt(3)).equals("RECTANGLE") )
        {
        	if(vPTemp.size() > 5)
        		((Point)vPTemp.elementAt(5)).set(event.getX(),event.getY());
        	else	
        		vPTemp.add(new Point(event.getX(),event.getY()));
        }
        else if(((String)vPTemp.elementAt(3)).equals("RECTANGLEP") )
        {
        	if(vPTemp.size() > 5)
        		((Point)vPTemp.elementAt(5)).set(event.getX(),event.getY());
        	else	
        		vPTemp.add(new Point(event.getX(),event.getY()));
        }
        else if(((String)vPTemp.elementAt(3)).equals("CERCLEP") )
        {
        	if(vPTemp.size() > 5)
        		((Point)vPTemp.elementAt(5)).set(event.getX(),event.getY());
        	else	
        		vPTemp.add(new Point(event.getX(),event.getY()));
        }

        //affichage du nouveau déplacement
        try{
        // A stroke with fewer than six elements (press without drag) makes dessine throw on index
        // 5, and the exception is ignored here.
        dessine(vPTemp,offgraphics2);
        }
        catch(Exception e){}
        repaint();
    }
	
    //gestion de la classe MouseListener
	public	void mouseEntered(MouseEvent event) 
	{

	}
	
	//gestion de la classe MouseListener
    public	void mouseExited(MouseEvent event) 
    {

    }
    
    //----------------Paint--------------
    //a appeler par la classe paint
    protected synchronized void paintComponent(	Graphics g) 
    {
        // Synchronized, so only one paint at a time drains liste.
        Dimension d = getSize();

        //on evite d'avoir l'effet de scintillemment et de ce fait d'avoir un dessin fluide
        if (offscreen == null || d.width != offscreensize.width || d.height != offscreensize.height) 
		{
		    // The buffer is twice the panel size but only the visible d.width by d.height area is
		    // cleared to the background.
		    offscreen = createImage(d.width * 2, d.height * 2);
		    offscreensize = d;
		    if (offgraphics != null)
		    	offgraphics.dispose();
		    offgraphics = (Graphics2D)offscreen.getGraphics();
		    offgraphics.setFont(	getFont());
		    offgraphics.setColor(	getBackground());
		    offgraphics.fillRect( 0, 0, d.width, d.height);
		    offgraphics.setRenderingHint(RenderingHints.	KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    offgraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		    offgraphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		    offgraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		    offgraphics.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		}

        while(liste.	size() > 0)
        {
        	//parcoure la liste du vecteur contenant les differents dessins
        	try{
	        // Each figure is drawn once onto the committed buffer and then removed. An exception
	        // on one figure is ignored so the queue still empties.
	        dessine((Vector)liste.elementAt(0), offgraphics);//affichage 
        	}catch(Exception e){}
	        try{
	        // The preview buffer is painted on top of the committed one, so new figures must go
	        // there too or they stay hidden until the next drag recopies the committed image.
	        if(offscreen2 != null)
	        dessine((Vector)liste.elementAt(0), offgraphics2);//affichage 
        	}catch(Exception e){}
	        liste.removeElementAt(0);//on l'enleve du vecteur
        }

        //on l'affiche on finalise le double buffer
        g.drawImage(offscreen, 0, 0, null);
        if(offscreen2 != null)
        g.drawImage(offscreen2, 0, 0, null);
        
    }
    
    //affichage d'une figure dans le contexte graphique donne
    void dessine(Vector temp, Graphics2D g2) throws	 Exception
    {
    	// Needs colour, tool and start point. Other tools except LIBRE also need the end point at
    	// index 5.
    	if(temp.size() >= 5)
    	{
		    g2.setColor(new Color(((Integer)temp.elementAt(0)).intValue(), ((Integer)temp.elementAt(1)).intValue(), ((Integer)temp.elementAt(2)).intValue()));
		    if(((String)temp.elementAt(3)).equals("LIBRE"))
		    {
		    	Point p = ((Point)temp.elementAt(4));
		    	// LIBRE joins each consecutive pair of points. An element that is not a Point is
		    	// skipped by the inner catch.
		    	for(int j = 5 ; j < temp.size() ; j++)
		    	{
		    		try{
		    		Point c = ((Point)temp.elementAt(j));
		    		g2.drawLine(p.x, p.y, c.x, c.y);
		    		p = c;
		    		}catch(Exception e){}
		    	}
		    }
		    else if(((String)temp.elementAt(3)).equals("CERCLE") )
		    {
		    	// sqrt of the square gives the absolute difference. Start (10,40) and end (30,20)
		    	// give a box at (10,20), 20 by 20, so dragging in any direction works.
		    	g2.drawOval(Math.min(((Point)temp.elementAt(4)).x,((Point)temp.elementAt(5)).x),
		    			Math.min(((Point)temp.elementAt(4)).y,((Point)temp.elementAt(5)).y), 
		    	    	(int)Math.sqrt((((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)*
		    	    		(((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)), 
		    	    	(int)Math.sqrt((((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)*
		    	    	(((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)));
		    }
			else if(((String)temp.elementAt(3)).equals("TRAIT") )
			{
		  		g2.drawLine(((Point)temp.elementAt(4)).x, ((Point)temp.elementAt(4)).y , ((Point)temp.elementAt(5)).x, ((Point)temp.elementAt(5)).y );	
			}
			else if(((String)temp.elementAt(3)).equals("RECTANGLE") )
			{
				g2.drawRect(Math.min(((Point)temp.elementAt(4)).x,((Point)temp.elementAt(5)).x),
						Math.min(((Point)temp.elementAt(4)).y,((Point)temp.elementAt(5)).y), 
				    	(int)Math.sqrt((((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)*
				    	(((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)), 
				    	(int)Math.sqrt((((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)*
				    	(((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)));
			}
			else if(((String)temp.elementAt(3)).equals("CERCLEP") )
		    {
		    	g2.fillOval(Math.min(((Point)temp.elementAt(4)).x,((Point)temp.elementAt(5)).x),
		    			Math.min(((Point)temp.elementAt(4)).y,((Point)temp.elementAt(5)).y), 
		    	    	(int)Math.sqrt((((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)*
		    	    		(((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)), 
		    	    	(int)Math.sqrt((((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)*
		    	    	(((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)));

		    }
		    else if(((String)temp.elementAt(3)).equals("RECTANGLEP") )
			{
		    	g2.fillRect(Math.min(((Point)temp.elementAt(4)).x,((Point)temp.elementAt(5)).x),
						Math.min(((Point)temp.elementAt(4)).y,((Point)temp.elementAt(5)).y), 
				    	(int)Math.sqrt((((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)*
				    	(((Point)temp.elementAt(5)).x - ((Point)temp.elementAt(4)).x)), 
				    	(int)Math.sqrt((((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)*
				    	(((Point)temp.elementAt(5)).y - ((Point)temp.elementAt(4)).y)));
			}
    	}
    }

    
}
