package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the character mesh on the GL thread; texture changes requested elsewhere are applied at
 * the start of the next frame through the reloadPath and textureDirty flags.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

	public static float[] lightPosition = new float[] {0, 0, 5100, 0};
	public boolean reloadPath = false;
	public String texturePath;
	public float uvs[] = new float[]
			{
			0.0f, 1f,
			0.0f, 0.0f,
			1f, 0.0f,
			1f, 1f
			};
	protected float[] corners = new float[] {
			  -200.0f, -100.0f, -100.0f,
			  -200.0f, 100.0f, -100.0f,
			  200.0f, 100.0f, -100.0f,
			  200.0f, -100.0f, -100.0f
			};
	private Context context;
	public CharacterModel mesh;
	private int textureId;
	Bitmap img;
	boolean textureDirty = false;
	boolean rotating = false;
	public SceneRenderer(Context ctx, int skinResId, boolean slimArm)
	{
		context = ctx;
		mesh = new CharacterModel(slimArm, skinResId);
	}
	public void setTexturePath (String path)
	{
		// Keeps the current texture handle if the file cannot be loaded, because the current id is
		// passed as the fallback.
		textureId = TextureLoader.loadFileTexture (path, textureId);
		 // the file's texture replaces any bitmap still waiting to be uploaded
		textureDirty = false;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		// A path reload runs before the dirty check and clears it, so the texture just loaded from
		// the file is the one drawn.
		if (reloadPath) {
			setTexturePath(texturePath);
			reloadPath = false;
		}
		if (textureDirty)
		{
			// Every upload generates a new texture name, so the previous one is deleted first.
			gl.glDeleteTextures(1, new int[] {textureId}, 0);
			textureId = TextureLoader.uploadBitmap(img, gl);
			textureDirty = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
		// draw texture
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glLoadIdentity();
		
			gl.glColor4f(0.63671875f, 0.76953125f, 0.22265625f, 1.0f);
			// The push after this translate saves a matrix that already contains the -60 offset,
			// so the pop leaves it in place until the following glLoadIdentity.
			gl.glTranslatef(0.0f, 0.0f, -60.0f);
			gl.glPushMatrix ();
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		mesh.draw (gl);
		gl.glPopMatrix ();
		gl.glLoadIdentity();
		if (rotating) {
			// The eye looks at the center from 60 in front, where the model is drawn above.
			GLU.gluLookAt(gl, 0f, 0f, 60f, 0f, 0f, 0f, 0f, 1f, 0f);
			// Gives one full turn every 4000 ms: 0.09 degrees per millisecond times 4000 equals
			// 360.
			gl.glRotatef (0.09f * ((int) (SystemClock.uptimeMillis ()%(4000))), 0, 0, 1);
			mesh.draw (gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0,0,width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// Distance at which a 45 degree field of view spans exactly the viewport height. For a
		// height of 800 it is 400 / tan(22.5°), about 966.
		float eyeLevel = height / 2f / (float)Math.tan(MathUtils.toRadians(22.5f));
		// The far plane must lie beyond the eye distance, or the z = 0 plane would be clipped on
		// very tall surfaces.
		float farPlane = Math.max(1500.0f, eyeLevel);
		GLU.gluPerspective(gl, 45.0f, (float)width / height, 0.5f, farPlane);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, width / 2f, height / 2f,
				eyeLevel, width / 2f,
				height / 2f, 0.0f, 0.0f, 1.0f, 0.0f);
		
		float lightAmbient[] = new float[] {3.5f, 3.5f, 3.5f, 1f};
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
		// A w of 0 makes this a directional light pointing along +z; the static field is rebuilt
		// on every resize.
		lightPosition = new float[] {0, 0 , eyeLevel, 0};
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on every surface creation, because the earlier GL context and its textures are gone
		// by then.
		textureId = TextureLoader.loadResourceTexture(context, CharacterModel.textureResId);
		gl.glEnable(GL10.GL_BLEND);
		gl.glCullFace(GL10.GL_FRONT);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_RGBA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glClearDepthf(1f);
	}
	
	public void setBitmap (Bitmap b)
	{
		// img is assigned before the flag is set, so a frame that sees the flag uploads the new bitmap.
		img = b;
		textureDirty = true;
	}

}
