package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured box of the skin model, sized in skin pixels and drawn as ten quads: the front, the
 * inner side, the outer side and the back each split into a lower and an upper half, the top and
 * the bottom. While enabled, the box swings about its top edge and its lower half bends at the
 * middle, each turning back at its rotation limits.
 */
public class ModelPart
{
	private static final int QUADS = 10;
	/**
	 * Upper quads are drawn before the bend rotation and lower ones after it. The top (2) counts
	 * as upper and the bottom (3) as lower.
	 */
	private static final int[] UPPER_QUADS = {1, 2, 5, 7, 9};
	private static final int[] LOWER_QUADS = {0, 3, 4, 6, 8};

	private final float height;
	private final float centerX, centerY, centerZ;
	private final float axisX, axisY, axisZ;
	private final Swing swing, bend;
	private final boolean bends;
	private final float bendSign;
	private boolean enabled = false;
	private final FloatBuffer vertices;
	private FloatBuffer textureCoords;

	public ModelPart(float width, float height, float depth, float centerX, float centerY, float centerZ,
			float swingStep, float axisX, float axisY, float axisZ, float swingLimit1, float swingLimit2,
			float bendStep, float bendLimit1, float bendLimit2, boolean bends, float bendSign)
	{
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
		this.swing = new Swing(swingStep, swingLimit1, swingLimit2);
		this.bend = new Swing(bendStep, bendLimit1, bendLimit2);
		this.bends = bends;
		this.bendSign = bendSign;
		// Example: width 4, height 12 and depth 4 give x 2, y 6 and z 2, so the front lower quad
		// spans (-2, -6, 2) to (2, 0, 2).
		float x = width / 2, y = height / 2, z = depth / 2;
		// Each quad: its bottom-left corner, its edge to the right and its edge upwards.
		float[][] quads = {
				{-x, -y, z, width, 0, 0, 0, y, 0}, // front lower
				{-x, 0, z, width, 0, 0, 0, y, 0}, // front upper
				{-x, y, z, width, 0, 0, 0, 0, -depth}, // top
				{-x, -y, -z, width, 0, 0, 0, 0, depth}, // bottom
				{x, -y, z, 0, 0, -depth, 0, y, 0}, // inner side lower
				{x, 0, z, 0, 0, -depth, 0, y, 0}, // inner side upper
				{-x, -y, -z, 0, 0, depth, 0, y, 0}, // outer side lower
				{-x, 0, -z, 0, 0, depth, 0, y, 0}, // outer side upper
				{x, -y, -z, -width, 0, 0, 0, y, 0}, // back lower
				{x, 0, -z, -width, 0, 0, 0, y, 0}}; // back upper
		// Each quad has four corners of three floats, 120 floats in all. They run bottom-left,
		// top-left, top-right, bottom-right, so GL_TRIANGLE_FAN draws each quad from its four
		// vertices.
		float[] corners = new float[QUADS * 12];
		for (int q = 0; q < QUADS; q++) {
			float[] quad = quads[q];
			for (int i = 0; i < 3; i++) {
				corners[q * 12 + i] = quad[i]; // bottom-left
				corners[q * 12 + 3 + i] = quad[i] + quad[6 + i]; // top-left
				corners[q * 12 + 6 + i] = quad[i] + quad[3 + i] + quad[6 + i]; // top-right
				corners[q * 12 + 9 + i] = quad[i] + quad[3 + i]; // bottom-right
			}
		}
		vertices = toBuffer(corners);
	}

	/**
	 * Sets the (u, v) pairs of the ten quads, four corners each, in the order of the vertices.
	 */
	public void setTextureCoords(float[] coords)
	{
		// Must hold 80 floats, two per vertex, to stay in step with the vertex buffer.
		textureCoords = toBuffer(coords);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void draw(GL10 gl)
	{
		// Both angles advance only while enabled, so a disabled part keeps its last pose. The bend
		// angle advances even for a part that does not bend.
		if (enabled) {
			swing.advance();
			bend.advance();
		}
		gl.glPushMatrix();
		// Moving to the top edge, rotating and moving back makes the swing pivot at the top of the
		// box, not at its centre.
		gl.glTranslatef(centerX, centerY + height / 2, centerZ);
		gl.glRotatef(swing.angle, axisX, axisY, axisZ);
		gl.glTranslatef(0, -height / 2, 0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoords);
		drawQuads(gl, UPPER_QUADS);
		if (bends) {
			// The origin now lies at the box centre, where the upper and lower halves meet, so
			// this bends the lower half at the middle. bendSign picks the direction.
			gl.glRotatef(bendSign * bend.angle, axisX, axisY, axisZ);
		}
		drawQuads(gl, LOWER_QUADS);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Push and pop keep this part's transforms from reaching the next part.
		gl.glPopMatrix();
	}

	private static void drawQuads(GL10 gl, int[] quads)
	{
		for (int q : quads) {
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, q * 4, 4);
		}
	}

	private static FloatBuffer toBuffer(float[] values)
	{
		// GL reads a direct buffer in native byte order, four bytes per float. Position 0 makes it
		// read from the start.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * An angle that moves by its step each frame and turns back at either limit.
	 */
	private static final class Swing
	{
		private float angle = 0;
		private float step;
		private final float min, max;

		Swing(float step, float limit1, float limit2)
		{
			this.step = step;
			this.min = Math.min(limit1, limit2);
			this.max = Math.max(limit1, limit2);
		}

		void advance()
		{
			angle += step;
			// Example: step 2 with limits -10 and 10 goes 2, 4 … 10, then clamps and falls by 2.
			// Equal limits pin the angle and flip the step every frame.
			if (angle <= min || angle >= max) {
				angle = Math.max(min, Math.min(max, angle));
				step = -step;
			}
		}
	}
}
