/*
 * Turns one report page into a single-frame Flash movie. The page is rendered to an image, defined
 * as bitmap id 1, wrapped in shape id 2, placed on layer 1 at the origin and shown once. The frame
 * matches the image's pixel size, and the movie is encoded straight to the caller's stream,
 * compressed if asked.
 */
package com.fr.report.core;

import com.fr.report.ReportPage;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import com.flagstone.transform.Background;
import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.Place2;
import com.flagstone.transform.ShowFrame;
import com.flagstone.transform.datatype.Bounds;
import com.flagstone.transform.datatype.Color;
import com.flagstone.transform.image.ImageTag;
import com.flagstone.transform.util.image.BufferedImageDecoder;
import com.flagstone.transform.util.image.ImageShape;

public class FlashUtils {

	public static void reportPage2Flash(ReportPage reportPage, OutputStream out, boolean compressed) throws Exception {
		BufferedImage image = reportPage.toImage();
		BufferedImageDecoder decoder = new BufferedImageDecoder();
		decoder.read(image);
		ImageTag imageTag = decoder.defineImage(1);

		MovieHeader header = new MovieHeader();
		header.setFrameSize(new Bounds(0, 0, image.getWidth() * 20, image.getHeight() * 20)); // twips
		header.setFrameRate(1);
		header.setCompressed(compressed);

		Movie movie = new Movie();
		movie.add(header);
		movie.add(new Background(new Color(255, 255, 255)));
		movie.add(imageTag);
		// The shape needs an id other than the image's, and Place2.show names the shape. Each tag
		// is added after the tags it refers to.
		movie.add(new ImageShape().defineShape(2, imageTag));
		movie.add(Place2.show(2, 1, 0, 0));
		movie.add(ShowFrame.getInstance());
		movie.encodeToStream(out);
	}
}
