package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.mivoria.HDSkinsforMinecraft.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneRendererTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Each GL call made, as its name followed by its arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * The first texture id handed out is 100.
     */
    private int nextTexture = 100;

    /**
     * glGenTextures(n, textures, offset) gets its id written into textures[offset], so binds can
     * be traced to the texture they use.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                    ((int[]) args[1])[(int) args[2]] = nextTexture++;
                }
                Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                calls.add(call);
                // Always returns null, so only GL methods without a primitive return can be called
                // through this proxy; any other would throw NullPointerException.
                return null;
            });

    private List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    private static float[] floats(Object buffer) {
        // Reads a duplicate from position 0, leaving the renderer's buffer position unchanged.
        FloatBuffer floats = ((FloatBuffer) buffer).duplicate();
        floats.position(0);
        float[] values = new float[floats.remaining()];
        floats.get(values);
        return values;
    }

    @Test
    public void aSkinSetOnTheRendererIsUploadedAndDrawnOnEachPart() {
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication(), R.drawable.skin, false);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 320, 480);
        renderer.mesh.setEnabled(true);
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.eraseColor(Color.RED);
        renderer.setBitmap(skin);
        // Cleared, so only the frame's own calls are counted.
        calls.clear();

        renderer.onDrawFrame(gl);

        // One texture is generated for the bitmap, and the last bind uses it: id 100, the first
        // handed out.
        assertEquals(1, calls("glGenTextures").size());
        assertEquals(100, calls("glBindTexture").get(calls("glBindTexture").size() - 1)[2]);
        List<Object[]> vertices = calls("glVertexPointer");
        List<Object[]> coords = calls("glTexCoordPointer");
        // Five parts, each setting one vertex array and drawing 10 times.
        assertEquals(5, vertices.size());
        assertEquals(5 * 10, calls("glDrawArrays").size());
        // HeadPart: 4 x 12 x 4 at (-6, 2, 0), turned about its top edge at y 8.
        assertArrayEquals(new Object[] {"glTranslatef", -6f, 8f, 0f}, calls("glTranslatef").get(1));
        float[] head = floats(vertices.get(0)[4]);
        // 120 floats is 10 faces of 4 vertices with 3 coordinates each; the first 12 form one face
        // at z = 2.
        assertEquals(120, head.length);
        assertArrayEquals(new float[] {-2, -6, 2, -2, 0, 2, 2, 0, 2, 2, -6, 2}, Arrays.copyOf(head, 12), 0f);
        assertArrayEquals(new HeadPart().bottomUvs, floats(coords.get(0)[4]), 0f);
        assertArrayEquals(new HeadOverlayPart().uvs, floats(coords.get(1)[4]), 0f);
        assertArrayEquals(new ArmPart().bottomUvs, floats(coords.get(2)[4]), 0f);
        assertArrayEquals(new ArmOverlayPart().uvs, floats(coords.get(3)[4]), 0f);
        assertArrayEquals(new WideSkinModel().uvMap, floats(coords.get(4)[4]), 0f);

        calls.clear();
        new CharacterModel(true, R.drawable.skin).draw(gl);
        // With true, the fifth part is drawn with the alternative UV map.
        assertArrayEquals(new SlimSkinModel().altUvMap, floats(calls("glTexCoordPointer").get(4)[4]), 0f);
    }

    @Test
    public void aReloadedTextureFileIsDrawnAndTheTurningModelIsSeenFromTheFront() throws Exception {
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication(), R.drawable.skin, false);
        renderer.onSurfaceCreated(gl, null);
        renderer.onDrawFrame(gl);
        // The first bind is the texture made from the drawable resource.
        Object resourceTexture = calls("glBindTexture").get(0)[2];
        File file = temp.newFile("skin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With reloadPath set, the next frame loads its texture from texturePath.
        renderer.texturePath = file.getPath();
        renderer.reloadPath = true;
        renderer.rotating = true;
        calls.clear();

        renderer.onDrawFrame(gl);

        assertEquals(0, calls("glGenTextures").size());
        assertFalse(TextureLoader.loadFailed);
        // The reloaded file is bound under an id other than the resource's, with no glGenTextures
        // call through this GL.
        assertNotEquals(resourceTexture, calls("glBindTexture").get(0)[2]);
        float[] view = (float[]) calls("glMultMatrixf").get(0)[1];
        // Column-major identity rotation translated by z = -60: the model faces the camera 60
        // units away.
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -60, 1}, Arrays.copyOf(view, 16), 1e-5f);
    }

    @Test
    public void partsSwingAndBendToTheirLimitsAndBackOnlyWhileEnabled() {
        ModelPart leg = new ArmPart();
        // One frame while disabled: swing and bend both stay 0.
        leg.draw(gl);
        leg.setEnabled(true);
        for (int frame = 0; frame < 60; frame++) {
            leg.draw(gl);
        }
        List<Object[]> turns = calls("glRotatef");

        assertEquals(0f, turns.get(0)[1]);
        assertEquals(0f, turns.get(1)[1]);
        float[] swing = new float[60];
        float[] bend = new float[60];
        for (int frame = 0; frame < 60; frame++) {
            // Each frame rotates twice, swing then bend, so frame f uses calls 2 + 2f and 3 + 2f.
            swing[frame] = (float) turns.get(2 + 2 * frame)[1];
            bend[frame] = (float) turns.get(3 + 2 * frame)[1];
        }
        // The swing steps 1.5 per frame: -1.5 at frame 0 and -30 at frame 19 (20 × 1.5), then it
        // turns back, reaching -28.5 at frame 20 and -30 + 40 × 1.5 = 30 at frame 59. The bend
        // mirrors it with the opposite sign.
        assertEquals(-1.5f, swing[0], 0f);
        assertEquals(-30f, swing[19], 0f);
        assertEquals(-28.5f, swing[20], 0f);
        assertEquals(30f, swing[59], 0f);
        assertEquals(30f, bend[19], 0f);
        assertEquals(28.5f, bend[20], 0f);
        // The swing turns about the x axis.
        assertArrayEquals(new Object[] {"glRotatef", -1.5f, 1f, 0f, 0f}, turns.get(2));

        // The head part bends by -1 a frame, in the direction of its sign -1.
        calls.clear();
        ModelPart head = new HeadPart();
        head.setEnabled(true);
        head.draw(gl);
        assertEquals(1f, (float) calls("glRotatef").get(1)[1], 0f);
    }

    @Test
    public void anOldSkinIsComposedWithItsRightLimbsCopiedToTheLeft() {
        // 64 × 32 is the short, old format.
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        old.setPixel(8, 8, Color.GREEN);
        for (int x = 0; x < 16; x++) {
            for (int y = 16; y < 32; y++) {
                old.setPixel(x, y, Color.RED);
                old.setPixel(40 + x, y, Color.BLUE);
            }
        }
        // One transparent pixel inside the red block: the copy must keep it transparent, moving it
        // by (+16, +32) to (21, 52).
        old.setPixel(5, 20, Color.TRANSPARENT);
        assertTrue(SkinUtils.isShortSkin(old));

        Bitmap skin = SkinUtils.composeSkin(old);

        assertEquals(64, skin.getHeight());
        assertTrue(!SkinUtils.isShortSkin(skin));
        assertEquals(Color.GREEN, skin.getPixel(8, 8));
        // Red from x 0-15, y 16-31 lands at x 16-31, y 48-63; blue from x 40-55 lands at x 32-47,
        // y 48-63.
        assertEquals(Color.RED, skin.getPixel(16, 48));
        assertEquals(Color.RED, skin.getPixel(31, 63));
        assertEquals(Color.TRANSPARENT, skin.getPixel(21, 52));
        assertEquals(Color.BLUE, skin.getPixel(32, 48));
        assertEquals(Color.BLUE, skin.getPixel(47, 63));
        // (48, 48) lies outside both copies and stays transparent.
        assertEquals(Color.TRANSPARENT, skin.getPixel(48, 48));
    }
}
