/*
 * ModelPart with SlimSkinModel's arguments except for the first three, each about 1.0588 times
 * larger (3.1764708 against 3.0). It is textured from its own uvMap.
 */
package unnamed;

public class WideSkinModel extends ModelPart {

	protected float[] uvMap = new float[]{0.8125F, 1.0F, 0.8125F, 0.90625F, 0.875F, 0.90625F, 0.875F, 1.0F, 0.8125F, 0.90625F, 0.8125F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.90625F, 0.8125F, 0.8125F, 0.8125F, 0.75F, 0.875F, 0.75F, 0.875F, 0.8125F, 0.875F, 0.8125F, 0.875F, 0.75F, 0.9375F, 0.75F, 0.9375F, 0.8125F, 0.875F, 1.0F, 0.875F, 0.90625F, 0.9375F, 0.90625F, 0.9375F, 1.0F, 0.875F, 0.90625F, 0.875F, 0.8125F, 0.9375F, 0.8125F, 0.9375F, 0.90625F, 0.75F, 1.0F, 0.75F, 0.90625F, 0.8125F, 0.90625F, 0.8125F, 1.0F, 0.75F, 0.90625F, 0.75F, 0.8125F, 0.8125F, 0.8125F, 0.8125F, 0.90625F, 0.9375F, 1.0F, 0.9375F, 0.90625F, 1.0F, 0.90625F, 1.0F, 1.0F, 0.9375F, 0.90625F, 0.9375F, 0.8125F, 1.0F, 0.8125F, 1.0F, 0.90625F};

	public WideSkinModel() {
		super(3.1764708F, 12.705883F, 4.2352943F, 5.5F, 2.0F, 0.0F, -0.5F, 1.0F, 0.0F, 0.0F, 10.0F, -10.0F, 1.0F, 20.0F, -20.0F, true, -1.0F);
		// Passes uvMap, whose coordinates span 0.75–1.0 on both axes, to setTextureCoords.
		this.setTextureCoords(this.uvMap);
	}

}
