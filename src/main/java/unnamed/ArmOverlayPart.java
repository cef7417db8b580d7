/*
 * Builds a model part whose constructor arguments equal ArmPart's, except that the first three are
 * ArmPart's 4, 12, 4 each scaled by about 1.0588. Its texture rectangles span u 0 to 0.25 and v
 * 0.5 to 0.75.
 */
package unnamed;

public class ArmOverlayPart extends ModelPart
{
	protected float uvs[];

	public ArmOverlayPart()
	{
		super(4.2352943F, 12.705883F, 4.2352943F, -2F, -10F, 0F, -1.5F, 1.0F, 0.0F, 0.0F, 30F, -30F, 1.5F, 30F, -30F, true, 1.0F);
		// Holds ten rectangles of four (u, v) corners, 80 floats in all, and keeps the array's
		// reference in uvs.
		setTextureCoords(uvs = new float [] {0.0625F, 0.75F, 0.0625F, 0.65625F, 0.125F, 0.65625F, 0.125F, 0.75F, 0.0625F, 0.65625F, 0.0625F, 0.5625F, 0.125F, 0.5625F, 0.125F, 0.65625F, 0.0625F, 0.5625F, 0.0625F, 0.5F, 0.125F, 0.5F, 0.125F, 0.5625F, 0.125F, 0.5625F, 0.125F, 0.5F, 0.1875F, 0.5F, 0.1875F, 0.5625F, 0.125F, 0.75F, 0.125F, 0.65625F, 0.1875F, 0.65625F, 0.1875F, 0.75F, 0.125F, 0.65625F, 0.125F, 0.5625F, 0.1875F, 0.5625F, 0.1875F, 0.65625F, 0.0F, 0.75F, 0.0F, 0.65625F, 0.0625F, 0.65625F, 0.0625F, 0.75F, 0.0F, 0.65625F, 0.0F, 0.5625F, 0.0625F, 0.5625F, 0.0625F, 0.65625F, 0.1875F, 0.75F, 0.1875F, 0.65625F, 0.25F, 0.65625F, 0.25F, 0.75F, 0.1875F, 0.65625F, 0.1875F, 0.5625F, 0.25F, 0.5625F, 0.25f, 0.65625F});
	}

}
