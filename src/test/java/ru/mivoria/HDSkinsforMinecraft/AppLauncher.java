package ru.mivoria.HDSkinsforMinecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

/**
 * The start command: runs the app under Robolectric, doing the host's part and no more. It
 * launches SplashActivity as the launcher icon would, starts what the app starts, lets the app's
 * background work finish between steps, performs the steps of -Dsteps (comma-separated) and
 * prints what a person would see after each. -Dcontent=DIR serves another content folder,
 * -Donline=false starts the phone offline. Not a test: it asserts nothing, surefire leaves it out,
 * and it runs with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final List<String> outsideIntents = new ArrayList<>();
    private ContentServer server;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private int logsShown = 0;
    private int toastsShown = 0;

    @Test
    public void run() throws Exception {
        // The content folder defaults to ContentServer.DEFAULT_CONTENT when -Dcontent is absent.
        server = new ContentServer(new File(System.getProperty("content", ContentServer.DEFAULT_CONTENT.getPath())));
        server.useAsProxy();
        // Only the exact string false starts the phone offline. The app then sees a null active
        // network.
        if ("false".equals(System.getProperty("online"))) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // Wi-Fi is switched on and given a network id, so the app's Wi-Fi checks find a
        // connection.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setNetworkId(1).build());
        // SkinDownloadDialog writes into Downloads without creating the folder, and
        // FileOutputStream fails when it is missing.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

        launch();
        settle();
        report("start");
        String steps = System.getProperty("steps", "");
        // An empty property means no steps, because splitting it would give one empty step.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            // A failing step, such as a bad number after full: or row:, is printed, and settling
            // and the report still follow.
            try {
                perform(step.trim());
            } catch (RuntimeException e) {
                System.out.println("step " + step + " failed: " + e);
            }
            settle();
            report(step.trim());
        }
        screenshot(new File(System.getProperty("screenshot", "target/screenshot.png")));
        server.stop();
    }

    /** Taps the launcher icon. */
    private void launch() {
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void perform(String step) throws Exception {
        Activity top = top();
        if (step.equals("launch")) {
            launch();
        } else if (step.equals("back")) {
            // Back goes to an open dialog first, as on a phone.
            Dialog dialog = showingDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (step.equals("grant") || step.equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            // The shadow keeps the last request after it is answered, so answeredRequest stops one
            // request being answered twice.
            if (request == null || request == answeredRequest) {
                System.out.println("no permission request is pending");
                return;
            }
            answeredRequest = request;
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, step.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("grant")) {
                // The grant is also recorded in the app, so later permission checks return
                // granted.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            // The answer comes back as the request's result, as on a phone, which also ends the request;
            // the activity, paused under the system's dialog, resumes after it.
            activities.peek().pause();
            shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            activities.peek().resume();
        } else if (step.equals("boot")) {
            // A reboot forgets every alarm.
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // Both the alarm and its PendingIntent are cancelled, so after the boot broadcast only
            // what the app schedules again exists.
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                alarms.cancel(alarm.operation);
                alarm.operation.cancel();
            }
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (step.equals("alarm")) {
            // This fires the earliest alarm at once; the clock is not moved to its trigger time.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
            if (alarm == null) {
                System.out.println("no alarm is scheduled");
            } else {
                alarm.operation.send();
            }
        } else if (step.equals("notification")) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] posted = manager.getActiveNotifications();
            if (posted.length == 0) {
                System.out.println("no notification is posted");
                return;
            }
            // Only the last notification listed is tapped. Auto-cancel then removes it as the
            // system would.
            StatusBarNotification last = posted[posted.length - 1];
            last.getNotification().contentIntent.send();
            if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(last.getTag(), last.getId());
            }
        } else if (step.startsWith("full:")) {
            // The extra key must match the one FullSizeActivity reads; full:3 opens index 3.
            app.startActivity(new Intent(app, FullSizeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("extra index 111", Integer.parseInt(step.substring("full:".length()))));
        } else if (step.startsWith("row:")) {
            RecyclerView list = (RecyclerView) top.findViewById(R.id.drawer_list);
            // The row must already be laid out. Otherwise the view holder is null and the step
            // fails.
            list.findViewHolderForAdapterPosition(Integer.parseInt(step.substring("row:".length()))).itemView.performClick();
        } else {
            View view = findOnScreen(step);
            if (view == null) {
                System.out.println("nothing on screen is named " + step);
            } else {
                view.performClick();
            }
        }
    }

    /** A view whose id name or text is name: in the open dialog first, then in the activity. */
    private View findOnScreen(String name) {
        // This is 0 when no id has this name, and then only the text search runs.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) {
                found = findByText(root, name);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        // Only shown views whose text equals name exactly can match. The search is depth first and
        // the first match wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app until nothing has changed for a while: its threads, timers and starts. */
    private void settle() throws Exception {
        String last = "";
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        // Stops after 800 ms with no visible change, or after 20 s if the app never goes quiet.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 800) {
            // Advances the main looper by 20 ms of virtual time. The real sleep below gives
            // background threads, such as AsyncTask, time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            deliverStarts();
            closeFinished();
            Activity top = top();
            if (top != null) {
                View decor = top.getWindow().getDecorView();
                if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                    // Drawing into an off-screen bitmap runs the views' draw code as a screen
                    // would.
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            Thread.sleep(20);
            // Any change in the snapshot restarts the quiet period.
            String now = snapshot();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** Starts the app's own activities and services as the system would; records the others. */
    private void deliverStarts() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // Intents with no component, or for another package such as the store link, are only
            // recorded.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outsideIntents.add(describe(intent));
                continue;
            }
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            // Clears above the existing instance only if one is in the stack. That check also
            // keeps the loop from emptying the stack.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                boolean present = false;
                for (ActivityController<? extends Activity> controller : activities) {
                    present |= controller.get().getClass() == type;
                }
                while (present && top().getClass() != type) {
                    activities.pop().pause().stop().destroy();
                }
            }
            ActivityController<? extends Activity> top = activities.peek();
            // A single-top start of the running top activity goes through onNewIntent instead of
            // creating a new instance. A finishing top does not count.
            if (top != null && !top.get().isFinishing() && top.get().getClass() == type && singleTop) {
                top.pause().newIntent(intent).resume();
            } else {
                // The old top pauses before the new one starts and stops after it, in Android's
                // lifecycle order.
                if (top != null) {
                    top.pause();
                }
                activities.push(Robolectric.buildActivity(type, intent).setup());
                if (top != null) {
                    top.stop();
                }
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each start builds a new service instance, with flags 0 and start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    private void closeFinished() {
        boolean wasTop = true;
        // Iterates over a copy because finished entries are removed. Only the top one was resumed,
        // so only it is paused; when it goes, the one beneath restarts and resumes.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                activities.remove(controller);
                if (wasTop) {
                    controller.pause();
                }
                controller.stop().destroy();
                if (wasTop && activities.peek() != null) {
                    activities.peek().restart().start().resume();
                }
            }
            wasTop = false;
        }
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    private static Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping dialogs that were dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private String snapshot() {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        text.append(top == null ? "-" : top.getClass().getSimpleName()).append(screenTexts(top));
        Dialog dialog = showingDialog();
        text.append(dialog == null ? "" : texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
        // Also holds counts of toasts, logs and outside intents, plus downloads and notifications,
        // so a change in any of them keeps settle waiting.
        text.append(shadowOf(app).getShownToasts().size()).append(ShadowLog.getLogs().size()).append(outsideIntents.size());
        text.append(downloads()).append(notifications());
        return text.toString();
    }

    private void report(String step) {
        Activity top = top();
        System.out.println("== " + step);
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getSimpleName()) + " " + screenTexts(top));
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // The counters make each toast and log line print only once across reports.
        for (; toastsShown < toasts.size(); toastsShown++) {
            // The shadow keeps the toast text in a field named text, which is read by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
        }
        for (String intent : outsideIntents) {
            System.out.println("outside intent: " + intent);
        }
        // Cleared after printing, so each report shows only the intents since the last one.
        outsideIntents.clear();
        System.out.println("notifications: " + notifications());
        System.out.println("downloads: " + downloads());
        for (String request : server.takeRequests()) {
            System.out.println("served: " + request);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Only INFO and above are printed, but every entry is counted as seen.
            if (item.type >= android.util.Log.INFO) {
                System.out.println("log: " + item.tag + ": " + item.msg);
            }
        }
    }

    private static List<String> screenTexts(Activity activity) {
        return activity == null ? new ArrayList<String>() : texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static List<String> texts(View view, List<String> out) {
        // Hidden views and everything below them are skipped.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            out.add("progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private String notifications() {
        List<String> out = new ArrayList<>();
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            out.add(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return out.toString();
    }

    private static String downloads() {
        List<String> out = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the folder is missing or unreadable, which prints as an
        // empty list.
        for (File file : files == null ? new File[0] : files) {
            out.add(file.getName() + " (" + file.length() + " bytes)");
        }
        return out.toString();
    }

    private static String describe(Intent intent) {
        // For chooser and share intents, this shows the wrapped intent's action and shared text.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + intent.getDataString() + (intent.getType() != null ? " " + intent.getType() : "")
                + (inner != null ? " [" + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) + "]" : "");
    }

    /** The screen as a PNG: the foreground activity and its open dialog, drawn over it centred. */
    private void screenshot(File file) throws Exception {
        // Without an activity there is no window to draw.
        if (top() == null) {
            System.out.println("no screenshot: the app is closed");
            return;
        }
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Nothing places the dialog window here, so it is drawn centred over the activity, as
            // a dialog appears on a phone.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
