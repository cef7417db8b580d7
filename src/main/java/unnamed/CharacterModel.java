package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * The skin model: its parts, drawn in order, each overlay after the part it covers.
 */
public class CharacterModel
{
	/** The drawable that SceneRenderer loads as the first texture. */
	public static int textureResId;

	private final ModelPart[] parts;

	/**
	 * @param slimArm true for the slim arm, false for the wide one
	 * @param skinResId the drawable resource of the skin shown before any other
	 */
	public CharacterModel(boolean slimArm, int skinResId)
	{
		// Static, so the last model constructed decides the texture for everything that reads it.
		textureResId = skinResId;
		// This order is the draw order: each overlay comes after the part it covers, so it is
		// drawn over it.
		parts = new ModelPart[] {new HeadPart(), new HeadOverlayPart(), new ArmPart(), new ArmOverlayPart(),
				slimArm ? new SlimSkinModel() : new WideSkinModel()};
	}

	public void draw(GL10 gl)
	{
		for (ModelPart part : parts) {
			part.draw(gl);
		}
	}

	public void setEnabled(boolean enabled)
	{
		for (ModelPart part : parts) {
			part.setEnabled(enabled);
		}
	}
}
