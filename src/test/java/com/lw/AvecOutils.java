package com.lw;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Le serveur du programme sur 127.0.0.1 et un tableau blanc comme client : fenêtres ouvertes refermées après chaque test */
abstract class AvecOutils {
	static final Color CONNECTE = new Color(0, 255, 255), REFUSE = new Color(255, 255, 0), BANNI = new Color(128, 0, 128),
		FERME = new Color(255, 0, 0), MEDIATION = new Color(0, 128, 255);

	Serveur serveur;
	IServeur fenetre;
	List<JInternalFrame> avant;

	@Before
	public void demarrer() throws Exception {
		serveur = Programme.demarrer();
		fenetre = Programme.fenetre;
		avant = Arrays.asList(fenetre.JDPBureau.getAllFrames());
	}

	/** ferme les fenêtres d'outils ouvertes par le test (client et service) */
	@After
	public void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : fenetre.JDPBureau.getAllFrames()) if (!avant.contains(f)) f.doDefaultCloseAction();
		});
		Programme.attendre("connexions fermées", () -> serveur.compteConnexionNonReseau() == 0);
	}

	/** la première fenêtre de ce type ouverte depuis le début du test, attendue */
	@SuppressWarnings("unchecked")
	<T> T nouvelle(Class<T> type, List<JInternalFrame> deja) throws Exception {
		List<JInternalFrame> l = new ArrayList<>();
		Programme.attendre(type.getSimpleName(), () -> {
			l.clear();
			for (JInternalFrame f : fenetre.JDPBureau.getAllFrames()) if (type.isInstance(f) && !deja.contains(f)) l.add(f);
			return !l.isEmpty();
		});
		return (T) l.get(0);
	}

	/** côte à côte, comme l'utilisateur les range : Swing ne repeint pas une fenêtre tout à fait cachée */
	static void coteACote(JInternalFrame a, JInternalFrame b) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			a.setLocation(0, 0);
			b.setLocation(a.getWidth(), 0);
		});
	}

	/** ouvre un tableau blanc et le connecte à cette adresse */
	static IClientTableau tableau(String adresse) throws Exception {
		IServeur fenetre = Programme.fenetre;
		IClientTableau[] t = new IClientTableau[1];
		List<JInternalFrame> avant = Arrays.asList(fenetre.JDPBureau.getAllFrames());
		SwingUtilities.invokeAndWait(() -> {
			fenetre.JBTabl.doClick();
			for (JInternalFrame f : fenetre.JDPBureau.getAllFrames()) if (f instanceof IClientTableau && !avant.contains(f)) t[0] = (IClientTableau) f;
		});
		javax.swing.JComboBox<?> ip = Programme.champ(t[0], "JCBIP");
		javax.swing.AbstractButton bouton = Programme.champ(t[0], "JBConnexion");
		SwingUtilities.invokeAndWait(() -> {
			ip.setSelectedItem(adresse);
			bouton.doClick();
		});
		return t[0];
	}

	static void attendreEtat(IClientTableau t, Color couleur) throws InterruptedException {
		Programme.attendre("état " + couleur, () -> couleur.equals(t.JLEtat.getBackground()));
	}

	/** attend les n tableaux du service ouverts par le test (l'onglet Outil est alors passé devant) */
	void attendreServices(int n) throws InterruptedException {
		Programme.attendre(n + " tableaux du service", () -> Arrays.stream(fenetre.JDPBureau.getAllFrames()).filter(f -> f instanceof IConnexionTableau && !avant.contains(f)).count() == n);
	}

	/** choisit la ligne de cette connexion dans l'onglet Connexions et clique ce bouton */
	void choisirEtCliquer(Connexion c, javax.swing.JButton bouton) throws Exception {
		onglet("jTabbedPane1", "Connexions");
		Programme.attendre("connexion affichée", () -> ligne(fenetre.JTConnexion, 1, c) >= 0 && bouton.isEnabled());
		SwingUtilities.invokeLater(() -> {
			fenetre.JTConnexion.setRowSelectionInterval(ligne(fenetre.JTConnexion, 1, c), ligne(fenetre.JTConnexion, 1, c));
			bouton.doClick();
		});
	}

	/** répond Oui à la confirmation "Informations" d'un bouton */
	static void confirmer() throws Exception {
		JDialog d = Programme.attendreDialogue("Informations");
		SwingUtilities.invokeAndWait(() -> ((JOptionPane) Programme.trouver(d, JOptionPane.class, null)).setValue(JOptionPane.YES_OPTION));
		// la suite du bouton (qui grise les boutons des connexions) s'achève avant l'événement suivant
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** montre l'onglet Informations et son sous-onglet de ce titre */
	void onglet(String nom, String sousOnglet) throws Exception {
		JTabbedPane general = Programme.champ(fenetre, "JTPConteneurGeneral"), sous = Programme.champ(fenetre, nom);
		SwingUtilities.invokeAndWait(() -> {
			general.setSelectedIndex(general.indexOfTab("Informations"));
			sous.setSelectedIndex(sous.indexOfTab(sousOnglet));
		});
	}

	/** la ligne du tableau qui contient cette valeur dans cette colonne (-1 sinon) */
	static int ligne(JTable table, int colonne, Object valeur) {
		for (int i = 0; i < table.getRowCount(); i++) if (valeur.equals(table.getValueAt(i, colonne))) return i;
		return -1;
	}

	/** connexions de service ouvertes dans l'ordre d'arrivée */
	List<Connexion> connexions() {
		List<Connexion> l = new java.util.ArrayList<>();
		for (Object c : serveur.VVecteur.toArray()) if (!(c instanceof ConnexionReseau)) l.add((Connexion) c);
		return l;
	}

	/** lève les bannissements de 127.0.0.1 */
	static void lever(Serveur serveur) {
		for (Object b : serveur.bannir.toArray()) if (((Bannir) b).IP.equals("127.0.0.1")) serveur.bannir.remove(b);
	}
}
