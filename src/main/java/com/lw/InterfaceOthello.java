package com.lw;

/** Interface ccontenant les coordonnées des cases du jeu : ligne 0 à 7 de haut en bas , col. 0 à 7 de gauche â a droite. */
public interface InterfaceOthello {

  /** Largeur en nombre de cases du jeu. */
  public static final int LARGEUR = 8;
  /** Hauteur en nombre de cases du jeu. */
  public static final int HAUTEUR = 8;

  /** Couleur des pions blanc. */
  public static final int BLANC = 1;
  /** Couleur des pions noir. */
  public static final int NOIR = -1;
  /** Couleur des cases vides. */
  public static final int VIDE = 0;

  /** Renvoie la matrice du jeu Les cases vides ont une couleur de 0 Les cases pleines ont une couleur de 1 ou -1 */
  public abstract Integer[][] getMatrice();

  /** Renvoie la couleur du pion qui sera posé au prochain coup. */
  public abstract int getCouleurCourante();

  /** Mettre la couleur du prochain pion qui sera posé. */
  public abstract void setCouleurCourante(int couleur);

  /** Joue le pion de la couleur courante à la ligne lig et la colonne col. Met à jour la matrice du jeu et la couleur
   * courante. Gère les prises des pions en respectant la règle de l'Othello. Si le coup est interdit on lève une
   * exception. La couleur de la case devra etre VIDE */
  public abstract void _jouer(int lig, int col) throws Exception;
}
