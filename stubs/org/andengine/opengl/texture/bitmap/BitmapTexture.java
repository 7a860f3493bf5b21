/*
 * Stand-in for AndEngine's BitmapTexture (the engine can't be had here): reads the image's size
 * through the opener, and fails as AndEngine does when the stream is no image.
 */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture implements ITexture {
	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener)
			throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		final InputStream in = pInputStreamOpener.open();
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not an image");
		}
	}

	@Override
	public void load() {
	}
}
