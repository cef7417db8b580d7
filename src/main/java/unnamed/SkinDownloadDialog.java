package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.mivoria.HDSkinsforMinecraft.R;

/**
 * Downloads a skin into the public Downloads folder, under the name that the url's "file"
 * parameter gives, with a progress bar, and closes when done.
 */
public class SkinDownloadDialog extends DialogFragment {

    private static final String ARG_URL = "key url";

    private ProgressDialog progressDialog;

    public static SkinDownloadDialog newInstance(String url) {
        SkinDownloadDialog fragment = new SkinDownloadDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download starts once per fragment instance, before the dialog exists. The
        // application context outlives the activity, so it can still show the final toast.
        new DownloadTask(getActivity().getApplicationContext()).execute(getArguments().getString(ARG_URL));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.text_download_started));
        progressDialog.setMax(100);
        return progressDialog;
    }

    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private final Context context;

        DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String name = Uri.parse(params[0]).getQueryParameter("file");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // This is -1 when the server sends no length. Progress is then never published and
                // the bar stays at 0.
                int length = connection.getContentLength();
                InputStream in = connection.getInputStream();
                // The whole body is held in memory and written only after the read ends, so a
                // failed read leaves no partial file in Downloads.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                    if (length > 0) {
                        // Long arithmetic keeps bytes * 100 from overflowing int. Example: 4096 of
                        // 8192 bytes gives 50.
                        publishProgress((int) (bytes.size() * 100L / length));
                    }
                }
                in.close();
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes.toByteArray());
                out.close();
                return true;
            } catch (IOException e) {
                Log.e("SkinDownloadDialog", e.getLocalizedMessage(), e);
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress can arrive before onCreateDialog has built the dialog, because the task
            // starts in onCreate.
            if (progressDialog != null) {
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            Toast.makeText(context, saved ? R.string.text_download_completed : R.string.text_download_failed, Toast.LENGTH_SHORT).show();
            // Allowing state loss lets the dialog close even when the task ends after the activity
            // has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
