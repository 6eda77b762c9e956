// Point : coordonnées entières d'un tracé (tableau blanc, Othello).
package com.lw;

public class Point {
	int x;
	int y;

	public Point(int x, int y) {
		set(x, y);
	}

	/** change les coordonnées */
	void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
