// Stand-in for the old JDK JPEG codec, on javax.imageio: the encoding settings (the writer's defaults).
package com.sun.image.codec.jpeg;

/**
 * Réglages d'encodage JPEG ; seuls les réglages par défaut d'ImageIO existent ici
 */
public class JPEGEncodeParam {

	JPEGEncodeParam() {
	}
}
