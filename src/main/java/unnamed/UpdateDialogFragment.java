/*
 * Asks whether to update. Either answer restarts MainActivity at index 0 with the skin count and
 * the ad and rate intervals passed to newInstance, then finishes the current activity. "Yes" also
 * sets flags that reuse an existing MainActivity, and adds extras that mark a notification click
 * and carry the update URL. The values travel as fragment arguments written by newInstance and
 * read in onCreate.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import ru.mivoria.HDSkinsforMinecraft.MainActivity;
import ru.mivoria.HDSkinsforMinecraft.R;

public class UpdateDialogFragment extends DialogFragment {

    private static final String ARG_SIZE = "arg_size";

    private static final String ARG_FREQ_SHOW_ADVERTISEMENT = "arg_freq_show_adv";

    private static final String ARG_FREQ_RATE_US = "arg_freq_rate_us";

    private static final String ARG_UPDATE_URL = "arg_update_url";

    public static UpdateDialogFragment newInstance(int size, int freqShowAdv, int freqRateUs, String updateUrl) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SIZE, size);
        args.putInt(ARG_FREQ_SHOW_ADVERTISEMENT, freqShowAdv);
        args.putInt(ARG_FREQ_RATE_US, freqRateUs);
        args.putString(ARG_UPDATE_URL, updateUrl);
        fragment.setArguments(args);
        return fragment;
    }

    protected int size;

    protected int freqShowAdv;

    protected int freqRateUs;

    protected String updateUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults of 10, 1000, 1000 and null apply only when newInstance was bypassed or a
        // key is missing, and they match SkinViewerFragment's own argument defaults.
        size = getArguments().getInt(ARG_SIZE, 10);
        freqShowAdv = getArguments().getInt(ARG_FREQ_SHOW_ADVERTISEMENT, 1000);
        freqRateUs = getArguments().getInt(ARG_FREQ_RATE_US, 1000);
        updateUrl = getArguments().getString(ARG_UPDATE_URL, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.updateAppMessage);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = MainActivity.newIntent(activity, 0, size, freqShowAdv, freqRateUs);
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity in the task
                // to the front with this intent instead of creating a new one, and closes any
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Extra Notification Click", true);
                intent.putExtra("Extra Url", updateUrl);
                startActivity(intent);
                // Finishing after startActivity removes the activity that hosts this dialog from
                // the back stack.
                activity.finish();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = MainActivity.newIntent(activity, 0, size, freqShowAdv, freqRateUs);
                startActivity(intent);
                activity.finish();
            }
        });
        // As a cancellable dialog, back or an outside touch closes it without starting either
        // path, leaving the current activity open.
        return builder.setCancelable(true).create();
    }
    
}
