package ru.mivoria.HDSkinsforMinecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RateActivityTest extends AppTestBase {

    @Test
    public void rateOpensTheStorePageAndLaterJustCloses() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        click(rate, R.id.rate_button);

        // Taking the intent off the queue here means the null check below sees only what the
        // second activity started.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by the app's package name.
        assertEquals("market://details?id=ru.mivoria.HDSkinsforMinecraft", store.getDataString());
        assertTrue(rate.isFinishing());

        RateActivity later = Robolectric.buildActivity(RateActivity.class).setup().get();
        click(later, R.id.rate_later);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }
}
