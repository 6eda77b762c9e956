// Stand-in for the old JDK JPEG codec, on javax.imageio: hands the encoding to the ImageIO JPEG writer.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Fabrique d'encodeurs JPEG
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream sortie) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage image) throws IOException {
				// Le JPEG n'a pas de couche alpha : l'image est d'abord recopiée en RGB
				if (image.getColorModel().hasAlpha()) {
					BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
					rgb.createGraphics().drawImage(image, 0, 0, null);
					image = rgb;
				}
				if (!ImageIO.write(image, "jpeg", sortie)) throw new IOException("Aucun encodeur JPEG disponible");
			}

			public void encode(BufferedImage image, JPEGEncodeParam parametres) throws IOException {
				encode(image);
			}
		};
	}

	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}
}
