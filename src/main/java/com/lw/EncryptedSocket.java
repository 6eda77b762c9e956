// Socket chiffrée : échange d'une clef aléatoire, puis chaque octet est chiffré dans les deux sens.
package com.lw;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

/**
 * Protocole : le serveur envoie une clef (entier en texte, fin de ligne "\n"), le client répond
 * Outils.patteBlanche(clef) en texte sur une ligne. Ensuite chaque octet est combiné (ou exclusif)
 * avec une suite pseudo-aléatoire tirée de la clef : java.util.Random(clef) du serveur vers le
 * client, java.util.Random(~clef) du client vers le serveur.
 */
public class EncryptedSocket extends Socket {
	/** délai de l'échange de la clef, en millisecondes */
	static final int DELAI_CLEF = 5000;

	private InputStream entree = null;
	private OutputStream sortie = null;

	/** socket vide, remplie par EncryptedServerSocket.accept() */
	public EncryptedSocket() {
		super();
	}

	/** connexion cliente : répond à la clef du serveur avant toute autre ligne */
	public EncryptedSocket(String host, int port) throws IOException {
		super(host, port);
		try {
			setSoTimeout(DELAI_CLEF);
			long clef = Long.parseLong(lireLigne(super.getInputStream()));
			OutputStream brut = super.getOutputStream();
			brut.write((((long) Outils.patteBlanche(clef)) + "\n").getBytes("US-ASCII"));
			brut.flush();
			setSoTimeout(0);
			brancherFlux(clef, false);
		}
		catch (Exception e) {
			close();
			throw new IOException("La clef du serveur n'a pas pu \u00eatre trait\u00e9e : " + e);
		}
	}

	/** côté serveur : émet une clef aléatoire et vérifie la réponse du client */
	boolean verifierConnaissanceProtocol() {
		try {
			long clef = 1 + (long) (Math.random() * 9999999);
			setSoTimeout(DELAI_CLEF);
			OutputStream brut = super.getOutputStream();
			brut.write((clef + "\n").getBytes("US-ASCII"));
			brut.flush();
			String reponse = lireLigne(super.getInputStream());
			setSoTimeout(0);
			if (Double.parseDouble(reponse) != Outils.patteBlanche(clef)) return false;
			brancherFlux(clef, true);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/** lit une ligne octet par octet, sans rien lire au-delà */
	private static String lireLigne(InputStream in) throws IOException {
		StringBuffer ligne = new StringBuffer();
		int c;
		while ((c = in.read()) != '\n') {
			if (c == -1 || ligne.length() > 64) throw new IOException("Ligne de clef invalide");
			if (c != '\r') ligne.append((char) c);
		}
		return ligne.toString();
	}

	private void brancherFlux(long clef, boolean serveur) throws IOException {
		entree = new FluxEntrant(super.getInputStream(), new Random(serveur ? ~clef : clef));
		sortie = new FluxSortant(super.getOutputStream(), new Random(serveur ? clef : ~clef));
	}

	/** toujours le même flux, déchiffré octet par octet */
	public InputStream getInputStream() {
		return entree;
	}

	/** toujours le même flux, chiffré octet par octet et transmis aussitôt */
	public OutputStream getOutputStream() {
		return sortie;
	}

	/** flux entrant : rend aussitôt ce qui est arrivé */
	private static class FluxEntrant extends InputStream {
		private final InputStream brut;
		private final Random suite;

		FluxEntrant(InputStream brut, Random suite) {
			this.brut = brut;
			this.suite = suite;
		}

		public synchronized int read() throws IOException {
			int c = brut.read();
			return (c == -1) ? -1 : (c ^ suite.nextInt(256));
		}

		public synchronized int read(byte[] b, int off, int len) throws IOException {
			int lus = brut.read(b, off, len);
			for (int i = 0; i < lus; i++) b[off + i] ^= suite.nextInt(256);
			return lus;
		}

		public int available() throws IOException {
			return brut.available();
		}

		public void close() throws IOException {
			brut.close();
		}
	}

	/** flux sortant : sans tampon, chaque écriture part aussitôt */
	private static class FluxSortant extends OutputStream {
		private final OutputStream brut;
		private final Random suite;

		FluxSortant(OutputStream brut, Random suite) {
			this.brut = brut;
			this.suite = suite;
		}

		public synchronized void write(int c) throws IOException {
			brut.write(c ^ suite.nextInt(256));
		}

		public synchronized void write(byte[] b, int off, int len) throws IOException {
			byte[] chiffre = new byte[len];
			for (int i = 0; i < len; i++) chiffre[i] = (byte) (b[off + i] ^ suite.nextInt(256));
			brut.write(chiffre, 0, len);
		}

		public void flush() throws IOException {
			brut.flush();
		}

		public void close() throws IOException {
			brut.close();
		}
	}
}
