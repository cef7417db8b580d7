package ru.mivoria.HDSkinsforMinecraft;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.SkinListAdapter;
import unnamed.SkinViewerFragment;

public class MainActivity extends Activity
        implements SkinListAdapter.OnItemClickListener {

    private int extraIndex;
    private int extraSize;
    private int extraFrequency;
    private int extraFrequencyRateUs;

    private ImageView menuButton;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle drawerToggle;

    private InterstitialAd interstitialAd;

    private String[] rangeLabels;
    private boolean exitArmed = false;
    private String pendingUrl;

    public static Intent newIntent(Context packageContext, int index, int size, int frequency, int frequencyRateUs){
        Intent intent = new Intent(packageContext, MainActivity.class);
        intent.putExtra("extra index", index);
        intent.putExtra("extra size", size);
        intent.putExtra("extra frequency", frequency);
        intent.putExtra("extra frequency rate us", frequencyRateUs);
        return intent;
    }

    public static boolean hasStoragePermission(Context context){
        return Build.VERSION.SDK_INT <= 22 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        extraIndex = getIntent().getIntExtra("extra index", 0);
        extraSize = getIntent().getIntExtra("extra size", 10);
        extraFrequency = getIntent().getIntExtra("extra frequency", 1000);
        extraFrequencyRateUs = getIntent().getIntExtra("extra frequency rate us", 1000);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

        menuButton = (ImageView) findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(recyclerView);
            }
        });

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);

        if (fragment == null) {
            fragment = SkinViewerFragment.newInstance(extraIndex, extraSize, extraFrequency, extraFrequencyRateUs);
            fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
        }

        this.rangeLabels = new String[(extraSize - 1) / 200 + 1];

        for (int i = 0; i < this.rangeLabels.length - 1; i++) {
            this.rangeLabels[i] = (i * 200 + 1) + " - " + ((i + 1) * 200);
        }

        this.rangeLabels[this.rangeLabels.length - 1] = ((this.rangeLabels.length - 1) * 200 + 1) + " - " + extraSize;

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.drawer_list);

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(new SkinListAdapter(this.rangeLabels, this));

        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer_light, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                menuButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                menuButton.setVisibility(View.VISIBLE);
            }
        };

        this.drawerLayout.setDrawerListener(this.drawerToggle);

        UpdateService.scheduleUpdates(this, "http://config.example/json.json", 20000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("Extra Notification Click", false)) {
            this.pendingUrl = intent.getStringExtra("Extra Url");
            intent.putExtra("Extra Notification Click", false);
            if (!MainActivity.hasStoragePermission(this)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_INSTALL);
            } else {
                downloadApk(this.pendingUrl);
                Toast.makeText(this, R.string.text_download_started, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void downloadApk(String url) {
        Request request = new Request.Builder().url(url).build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code: " + response));
                    return;
                }
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NewSkins8.apk");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(response.body().bytes());
                } finally {
                    fos.close();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, R.string.text_download_completed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        int index = position * 200;
        SkinViewerFragment fragment = (SkinViewerFragment) getFragmentManager().findFragmentById(R.id.container);

        if (fragment != null) {
            fragment.setIndex(index);
        }

        this.drawerLayout.closeDrawer(recyclerView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        this.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if(this.drawerLayout.isDrawerOpen(this.recyclerView)){
            this.drawerLayout.closeDrawer(this.recyclerView);
        }
        else if(this.exitArmed){
            if(this.interstitialAd.isLoaded()){
                this.interstitialAd.show();
            }
            super.onBackPressed();
        }
        else
        {
            this.exitArmed = true;
            Toast.makeText(getApplicationContext(), R.string.text_exit_message ,Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SkinViewerFragment fragment = (SkinViewerFragment) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_WRITE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fragment.showDownloadDialog();
                    }
                }
                break;
                case MY_PERMISSIONS_REQUEST_INSTALL: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (this.pendingUrl != null) {
                            downloadApk(this.pendingUrl);
                        }
                    }
                }
                break;
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_WRITE = 101;
    private static final int MY_PERMISSIONS_REQUEST_INSTALL = 1001;
}
