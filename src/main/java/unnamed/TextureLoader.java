/*
 * Turns Bitmaps into GL textures with nearest filtering. uploadBitmap takes an already decoded
 * bitmap through a GL10 handle, while loadResourceTexture and loadFileTexture decode and upload
 * through GLES20 and first reset the shared static loadFailed flag. Each call generates a new
 * texture name, so the caller must delete an old name it replaces.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureLoader {
	
	public static boolean loadFailed = false;

    public static int uploadBitmap(Bitmap bitmap, GL10 gl) {
        // create a new texture handle
        int[] textureHandle = { 0 };
        gl.glGenTextures(1, textureHandle, 0);

        // bind the new texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle[0]);

        // setup min/mag filtering
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_NEAREST);

        // load the bitmap into the bound texture
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureHandle[0];
    }
    
    public static int loadResourceTexture(Context ctx, int resId) {
		loadFailed = false;
		final int[] textureHandle = new int[] {	0 };
		GLES20.glGenTextures(1, textureHandle, 0);
		if (textureHandle[0] != 0) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Keeps the decoder from scaling the image to screen density, so the texture has the
			// image's own pixel size.
			options.inScaled = false;
			final Bitmap bitmap = BitmapFactory.decodeResource(
					ctx.getResources(), resId, options);
			GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle[0]);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			GLES20.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// GL holds its own copy after texImage2D, so the bitmap can be freed.
			bitmap.recycle();
		}
		// Here a zero name from glGenTextures is an error, unlike in loadFileTexture.
		if (textureHandle[0] == 0) {
			throw new RuntimeException("Error loading texture.");
		}
		return textureHandle[0];
	}
    // Returns the given fallback handle and sets loadFailed when the file cannot be loaded.
    public static int loadFileTexture(String path, int fallback) {
        loadFailed = false;
		final int[] textureHandle = new int[] {	0 };
		GLES20.glGenTextures(1, textureHandle, 0);
		// When no name is generated, the fallback is returned and loadFailed stays false.
		if (textureHandle[0] != 0) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
    		try {
    			final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle[0]);
				GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
				if (textureHandle[0] == 0) {
					loadFailed = true;
					return fallback;
				}
    		}
    		catch (Exception e) {
    			// Any exception from decoding or upload frees the new name, sets loadFailed and
    			// returns the fallback; the fallback name itself is never deleted.
    			GLES20.glDeleteTextures(1, textureHandle, 0);
    			loadFailed = true;
    			return fallback;
    		}
    		return textureHandle[0];
		}
        else return fallback;
	}

}
