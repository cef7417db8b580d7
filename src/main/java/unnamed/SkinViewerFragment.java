/*
 * Viewer that steps through numbered skins on a server and shows each one through SkinFragment's
 * GL renderer. currentIndex is 0-based, and skin i is fetched as file s(i+1).png. newInstance
 * stores the start index, skin count and the ad and rate intervals as arguments, and onCreate
 * reads them back. Every showSkin call raises both counters. updateCounters, which follows it in
 * each button handler, opens the rate screen or an interstitial ad once a counter reaches its
 * interval, then refreshes the "n/total" label. Buttons are wired only if a network was connected
 * when the view was created.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import ru.mivoria.HDSkinsforMinecraft.MainActivity;
import ru.mivoria.HDSkinsforMinecraft.R;
import ru.mivoria.HDSkinsforMinecraft.RateActivity;

public class SkinViewerFragment extends SkinFragment {

	private RelativeLayout rootLayout;
	
    private LinearLayout controlsTop;
    
    private LinearLayout controlsBottom;	private RelativeLayout adContainer;

    private ImageView nextImage;

    private ImageView fastForwardImage;

    private ImageView prevImage;

    private ImageView fastRewindImage;

    private Button randomButton;

    private TextView counterText;

    private Button downloadButton;

    private ImageView rateImage;

    private ImageView infoImage;

    private ImageView shareImage;

    /**
     * Replaced in onCreate by the "key size" argument, which falls back to 10 when that argument
     * is missing.
     */
    private int skinCount = 1130;

    /**
     * Each counts showSkin calls since its last reset in updateCounters.
     */
    private int rateCounter = 0, adCounter = 0;

    private int currentIndex;
    private int adInterval;
    private int rateInterval;

    private boolean pendingFlag = false;
    private InterstitialAd interstitialAd;

    /**
     * Number of skins moved by the fast-forward and fast-rewind buttons.
     */
    private int getJumpSize() {
        return 100;
    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Wraps around from the last skin to the first: with 1130 skins, index 1129 becomes 0.
            currentIndex = (currentIndex + 1) % skinCount;
            showSkin(currentIndex);
            updateCounters();
        }
    };


    private View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Adding skinCount before the modulo keeps the result non-negative, because Java's %
            // keeps the sign of a negative left side. From index 0 with 1130 skins, (−1 + 1130) %
            // 1130 gives 1129.
            currentIndex = ((currentIndex - 1) + skinCount) % skinCount;
            showSkin(currentIndex);
            updateCounters();
        }
    };

    private View.OnClickListener fastForwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast forward clamps instead of wrapping: with 1130 skins, index 1100 plus 100 is
            // 1200, which is cut to 1129.
            currentIndex += getJumpSize();
            if (currentIndex >= skinCount) {
                currentIndex = skinCount - 1;
            }
            showSkin(currentIndex);
            updateCounters();
        }
    };

    private View.OnClickListener fastRewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast rewind clamps to the first skin: index 50 minus 100 is −50, which becomes 0.
            currentIndex -= getJumpSize();
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            showSkin(currentIndex);
            updateCounters();
        }
    };

    private View.OnClickListener randomListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new Random seeded with the current time is made on each click. nextInt returns 0
            // to skinCount−1 and throws if skinCount is not positive.
            currentIndex = (new Random(System.currentTimeMillis())).nextInt(skinCount);
            showSkin(currentIndex);
            updateCounters();
        }
    };

    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// On API 23 and later, storage access needs a runtime grant, so the dialog only opens
        	// once permission is already held. Otherwise the request is made with MainActivity's
        	// write request code.
        	if (Build.VERSION.SDK_INT > 22) {
				if (!MainActivity.hasStoragePermission(getActivity())) {
					ActivityCompat.requestPermissions(getActivity(),
							new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.MY_PERMISSIONS_REQUEST_WRITE);
				} else {
					showDownloadDialog();
				}
			} else {
				showDownloadDialog();
			}
        }
    };

    private View.OnClickListener rateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The market: scheme asks an installed store app to open this app's own listing, found
            // by package name.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    };

    private View.OnClickListener infoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogFragment infoDialogFragment = new InfoDialogFragment();
            infoDialogFragment.show(getFragmentManager(), "Showing info to user");
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	String appPackageName = getActivity().getApplicationContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is a store web link built from this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
            startActivity(Intent.createChooser(intent, "Share"));
        }
    };

    /**
     * The counters are checked before showSkin raises them, so the skin shown here only counts
     * toward the next check.
     */
    public void setIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        updateCounters();
        showSkin(this.currentIndex);
    }

    /**
     * The Bundle keys here must match the ones onCreate reads. A mismatch silently falls back to
     * onCreate's defaults.
     */
    public static SkinViewerFragment newInstance(int currentIndex, int size, int adInterval, int rateInterval) {
        SkinViewerFragment fragment = new SkinViewerFragment();
        Bundle arg = new Bundle();
        arg.putInt("key index", currentIndex);
        arg.putInt("key size", size);
        arg.putInt("key freq adv", adInterval);
        arg.putInt("key freq rate", rateInterval);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, so the index, counters and loaded
        // interstitial are kept, and onCreate is not run again for it.
        setRetainInstance(true);
	    this.currentIndex = getArguments().getInt("key index", 0);
	    this.skinCount = getArguments().getInt("key size", 10);
	    this.adInterval = getArguments().getInt("key freq adv", 1000);
	    this.rateInterval = getArguments().getInt("key freq rate", 1000);
	
	    // One interstitial is loaded up front and reloaded after each close, so a reached ad
	    // threshold usually finds one ready.
	    interstitialAd = new InterstitialAd(getActivity().getApplicationContext());
	    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    interstitialAd.loadAd(new AdRequest.Builder().build());
	    interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
			    // Load the next interstitial once the current one is closed
			    interstitialAd.loadAd(new AdRequest.Builder().build());
		    }
	    });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        rootLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fragment_skin_viewer, null);
        try {
            // The banner is added in code, centred along the bottom. Any Throwable here is logged
            // so that an ad failure does not stop the viewer from being built.
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // setMargins takes pixels, so the 12-pixel top and bottom gap shrinks in size on
            // denser screens.
            rlParams.setMargins(0, 12, 0, 12);
            rootLayout.addView(adView, rlParams);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Throwable e) {
            Log.e("Error adding banner", e.getLocalizedMessage(), e);
        }

	    controlsTop = (LinearLayout) rootLayout.findViewById(R.id.controls_top);
	    controlsBottom = (LinearLayout) rootLayout.findViewById(R.id.controlsBottom);
	    adContainer = (RelativeLayout) rootLayout.findViewById(R.id.ad_container);
	
	    counterText = (TextView) rootLayout.findViewById(R.id.countersText);
	    nextImage = (ImageView) rootLayout.findViewById(R.id.seekForward);
	    fastForwardImage = (ImageView) rootLayout.findViewById(R.id.seekForward_more);
	    prevImage = (ImageView) rootLayout.findViewById(R.id.seekBackward);
	    fastRewindImage = (ImageView) rootLayout.findViewById(R.id.seekBackward_more);
	    randomButton = (Button) rootLayout.findViewById(R.id.random);
	    downloadButton = (Button) rootLayout.findViewById(R.id.buttonDownload);
	    rateImage = (ImageView) rootLayout.findViewById(R.id.raiting);
	    infoImage = (ImageView) rootLayout.findViewById(R.id.buttonInfo);
	    shareImage = (ImageView) rootLayout.findViewById(R.id.share);

        // Must run before the first showSkin, because the download task hands its bitmap to the
        // renderer that initGlView creates.
        initGlView(rootLayout);

	    ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no active network, which counts as not
	    // connected here.
	    boolean connected = connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected();

        if (connected) {
            nextImage.setOnClickListener(nextListener);
            fastForwardImage.setOnClickListener(fastForwardListener);
            prevImage.setOnClickListener(prevListener);
            fastRewindImage.setOnClickListener(fastRewindListener);
            randomButton.setOnClickListener(randomListener);
            downloadButton.setOnClickListener(downloadListener);
            rateImage.setOnClickListener(rateListener);
            infoImage.setOnClickListener(infoListener);
            shareImage.setOnClickListener(shareListener);
            // The first skin shown is the current one, the same that the counter text names.
            showSkin(currentIndex);
            updateCounters();
        } else {
            // Offline, no button gets a listener and no skin is requested, so the controls do
            // nothing until the view is created again.
            Toast.makeText(getActivity(), R.string.info_no_internet_error, Toast.LENGTH_LONG).show();
        }
        return rootLayout;
    }

    public void showDownloadDialog() {
	    // Uses the same 1-based number as showSkin: index 0 is downloaded as s1.png.
	    String name = "s" + (currentIndex + 1) + ".png";

	    // The file name is added through the Uri builder as the "file" query parameter, which
	    // encodes it as needed.
	    SkinDownloadDialog downloadDialog = SkinDownloadDialog.newInstance(Uri.parse("http://skins.example/skins/download.php?").buildUpon()
			    .appendQueryParameter("file", name)
			    .build().toString());
        downloadDialog.setCancelable(false);
        downloadDialog.show(getFragmentManager(), "download fragment with progress bar");
    }

    private void showSkin(int index) {
        // The file number is index + 1: index 4 gives s5.png under the skins path.
        String url = String.format("%s%s/s%d.png", "http://skins.example/", "skins", index + 1);
        downloadSkin(url);
        // Every request counts, including the first skin shown in onCreateView and in setIndex.
        rateCounter++;
        adCounter++;
    }

    // Shows the rate screen and the interstitial after the configured number of viewed skins
    private void updateCounters() {
        // With rateInterval 1000, the rate screen opens on the check after the 1000th shown skin,
        // and counting starts again at 0.
        if (rateCounter >= rateInterval) {
	        startActivity(new Intent(getActivity(), RateActivity.class));
            rateCounter = 0;
        }
        if (adCounter >= adInterval) {
            // If no ad has loaded yet, this threshold is skipped but the counter is still reset,
            // so the next chance comes after another adInterval skins.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            adCounter = 0;
        }
        // Shown 1-based, so index 0 of 1130 reads "1/1130".
        counterText.setText((currentIndex + 1) + "/" + skinCount);
    }

}
