package ru.mivoria.HDSkinsforMinecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.UpdatePreferences;

public class UpdateServiceTest extends AppTestBase {

    private AlarmManager alarms;
    private NotificationManager notifications;
    private WifiManager wifi;

    @Before
    public void connectWifi() {
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi on and connected with network id 1; the last test shows that without Wi-Fi the
        // check fetches nothing.
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setNetworkId(1).build());
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    /** The scheduled alarm goes off: the service that it starts runs. */
    private void fireAlarm() throws Exception {
        // Fires only the first alarm; the tests expect exactly one to be scheduled.
        scheduled().get(0).operation.send();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // Sending the PendingIntent only queues the service intent, so the service is built and
        // started here with no flags and start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    /** A reboot forgets the alarms; then BOOT_COMPLETED is sent. */
    private void reboot() {
        // Cancels each alarm both in the alarm manager and as a PendingIntent, so nothing is left
        // looking scheduled, as after a real reboot.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            alarms.cancel(alarm.operation);
            alarm.operation.cancel();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivitySchedulesTheCheck() throws Exception {
        startMain(450, 1000, 1000);

        assertTrue(UpdatePreferences.isEnabled(app));
        // 20000 ms is the interval MainActivity sets up.
        assertEquals(20000, UpdatePreferences.getInterval(app));
        assertTrue(UpdateService.isScheduled(app));
        assertEquals(1, scheduled().size());
        assertEquals(20000, scheduled().get(0).interval);
    }

    @Test
    public void aNewerVersionIsNotifiedAndItsTapDownloadsTheApkOnceStorageIsGranted() throws Exception {
        serveConfigVersion(2);
        startMain(450, 1000, 1000);

        fireAlarm();
        // The service checks on a background thread, so the notification is waited for.
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.text_notification_message), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("http://skins.example/apk/NewSkins8.apk", tap.getStringExtra("Extra Url"));
        // A copy, so the tap intent stays unchanged for the second tap below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
        MainActivity activity = main.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request code the activity asks for storage with; the results below answer with the
        // same code.
        assertEquals(1001, asked.requestCode);

        // Denied: the activity resumes from the system's dialog and asks no more.
        activity.onRequestPermissionsResult(1001, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Pause and resume, as returning from the system's permission dialog; after a denial no
        // new request may follow.
        main.pause().resume();
        // The same request object means nothing was asked since.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertFalse(new File(downloads(), "NewSkins8.apk").exists());

        // Tapped again and granted: one download, one install.
        main.pause().newIntent(new Intent(tap)).resume();
        // A new tap asks again.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Cleared, so the install intent is the only started activity left to find.
        shadowOf(app).clearNextStartedActivities();
        grantStorage();
        activity.onRequestPermissionsResult(1001, STORAGE, GRANTED);
        main.pause().resume();
        // The download runs in the background, so both the file and the install intent are waited
        // for.
        waitFor(() -> new File(downloads(), "NewSkins8.apk").exists() && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // Gives a second download time to start; none may reach another install.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNotificationForTheSameVersionOrWithoutWifi() throws Exception {
        startMain(450, 1000, 1000);

        fireAlarm();
        // Same version 1: the config is fetched, then the pause lets the service act on it, and
        // nothing may be notified.
        waitForServed("http://config.example/json.json 200");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        serveConfigVersion(2);
        // Without Wi-Fi not even the config is fetched, though a newer version is served.
        wifi.setWifiEnabled(false);
        fireAlarm();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // serve cleared the list, so this sees only requests to the version-2 server.
        assertFalse(served("json.json"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootSchedulesTheCheckAgainOnlyWhenEnabledAndNotScheduled() throws Exception {
        startMain(450, 1000, 1000);

        reboot();
        assertEquals(1, scheduled().size());
        assertEquals(20000, scheduled().get(0).interval);

        // With the alarm still scheduled, a boot leaves it as it is, so the changed interval takes
        // no effect.
        UpdatePreferences.setInterval(app, 5000);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20000, scheduled().get(0).interval);

        UpdatePreferences.setEnabled(app, false);
        // Disabled: after a reboot nothing is scheduled again.
        reboot();
        assertEquals(0, scheduled().size());
        assertFalse(UpdateService.isScheduled(app));
    }
}
