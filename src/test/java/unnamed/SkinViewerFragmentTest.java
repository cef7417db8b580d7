package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import ru.mivoria.HDSkinsforMinecraft.AppTestBase;
import ru.mivoria.HDSkinsforMinecraft.MainActivity;
import ru.mivoria.HDSkinsforMinecraft.R;
import ru.mivoria.HDSkinsforMinecraft.RateActivity;

/**
 * Runs the skin viewer in a full MainActivity with a 450-skin catalogue, against the stub ad SDK
 * and the local content server.
 */
public class SkinViewerFragmentTest extends AppTestBase {

    /**
     * awaitSkin treats a top-left pixel of this colour as "no skin loaded yet".
     */
    private static final int DEFAULT_SKIN = 0xFF8D6E63;
    private static final String STORE = "market://details?id=ru.mivoria.HDSkinsforMinecraft";

    private MainActivity activity;
    private SkinViewerFragment viewer;

    private void open(int adFrequency, int rateFrequency) throws Exception {
        activity = startMain(450, adFrequency, rateFrequency);
        viewer = (SkinViewerFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        awaitSkin(0);
    }

    /** Waits until the skin download that was started last has ended; 0 for the start. */
    private void awaitSkin(int toastsBefore) throws Exception {
        // A new toast also ends the wait, because a failed download (such as a 404) shows a toast
        // and no skin.
        waitFor(() -> viewer.renderer.img != null && viewer.renderer.img.getPixel(0, 0) != DEFAULT_SKIN
                || ShadowToast.shownToastCount() > toastsBefore);
    }

    private void tap(int id) throws Exception {
        // Counting toasts before the click makes only a toast caused by this step end the wait.
        int toasts = ShadowToast.shownToastCount();
        click(activity, id);
        awaitSkin(toasts);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.countersText)).getText().toString();
    }

    private int shownColor() {
        return viewer.renderer.img.getPixel(0, 0);
    }

    @Test
    public void showsTheFirstSkinFromTheServerOnTheModel() throws Exception {
        // Frequencies of 1000 are never reached here, so no rate screen or ad interrupts the
        // steps.
        open(1000, 1000);

        waitForServed("http://skins.example/skins/s1.png 200");
        assertEquals(0xFFE53935, shownColor());
        assertTrue(viewer.renderer.textureDirty);
        assertEquals("1/450", counter());
    }

    @Test
    public void opensOnTheSkinItIsGiven() throws Exception {
        // The index given is 0-based while the counter is 1-based: index 1 shows "2/450".
        activity = startMain(MainActivity.newIntent(app, 1, 450, 1000, 1000));
        viewer = (SkinViewerFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        awaitSkin(0);

        assertEquals(0xFF43A047, shownColor());
        assertEquals("2/450", counter());
    }

    @Test
    public void stepsWrapAroundAndAMissingSkinSaysNotFound() throws Exception {
        open(1000, 1000);

        // One step back from the first skin wraps to the last, 450. The test content has no
        // s450.png, so the server answers 404.
        tap(R.id.seekBackward);
        assertEquals("450/450", counter());
        waitForServed("http://skins.example/skins/s450.png 404");
        assertEquals("Error! Not Found", ShadowToast.getTextOfLatestToast());

        // One step forward from 450 wraps to 1.
        tap(R.id.seekForward);
        assertEquals("1/450", counter());
        tap(R.id.seekForward);
        assertEquals("2/450", counter());
        assertEquals(0xFF43A047, shownColor());
    }

    @Test
    public void jumpsStopAtTheFirstAndLastSkin() throws Exception {
        open(1000, 1000);

        // Jumps do not wrap. A jump back from 1 stays at 1.
        tap(R.id.seekBackward_more);
        assertEquals("1/450", counter());
        // Jumps move by 100 and stop at the ends: 401 + 100 = 501 stops at 450.
        for (String expected : new String[] {"101/450", "201/450", "301/450", "401/450", "450/450"}) {
            tap(R.id.seekForward_more);
            assertEquals(expected, counter());
        }
        // 450 - 100 = 350.
        tap(R.id.seekBackward_more);
        assertEquals("350/450", counter());
    }

    @Test
    public void randomPicksASkinInRange() throws Exception {
        open(1000, 1000);

        for (int i = 0; i < 10; i++) {
            tap(R.id.random);
            int shown = Integer.parseInt(counter().split("/")[0]);
            assertTrue(counter(), shown >= 1 && shown <= 450);
        }
    }

    @Test
    public void countersOpenTheRateScreenAndShowTheInterstitialAndStartAgain() throws Exception {
        // With rate every 3 and ad every 4, shown skins 2 to 8 give rate at 3 and 6 and ad at 4
        // and 8. The loop starts at 2 because opening shows skin 1.
        open(4, 3);
        StringBuilder events = new StringBuilder();

        for (int shown = 2; shown <= 8; shown++) {
            int ads = ShadowLog.getLogsForTag("InterstitialAd").size();
            tap(R.id.seekForward);
            // getNextStartedActivity consumes the intent, so each step sees only the activity it
            // started.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(RateActivity.class.getName())) {
                events.append(" rate@").append(shown);
            }
            // The stub InterstitialAd logs one line under this tag for each show().
            if (ShadowLog.getLogsForTag("InterstitialAd").size() > ads) {
                events.append(" ad@").append(shown);
            }
        }

        assertEquals(" rate@3 ad@4 rate@6 ad@8", events.toString());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheSkin() throws Exception {
        open(1000, 1000);

        click(activity, R.id.buttonDownload);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(activity.getFragmentManager().findFragmentByTag("download fragment with progress bar"));

        grantStorage();
        // Robolectric does not answer a permission request, so the grant is delivered by hand.
        activity.onRequestPermissionsResult(101, STORAGE, GRANTED);
        // Running the main looper lets the posted progress dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        File saved = new File(downloads(), "s1.png");
        // The download fragment is gone once the download has ended.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("download fragment with progress bar") == null);

        assertArrayEquals(Files.readAllBytes(new File(ContentServer.DEFAULT_CONTENT, "skins.example/skins/s1.png").toPath()),
                Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.text_download_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfASkinTheServerLacksFailsAndSavesNothing() throws Exception {
        open(1000, 1000);
        // Storage is granted first, so the click downloads straight away without asking.
        grantStorage();
        tap(R.id.seekBackward);

        click(activity, R.id.buttonDownload);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("download fragment with progress bar") == null);

        // Downloads go through download.php?file=, not the skin's own path.
        waitForServed("http://skins.example/skins/download.php?file=s450.png 404");
        assertEquals(activity.getString(R.string.text_download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloads(), "s450.png").exists());
    }

    @Test
    public void rateAndShareOpenTheStore() throws Exception {
        open(1000, 1000);

        click(activity, R.id.raiting);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        click(activity, R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.mivoria.HDSkinsforMinecraft",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoShowsARowForEachTextAndImageAndThePrivacyLink() throws Exception {
        open(1000, 1000);

        click(activity, R.id.buttonInfo);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first two children of the close button's parent are not text rows, hence the offset
        // of 2.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.buttonClose).getParent();
        String[] texts = activity.getResources().getStringArray(R.array.informationText);
        assertEquals(2 + texts.length, rows.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            TextView row = (TextView) rows.getChildAt(2 + i);
            assertEquals(texts[i], row.getText().toString());
            assertNotNull(row.getCompoundDrawables()[0]);
        }

        dialog.findViewById(R.id.buttonPP).performClick();
        assertEquals("http://publisher.example/pp/", shadowOf(app).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.buttonClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutANetworkTheControlsDoNothing() throws Exception {
        // Null network info means no connection at startup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = startMain(450, 1000, 1000);

        assertEquals(activity.getString(R.string.info_no_internet_error), ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.seekForward, R.id.seekForward_more, R.id.random, R.id.buttonDownload, R.id.raiting, R.id.share, R.id.buttonInfo}) {
            click(activity, id);
        }
        // The sleep gives any background request time to reach the server before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // An empty counter shows that not even the first skin was loaded.
        assertEquals("", counter());
        assertFalse(served("skins"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
