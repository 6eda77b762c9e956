/*
 * Checks that server settings saved to ressource.inf by ecrireRessources come back through
 * utiliserRessources after a stop, and that without the file the program's initial settings apply.
 * Both tests take the running server from Programme.demarrer, note the fields they change, and in
 * finally put them back, delete what they wrote and call demarrer again so later tests find the
 * server running. After arret() the port PORT is free only once the server thread leaves accept,
 * so attendrePortLibre polls by binding a ServerSocket there before any restart.
 */
package com.lw;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** les réglages écrits dans ressource.inf en quittant sont relus au démarrage suivant */
public class RessourcesTest {
	/** le port fermé par arret() est rendu quand le fil du serveur sort de accept */
	static void attendrePortLibre(Serveur s) throws InterruptedException {
		Programme.attendre("port libre", () -> {
			// The probe socket is closed at once by try-with-resources; any bind failure means the
			// port is still held, and the poll tries again.
			try (java.net.ServerSocket essai = new java.net.ServerSocket(s.PORT)) { return true; } catch (Exception e) { return false; }
		});
	}

	@Test
	public void lesReglagesEcritsSontRelusAuDemarrageSuivant() throws Exception {
		Serveur s = Programme.demarrer();
		File ressources = new File(IServeur.repertoireLocal + "ressource.inf");
		File dossier = new File(IServeur.repertoireLocal, "reglages");
		dossier.mkdirs();
		Double id = s.IDServeur;
		// Kept so that finally can give the shared server back the values it had before the test.
		int etape = s.premiereUtilisation, buffer = s.tailleBuffer, delai = s.delaiDonnee, nbErr = s.securite.nbErr;
		try {
			s.serviceJeux = false;
			s.tailleBuffer = 4096;
			s.delaiDonnee = 120;
			s.securite.setNbErr(20);
			s.premiereUtilisation = 3;
			s.racine.add(new Partage(dossier.getAbsolutePath(), "monpartage", "mdp"));
			s.boite.add(new Boite(dossier.getAbsolutePath(), "5", "maboite", ""));
			s.message.add(new Welcome("*", "Bonjour = salut", Boolean.TRUE));
			// ce qu'écrit Quitter
			s.ecrireRessources();
			List<String> lignes = Files.readAllLines(ressources.toPath());
			assertTrue(lignes.contains("nom=testeur1"));
			assertTrue(lignes.contains("jeux=non"));
			assertTrue(lignes.contains("serveur=oui"));
			// le démarrage suivant part des valeurs d'origine puis lit le fichier
			s.arret();
			// The written file holds serveur=oui and the load below is expected to leave BMarche
			// true, so the port must be released first.
			attendrePortLibre(s);
			// Each field is set to a value different from the written one, so each assertion below
			// proves the value came from the file and did not just stay in memory.
			s.nom = null;
			s.IDServeur = Double.valueOf(0);
			s.serviceJeux = true;
			s.tailleBuffer = 32768;
			s.delaiDonnee = 50;
			s.securite.setNbErr(10);
			s.premiereUtilisation = -1;
			s.racine.clear();
			s.boite.clear();
			s.message.clear();
			s.utiliserRessources();
			assertEquals("testeur1", s.nom);
			assertEquals(id, s.IDServeur);
			assertFalse(s.serviceJeux);
			assertTrue(s.serviceDialogue);
			assertEquals(4096, s.tailleBuffer);
			assertEquals(120, s.delaiDonnee);
			assertEquals(20, s.securite.nbErr);
			assertEquals(3, s.premiereUtilisation);
			assertEquals("monpartage", s.racine.elementAtP(0).getAlias());
			assertEquals(dossier.getAbsolutePath(), s.boite.elementAtBt(0).getChemin());
			assertEquals("Bonjour = salut", s.message.elementAtW(0).message);
			assertTrue(s.BMarche);
		} finally {
			s.serviceJeux = true;
			s.tailleBuffer = buffer;
			s.delaiDonnee = delai;
			s.securite.setNbErr(nbErr);
			s.premiereUtilisation = etape;
			s.racine.clear();
			s.boite.clear();
			s.message.clear();
			ressources.delete();
			Programme.effacer(dossier);
			// After a successful load the server may already be running; the port is awaited only
			// when it is stopped.
			if (!s.BMarche) attendrePortLibre(s);
			Programme.demarrer();
		}
	}

	@Test
	public void sansFichierLesReglagesParDefautEtLaPremiereEtape() throws Exception {
		Serveur s = Programme.demarrer();
		// The test needs no leftover file; the other test deletes it in its finally.
		assertFalse(new File(IServeur.repertoireLocal + "ressource.inf").exists());
		int etape = s.premiereUtilisation;
		Double id = s.IDServeur;
		try {
			s.tailleBuffer = 4096;
			// les réglages d'origine du programme : nom "defaut" ignoré, aucun identifiant, serveur arrêté
			s.utiliserRessources();
			assertEquals(0, s.premiereUtilisation);
			// The 4096 set above is replaced by 32768, which shows the load applied the defaults
			// and did not leave fields as they were.
			assertEquals(32768, s.tailleBuffer);
			assertEquals("testeur1", s.nom);
			assertEquals(0, s.IDServeur, 0);
			assertFalse(s.BMarche);
		} finally {
			s.premiereUtilisation = etape;
			s.IDServeur = id;
			// The defaults leave the server stopped, so the port is awaited before demarrer.
			if (!s.BMarche) attendrePortLibre(s);
			Programme.demarrer();
		}
	}
}
