package com.lw;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * un pair qui annonce une version plus récente fait télécharger son jar dans update/ puis
 * fermer le programme. La mise à jour finit par System.exit : le programme qui se met à jour
 * tourne dans une JVM fille (main ci-dessous), le test joue le pair sur 127.0.0.1:63142 à la
 * place du serveur partagé, arrêté le temps du test.
 */
public class MiseAJourTest {

	static final File dossier = new File("target/maj").getAbsoluteFile(), lw = new File(dossier, "littleWorld");

	/** le dossier du programme fils, relié à 127.0.0.1, et le jar que le pair annonce */
	static File preparer() throws Exception {
		Programme.effacer(dossier);
		lw.mkdirs();
		Files.write(new File(lw, "ressource.inf").toPath(), "nom=enfant\n".getBytes());
		Files.write(new File(lw, "routage.inf").toPath(), "127.0.0.1\t1\n".getBytes());
		File jar = new File(dossier, "nouveau.jar");
		try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
			j.putNextEntry(new ZipEntry("version.txt"));
			j.write("9.9.9".getBytes());
		}
		return jar;
	}

	/** le serveur partagé arrêté, son port est pris par le pair que joue le test */
	static EncryptedServerSocket prendrePort() throws Exception {
		Serveur serveur = Programme.demarrer();
		SwingUtilities.invokeAndWait(() -> Programme.fenetre.JBArret.doClick());
		Programme.attendre("serveur arrêté", () -> !serveur.BMarche);
		EncryptedServerSocket[] port = new EncryptedServerSocket[1];
		Programme.attendre("port libéré", () -> {
			try { port[0] = new EncryptedServerSocket(63142); } catch (Exception e) { }
			return port[0] != null;
		});
		return port[0];
	}

	@Test
	public void unPairPlusRecentFaitTelechargerSonJarPuisFermerLeProgramme() throws Exception {
		File jar = preparer();
		Process enfant = null;
		try (EncryptedServerSocket pair = prendrePort()) {
			pair.setSoTimeout(30000);
			enfant = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + dossier, MiseAJourTest.class.getName()).inheritIO().start();
			// le pair répond au lien réseau du programme fils (et ferme tout autre connexion)
			while (true) try (EncryptedSocket s = (EncryptedSocket) pair.accept()) {
				assertTrue(s.verifierConnaissanceProtocol());
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream()));
				if (!"CLIENTRESEAU".equals(in.readLine()) || !in.readLine().startsWith("enfant/")) continue;
				out.print("\nSERVEURPRET\npair/999\n");
				out.flush();
				assertEquals("DONNEVERSION", in.readLine());
				out.print("VERSION\n9.9.9\n" + jar.toURI().toURL() + "\n");
				out.flush();
				Programme.attendre("jar téléchargé", () -> new File(lw, "update").list() != null && new File(lw, "update").list().length == 1);
				break;
			}
			assertTrue(enfant.waitFor(60, TimeUnit.SECONDS));
			assertEquals(255, enfant.exitValue());
			File[] maj = new File(lw, "update").listFiles();
			assertEquals(1, maj.length);
			assertTrue(maj[0].getName().matches("lw\\d+\\.jar"));
			assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(maj[0].toPath()));
		} finally {
			if (enfant != null) enfant.destroy();
			Programme.demarrer();
		}
	}

	@Test
	public void unTelechargementInterrompuNeLaissePasDeJarEtLeProgrammeContinue() throws Exception {
		File jar = preparer();
		byte[] octets = Files.readAllBytes(jar.toPath());
		// le site de la mise à jour annonce la longueur du jar, puis la connexion se coupe à mi-chemin
		ServerSocket site = new ServerSocket(0);
		java.lang.Thread envoi = new java.lang.Thread(() -> {
			try (Socket s = site.accept()) {
				BufferedReader requete = new BufferedReader(new InputStreamReader(s.getInputStream()));
				while (!requete.readLine().isEmpty()) { }
				s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + octets.length + "\r\n\r\n").getBytes());
				s.getOutputStream().write(octets, 0, octets.length / 2);
			} catch (Exception e) { }
		});
		envoi.start();
		Process enfant = null;
		try (EncryptedServerSocket pair = prendrePort(); ServerSocket s = site) {
			pair.setSoTimeout(30000);
			enfant = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + dossier, MiseAJourTest.class.getName(), "interrompu").inheritIO().start();
			// premier lien du programme fils : l'avis de version ; le second montre qu'il continue, relié de nouveau
			for (int liens = 0; liens < 2; ) try (EncryptedSocket lien = (EncryptedSocket) pair.accept()) {
				assertTrue(lien.verifierConnaissanceProtocol());
				BufferedReader in = new BufferedReader(new InputStreamReader(lien.getInputStream()));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(lien.getOutputStream()));
				if (!"CLIENTRESEAU".equals(in.readLine()) || !in.readLine().startsWith("enfant/")) continue;
				if (liens++ > 0) break;
				out.print("\nSERVEURPRET\npair/999\n");
				out.flush();
				assertEquals("DONNEVERSION", in.readLine());
				out.print("VERSION\n9.9.9\nhttp://127.0.0.1:" + site.getLocalPort() + "/nouveau.jar\n");
				out.flush();
			}
			assertTrue(enfant.isAlive());
			String[] maj = new File(lw, "update").list();
			assertEquals(0, maj == null ? 0 : maj.length);
		} finally {
			if (enfant != null) enfant.destroy();
			Programme.demarrer();
		}
	}

	/**
	 * JVM fille : le programme, serveur arrêté, relié à 127.0.0.1 par son contacteur ; valide l'avis de mise à jour
	 * (sauf pour un téléchargement interrompu, qui n'en donne pas)
	 */
	public static void main(String[] args) throws Exception {
		IServeur.main(new String[0]);
		for (Frame f : Frame.getFrames()) if (f instanceof IServeur) {
			Serveur serveur = ((IServeur) f).serveur;
			serveur.contact = new Contacteur(serveur);
			serveur.contact.start();
		}
		if (args.length > 0) return;
		JDialog avis = Programme.attendreDialogue(Serveur.TITRE);
		// répondu jusqu'à ce qu'il se ferme : une réponse donnée avant son affichage complet serait effacée
		while (avis.isShowing()) {
			SwingUtilities.invokeAndWait(() -> ((JOptionPane) Programme.trouver(avis, JOptionPane.class, null)).setValue(JOptionPane.OK_OPTION));
			java.lang.Thread.sleep(200);
		}
	}
}
