package unnamed;

/**
 * Pixel positions of the limb faces in the 64x64 skin format. In a limb block the top face starts
 * 4 px right of the block's corner and the right face 4 px below it.
 */
public class SkinLayout
{
	public static final class Face
	{
		private final int x, y;

		private Face(int x, int y)
		{
			this.x = x;
			this.y = y;
		}

		public int getX()
		{
			return x;
		}

		public int getY()
		{
			return y;
		}
	}

	public static final class RightLeg
	{
		/**
		 * Example: the right leg block's corner is (0, 16), so its top face is at (4, 16) and its
		 * right face at (0, 20).
		 */
		public static final Face RIGHT = new Face(0, 20), TOP = new Face(4, 16);
	}

	public static final class RightArm
	{
		public static final Face RIGHT = new Face(40, 20), TOP = new Face(44, 16);
	}

	public static final class LeftLeg
	{
		public static final Face RIGHT = new Face(16, 52), TOP = new Face(20, 48);
	}

	public static final class LeftArm
	{
		public static final Face RIGHT = new Face(32, 52), TOP = new Face(36, 48);
	}
}
