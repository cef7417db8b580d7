package ru.mivoria.HDSkinsforMinecraft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UpdatePreferences;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(UpdatePreferences.isEnabled(context)){
            if(!UpdateService.isScheduled(context)) {
                UpdateService.scheduleUpdates(context, "http://config.example/json.json", UpdatePreferences.getInterval(context));
            }
        }
    }
}
