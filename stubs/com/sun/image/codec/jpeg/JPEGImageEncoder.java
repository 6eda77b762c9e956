// Stand-in for the old JDK JPEG codec, on javax.imageio: the encoder interface.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Encode une image en JPEG dans le flux donné à JPEGCodec.createJPEGEncoder
 */
public interface JPEGImageEncoder {

	void encode(BufferedImage image) throws IOException;

	void encode(BufferedImage image, JPEGEncodeParam parametres) throws IOException;
}
