/*
 * Builds a 480 by 400 help window from an HTML string. The int constructor picks one of the
 * built-in texts through texteAide. The string constructor takes information sent by a remote
 * server, after turning its markers back into line breaks. Both end in initComponents, which sets
 * up a read-only pane with a close button and queues the display on the Swing event thread, so
 * creating the object is enough to show it.
 */
package com.lw;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Fenêtre d'aide non modale : étapes de première utilisation, boîte "A propos" et informations
 * d'un serveur distant. Elle s'affiche d'elle-même, même créée hors du fil Swing.
 */
public class IPremiere extends JFrame {
	private JEditorPane JEPTexte;
	private JScrollPane jScrollPane1;
	private JPanel jPanel1;
	private JButton JBFermer;

	/**
	 * @param etape 0 : onglet Serveur, 1 : premier démarrage du serveur, 2 : onglet Outil, 99999 : A propos
	 */
	public IPremiere(int etape) {
		// Only 99999 gives the "A propos" title; every other value, including ones texteAide does
		// not know, gets the first-use title. For example, 5 yields a first-use title over the "A
		// propos" text.
		super(etape == 99999 ? "A propos de " + Serveur.TITRE : Serveur.TITRE + " - Première utilisation");
		initComponents(texteAide(etape));
	}

	/**
	 * Informations d'un serveur distant (ConnexionReseau._information) : les marques
	 * " backslash n " et " backslash r " redeviennent des retours à la ligne.
	 */
	public IPremiere(String titre, String html) {
		super(titre);
		// The markers include their surrounding spaces and contain no regex metacharacters, so
		// they match literally. For example, "a backslash n b" becomes "a", a newline, then "b".
		// Line feeds are restored before carriage returns.
		initComponents(html.replaceAll(" backslash n ", "\n").replaceAll(" backslash r ", "\r"));
	}

	/** Texte HTML de chaque étape d'aide */
	private static String texteAide(int etape) {
		// Each case returns a complete HTML document, so the pane never renders a fragment; the
		// port 63142 quoted in cases 0 and default is plain text and must be kept in step by hand.
		switch (etape) {
			case 0:
				return "<html><body>"
					+ "<h3>Bienvenue dans " + Serveur.TITRE + "</h3>"
					+ "<p>L'onglet Serveur règle ce que vous proposez aux autres utilisateurs :</p>"
					+ "<ol>"
					+ "<li><b>Services</b> : cochez les outils que les autres peuvent utiliser avec vous.</li>"
					+ "<li><b>Partages</b> : ajoutez un dossier, son nom public et un mot de passe facultatif. "
					+ "Les autres pourront le parcourir et télécharger ses fichiers.</li>"
					+ "<li><b>Boîtes de remise</b> : ajoutez un dossier où les autres pourront déposer des fichiers, "
					+ "avec sa capacité en Mo et un mot de passe facultatif.</li>"
					+ "<li><b>Démarrer</b> : lance le serveur sur le port 63142. Au premier démarrage, "
					+ "un identifiant d'au moins quatre lettres ou chiffres vous est demandé "
					+ "(modifiable ensuite par Fichier &gt; Changer surnom).</li>"
					+ "</ol>"
					+ "</body></html>";
			case 1:
				return "<html><body>"
					+ "<h3>Votre serveur est démarré</h3>"
					+ "<p>Il reçoit les demandes de connexion des autres utilisateurs et les dirige vers les services activés. "
					+ "Les connexions en cours, les utilisateurs connus et le journal du serveur sont dans l'onglet Informations.</p>"
					+ "<p>Il contacte aussi les serveurs rendez-vous (bouton Définir recherche) "
					+ "pour connaître d'autres serveurs et leurs utilisateurs.</p>"
					+ "<p>Ouvrez maintenant l'onglet <b>Outil</b> pour vous connecter à un autre utilisateur.</p>"
					+ "</body></html>";
			case 2:
				return "<html><body>"
					+ "<h3>Les outils</h3>"
					+ "<ul>"
					+ "<li><b>Chat</b> : conversation écrite, à deux ou en groupe ;</li>"
					+ "<li><b>Tableau blanc</b> : dessin partagé ;</li>"
					+ "<li><b>Explorateur</b> : parcourir les partages d'un autre utilisateur et télécharger ses fichiers ;</li>"
					+ "<li><b>Boîte de remise</b> : déposer un fichier chez un autre utilisateur ;</li>"
					+ "<li><b>Page</b> : lire la page d'un autre utilisateur ;</li>"
					+ "<li><b>Othello</b> : une partie à deux.</li>"
					+ "</ul>"
					+ "<p>Dans la fenêtre de l'outil, choisissez ou saisissez l'adresse de l'autre utilisateur "
					+ "(nom de machine ou adresse IP, nom@adresse d'un serveur rendez-vous, ou utilisateur&gt; "
					+ "pour un utilisateur joint par un rendez-vous), puis cliquez sur <b>Connecter</b>. "
					+ "Son serveur doit être démarré et le service activé. Pour essayer seul, utilisez 127.0.0.1.</p>"
					+ "<p>L'onglet Votre page sert à rédiger la page que les autres verront.</p>"
					+ "</body></html>";
			// Catches 99999 and any unlisted value, building the "A propos" text from the Serveur
			// title, version, site and contact constants.
			default:
				return "<html><body>"
					+ "<h2>" + Serveur.TITRE + "</h2>"
					+ "<p>Version " + Serveur.VERSION + "</p>"
					+ "<p>Communication de poste à poste : chat, tableau blanc, partage et téléchargement de fichiers, "
					+ "boîtes de remise, page personnelle et Othello, sur le port 63142.</p>"
					+ "<p>Site : " + Serveur.SITE_URL + "<br>Contact : " + Serveur.SITE_MAIL + "</p>"
					+ "</body></html>";
		}
	}

	/** Construit la fenêtre puis l'affiche dans le fil Swing */
	private void initComponents(String html) {
		// Creating the pane with the text/html type and its content in one call sets the HTML
		// editor kit before the text is parsed.
		JEPTexte = new JEditorPane("text/html", html);
		jScrollPane1 = new JScrollPane();
		jPanel1 = new JPanel();
		JBFermer = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JEPTexte.setEditable(false);
		// Puts the caret at the start so the scroll pane opens at the top of the text rather than
		// at its end.
		JEPTexte.setCaretPosition(0);
		jScrollPane1.setViewportView(JEPTexte);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JBFermer.setText("Fermer");
		JBFermer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		jPanel1.add(JBFermer);
		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		setSize(480, 400);
		// Centring and showing are queued on the event thread, so the constructor returns before
		// the window appears and callers on other threads do not touch a visible Swing component.
		// Centring runs after setSize, so it uses the final 480 by 400 size.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setLocationRelativeTo(null);
				setVisible(true);
			}
		});
	}
}
