/*
 * Holds one ban entry, made of an IP, a date and a duration, with a readable text form.
 */
package com.lw;

import java.util.Date;

public class Bannir
{
   String IP;
   Date date;
   long duree;

   public Bannir()
   {
   }
   public Bannir(String IP,Date date,int duree)
   {
     this.IP=new String(IP);
     this.date=date;
     this.duree=duree;
   }

   public String toString()
   {
    return " [IP="+IP+", date="+date+", durée="+duree+"] ";
   }
}
