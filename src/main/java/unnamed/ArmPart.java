/*
 * Builds the base arm part from fixed ModelPart arguments and ten four-corner texture rectangles
 * that span u 0 to 0.25 and v 0.25 to 0.5.
 */
package unnamed;

/**
 * Maps the lower-band UVs; the upper band is the one that ArmOverlayPart maps.
 */
public class ArmPart extends ModelPart
{
	/**
	 * Holds the same 80 values as ArmOverlayPart's array, but this constructor passes bottomUvs,
	 * not this array, to setTextureCoords.
	 */
	protected float topUvs[] = new float[] {0.0625F, 0.75F, 0.0625F, 0.65625F, 0.125F, 0.65625F, 0.125F, 0.75F, 0.0625F, 0.65625F, 0.0625F, 0.5625F, 0.125F, 0.5625F, 0.125F, 0.65625F, 0.0625F, 0.5625F, 0.0625F, 0.5F, 0.125F, 0.5F, 0.125F, 0.5625F, 0.125F, 0.5625F, 0.125F, 0.5F, 0.1875F, 0.5F, 0.1875F, 0.5625F, 0.125F, 0.75F, 0.125F, 0.65625F, 0.1875F, 0.65625F, 0.1875F, 0.75F, 0.125F, 0.65625F, 0.125F, 0.5625F, 0.1875F, 0.5625F, 0.1875F, 0.65625F, 0.0F, 0.75F, 0.0F, 0.65625F, 0.0625F, 0.65625F, 0.0625F, 0.75F, 0.0F, 0.65625F, 0.0F, 0.5625F, 0.0625F, 0.5625F, 0.0625F, 0.65625F, 0.1875F, 0.75F, 0.1875F, 0.65625F, 0.25F, 0.65625F, 0.25F, 0.75F, 0.1875F, 0.65625F, 0.1875F, 0.5625F, 0.25F, 0.5625F, 0.25F, 0.65625F};
	protected float bottomUvs[];
	public ArmPart() {
		super( 4F, 12F, 4F, -2F, -10F, 0F, -1.5F, 1.0F, 0.0F, 0.0F, 30F, -30F, 1.5F, 30F, -30F, true, 1F);
		// Each value is the matching topUvs value with v lowered by 0.25, so both sets keep the
		// same layout. For example, the corner (0.0625, 0.75) becomes (0.0625, 0.5), and the v
		// band 0.5 to 0.75 becomes 0.25 to 0.5.
		setTextureCoords(bottomUvs = new float [] {0.0625F, 0.5F, 0.0625F, 0.40625F, 0.125F, 0.40625F, 0.125F, 0.5F, 0.0625F, 0.40625F, 0.0625F, 0.3125F, 0.125F, 0.3125F, 0.125F, 0.40625F, 0.0625F, 0.3125F, 0.0625F, 0.25F, 0.125F, 0.25F, 0.125F, 0.3125F, 0.125F, 0.3125F, 0.125F, 0.25F, 0.1875F, 0.25F, 0.1875F, 0.3125F, 0.125F, 0.5F, 0.125F, 0.40625F, 0.1875F, 0.40625F, 0.1875F, 0.5F, 0.125F, 0.40625F, 0.125F, 0.3125F, 0.1875F, 0.3125F, 0.1875F, 0.40625F, 0.0F, 0.5F, 0.0F, 0.40625F, 0.0625F, 0.40625F, 0.0625F, 0.5F, 0.0F, 0.40625F, 0.0F, 0.3125F, 0.0625F, 0.3125F, 0.0625F, 0.40625F, 0.1875F, 0.5F, 0.1875F, 0.40625F, 0.25F, 0.40625F, 0.25F, 0.5F, 0.1875F, 0.40625F, 0.1875F, 0.3125F, 0.25F, 0.3125F, 0.25F, 0.40625F});
	}
}
