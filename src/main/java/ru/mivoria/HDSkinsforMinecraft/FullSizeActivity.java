package ru.mivoria.HDSkinsforMinecraft;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import unnamed.FullSizeFragment;

public class FullSizeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_size);

        int extraIndex = getIntent().getExtras().getInt("extra index 111", 0);

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fullSizeContainer);

        if (fragment == null) {
            fragment = FullSizeFragment.newInstance(extraIndex);
            fragmentManager.beginTransaction().add(R.id.fullSizeContainer, fragment).commit();
        }
    }
}
