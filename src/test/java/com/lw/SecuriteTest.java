/*
 * Drives the server's key exchange on port 63142 through raw sockets to feed Securite's error
 * counting. tentative reads the key line, which must be only digits up to a newline, then sends a
 * reply. A rejected reply or no reply makes the server close the connection and add one entry to
 * securite.erreur. The tests check the nbErr threshold set through the JCBNbErr combo, which stops
 * the server and shows the monitor, and the restart after securite.delai minutes with the offender
 * banned. They also check the dropping of errors older than securite.temps minutes and the expiry
 * of a Bannir entry. The passing of time is simulated by moving stored dates back.
 */
package com.lw;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** L'échange de clef d'EncryptedSocket, la surveillance de sécurité et l'expiration d'un bannissement */
public class SecuriteTest extends AvecOutils {

	/** une connexion brute qui lit la clef du serveur et répond ce texte (rien si null) */
	static Socket tentative(String reponse) throws Exception {
		Socket s = new Socket("127.0.0.1", 63142);
		// A 20 s timeout makes a server that never answers fail the read instead of blocking the
		// test.
		s.setSoTimeout(20000);
		InputStream in = s.getInputStream();
		int c;
		while ((c = in.read()) != '\n') assertTrue("clef reçue", c >= '0' && c <= '9');
		if (reponse != null) s.getOutputStream().write((reponse + "\n").getBytes());
		return s;
	}

	@Test
	public void uneClefMalCodeeOuSansReponseNObtientRienEtCompteUneErreur() throws Exception {
		// A copy of the errors already present, so that retainAll in finally removes just the
		// entries this test adds.
		List<Object> erreurs = new ArrayList<>(serveur.securite.erreur);
		try (Socket fausse = tentative("-1"); Socket muette = tentative(null)) {
			// pas de réponse : la connexion est fermée (la muette après le délai de la clef)
			assertEquals(-1, fausse.getInputStream().read());
			assertEquals(-1, muette.getInputStream().read());
			// One error per failed connection, two in all.
			assertEquals(erreurs.size() + 2, serveur.securite.erreur.size());
			assertTrue(fenetre.JTAServeur.getText().contains("une tentative de connexion provenant de 127.0.0.1 ne s'est pas correctement authentifiée."));
		} finally {
			serveur.securite.erreur.retainAll(erreurs);
		}
	}

	@Test
	public void tropDEchecsArretentLeServeurQuiRedemarreEnBannissantLeFautif() throws Exception {
		Securite securite = serveur.securite;
		int nbErr = securite.nbErr;
		// Selecting the item on the event thread is what changes securite.nbErr, as the next line
		// checks.
		SwingUtilities.invokeAndWait(() -> fenetre.JCBNbErr.setSelectedItem("2"));
		assertEquals(2, securite.nbErr);
		try {
			// Two rejected replies reach the threshold of 2; each read of -1 shows that the server
			// closed that connection.
			for (int i = 0; i < 2; i++) try (Socket s = tentative("-1")) { assertEquals(-1, s.getInputStream().read()); }
			Programme.attendre("moniteur affiché", () -> securite.GUI != null && securite.GUI.isShowing());
			ISecurite moniteur = securite.GUI;
			assertFalse(serveur.BMarche);
			// le moniteur tient le port et liste les tentatives
			JTable tentatives = (JTable) Programme.trouver(moniteur.getContentPane(), JTable.class, null);
			Programme.attendre("tentative listée", () -> {
				// Each pass opens and closes a bare connection so the monitor, which holds the
				// port while the server is stopped, has an attempt to list; the poll also ends if
				// the monitor closes.
				try (Socket s = new Socket("127.0.0.1", 63142)) { } catch (Exception e) { }
				return tentatives.getRowCount() > 0 || !moniteur.isShowing();
			});
			// Column 1 of the monitor's table holds the address of the attempt.
			assertEquals("127.0.0.1", tentatives.getValueAt(0, 1));
			// la durée de l'arrêt (securite.delai minutes) est écoulée
			securite.debutArret = new Date(securite.debutArret.getTime() - securite.delai * 60000L);
			// Once the delay has passed, the monitor is disposed, securite.GUI is cleared and the
			// server runs again.
			Programme.attendre("serveur relancé", () -> serveur.BMarche && securite.GUI == null && !moniteur.isDisplayable());
			assertTrue(serveur.bannir.estBanni("127.0.0.1"));
			attendreEtat(tableau("127.0.0.1"), BANNI);
		} finally {
			lever(serveur);
			SwingUtilities.invokeAndWait(() -> fenetre.JCBNbErr.setSelectedItem(String.valueOf(nbErr)));
			securite.erreur.removeAllElements();
			Programme.attendre("serveur en route", () -> serveur.BMarche);
		}
		// Checked after finally: setting the combo back must have restored nbErr.
		assertEquals(nbErr, securite.nbErr);
	}

	@Test
	public void lesErreursTropVieillesNeComptentPlus() throws Exception {
		Securite securite = serveur.securite;
		int nbErr = securite.nbErr;
		// Starting from an empty list makes the size of 3 below count only this test's errors.
		securite.erreur.removeAllElements();
		try {
			SwingUtilities.invokeAndWait(() -> fenetre.JCBNbErr.setSelectedItem("10"));
			for (int i = 0; i < 3; i++) try (Socket s = tentative("-1")) { assertEquals(-1, s.getInputStream().read()); }
			assertEquals(3, securite.erreur.size());
			// entre deux passages de la surveillance : les deux premières datent de plus de securite.temps minutes,
			// le seuil passe à 2 ; une seule erreur récente reste, le serveur continue
			Object[] vieilles = new Object[2];
			// Dates and threshold are changed only while the watch thread is in TIMED_WAITING and
			// under the list's lock, so one pass cannot see half the change: the first two errors
			// are moved temps + 1 minutes back, one minute past the limit, leaving one recent
			// error against a threshold of 2.
			Programme.attendre("surveillance au repos", () -> {
				synchronized (securite.erreur) {
					if (securite.surveille.getState() != java.lang.Thread.State.TIMED_WAITING) return false;
					for (int i = 0; i < 2; i++) {
						Erreur e = (Erreur) securite.erreur.elementAt(i);
						e.date = new Date(e.date.getTime() - (securite.temps + 1) * 60000L);
						vieilles[i] = e;
					}
					securite.nbErr = 2;
					return true;
				}
			});
			// The next watch pass removes both aged errors; one error is left, which is below the
			// threshold of 2, so the server keeps running and no monitor opens.
			Programme.attendre("erreurs trop vieilles ôtées", () -> !securite.erreur.contains(vieilles[0]) && !securite.erreur.contains(vieilles[1]));
			assertTrue(serveur.BMarche);
			assertNull(securite.GUI);
		} finally {
			securite.nbErr = nbErr;
			SwingUtilities.invokeAndWait(() -> fenetre.JCBNbErr.setSelectedItem(String.valueOf(nbErr)));
			securite.erreur.removeAllElements();
			// If the monitor did open after all, debutArret is aged past the delay to get the
			// server restarted before the next test.
			if (securite.GUI != null) {
				securite.debutArret = new Date(securite.debutArret.getTime() - securite.delai * 60000L);
				Programme.attendre("serveur relancé", () -> serveur.BMarche && securite.GUI == null);
				lever(serveur);
			}
		}
	}

	@Test
	public void unBannissementExpireAuBoutDeSaDuree() throws Exception {
		Bannir ban = new Bannir("127.0.0.1", new Date(), 1);
		serveur.bannir.add(ban);
		try {
			attendreEtat(tableau("127.0.0.1"), BANNI);
			// la minute du bannissement est écoulée
			ban.date = new Date(System.currentTimeMillis() - 60000);
			// The server's own check removes the expired entry, after which the whiteboard client
			// connects again.
			Programme.attendre("bannissement levé", () -> !serveur.bannir.contains(ban));
			attendreEtat(tableau("127.0.0.1"), CONNECTE);
		} finally {
			lever(serveur);
		}
	}
}
