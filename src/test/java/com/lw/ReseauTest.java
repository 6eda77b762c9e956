package com.lw;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** le serveur sur 127.0.0.1 et ses outils, un tableau blanc servant de client */
public class ReseauTest extends AvecOutils {
	@Test
	public void unOutilSeConnecteEtUnServiceCoupeRefuse() throws Exception {
		IClientTableau t = tableau("127.0.0.1");
		attendreEtat(t, CONNECTE);
		attendreServices(1);
		assertTrue(Arrays.stream(fenetre.JDPBureau.getAllFrames()).anyMatch(f -> f instanceof IConnexionTableau && f.getTitle().equals(">> testeur1")));
		assertTrue(fenetre.JTASortie.getText().contains("### CLIENT CLIENTTABLEAU : Connexion etablie."));
		SwingUtilities.invokeAndWait(() -> fenetre.JCBTabl.doClick());
		// Unticking JCBTabl turns the whiteboard service off; a new whiteboard must then be
		// refused, and only the first connection remains counted.
		assertFalse(serveur.serviceTableau);
		try {
			IClientTableau refuse = tableau("127.0.0.1");
			attendreEtat(refuse, REFUSE);
			assertEquals(1, serveur.compteConnexionNonReseau());
		} finally {
			// Ticks the box again so the service is back on for later tests.
			SwingUtilities.invokeAndWait(() -> fenetre.JCBTabl.doClick());
		}
		assertTrue(serveur.serviceTableau);
	}

	@Test
	public void leMessageDeBienvenueAtteintSonDestinataire() throws Exception {
		// Three messages: one for testeur1, one for another name, and one for everyone ("*").
		for (String[] m : new String[][] { { "testeur1", "Bonjour testeur1" }, { "autre", "Pas pour toi" }, { "*", "<i>A tous</i>" } }) {
			SwingUtilities.invokeLater(() -> fenetre.JBMessagePlus.doClick());
			JDialog d = Programme.attendreDialogue("Message de connexion");
			SwingUtilities.invokeAndWait(() -> {
				IWelcome w = (IWelcome) Programme.trouver(d, IWelcome.class, null);
				w.JTFPseudo.setText(m[0]);
				w.JTFMessage.setText(m[1]);
				((javax.swing.AbstractButton) Programme.trouver(d, javax.swing.AbstractButton.class, "Valider")).doClick();
			});
		}
		try {
			tableau("127.0.0.1");
			// A connection by testeur1 shows its own message followed by the one for everyone; the
			// message meant for "autre" must not appear.
			Programme.attendre("bienvenue", () -> fenetre.JLWelcome.getText().contains("testeur1 : </b>Bonjour testeur1<br><i>A tous</i>"));
			assertFalse(fenetre.JLWelcome.getText().contains("Pas pour toi"));
		} finally {
			while (serveur.message.size() > 0) serveur.enleveMessage(serveur.message.elementAtW(0));
		}
	}

	@Test
	public void deconnecterUnPuisTous() throws Exception {
		IClientTableau a = tableau("127.0.0.1"), b = tableau("127.0.0.1"), c = tableau("127.0.0.1");
		attendreServices(3);
		Connexion premiere = connexions().get(0);
		// Deletes only the first listed connection; the other two must stay open.
		choisirEtCliquer(premiere, fenetre.JBSupp);
		confirmer();
		Programme.attendre("une connexion fermée", () -> connexions().size() == 2 && !connexions().contains(premiere));
		attendreEtat(a, FERME);
		Programme.attendre("bouton réactivé", () -> fenetre.JBVide.isEnabled());
		// invokeLater rather than invokeAndWait, since the click opens a confirmation that the
		// test answers afterwards from its own thread.
		SwingUtilities.invokeLater(() -> fenetre.JBVide.doClick());
		confirmer();
		Programme.attendre("toutes fermées", () -> connexions().isEmpty());
		attendreEtat(b, FERME);
		attendreEtat(c, FERME);
	}

	@Test
	public void bannirFermeLesConnexionsDeLAdresseEtRefuseLesSuivantes() throws Exception {
		IClientTableau a = tableau("127.0.0.1"), b = tableau("127.0.0.1");
		attendreServices(2);
		choisirEtCliquer(connexions().get(0), fenetre.JBBann);
		try {
			confirmer();
			Programme.attendre("voisines fermées", () -> connexions().isEmpty());
			attendreEtat(a, FERME);
			attendreEtat(b, FERME);
			assertTrue(serveur.bannir.estBanni("127.0.0.1"));
			attendreEtat(tableau("127.0.0.1"), BANNI);
		} finally {
			// Lifts the ban so later tests can connect again.
			lever(serveur);
		}
	}

	@Test
	public void leContacteurRelieLesServeursRendezVous() throws Exception {
		File routage = new File(IServeur.repertoireLocal + "routage.inf");
		// Stops existing network links so the link checked below can only come from the route
		// entered in the dialog.
		for (Object l : serveur.reseau.toArray()) ((ClientReseau) l).arreter();
		SwingUtilities.invokeLater(() -> fenetre.JBSet.doClick());
		JDialog d = Programme.attendreDialogue("Définir recherche");
		SwingUtilities.invokeAndWait(() -> {
			((javax.swing.AbstractButton) Programme.trouver(d, javax.swing.AbstractButton.class, "Ajouter")).doClick();
			JTable table = (JTable) Programme.trouver(d, JTable.class, null);
			table.setValueAt("127.0.0.1", 0, 0);
			table.setValueAt("1", 0, 1);
			((javax.swing.AbstractButton) Programme.trouver(d, javax.swing.AbstractButton.class, "Enregistrer")).doClick();
			((javax.swing.AbstractButton) Programme.trouver(d, javax.swing.AbstractButton.class, "Fermer")).doClick();
		});
		Client autre = null;
		try {
			// The dialog writes each route as address, tab, value, newline.
			assertEquals("127.0.0.1\t1\n", new String(java.nio.file.Files.readAllBytes(routage.toPath())));
			onglet("jTabbedPane5", "Serveurs rendez-vous");
			Object[][] lien = new Object[1][];
			Programme.attendre("lien actif", () -> {
				// le contacteur relit routage.inf sans attendre la fin de sa pause de 30 secondes
				if (serveur.reseau.isEmpty() && serveur.contact != null && serveur.contact.getState() == java.lang.Thread.State.TIMED_WAITING
					&& Arrays.stream(serveur.contact.getStackTrace()).noneMatch(e -> e.getMethodName().equals("contacterPointEntree"))) serveur.contact.interrupt();
				int l = ligne(fenetre.JTReseau, 3, "127.0.0.1");
				if (l >= 0) lien[0] = new Object[] { l, fenetre.JTReseau.getValueAt(l, 0), fenetre.JTReseau.getValueAt(l, 4), fenetre.JTReseau.getValueAt(l, 5) };
				return l >= 0 && Boolean.TRUE.equals(lien[0][2]) && "Actif".equals(lien[0][3]);
			});
			assertEquals("testeur1", lien[0][1]);
			// un utilisateur d'un autre nom, connu du serveur par sa connexion réseau
			autre = new Client("CLIENTRESEAU", "127.0.0.1", null, serveur, null) {
				void go() { }
				String getNomServeur() { return "autre"; }
				String getIDServeur() { return "777.0"; }
			};
			onglet("jTabbedPane1", "Utilisateurs");
			Programme.attendre("utilisateur affiché", () -> ligne(fenetre.JTUtilisateur, 0, "autre 777.0") >= 0);
			Programme.attendre("icône stable", () -> "Stable".equals(((javax.swing.ImageIcon) fenetre.JLReseau.getIcon()).getDescription()));
			SwingUtilities.invokeAndWait(() -> {
				fenetre.JTReseau.setRowSelectionInterval((Integer) lien[0][0], (Integer) lien[0][0]);
				fenetre.JBInfo.doClick();
			});
			IPremiere[] info = new IPremiere[1];
			Programme.attendre("informations", () -> {
				for (Window w : Window.getWindows()) if (w instanceof IPremiere && w.isShowing() && ((IPremiere) w).getTitle().equals("Informations ")) info[0] = (IPremiere) w;
				return info[0] != null;
			});
			String texte = ((javax.swing.JEditorPane) Programme.trouver(info[0], javax.swing.JEditorPane.class, null)).getText();
			assertTrue(texte.contains("testeur1"));
			assertTrue(texte.contains("Version du serveur"));
			SwingUtilities.invokeAndWait(() -> ((javax.swing.AbstractButton) Programme.trouver(info[0], javax.swing.AbstractButton.class, "Fermer")).doClick());
		} finally {
			// Stops the extra client and removes the route so other tests do not reconnect to the
			// rendezvous.
			if (autre != null) autre.arreter();
			routage.delete();
		}
	}

	@Test
	public void unOutilJointUnUtilisateurParLeRendezVous() throws Exception {
		String utilisateur = "testeur1 " + serveur.IDServeur;
		// The target user name and identifier come before '>', the relay address after it.
		IClientTableau t = tableau(utilisateur + ">127.0.0.1");
		attendreEtat(t, MEDIATION);
		// le tableau du service s'ouvre chez l'utilisateur joint, à travers les deux relais
		attendreServices(1);
		// Both ends are this same program, hence a relay named "testeur1<->testeur1".
		Programme.attendre("relais", () -> connexions().stream().anyMatch(c -> c instanceof ConnexionMediateur && "testeur1<->testeur1".equals(c.autreInfo)));
		// un aller-retour à travers les relais : le tableau joint accorde la forme pleine
		ClientTableau client = Programme.champ(t, "client");
		// Asking for the semaphore sends a request through both relays; the full shape being
		// granted proves the reply came back.
		client.prendreSemaphore();
		Programme.attendre("forme pleine accordée", () -> client.semaphoreOutilPlein);
	}
}
