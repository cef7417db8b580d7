package ru.mivoria.HDSkinsforMinecraft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.UpdateDialogFragment;

public class SplashActivity extends Activity {

    private final int splashDelay = 1000;
    private int startIndex = 0, skinsAmount = 10, advertFrequency = 1000, rateUsFrequency = 1000;
    private ProgressBar progressBar;
    private boolean networkAvailable, hasStoragePermission = false;
    private int versionCode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        this.progressBar = (ProgressBar) findViewById(R.id.splash_progress);

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        this.networkAvailable = manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();

        try {
            this.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
            return;
        }

        this.hasStoragePermission = MainActivity.hasStoragePermission(this);

        new ConfigLoadTask().execute();
    }

    class ConfigLoadTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return loadConfig(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress){
            setProgressValue(progress);
        }

        protected void setProgressValue(Integer... progress){
            SplashActivity.this.progressBar.setProgress(progress[0]);
        }

        protected Void loadConfig(Void... params){
            try {

                for(int i = 0; i < 10; i++){
                    Thread.sleep(100);
                    publishProgress((i+1) * 10);
                }

                if(networkAvailable) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

                    Request request = new Request.Builder().url("http://config.example/json.json").build();

                    client.newCall(request).enqueue(new Callback() {

                        private boolean responded = false;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
                            if(!responded){
                                Intent intent = MainActivity.newIntent(getApplicationContext(), startIndex, skinsAmount, advertFrequency, rateUsFrequency);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                response.close();
                                onFailure(call, new IOException("Unexpected code: " + response));
                                return;
                            }

                            String responseString = response.body().string();

                            try {
                                JSONObject object = new JSONObject(responseString);

                                skinsAmount = object.getInt("skinsAmount");
                                advertFrequency = object.getInt("advertFrequency");
                                rateUsFrequency = object.getInt("rateUsFrequency");
                                int newVersionCode = object.getInt("version");
                                final String url = object.getString("url");

                                if (newVersionCode > versionCode && hasStoragePermission) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //noinspection ConstantConditions
                                            UpdateDialogFragment.newInstance(skinsAmount, advertFrequency, rateUsFrequency, url)
                                                    .show(SplashActivity.this.getFragmentManager(),
                                                            "SHOW UPDATE DIALOG");
                                        }
                                    });
                                } else {
                                    Intent intent = MainActivity.newIntent(getApplicationContext(), startIndex, skinsAmount, advertFrequency, rateUsFrequency);
                                    startActivity(intent);
                                    finish();
                                }

                                responded = true;

                            } catch (JSONException e) {
                                onFailure(call, new IOException(e));
                            }
                        }
                    });
                } else {
                    startActivity(MainActivity.newIntent(getApplicationContext(), startIndex, skinsAmount, advertFrequency, rateUsFrequency));
                    finish();
                }
            } catch (InterruptedException e) {
            }

            return null;
        }
    }
}
