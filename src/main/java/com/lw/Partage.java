/*
 * Stores one share as a path, an alias and a password, with a flag set when the password is
 * non-empty; toString prints the alias, the path and that flag as "(X)" or "(O)", never the
 * password.
 */
package com.lw;

//classe permettant la gestion d'un partage
public class	Partage
{
    private	String alias = new	String("");
    private	String chemin = new	String("");
    private	String motDePasse = new	String("");
    private	Boolean mdpPresent = new Boolean(false);

    public	Partage()
    {
    }

    public	Partage(String achemin	, String aalias, String motdePasse)
    {
		chemin = new	String(achemin);
		alias = new	String(aalias);
		motDePasse = new	String(motdePasse);
		// An empty password leaves the flag false, as the no-argument constructor does.
		if(!motDePasse.equals(""))
		    mdpPresent = new	Boolean(true);
    }

    String	getAlias()
    {
        return alias;
    }

    String	getChemin()
    {
        return chemin;
    }

    String	getMdp()
    {
        return motDePasse;
    }

    Boolean	getMdpPresent()
    {
        return	mdpPresent;
    }
    
    public String toString()
    {
    	return " [alias=" + alias + ", chemin=" + chemin + ", " + (mdpPresent.booleanValue() ? "(X)":"(O)") + "] ";
    }
}
