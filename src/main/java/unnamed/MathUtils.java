/*
 * Converts degrees to radians in float arithmetic; 180 gives π.
 */
package unnamed;

public class MathUtils
{

	public static float toRadians (float degrees)
	{
		return (float)Math.PI*degrees/180f;
	}

}
