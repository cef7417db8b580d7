/*
 * Prepares skin bitmaps: composeSkin copies an image onto a 64x64 canvas and fills the left limb
 * regions from the right limb regions, and isShortSkin flags images by their height.
 */
package unnamed;

import android.graphics.Bitmap;

public class SkinUtils
{

	// Copies the skin onto a 64x64 canvas and fills the left limb regions from the right limb regions.
	public static Bitmap composeSkin (Bitmap bmp)
	{
		Bitmap merged = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// Every source pixel lands at the same position, so a source wider or taller than 64 makes
		// setPixel throw.
		for (int i = 0; i < bmp.getWidth(); i ++)
			for (int j = 0; j < bmp.getHeight(); j ++)
				merged.setPixel(i, j, bmp.getPixel(i, j));
		Bitmap legRegion = Bitmap.createBitmap(bmp, SkinLayout.RightLeg.RIGHT.getX (), SkinLayout.RightLeg.TOP.getY (), 16, 16);
		Bitmap armRegion = Bitmap.createBitmap(bmp, SkinLayout.RightArm.RIGHT.getX (), SkinLayout.RightArm.TOP.getY (), 16, 16);
		// Only pixels whose ARGB value is nonzero are copied, so an all-zero pixel keeps what the
		// first copy put there.
		for (int i = 0; i < legRegion.getWidth (); i ++)
			for (int j = 0; j < legRegion.getHeight (); j ++)
				if (legRegion.getPixel (i, j) != 0)
					merged.setPixel (i + SkinLayout.LeftLeg.RIGHT.getX (), j + SkinLayout.LeftLeg.TOP.getY (), legRegion.getPixel (i, j));
		for (int i = 0; i < armRegion.getWidth (); i ++)
			for (int j = 0; j < armRegion.getHeight (); j ++)
				if (armRegion.getPixel (i, j) != 0)
					merged.setPixel (i + SkinLayout.LeftArm.RIGHT.getX (), j + SkinLayout.LeftArm.TOP.getY (), armRegion.getPixel (i, j));
		return merged;
	}
	public static boolean isShortSkin(Bitmap skin)  {
		// For example, a 64x32 image returns true.
		return skin.getHeight() < 50;
	}
}
