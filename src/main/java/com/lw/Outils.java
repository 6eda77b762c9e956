/*
 * Static helpers for the application's Swing client and server: dotted IPv4 arithmetic, loading
 * theme packs, readable durations and sizes, recursive size totals, parsing mediation addresses of
 * the form user>rendezvous, building chat HTML with smiley images and links, and opening documents
 * through the Windows shell. Mediation parsing reads the user and network lists held by a Serveur.
 * The theme and smiley paths are built from IServeur.repertoireLocal. ajouteLigneChat runs
 * convertirSmiley on the text outside any link, then wraps the whole conversation again in one
 * table. Several helpers catch their exceptions and return null, 0 or a message instead of
 * throwing.
 */
package com.lw;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.io.File;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Fonction utilitaire
 */
public class Outils
{
	/**
	 * One formatter is shared by every method: it has no grouping and at most one fraction digit,
	 * so 12.34 gives "12.3" and 5.0 gives "5"; the decimal separator follows the default locale.
	 */
	private static DecimalFormat DFORMAT =new DecimalFormat("############.#");
	
	// Interdire l'instanciation
	protected Outils()
	{
	}

	// IP / offset
	static String cycleIP(String ip, double offset)
	{
		try
		{
			StringTokenizer st=new StringTokenizer(ip,".");
			double newip =	(new Integer(st.nextToken())).intValue()*(256.0*256*256)+
				(new Integer(st.nextToken())).intValue()*(256*256)+
				(new Integer(st.nextToken())).intValue()*(256)+
				(new Integer(st.nextToken())).intValue()*(1)+offset;

			int o0=(int)Math.floor(newip/(256.0*256*256));
			newip-=o0*(256.0*256*256);
			int o1=(int)Math.floor(newip/(256*256));
	  
			newip-=o1*(256*256);
			int o2=(int)Math.floor(newip/(256));
			newip-=o2*(256);
			int o3=(int)Math.floor(newip/(1));
			return o0+"."+o1+"."+o2+"."+o3;
		}
		// Sauver  :-)
		catch (Exception e)
		{
			// Fewer than four dotted parts or a part that is not a number throws, and the caller
			// gets null.
			return null;
		}
	}

	// Changer de theme a partir du themepack
	static void changeTheme(IServeur serveur, String theme)
	{
		try
		{
			// The pack is read from themes/<theme>themepack.zip under the local directory, so the
			// theme name is the file name without that suffix, as chargeTheme lists it.
			String urlTheme=IServeur.repertoireLocal+"themes"+System.getProperty("file.separator")+theme+"themepack.zip";
			System.err.println("Chargement du theme "+urlTheme);

			SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(urlTheme));
			SkinLookAndFeel.enable();
			// Mise à jour de l'interface

			if (serveur!=null)
			{
				// Repaints the server window's existing components with the new skin; the theme
				// name is stored only once loading has succeeded.
				SwingUtilities.updateComponentTreeUI(serveur);
				serveur.theme=new String(theme);
			}
		}
		catch (Exception e)
		{
			// Any failure while loading the pack falls back to the platform look and feel and
			// leaves serveur.theme unchanged; a failure of the fallback is ignored.
			try
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				if (serveur!=null)
				{
					SwingUtilities.updateComponentTreeUI(serveur);
				}
			 }
			catch (Exception e2)
			{
			}
		}
	}

	// Chargement de la liste des themes disponibles
	static void chargeTheme(JComboBox jcb)
	{
		File repertoireTheme=new File(IServeur.repertoireLocal+"themes");

		try
		{
			// If the directory is missing, listFiles returns null; the resulting
			// NullPointerException is caught below and the combo box is left as it was.
			for (int i=0;i<repertoireTheme.listFiles().length;i++)
			{
				File fichier=repertoireTheme.listFiles()[i];
				// Ne garder que les themepacks
				if (!fichier.getName().endsWith("themepack.zip")) continue;
				// Strips the suffix, so "bluethemepack.zip" is added as "blue", the form
				// changeTheme expects.
				jcb.addItem(fichier.getName().substring(0,fichier.getName().length()-"themepack.zip".length()));
			}
		}

		catch (Exception e)
		{
			System.err.println("Le repertoire 'theme' n'a pas ete trouve "+e);
		}
	}

	// Presentation de la seconde en heure, minute, seconde
	static String presenteSeconde(double seconde)
	{
		// 1 min
		if (seconde>60)
		{
			// 1H
			if (seconde>3600)
			{
				// Above one hour, shows whole hours and leftover whole minutes and drops the
				// seconds: 3725 gives "1 H 2 min".
				return DFORMAT.format((int)(seconde/3600))+" H "+
					DFORMAT.format((int)((seconde%3600)/60))+" min";
			}
			else
			{
				// Between one minute and one hour: 90 gives "1 min 30 sec". The bounds are strict,
				// so exactly 60 goes to the else branch and gives "60 sec".
				return DFORMAT.format((int)(seconde/60))+" min "+
					DFORMAT.format((int)(seconde%60))+" sec";
			}
		}
		else
		{
			// Up to one minute, one fraction digit is kept: 12.34 gives "12.3 sec".
			return DFORMAT.format(seconde)+" sec";
		}
	}

	// Presentation de la taille en Ko, Mo, Go
	static String presenteOctet(double taille)
	{
		// 1Go
		if (taille>(1024*1024*1024))
		{
			// 1024*1024*1024 is 1073741824, which still fits in an int, so the product does not
			// overflow.
			return DFORMAT.format(taille/(1024*1024*1024))+" Go";
		}
		else if (taille>(1024*1024))
		{
			return DFORMAT.format(taille/(1024*1024))+" Mo";
		}
		// 1Ko
		else if (taille>(1024))
		{
			// 1536 gives "1.5 Ko", with the separator set by the locale; because the test is
			// strict, exactly 1024 bytes still shows "< 1 Ko".
			return DFORMAT.format(taille/1024)+" Ko";
		}
		// Moins de 1Ko
		else
		{
			return "< 1 Ko";
		}
	}

	/**
	 * Returns the total byte size of a file or, recursively, of everything under a directory;
	 * null, a path that is neither file nor directory, or any exception counts as 0.
	 */
	static double placeLibre(File file)
	{
		try
		{
			if (file == null)
			{
				return 0;
			}

			// Un fichier : sa taille
			if (file.isFile())
			{
				return file.length();
			}

			// Recursion sur les repertoires
			if (!file.isDirectory())
			{
				return 0;
			}

			// A double holds the running total, so sums beyond the int range still add up.
			double place=0;
			// An unreadable directory gives null here; the exception is caught and that directory
			// counts as 0, while failures in nested entries are caught inside their own calls.
			File[] fichiers = file.listFiles();

			for (int i = 0; i < fichiers.length; i++)
			{
				// Cumuler le contenu
				place+=placeLibre(fichiers[i]);
			}

			return place;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static String deduireIP(JComboBox jcb)
	{
		StringTokenizer st=new StringTokenizer((String)jcb.getSelectedItem(),"@");
		String ip=new String("");
		while (st.hasMoreTokens())
		{
			ip=st.nextToken();
		}
		return ip;
	}

	static String deduireIPRendezVousOuIDUtilisateur(String adresse)
	{
		StringTokenizer st=new StringTokenizer(adresse,">");
		String s=new String("");
		while (st.hasMoreTokens())
		{
			s=st.nextToken();
		}
		return s;
	}

	/**
	 * Keeps the part before the first '>'; an empty string or one made only of '>' throws
	 * NoSuchElementException.
	 */
	static String deduireIDUtilisateurOuType(String adresse)
	{
		return new StringTokenizer(adresse,">").nextToken();
	}

	static boolean isIPADeleguer(String adresse)
	{
		// True when the address contains the '>' separator, that is, when it carries a second
		// part.
		return adresse.indexOf('>')!=-1;
	}



	// Format de la mediation l'ID utilisateur est facultatif dans le cas ou il correspond au model
	// Id user (> IP rendez-vous)

	// Compléter l'ID utilisateur et son serveur de mediation à partir de ses éléments connus
	// dans les variables définies
	static String completerIDSiNecessaire(String message, Serveur serveur, Client client) throws Exception
	{
		// Counts the parts separated by '>': one part is a bare user ID to complete, two parts are
		// returned untouched, and any other count (an empty message or three parts) reaches the
		// final throw.
		StringTokenizer st=new StringTokenizer(message,">");
		ClientReseau clientReseau=null;
		Serveur.Utilisateur utilisateur=null;

		// Un ou deux elements ?
		if (st.countTokens()==1)
		{
			String IDUtilisateur=st.nextToken();
			int i=0;
			// Each pass first checks the element read on the previous pass, so the loop stops one
			// step after a match; when the match is the last element, the loop ends normally and
			// the test below still catches it.
			while (i<serveur.utilisateur.size())
			{
				if (utilisateur!=null && IDUtilisateur.equals(utilisateur.idUtilisateur)) break;
				utilisateur=serveur.utilisateur.elementAtU(i);
				i++;
			}
			// Utilisateur trouve ?
			if (utilisateur!=null && IDUtilisateur.equals(utilisateur.idUtilisateur))
			{
				// Le serveur de rendez-vous est le serveur lui meme ?
				if (utilisateur.idRendezVous==null)
				{
					// A user with no rendez-vous is reached through this machine, so the local
					// host address is appended.
					return IDUtilisateur+">"+InetAddress.getLocalHost().getHostAddress();
				}
				// Sinon le rendez vous est un utilisateur connecte
				else
				{
					// Rechercher son IP de serveur à partir de son ID
					int j=0;
					// Same lookup pattern as above, matching the rendez-vous ID against each
					// network client's remote ID.
					while (j<serveur.reseau.size())
					{
						if (clientReseau!=null && clientReseau.getIDDistant().equals(utilisateur.idRendezVous)) break;
						clientReseau=serveur.reseau.elementAtCl(j);
						j++;
					}
					// Si le serveur n'est pas trouve ?
					if (clientReseau==null || !clientReseau.getIDDistant().equals(utilisateur.idRendezVous))
					{
						JOptionPane.showMessageDialog(null,"Aucun serveur rendez-vous pour "+IDUtilisateur+" n'a été trouvé",  "Connexion impossible", JOptionPane.WARNING_MESSAGE);
						// After the dialog, the division by zero throws ArithmeticException, so
						// the caller gets an exception and not a return value.
						int crash=0/0;
					}
					// Gives "user>IP" from the matching network client's address.
					return IDUtilisateur+">"+clientReseau.IP;
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null,IDUtilisateur+" n'a pas été retrouvé",  "Connexion impossible", JOptionPane.WARNING_MESSAGE);
				int crash=0/0;
			}
		}
		else if (st.countTokens()==2)
		{
			return message;
		}

		throw new Exception("Cette adresse de mediation n'est pas valide "+message);
	}

	// Patte blanche
	static double patteBlanche(double cle)
	{
		// Squares the key and reduces it modulo 97829 squared, which is 9570513241: a key of
		// 100000 gives 10000000000 - 9570513241 = 429486759. Any exception returns 0.
		try
		{
			// Carré
			double modulo=java.lang.Math.pow(97829,2);
			// Carré
			double p=Math.pow(new Double(cle),2);
			// Modulo du carré
			return p%modulo;
		}
		catch (Exception e)
		{
			// Sauver la connexion a tout prix :)
			return 0;
		}
	}

	// Chat
	static private String repertoireLocal=IServeur.repertoireLocal.replace('\\','/');
	static private String sourire="<img alt=\"Sourire\" src=\"file:///"+Outils.repertoireLocal+"smiley/s1.GIF\">";
	static private String clinOeil = "<img alt=\"Clin d'oeil\" src=\"file:///"+Outils.repertoireLocal+"smiley/s2.GIF\">";
	static private String triste = "<img alt=\"Triste\" src=\"file:///"+Outils.repertoireLocal+"smiley/s3.GIF\">";
	static private String honte = "<img alt=\"Honte\" src=\"file:///"+Outils.repertoireLocal+"smiley/s4.GIF\">";
	static private String gene = "<img alt=\"Gene\" src=\"file:///"+Outils.repertoireLocal+"smiley/s5.GIF\">";
	static private String star = "<img alt=\"Star\" src=\"file:///"+Outils.repertoireLocal+"smiley/s6.GIF\">";
	static private String doute = "<img alt=\"Doute\" src=\"file:///"+Outils.repertoireLocal+"smiley/s7.GIF\">";
	static private String enerve = "<img alt=\"Enerve\" src=\"file:///"+Outils.repertoireLocal+"smiley/s8.GIF\">";
	static private String etonne = "<img alt=\"Etonne\" src=\"file:///"+Outils.repertoireLocal+"smiley/s9.GIF\">";
	static private String saint = "<img alt=\"Saint\" src=\"file:///"+Outils.repertoireLocal+"smiley/s10.GIF\">";
	static private String content = "<img alt=\"Content\" src=\"file:///"+Outils.repertoireLocal+"smiley/s11.GIF\">";
	static private String pleure = "<img alt=\"Pleure\" src=\"file:///"+Outils.repertoireLocal+"smiley/s12.GIF\">";
	static private String embrasse = "<img alt=\"Embrasse\" src=\"file:///"+Outils.repertoireLocal+"smiley/s13.GIF\">";
	static private String muet = "<img alt=\"Muet\" src=\"file:///"+Outils.repertoireLocal+"smiley/s14.GIF\">";
	static private String rire = "<img alt=\"Rire\" src=\"file:///"+Outils.repertoireLocal+"smiley/s15.GIF\">";
	static private String interet = "<img alt=\"Interet\" src=\"file:///"+Outils.repertoireLocal+"smiley/s16.GIF\">";

	// Le texte saisi arrive échappé (&amp; &lt; &gt; &quot;) : le ; de ces entités n'ouvre pas de smiley
	private static String convertirSmiley(String ligne)
	{
        // Order matters: longer codes are replaced first, so "O:-)" becomes one saint image and
        // not an 'O' followed by the ":-)" smile, and "^-^" and "^_^" are handled before "^^".
        ligne=ligne.replaceAll("O\\:\\-\\)", saint);
        ligne=ligne.replaceAll("O\\:\\)", saint);
		ligne=ligne.replaceAll("o\\:\\-\\)", saint);
		ligne=ligne.replaceAll("o\\:\\)", saint);
		ligne=ligne.replaceAll("O\\;\\-\\)", saint);
		ligne=ligne.replaceAll("O\\;\\)", saint);
		ligne=ligne.replaceAll("o\\;\\-\\)", saint);
		ligne=ligne.replaceAll("o\\;\\)", saint);
		ligne=ligne.replaceAll("\\:\\-\\)", sourire);
		ligne=ligne.replaceAll("\\:\\)", sourire);
		ligne=ligne.replaceAll("\\:O\\)", sourire);
		ligne=ligne.replaceAll("\\:o\\)", sourire);
		ligne=ligne.replaceAll("\\^\\-\\^", sourire);
		ligne=ligne.replaceAll("\\^\\_\\^", sourire);
		ligne=ligne.replaceAll("\\^\\^", sourire);
		ligne=ligne.replaceAll("(?<!&(amp|lt|gt|quot))\\;\\-\\)", clinOeil);
		ligne=ligne.replaceAll("(?<!&(amp|lt|gt|quot))\\;\\)", clinOeil);
		ligne=ligne.replaceAll("\\:\\-\\(", triste);
		ligne=ligne.replaceAll("\\:\\(", triste);
		ligne=ligne.replaceAll("\\:\\-\\[", honte);
		ligne=ligne.replaceAll("\\:\\[", honte);
		ligne=ligne.replaceAll("\\:\\-\\!", gene);
		ligne=ligne.replaceAll("\\:\\!", gene);
		ligne=ligne.replaceAll("8\\-\\)", star);
		// Some codes need a leading space, such as " 8)" and " :/", so they match only after a
		// space, and that space is replaced together with the code.
		ligne=ligne.replaceAll("\\ 8\\)", star);
		ligne=ligne.replaceAll("\\:\\-\\/", doute);
		ligne=ligne.replaceAll("\\ \\:\\/", doute);
		ligne=ligne.replaceAll("\\:\\-\\\\", triste);
		ligne=ligne.replaceAll("\\ \\:\\\\", triste);
		ligne=ligne.replaceAll("\\|\\-\\(", enerve);
		ligne=ligne.replaceAll("\\:\\-O", etonne);
		ligne=ligne.replaceAll("\\:O", etonne);
		ligne=ligne.replaceAll("\\:\\-o", etonne);
		ligne=ligne.replaceAll("\\:o", etonne);
		ligne=ligne.replaceAll("\\=\\-O", etonne);
		ligne=ligne.replaceAll("\\=O", etonne);
		ligne=ligne.replaceAll("\\=\\-o", etonne);
		ligne=ligne.replaceAll("\\=o", etonne);
		ligne=ligne.replaceAll("\\=\\-\\.", etonne);
		ligne=ligne.replaceAll("\\=\\.", etonne);
		ligne=ligne.replaceAll("\\=\\-\\)", etonne);
		ligne=ligne.replaceAll("\\=\\)", etonne);
		ligne=ligne.replaceAll("\\/\\°\\.\\°\\\\", etonne);
		ligne=ligne.replaceAll("\\:\\-D", content);
		ligne=ligne.replaceAll("\\:D", content);
		ligne=ligne.replaceAll("(?<!&(amp|lt|gt|quot))\\;\\-D", content);
		ligne=ligne.replaceAll("(?<!&(amp|lt|gt|quot))\\;D", content);
		ligne=ligne.replaceAll("T\\_T", pleure);
		ligne=ligne.replaceAll("\\:\\'\\(", pleure);
		// The T T codes go from widest to narrowest, so " TT " is replaced whole before " TT" or
		// "TT " can take part of it.
		ligne=ligne.replaceAll("\\ TT\\ ", pleure);
		ligne=ligne.replaceAll("\\ T\\ T\\ ", pleure);
		ligne=ligne.replaceAll("\\ TT", pleure);
		ligne=ligne.replaceAll("TT\\ ", pleure);
		ligne=ligne.replaceAll("\\:\\-\\*", embrasse);
		ligne=ligne.replaceAll("\\:\\*", embrasse);
		ligne=ligne.replaceAll("\\:\\-X", muet);
		ligne=ligne.replaceAll("\\:X", muet);
		ligne=ligne.replaceAll("\\:\\-x", muet);
		ligne=ligne.replaceAll("\\:x", muet);
		ligne=ligne.replaceAll("\\:\\-p", rire);
		ligne=ligne.replaceAll("\\:p", rire);
		ligne=ligne.replaceAll("\\:\\-\\$", interet);
		ligne=ligne.replaceAll("\\:\\$", interet);

		return ligne;
	}

	static String ajouteLigneChat(String conversation, String ligne)
	{
		// Detecter si l'URL...
		Pattern motif=Pattern.compile("(.*)(http\\:\\/\\/[^\\ ]*)(.*)");
		Matcher motifMatcher = motif.matcher(ligne);

		try
		{
			// Puis les smiley, convertis hors du lien : leurs codes (=o, :p...) casseraient l'adresse
			if (motifMatcher.matches())
			{
				ligne=convertirSmiley(motifMatcher.group(1))+"<a href=\""+motifMatcher.group(2)+"\">"+motifMatcher.group(2)+"</a>"+convertirSmiley(motifMatcher.group(3));
			}
			else ligne=convertirSmiley(ligne);
		}  // Fin du try
		catch(Exception e)
		{
		   // A failure during conversion is printed, and the line is appended in whatever state it
		   // had reached.
		   e.printStackTrace();
		}

		// Strips the previous wrapper so the conversation can be wrapped again below; "<body.*>"
		// and "<table.*>" are greedy and do not cross line breaks, so each one removes up to the
		// last '>' on its line.
		conversation=conversation.replaceAll("<html>","");
		conversation=conversation.replaceAll("<body.*>","");
		conversation=conversation.replaceAll("</html>","");
		conversation=conversation.replaceAll("</body>","");
		conversation=conversation.replaceAll("<head>","");
		conversation=conversation.replaceAll("</head>","");
		conversation=conversation.replaceAll("<table.*>","");
		conversation=conversation.replaceAll("</table>","");
		conversation=conversation.replaceAll("<p>","");
		conversation=conversation.replaceAll("</p>","");

		// Rebuilds the page as the old content followed by the new line inside one full-width
		// table on a dark background; since this wrapper is stripped again on entry, the result
		// can be passed back in on the next call.
		conversation=
			"<html><body style=\"background-color: rgb(0, 0, 32);\">"+
			"<table style=\"width: 100%; text-align: left;\" border=\"0\" cellpadding=\"0\""+
			"cellspacing=\"0\">"+
			conversation+
			ligne+
			"</table>"+
			"</body>"+
			"</html>";
		return conversation;
	}

	// Lancer le document avec l'application associee
	static void ouvrirDocument(String documentDotCMD)
	{
		try
		{
			// Le nom du document est passe entre guillemets comme un seul argument
			String document=documentDotCMD.replace("\"","");
			// start takes its first quoted argument as the window title, so an empty title comes
			// first and the quoted name is the file to open; removing quotes above keeps the name
			// from ending that quoting early.
			Runtime.getRuntime().exec(new String[] {"cmd","/c","start","\"\"","\""+document+"\""});
		}
		catch (Exception e)
		{
			System.err.println("DEBUG OUTILS A : "+e);
		}
	}
}
