/*
 * ModelPart built with fixed size and placement arguments, and textured with altUvMap instead of
 * the uvMap it also declares. Apart from the first three constructor values and the texture
 * coordinates, its arguments match WideSkinModel's.
 */
package unnamed;

public class SlimSkinModel extends ModelPart {

	/**
	 * 80 values given as fractions of the texture size. They span 0.75–1.0 on both axes, and their
	 * narrowest columns are 0.0625 wide.
	 */
	protected float[] uvMap = new float[]{0.8125F, 1.0F, 0.8125F, 0.90625F, 0.875F, 0.90625F, 0.875F, 1.0F, 0.8125F, 0.90625F, 0.8125F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.90625F, 0.8125F, 0.8125F, 0.8125F, 0.75F, 0.875F, 0.75F, 0.875F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.75F, 0.9375F, 0.75F, 0.9375F, 0.8125F, 0.875F, 1.0F, 0.875F, 0.90625F, 0.9375F, 0.90625F, 0.9375F, 1.0F, 0.875F, 0.90625F, 0.875F, 0.8125F, 0.9375F, 0.8125F, 0.9375F, 0.90625F, 0.75F, 1.0F, 0.75F, 0.90625F, 0.8125F, 0.90625F, 0.8125F, 1.0F, 0.75F, 0.90625F, 0.75F, 0.8125F, 0.8125F, 0.8125F, 0.8125F, 0.90625F, 0.9375F, 1.0F, 0.9375F, 0.90625F, 1.0F, 0.90625F, 1.0F, 1.0F, 0.9375F, 0.90625F, 0.9375F, 0.8125F, 1.0F, 0.8125F, 1.0F, 0.90625F};

	protected float[] altUvMap;

	public SlimSkinModel() {
		super(3.0F, 12.0F, 4.0F, 5.5F, 2.0F, 0.0F, -0.5F, 1.0F, 0.0F, 0.0F, 10.0F, -10.0F, 1.0F, 20.0F, -20.0F, true, -1.0F);
		// The same layout as uvMap, moved to span 0.5–0.71875 horizontally. Its narrow columns are
		// 0.046875 wide, three quarters of uvMap's 0.0625, for example 0.5625 to 0.609375.
		this.altUvMap = new float[]{0.5625F, 1.0F, 0.5625F, 0.90625F, 0.609375F, 0.90625F, 0.609375F, 1.0F, 0.5625F, 0.90625F, 0.5625F, 0.8125F, 0.609375F, 0.8125F, 0.609375F, 0.90625F, 0.5625F, 0.8125F, 0.5625F, 0.75F, 0.609375F, 0.75F, 0.609375F, 0.8125F, 0.609375F, 0.8125F, 0.609375F, 0.75F, 0.65625F, 0.75F, 0.65625F, 0.8125F, 0.609375F, 1.0F, 0.609375F, 0.90625F, 0.671875F, 0.90625F, 0.671875F, 1.0F, 0.609375F, 0.90625F, 0.609375F, 0.8125F, 0.671875F, 0.8125F, 0.671875F, 0.90625F, 0.5F, 1.0F, 0.5F, 0.90625F, 0.5625F, 0.90625F, 0.5625F, 1.0F, 0.5F, 0.90625F, 0.5F, 0.8125F, 0.5625F, 0.8125F, 0.5625F, 0.90625F, 0.671875F, 1.0F, 0.671875F, 0.90625F, 0.71875F, 0.90625F, 0.71875F, 1.0F, 0.671875F, 0.90625F, 0.671875F, 0.8125F, 0.71875F, 0.8125F, 0.71875F, 0.90625F};
		this.setTextureCoords(this.altUvMap);
	}

}
