package ru.mivoria.HDSkinsforMinecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * 60 frames of 16 ms, about one second, lets the drawer slide settle; computeScroll advances
     * the slide on each frame.
     */
    private static void animate(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static String counter(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.countersText)).getText().toString();
    }

    @Test
    public void drawerListsTheRangesAndARowJumpsToItsFirstSkin() throws Exception {
        MainActivity activity = startMain(450, 1000, 1000);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawer_list);

        click(activity, R.id.menuButton);
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(list));
        String[] labels = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString();
        }
        // With size 450 the rows cover 200 skins each, and the last row takes the remaining 50.
        assertEquals("[1 - 200, 201 - 400, 401 - 450]", Arrays.toString(labels));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        animate(drawer);

        assertFalse(drawer.isDrawerOpen(list));
        // The counter is 1-based: the third row starts at skin 401 of 450.
        assertEquals("401/450", counter(activity));
        // Only the request is checked; the default content answers it with 404.
        waitForServed("http://skins.example/skins/s401.png 404");
    }

    @Test
    public void backClosesTheDrawerThenWarnsThenExitsThroughTheInterstitial() throws Exception {
        MainActivity activity = startMain(450, 1000, 1000);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        click(activity, R.id.menuButton);
        animate(drawer);

        // With the drawer open, the first back only closes it and shows no toast.
        activity.onBackPressed();
        animate(drawer);
        assertFalse(drawer.isDrawerOpen(R.id.drawer_list));
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.text_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A back within the warning finishes, passing through the interstitial, seen as one log
        // entry under its tag.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void theExitWarningExpiresAfterTwoSeconds() throws Exception {
        MainActivity activity = startMain(450, 1000, 1000);

        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the next back warns again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
