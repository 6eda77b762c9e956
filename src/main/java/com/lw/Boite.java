/*
 * Describes a shared folder: its path, size, alias and password, all passed as strings to the
 * four-argument constructor. The password decides the presence flag, which toString shows as (X)
 * when set and (O) otherwise.
 */
package com.lw;

public class Boite
{
  private String alias=new String("");
  private String motDePasse=new String("");
  private String chemin=new String("");
  private double taille=0;
  private Boolean mdpPresent=new Boolean(false);

  public Boite()
  {
  }

  public Boite(String chemin,String taille,String alias,String motDePasse)
  {
    this.chemin=new String(chemin);
    try
    {
      // A size that does not parse, for example "12Mo" or null, throws here and is ignored, so
      // taille stays 0.
      this.taille=new Double(taille).doubleValue();
    } catch (Exception e) {}
    this.motDePasse=new String(motDePasse);
    this.alias=new String(alias);
    if (!this.motDePasse.equals(""))
    {
      mdpPresent=new Boolean(true);
    }

  }

  String getAlias(){ return alias; }
  String getChemin(){ return chemin; }
  double getTaille(){ return taille; }
  String getMdp(){ return motDePasse; }
  Boolean getMdpPresent(){ return mdpPresent;}

  public String toString()
  {
    return " [alias="+alias+", chemin="+chemin+", taille="+taille+", "+((mdpPresent.booleanValue())?"(X)":"(O)")+"] ";
  }
}
