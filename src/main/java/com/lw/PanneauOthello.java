package com.lw;

import java.applet.Applet;
import java.awt.Color;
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

public class PanneauOthello extends JPanel implements MouseListener, MouseMotionListener {

	//objets servant au double bufferisation
	Graphics2D offgraphics = null;
	Image offscreen = null;
	Dimension offscreensize = new Dimension(0,0);
	
	//client associé
	InterfaceOthello client = null;
	//interface du client
	InterfaceIOthello GUI = null;
	//couleur de joueur
	int couleurJoueur = 0;

	protected	PanneauOthello()
	{
		
	}
	
	//constructeur, les parametres sont correctements initialiser
    public	PanneauOthello(	InterfaceOthello a, InterfaceIOthello IGUI, int acouleur) 
    {
        super();
        setLayout(null);
        setBackground(new Color(255,255,255));
        client = a;
        GUI = IGUI;
        couleurJoueur = acouleur;
        addMouseMotionListener(this);
        addMouseListener(this);
    }
	
    //gestion de la classe MouseMotionListener
    public	void mouseMoved(MouseEvent event) 
    {

    }
	
    //gestion de la classe MouseListener
    public	void mousePressed(MouseEvent event) 
    {
		event.consume();
		
		// Clicks are ignored unless it is this panel's colour's turn.
		if(couleurJoueur != client.getCouleurCourante())	
			return;

		// The move is applied locally first, then the same pixel coordinates are forwarded.
		// Forwarding happens even when the move was rejected, and its exceptions are ignored.
		jouer(event.getX(), event.getY());

	    try{
			client._jouer(event.getX(), event.getY());
		}catch(Exception e){}
	        
    }
	
    //gestion de la classe MouseListener
    public	void mouseReleased(MouseEvent event) 
    {
        
        
        
    }
	
	//gestion de la classe MouseListener
    public	void mouseClicked(MouseEvent event) 
    {

    }
    
    //gestion de la classe MouseMotionListener
    public	void mouseDragged(MouseEvent event) 
    {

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
    protected synchronized void paintComponent(	Graphics g) 
    {
        Dimension d = getSize();

        //on evite d'avoir l'effet de scintillemment et de ce fait d'avoir un dessin fluide
        if (offscreen == null || d.width != offscreensize.width || d.height != offscreensize.height) 
		{
		    offscreen = createImage(d.width * 2, d.height * 2);
		    offscreensize = d;
		    if (offgraphics != null)
		    	offgraphics.dispose();
		    offgraphics = (Graphics2D)offscreen.getGraphics();
		    offgraphics.setFont(	getFont());
		    offgraphics.setColor(	getBackground());
		    offgraphics.fillRect( 0, 0, d.width, d.height);
		    offgraphics.setRenderingHint(RenderingHints.	KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    offgraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		    offgraphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		    offgraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		    offgraphics.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		}

        try{
        dessine(offgraphics);//affichage 
    	}catch(Exception e){}

        //on l'affiche on finalise le double buffer
        g.drawImage(offscreen, 0, 0, null);
    }
    
    //dessin de la grille et des pions dans le contexte graphique donne
    void dessine(Graphics2D g2) throws	 Exception
    {
	    // Nine lines each way, spaced cell size plus one, give 8 by 8 cells with a one-pixel line
	    // between them.
	    g2.setColor(Color.black);
	    for(int colonne = 0 ; colonne < 8+1 ; colonne++)
	    	for(int ligne = 0 ; ligne < 8+1 ; ligne++)
	    	{
		    	g2.drawLine(0, ligne*(GUI.getHauteurImage()+1), 9*(GUI.getLargeurImage()+1), ligne*(GUI.getHauteurImage()+1));
		    	g2.drawLine(colonne*(GUI.getLargeurImage()+1), 0, colonne*(GUI.getLargeurImage()+1), 9*(GUI.getHauteurImage()+1));
		    }
	    
	    for(int colonne = 0 ; colonne < 8 ; colonne++)
	    	for(int ligne = 0 ; ligne < 8 ; ligne++)
	    	{
	    	// Matrix values: -1 draws the NOIR image, 1 the BLANC image, 0 is empty.
	    	if(client.getMatrice()[colonne][ligne].intValue() == InterfaceOthello.NOIR)
	    	{
	    		Point p = deduireCoordonne(colonne,ligne);
	    		g2.drawImage(GUI.getImageNOIR().getImage(), p.x, p.y,null);
	    	}
	    	else if(client.getMatrice()[colonne][ligne].intValue() == InterfaceOthello.BLANC)
			{
				Point p = deduireCoordonne(colonne,ligne);
				g2.drawImage(GUI.getImageBLANC().getImage(), p.x, p.y,null);
			}	
	    }
    }
    
    //inversion du joueur
    void couleurInverse(InterfaceOthello a)
    {
    	// Swaps -1 and 1. Any other value becomes 0.
    	a.setCouleurCourante(a.getCouleurCourante() == InterfaceOthello.NOIR ? InterfaceOthello.BLANC : (a.getCouleurCourante() == InterfaceOthello.BLANC ? InterfaceOthello.NOIR : InterfaceOthello.VIDE)) ;
    }
    
    //ajout et mise a jour de la matrice
    void ajouteEtRetournePiece(Vector pieces, InterfaceOthello a)
    {
    	for(int i = 0 ; i < pieces.size() ; i++)
    	{
    		// Every listed square, the placed one included, takes the current colour.
    		a.getMatrice()[((Point)pieces.elementAt(i)).x][((Point)pieces.elementAt(i)).y] = new Integer(a.getCouleurCourante());
    	}
    	
    }
    
    //renvoi un vecteur de point des pieces touchees
    Vector ajoutePion (int x, int y, InterfaceOthello a)
    {
    	//Test si la case est libre
    	Vector retour = new Vector();
    	// An occupied square, or one beyond the grid, gives an empty vector. Otherwise element 0 is
    	// the placed square, followed by the captured squares, so a size above 1 means a legal move.
    	if(x > 7 || y > 7 || a.getMatrice()[x][y].intValue() != InterfaceOthello.VIDE)
    	{
    		return retour;
    	}
    	
    	retour.add(new Point(x,y));
		
    	//rechercher dans chaque direction un pion de la couleur courante
    	//ne pas recherche hors de la matrice
		decalage(x,y,-1,-1,a,retour);
		decalage(x,y,-1,0,a,retour);
		decalage(x,y,-1,1,a,retour);
		decalage(x,y,0,-1,a,retour);
		decalage(x,y,0,1,a,retour);
		decalage(x,y,1,-1,a,retour);
		decalage(x,y,1,0,a,retour);
		decalage(x,y,1,1,a,retour);
		
    	return retour;
	}
    
    
    //decalage
    private void decalage(int x,int y,int dx,int dy,InterfaceOthello a, Vector pieces)
    {
    	// First pass walks over occupied squares until it finds the current colour, an empty
    	// square or the edge. If the adjacent square is already the current colour, nothing is
    	// captured.
    	boolean viderencontre = false;
    	boolean murencontre = false;
    	Vector v = new Vector();
    	int i = x + dx, j = y + dy;
    	while(i >= 0 && j >= 0 && i <= 7 && j <= 7 && !murencontre && !viderencontre)
		{
			if(a.getMatrice()[i][j].intValue() != InterfaceOthello.VIDE)
			{
				murencontre = bonPionTrouve(i,j,a);
				i = i + dx;
				j = j + dy;
			}
			else
			{
				viderencontre = true;
			}
		}
    	if(murencontre)
    	{
    		// Second pass collects the squares between. A current-colour piece was found inside
    		// the board, so this walk stops on it before leaving the grid. Example: white at x=2,
    		// black at 3 and 4, white at 5, direction (1,0) captures 3 and 4.
    		i = x + dx;
        	j = y + dy;
        	boolean mur = bonPionTrouve(i,j,a);
    		while(i >= 0 && j >= 0 && i <= 7 && j <= 7 && !mur)
    		{
    			v.add(new Point(i,j));
    			i = i + dx;
    			j = j + dy;
    			mur = bonPionTrouve(i,j,a);
    		}
    	
    		pieces.addAll(v);
    	}
    }
    
    private boolean bonPionTrouve(int i, int j, InterfaceOthello a)
    {
    	return (a.getMatrice()[i][j].intValue() == a.getCouleurCourante());
    }
    
    
    //renvoi les coordonnees en pixels des points du tableau
    Point deduireCoordonne(int a, int b)
    {
		// Cell to top-left pixel, skipping the grid line. With a 40-pixel image, column 2 gives x
		// = 1 + 2*41 = 83.
		return new Point(1 + a*(GUI.getLargeurImage()+1),1 + b*(GUI.getHauteurImage()+1));
    }
    
    //renvoi les coordonnees en pions du tableau a partie des pixels
    Point deduireCase(int a, int b)
    {
    	// Inverse of deduireCoordonne: 83 / 41 gives 2. There is no clamping, so pixels at or
    	// beyond 8*(width+1) give index 8 or more.
    	return new Point((int)(a / (double)(GUI.getLargeurImage()+1)),(int)(b / (double)(GUI.getHauteurImage()	+1)));
    }
	    
	    
    //jouer
    void jouer(int x, int y)
    {
		//transformation des cordonnees
		Point p = deduireCase(x,y);
		
    	//tentative de pose
		//ajoute les pionnes "touchees" dans le vecteur
		Vector v = ajoutePion(p.x,p.y,client);
		if(v.size() > 1)
		{
			//ajout de pions a l'interne
			ajouteEtRetournePiece(v,client);
        			
			// After a move, the turn passes to the other colour. coupPossible is set when that player
			// has at least one legal move.
			couleurInverse(client);
			
			//test de fin partie
			//rechercher si au moins un coup est possible pour l'autre joueur
			boolean coupPossible = false;
			for(int i = 0 ; i < 8 && !coupPossible ; i++)
			{
				for(int j = 0 ; j < 8 && !coupPossible ; j++)
				{
					if(ajoutePion(i,j,client).size() > 1)
					{
						coupPossible = true;
					}
				}
			}
    		
			Applet.newAudioClip(getClass().getResource("/ressource/smiley.au")).play();

			if(!coupPossible)
			{
				//Si pas possible inverse le joueur
				//test si le joueur pose la condition pour arreter la partie
				couleurInverse(client);
				boolean coupPossibleBis = false;
    			
				//rechercher si au moins un coup est possible pour l'autre joueur
				for(int i = 0 ; i < 8 && !coupPossibleBis ; i++)
				{
					for(int j = 0 ; j < 8 && !coupPossibleBis ; j++)
					{
						if(ajoutePion(i,j,client).size() > 1)
						{
							coupPossibleBis = true;
						}
					}
				}
    			
				Applet.newAudioClip(getClass().getResource("/ressource/smiley.au")).play();
				
				if(!coupPossibleBis)
				{
					//Fin de la partie
					GUI.getAQuiLeTour().setIcon(null);
					GUI.getAQuiLeTour().setText("");
					GUI.getInformation().setText("FIN");
					// blancs counts white (1), noirs counts black (-1).
					int blancs = compte(InterfaceOthello.BLANC,client);
					int noirs = compte(InterfaceOthello.NOIR,client);
					if(blancs > noirs)
					{
						//Gagne joueur blanc
						GUI.getAQuiLeTour().setIcon(GUI.getImageBLANC());
						GUI.getAQuiLeTour().setText("gagne");
					}
					else if(blancs < noirs)
					{
						//Gagne joueur noir
						GUI.getAQuiLeTour().setIcon(GUI.getImageNOIR());
						GUI.getAQuiLeTour().setText("gagne");
					}
					else
					{
						//Egalite
						GUI.getAQuiLeTour().setIcon(GUI.getImageNeutre());
						GUI.getAQuiLeTour().setText("egalit\u00e9");
					}
					Applet.newAudioClip(getClass().getResource("/ressource/smiley.au")).play();

					repaint();
					return;
				}
			}
			
			// The icon reflects whoever plays next, including a turn handed back after a pass.
			if(client.getCouleurCourante() == InterfaceOthello.NOIR)
			{
				GUI.getAQuiLeTour().setIcon(GUI.getImageNOIR());
			}
			else
			{
				GUI.getAQuiLeTour().setIcon(GUI.getImageBLANC());
			}
		}
		
		repaint();
    }
    
    //compter les pions de la couleurs demandee
    private int compte(int couleur, InterfaceOthello a)
    {
    	int retour = 0;
    	for(int i = 0 ; i < 8 ; i++)
		{
			for(int j = 0 ; j < 8 ; j++)
			{
				if(a.getMatrice()[i][j].intValue() == couleur)
					retour++;
			}
		}
    	return retour;
    }
    
}
