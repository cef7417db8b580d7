package ru.mivoria.HDSkinsforMinecraft;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.UpdatePreferences;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (manager.isWifiEnabled() && manager.getConnectionInfo().getNetworkId() != -1) {

            String url = intent.getStringExtra("extra request json url");

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

                Request request = new Request.Builder().url(url).build();

                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Unexpected code: " + response);
                        }
                        String responseString = response.body().string();
                        showUpdateNotification(responseString);
                    }
                });
            } catch (Exception e) {
                Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
            }
        }
    }

    protected void showUpdateNotification(String input) {

        Context context = getApplicationContext();

        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
            return;
        }

        int versionCode = packageInfo.versionCode;

        try {
            JSONObject object = new JSONObject(input);

            boolean success = object.getBoolean("success");

            if (success) {
                int newVersionCode = object.getInt("version");
                String url = object.getString("url");
                int skinAmount = object.getInt("skinsAmount");
                int advertFrequency = object.getInt("advertFrequency");
                int rateUsFrequency = object.getInt("rateUsFrequency");

                if (newVersionCode > versionCode) {

                    Intent intent = MainActivity.newIntent(context, 0, skinAmount, advertFrequency, rateUsFrequency);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    intent.putExtra("Extra Notification Click", true);
                    intent.putExtra("Extra Url", url);

                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    if (pIntent == null)
                        pIntent = PendingIntent.getActivity(context, 0, intent, 0);

// build notification
                    String body = context.getString(R.string.text_notification_message);
                    String title = context.getString(R.string.title_main);

                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setStyle(new Notification.BigTextStyle().bigText(body))
                            .setContentIntent(pIntent)
                            .setContentText(body)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true);

                    NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(100, builder.build());
                }
            }
        } catch (JSONException e) {
            Log.e("WEB SERVICE", e.getLocalizedMessage(), e);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static void setAlarm(Context context, String url, long interval, boolean enable){
        Context appContext = context.getApplicationContext();
        AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(appContext, UpdateService.class);
        i.putExtra("extra request json url", url);
        PendingIntent pi = PendingIntent.getService(appContext, 0, i, 0);
        if(enable) {
            UpdatePreferences.setEnabled(appContext, true);
            UpdatePreferences.setInterval(context, interval);
            manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval / 2, interval, pi);
        }else{
            UpdatePreferences.setEnabled(appContext, false);
            manager.cancel(pi);
            pi.cancel();
        }
    }

    public static void scheduleUpdates(Context context, String url, long interval) {
        setAlarm(context, url, interval, true);
    }

    public static boolean isScheduled(Context context){
        Context appContext = context.getApplicationContext();
        Intent i = new Intent(appContext, UpdateService.class);
        PendingIntent pi = PendingIntent.getService(appContext, 0, i, PendingIntent.FLAG_NO_CREATE);
        return pi != null;
    }
}
