package com.lw;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Tree model whose informations are fetched in the background from the client */
public class ModeleArbre extends Thread implements TreeModel {
	ClientArbre client;
	
	String racine = null;
	
	
	Hashtable tableGetChild = null;
	Hashtable tableChildCount = null;//	Hashtable<String,Integer>
	Hashtable tableIndexOfChild = null;
	Hashtable tableIsLeaf = null;//	Hashtable<String,Boolean>
	Hashtable tableNumFic = null;
	Hashtable tableTaille = null;
	
	//	Vector of Operations
	/** (Vector of Integer) */
	Vector operation = new Vector();
	/** (Vector of String and Integer) */
	Vector argument = new Vector();
	
	
	
	/**
	*	Constructor
	*/
	ModeleArbre(){
		super(null,"");
	}
	
	ModeleArbre(ClientArbre client){
		super(client.serveur, "Constructeur d'arbre de " + client.typeClient);
		this.client = client;
		//fundamental tables allocations
		initialiser();
		//
		start();
	}
	
	/**
	 * The TreeModel getters answer at once from the caches, with placeholder values, and queue a
	 * request. This thread fetches the answer from the client and then refreshes the tree.
	 */
	public void run() {
	
		int typeOp;
		boolean modifie;
	
		// Ends once the client stops running.
		while (client.BMarche) {
		
			//Add to argument the target of required operation, then to operation put the code # of required operation
			
			if (operation.size()>0) {
			
				// The icon changes only on the switch between idle and busy, tracked by typeIcone.
				if (!typeIcone) {
					SwingUtilities.invokeLater(() -> { client.client.JLPatience.setIcon(new ImageIcon(this.getClass().getResource("/images/ArcEnCiel.gif")));
					client.client.JLPatience.setText("Patience"); });
					typeIcone = true;
				}
			
				// Each code consumes a fixed number of arguments from the head of argument: 0 and
				// 3 take one, 2 and 4 take two, 1 takes none.
				typeOp = ((Integer)operation.elementAt(0)).intValue();
				
				modifie = false;
				
				switch(typeOp) {
					// Duplicate requests are common because the getters queue on every miss; a
					// cached answer just drops the request.
					case 0:
						//Existence of argumentSTring in tableIsLeaf
						if (tableIsLeaf.get((String)argument.elementAt(0)) == null) {
							//table allocation
							Boolean isLeaf = new Boolean(client.estFils((String)argument.elementAt(0)));
							//adding to tableisLeaf
							tableIsLeaf.put((String)argument.elementAt(0),isLeaf);
							modifie = true;
						}
						//Suppress THIS operation and argument
						operation.remove(0);
						argument.remove(0);
						Thread.yield();
						break;
						
					case 1:
						//Existence of racine
						if (racine==null) {
							//filling racine
							racine = client.donneRacine();
							modifie = true;
						}
						//erasing of operation
						operation.remove(0);
						Thread.yield();
						break;
						
					case 2:
						//Existence of argumentSTring0+argumentSTring1 in tableIndexOfChild
						if (tableIndexOfChild.get((String)argument.elementAt(0) + (String)argument.elementAt(1)) == null) {
							//table allocation
							Integer indexOfChild = new Integer(client.indexFils((String)argument.elementAt(0),(String)argument.elementAt(1)));
							//adding to indexOfChild
							tableIndexOfChild.put((String)argument.elementAt(0) + (String)argument.elementAt(1),indexOfChild);
							modifie = true;
						}
						//erasing of operation and arguments
						operation.remove(0);
						argument.remove(0);
						argument.remove(0);
						Thread.yield();
						break;
						
					case 3:
						//Existence of argumentSTring in tableChildCount
						if (tableChildCount.get((String)argument.elementAt(0)) == null) {
							//table allocation
							Integer childCount = new Integer(client.compteFils((String)argument.elementAt(0)));
							//adding to table childCount
							tableChildCount.put((String)argument.elementAt(0),childCount);
							modifie = true;
						}
						//Suppress operation 3 and param argument
						operation.remove(0);
						argument.remove(0);
						Thread.yield();
						break;
						
					case 4:
						//Existence of argumentSTring0>argumentInteger1 in tableGetChild
						if (tableGetChild.get((String)argument.elementAt(0) + ">" + argument.elementAt(1)) == null) {
							String childName;
							String childNumFic;
							Integer childCount;
							double childTaille;
							
							//index child : info
							int i=0;
							//to give four values to each index
							StringTokenizer ST;
							
							//get info for all childs given child's index order request
							ST=new StringTokenizer(client.donneFils((String)argument.elementAt(0),((Integer)argument.elementAt(1)).intValue()),"|");
							// [i] Children
							while (ST.hasMoreTokens()) {
								Thread.yield();
								childName = ST.nextToken();
								childNumFic = new String(ST.nextToken());
								childCount = new Integer(ST.nextToken());
								childTaille = new Long(ST.nextToken()).longValue();
								//adding to tableChildCount
								try {
									tableChildCount.put(childName,childCount);
								}
								catch (Exception e) {
								}
								//adding to tableIsLeaf
								try {
									// A child with a count of zero or less is a leaf.
									tableIsLeaf.put(childName,new Boolean((childCount.intValue())<=0));
								}
								catch (Exception e1) {
								}
								//adding to tableNumFic
								try {
									tableNumFic.put(childName,childNumFic);
								}
								catch (Exception e2) {
								}
								//adding to tableTaille
								try {
									tableTaille.put(childName,Outils.presenteOctet(childTaille));
								}
								catch (Exception e3){
								}
								//adding to tableGetChild
								tableGetChild.put(childName,(new Integer(i)).toString());
								i++;
							}
							// dossier changé ou illisible depuis son compte : garder le nombre de fils reçus
							if (tableGetChild.get((String)argument.elementAt(0) + ">" + argument.elementAt(1)) == null) tableChildCount.put((String)argument.elementAt(0), new Integer(i));
							//if infos have been acquired
							modifie = true;
						}
						//Suppress this operation and arguments
						operation.remove(0);
						argument.remove(0);
						argument.remove(0);
						break;
					default:
						break;
				}
				// The tree is refreshed only when something new was fetched.
				if (modifie) {
					SwingUtilities.invokeLater(callMAJ);
				}
			}
			else {
				if (typeIcone) {
					SwingUtilities.invokeLater(() -> { client.client.JLPatience.setIcon(new ImageIcon(this.getClass().getResource("/images/boutonI_.gif")));
					client.client.JLPatience.setText(""); });
					typeIcone = false;
				}
				// Idle polling every 100 ms.
				try{Thread.sleep(100);}catch(Exception e){}
			}
		}
	}
	
	/**
	*	Refreshes the displayed tree
	*/
	Runnable callMAJ = new Runnable() {
		public void run() {
			client.client.JTArbre.updateUI();
			// la racine est cachée et arrive après setModel : la déplier pour montrer ses fils
			if (racine != null) client.client.JTArbre.expandPath(new TreePath(racine));
		}
	}; 
	
	
	boolean typeIcone = false;
	/**
	*	Initialise table and control
	*/
	void initialiser() {
	
		//Methods of TreeModel
		tableGetChild = new Hashtable();
		tableChildCount = new Hashtable();

		tableIndexOfChild = new Hashtable();
		tableIsLeaf = new Hashtable();
		
		//Other
		tableNumFic = new Hashtable();
		tableTaille = new Hashtable();
		
	}
	
	//Methods of TreeModel
	
	public void addTreeModelListener (TreeModelListener listener) {}
	
	public Object getChild (Object parent, int index) {
		//limited to this index, of this parent
		if (tableGetChild.get((String)parent + ">" + index) == null) {
			// Arguments are queued before the code so the worker never reads a code whose
			// arguments are not yet there.
			argument.add(parent);
			argument.add(new Integer(index));
			operation.add(new Integer(4));
		}
		// The node returned is the "parent>index" string itself.
		return (String)parent + ">" + index;
	}

	public int getChildCount (Object parent) {
		//parent's Number of children
		Integer childCount = (Integer) tableChildCount.get((String)parent);
		if (childCount == null) {
			argument.add(parent);
			operation.add(new Integer(3));
			// Reports no children until the count arrives; the refresh then asks again.
			return 0;
		}
		return childCount.intValue();
	}

	public int getIndexOfChild (Object parent, Object child) {
		
		Integer indexOfChild = (Integer) tableIndexOfChild.get((String) parent + (String) child);
		if (indexOfChild == null) {
			argument.add(parent);
			argument.add(child);
			operation.add(new Integer(2));
			return 0;
		}
		return indexOfChild.intValue();
	}

	public Object getRoot () {
		String root = racine;
		if (root == null) {
			operation.add(new Integer(1));
			// The root stays null until the worker has fetched it.
			return null;
		}
		else {
			return root;
		}
	}

	public boolean isLeaf (Object node) {
		Boolean isLeaf = (Boolean) tableIsLeaf.get((String) node);
		if (isLeaf == null) {
			argument.add(node);
			operation.add(new Integer(0));
			// Unknown nodes count as leaves until answered.
			return true;
		}
		return isLeaf.booleanValue();
	}

	/**
	 * Listeners are not kept; changes are shown by calling updateUI on the tree.
	 */
	public void removeTreeModelListener (TreeModelListener listener) {}

	public void valueForPathChanged (TreePath path, Object newValue) {}
}
