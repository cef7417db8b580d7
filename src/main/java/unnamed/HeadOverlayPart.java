/*
 * Builds a model part whose constructor arguments match HeadPart's, except that the first three
 * are HeadPart's 4, 12, 4 scaled by about 1.0588. Its texture rectangles span u 0.625 to 0.875 and
 * v 0.5 to 0.75.
 */
package unnamed;

public class HeadOverlayPart extends ModelPart
{
	protected float uvs[];

	public HeadOverlayPart()
	{
		super( 4.2352943F, 12.705883F, 4.2352943F, -6F, 2F, 0.0F, 0.5F, 1.0F, 0.0F, 0.0F, 10F, -10F, -1F, 20F, -20F, true, -1F);
		// Uses the same rectangle layout as the arm arrays, shifted right by 0.625 in u.
		setTextureCoords(uvs = new float[] {0.6875F, 0.75F, 0.6875F, 0.65625F, 0.75F, 0.65625F, 0.75F, 0.75F, 0.6875F, 0.65625F, 0.6875F, 0.5625F, 0.75F, 0.5625F, 0.75F, 0.65625F, 0.6875F, 0.5625F, 0.6875F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5625F, 0.75F, 0.5625F, 0.75F, 0.5F, 0.8125F, 0.5F, 0.8125F, 0.5625F, 0.75F, 0.75F, 0.75F, 0.65625F, 0.8125F, 0.65625F, 0.8125F, 0.75F, 0.75F, 0.65625F, 0.75F, 0.5625F, 0.8125F, 0.5625F, 0.8125F, 0.65625F, 0.625F, 0.75F, 0.625F, 0.65625F, 0.6875F, 0.65625F, 0.6875F, 0.75F, 0.625F, 0.65625F, 0.625F, 0.5625F, 0.6875F, 0.5625F, 0.6875F, 0.65625F, 0.8125F, 0.75F, 0.8125F, 0.65625F, 0.875F, 0.65625F, 0.875F, 0.75F, 0.8125F, 0.65625F, 0.8125F, 0.5625F, 0.875F, 0.5625F, 0.875F, 0.65625F});
	}

}
