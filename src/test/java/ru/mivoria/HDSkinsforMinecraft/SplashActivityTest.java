package ru.mivoria.HDSkinsforMinecraft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;

public class SplashActivityTest extends AppTestBase {

    private static final String APK_URL = "http://skins.example/apk/NewSkins8.apk";

    @Test
    public void loadsTheConfigAndOpensTheViewerWithIt() throws Exception {
        // 450, 4 and 3 are the values in the default content's config.
        SplashActivity splash = assertOpensTheViewerWith(450, 4, 3);

        // Progress reaches 100 asynchronously, so it is waited for rather than read once.
        waitFor(() -> ((ProgressBar) splash.findViewById(R.id.splash_progress)).getProgress() == 100);
    }

    @Test
    public void opensTheViewerWithDefaultsWhenTheConfigIsMissingOrBrokenTheServerUnreachableOrThePhoneOffline() throws Exception {
        // An empty folder: no config at all.
        File content = temp.newFolder("broken");
        serve(content);
        // 10, 1000 and 1000 are the values used whenever no usable config is loaded.
        assertOpensTheViewerWith(10, 1000, 1000);

        new File(content, "config.example").mkdir();
        // "{}" is valid JSON with no fields, so the defaults still apply.
        Files.write(new File(content, "config.example/json.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        assertOpensTheViewerWith(10, 1000, 1000);

        // The proxy setting stays while the server is down, so the config request cannot connect.
        server.stop();
        assertOpensTheViewerWith(10, 1000, 1000);

        // A null active network makes the phone read as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertOpensTheViewerWith(10, 1000, 1000);
    }

    /** Starts the splash screen: it opens the viewer with these values and closes. */
    private SplashActivity assertOpensTheViewerWith(int size, int adFrequency, int rateFrequency) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Waits, because the splash opens the viewer only once its background loading ends.
        Intent main = nextStartedActivity();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Absent extras read as 0 and fail these checks.
        assertEquals(size, main.getIntExtra("extra size", 0));
        assertEquals(adFrequency, main.getIntExtra("extra frequency", 0));
        assertEquals(rateFrequency, main.getIntExtra("extra frequency rate us", 0));
        // Finishing can come after the start, so it is waited for.
        waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void yesToTheUpdateOfferDownloadsAndInstallsTheApk() throws Exception {
        Intent main = answerUpdateOffer(DialogInterface.BUTTON_POSITIVE);

        // Exactly these two flags; any added flag makes this fail.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(main.getBooleanExtra("Extra Notification Click", false));
        assertEquals(APK_URL, main.getStringExtra("Extra Url"));
        assertEquals(450, main.getIntExtra("extra size", 0));

        // Started with the update extras, the viewer downloads the APK into Downloads and then
        // asks to install it.
        startMain(main);
        Intent install = nextStartedActivity();
        File apk = new File(downloads(), "NewSkins8.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // Byte-for-byte comparison with the served file shows the whole download arrived.
        assertArrayEquals(Files.readAllBytes(new File(ContentServer.DEFAULT_CONTENT, "skins.example/apk/NewSkins8.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void noToTheUpdateOfferOpensTheViewerWithoutTheUpdate() throws Exception {
        Intent main = answerUpdateOffer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(450, main.getIntExtra("extra size", 0));
        assertFalse(main.hasExtra("Extra Notification Click"));
    }

    @Test
    public void makesNoUpdateOfferWithoutTheStoragePermission() throws Exception {
        // A newer version is served, but storage was never granted.
        serveConfigVersion(2);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent main = nextStartedActivity();

        assertFalse(main.hasExtra("Extra Notification Click"));
        // No dialog was shown at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** A config with a newer version, the storage permission held: the offer, answered. */
    private Intent answerUpdateOffer(int button) throws Exception {
        // Granted before the splash starts, so the newer version leads to the offer.
        grantStorage();
        serveConfigVersion(2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog comes after the background config load; isShowing confirms it is on screen,
        // not just created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the work the click posted, so the splash finishes and starts the viewer.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }
}
