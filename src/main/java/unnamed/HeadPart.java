/*
 * Builds the base head part from fixed ModelPart arguments and ten four-corner texture rectangles
 * that span u 0.625 to 0.875 and v 0.25 to 0.5. An alternative set, topUvs, is kept beside it.
 */
package unnamed;

public class HeadPart extends ModelPart
{
	/**
	 * Matches HeadOverlayPart's coordinates except for the last two rectangles (16 floats), which
	 * sit 0.25 higher in v, covering 0.8125 to 1.
	 */
	protected float topUvs[] = new float[] {0.6875F, 0.75F, 0.6875F, 0.65625F, 0.75F, 0.65625F, 0.75F, 0.75F, 0.6875F, 0.65625F, 0.6875F, 0.5625F, 0.75F, 0.5625F, 0.75F, 0.65625F, 0.6875F, 0.5625F, 0.6875F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5625F, 0.75F, 0.5625F, 0.75F, 0.5F, 0.8125F, 0.5F, 0.8125F, 0.5625F, 0.75F, 0.75F, 0.75F, 0.65625F, 0.8125F, 0.65625F, 0.8125F, 0.75F, 0.75F, 0.65625F, 0.75F, 0.5625F, 0.8125F, 0.5625F, 0.8125F, 0.65625F, 0.625F, 0.75F, 0.625F, 0.65625F, 0.6875F, 0.65625F, 0.6875F, 0.75F, 0.625F, 0.65625F, 0.625F, 0.5625F, 0.6875F, 0.5625F, 0.6875F, 0.65625F, 0.8125F, 1F, 0.8125F, 0.90625F, 0.875F, 0.90625F, 0.875F, 1F, 0.8125F, 0.90625F, 0.8125F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.90625F};
	protected float bottomUvs[];

	public HeadPart()
	{
		super( 4F, 12F, 4F, -6F, 2F, 0.0F, 0.5F, 1.0F, 0.0F, 0.0F, 10F, -10F, -1F, 20F, -20F, true, -1F);
		// Each value is HeadOverlayPart's coordinate with v lowered by 0.25. For example, (0.6875,
		// 0.75) becomes (0.6875, 0.5).
		setTextureCoords(bottomUvs = new float[] {0.6875F, 0.5F, 0.6875F, 0.40625F, 0.75F, 0.40625F, 0.75F, 0.5F, 0.6875F, 0.40625F, 0.6875F, 0.3125F, 0.75F, 0.3125F, 0.75F, 0.40625F, 0.6875F, 0.3125F, 0.6875F, 0.25F, 0.75F, 0.25F, 0.75F, 0.3125F, 0.75F, 0.3125F, 0.75F, 0.25F, 0.8125F, 0.25F, 0.8125F, 0.3125F, 0.75F, 0.5F, 0.75F, 0.40625F, 0.8125F, 0.40625F, 0.8125F, 0.5F, 0.75F, 0.40625F, 0.75F, 0.3125F, 0.8125F, 0.3125F, 0.8125F, 0.40625F, 0.625F, 0.5F, 0.625F, 0.40625F, 0.6875F, 0.40625F, 0.6875F, 0.5F, 0.625F, 0.40625F, 0.625F, 0.3125F, 0.6875F, 0.3125F, 0.6875F, 0.40625F, 0.8125F, 0.5F, 0.8125F, 0.40625F, 0.875F, 0.40625F, 0.875F, 0.5F, 0.8125F, 0.40625F, 0.8125F, 0.3125F, 0.875F, 0.3125F, 0.875F, 0.40625F});
	}

}
