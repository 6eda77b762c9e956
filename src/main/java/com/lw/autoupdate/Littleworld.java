package com.lw.autoupdate;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/** charger la version contenue dans le répertoire update/ 
 * qui a le plus grand nom selon le classsement alphabétique
 * 
 * 00.94.04.jar > 00.92.17.jar
 * 00.92.17b.jar > 00.92.17.jar */
public class Littleworld {
	private Littleworld() {
	}
	/** le répertoire de travail contenant les
	 * données et spécificités utilisateurs */
	static String repertoireLocal =
		System.getProperty("user.home") +
		System.getProperty("file.separator") +
		"littleWorld" +
		System.getProperty("file.separator");

	/** lance la version contenue dans le répertoire update 
	@param args information */
	public static void main(String[] args) {
		//protection si le répertoire n'existe pas
		new File(repertoireLocal).mkdir();
		System.err.println("Mise en route de littleWorld Updater");
		File updateFichier = new File("" + repertoireLocal + "update"),
			 jarFichier = null;
		//trouver le jar le plus récent
		try {
			// If update/ does not exist, listFiles() returns null. The NullPointerException then
			// lands in the catch with no jar chosen, so nothing is deleted.
			for (int i=0; i<updateFichier.listFiles().length; i++) {
				final File fichier = updateFichier.listFiles()[i];
				if (fichier.getName().endsWith(".jar")) {
					// Plain String order by character code. "00.92.17b.jar" beats "00.92.17.jar"
					// because 'b' sorts after '.'.
					if (jarFichier == null || fichier.getName().compareTo(jarFichier.getName()) > 0) {
						jarFichier = fichier;
						System.err.println("littleWorld Updater trouve :" + jarFichier.getName());
					}
				}
			}
			//charger le jar trouvé,
			if (jarFichier!= null) {
				final URL url = jarFichier.toURL();
				// The parent loader is asked first, so a com.lw.IServeur already on the classpath
				// wins over the jar's copy.
				final ClassLoader loader = new URLClassLoader(new URL[] { url });
				final Class theClass = loader.loadClass("com.lw.IServeur");
				final Method method = theClass.getMethod(
						"main",
						new Class[] {String[].class});
				// Blocks until the loaded main returns. An exception thrown there reaches the
				// catch and deletes this jar.
				method.invoke(null, new Object[] {args});
				System.err.println("littleWorld Updater utilise :" + jarFichier.getName());
			};
		}
		catch (Exception e) {
			e.printStackTrace();
			//en cas d'erreur,
			if (jarFichier!= null) {
				//effacer le jar capricieux
				jarFichier.delete();
				System.err.println("littleWorld Updater efface :" + jarFichier.getName());
			}
		}
	}
}
