/*
 * Base fragment that owns a GL surface view and the SceneRenderer it draws with, and puts a skin
 * bitmap on that renderer. A subclass must call initGlView on its root view before any other call,
 * because glView and renderer stay null until then. downloadSkin starts a SkinDownloadTask, which
 * shows the bundled default skin at once, fetches the URL off the main thread, and then hands a
 * decoded bitmap to setSkinBitmap or shows an error toast. onPause and onResume are forwarded to
 * the surface view so its render thread follows the fragment's lifecycle.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.mivoria.HDSkinsforMinecraft.R;
import ru.mivoria.HDSkinsforMinecraft.render.SkinGLSurfaceView;

public class SkinFragment extends Fragment {

    protected SkinGLSurfaceView glView;

    protected SceneRenderer renderer;

    @Override
    public void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    protected void downloadSkin(String url) {
        new SkinDownloadTask(getActivity()).execute(url);
    }

    protected void initGlView(View rootView) {
        try {
            glView = (SkinGLSurfaceView) rootView.findViewById(R.id.glSurfaceView);
            renderer = new SceneRenderer(getActivity(), R.drawable.skin, false);
            // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil buffer.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
            // This call replaces the RGBA_8888 format set on the line above. It makes the surface
            // translucent, and together with setZOrderOnTop the surface sits above the window.
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            glView.setRenderer(renderer, metrics.density);
            glView.setZOrderOnTop(true);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            // Any failure in this setup is only logged, which can leave glView or renderer unset
            // for the later calls.
            renderer.mesh.setEnabled(true);
        } catch (Exception e) {
            Log.e("GLFragment", e.getMessage(), e);
        }
    }

    protected void setSkinBitmap(Bitmap bitmap) {
        try {
            // Skins reported as short by isShortSkin are rebuilt by composeSkin before they reach
            // the renderer. Other bitmaps are passed on unchanged.
            if (SkinUtils.isShortSkin(bitmap)) {
                Log.d("GLFragment", "setSkinBitmap: isOldSkin");
                bitmap = SkinUtils.composeSkin(bitmap);
            }
            renderer.setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadDefaultSkin() {
        // The same drawable resource that initGlView gives to the renderer's constructor is read
        // here as a raw stream and decoded.
        InputStream stream = getResources().openRawResource(R.drawable.skin);
        renderer.setBitmap(BitmapFactory.decodeStream(stream));
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    public class SkinDownloadTask extends AsyncTask<String, Void, Integer> {

	    private Context context;
	    
	    private Bitmap skinBitmap;

	    private int responseCode;

        public SkinDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download starts, so the default skin stays visible
            // until the new one arrives.
            loadDefaultSkin();
        }

        @Override
        protected Integer doInBackground(String... params) {
	        
        	HttpURLConnection connection = null;
        	try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // If the connection fails before this line, responseCode keeps its initial 0, and
                // onPostExecute then shows the "Not Found" toast.
                responseCode = connection.getResponseCode();
                // decodeStream returns null when the body is not a decodable image. This leads to
                // the plain "Error!" toast even when the status is 200.
                skinBitmap = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                // Closes the body stream and releases the connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
	        
            super.onPostExecute(responseCode);
            // Any status other than 200 is reported as not found, whatever the actual code was.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Toast.makeText(context, "Error! Not Found", Toast.LENGTH_SHORT).show();
            } else if (skinBitmap != null) {
                setSkinBitmap(skinBitmap);
            } else {
              	Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
