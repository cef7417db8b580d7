/*
 * Builds a dialog that can't be cancelled, with a close button that dismisses it and a
 * privacy-policy button that opens a web page in a viewer app. Each file listed under the "info"
 * asset folder is paired, by position in the listing, with the string at the same index of the
 * informationText array. Each pair becomes one row, with the image drawn to the left of its text.
 * When no pair exists, one row with the no-images message is shown instead. An IOException stops
 * the row building, and the dialog shows whatever rows were added before it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import ru.mivoria.HDSkinsforMinecraft.R;

public class InfoDialogFragment extends DialogFragment {
    
    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The layout is inflated without a parent because the builder, not a view group, takes it
        // as the dialog's content.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.info_dialog_layout, null);

        ImageView buttonClose = (ImageView) ll.findViewById(R.id.buttonClose);
        ImageView buttonPrivacyPolicy = (ImageView) ll.findViewById(R.id.buttonPP);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://publisher.example/pp/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        try {
            AssetManager assets = getActivity().getAssets();
            Resources resources = getActivity().getResources();
            String[] infoImageNames = assets.list("info");
            // The row count is the smaller of the two lengths, so extra images or extra strings
            // are dropped. For example, 5 images and 3 strings give 3 rows.
            int length = Math.min(infoImageNames.length, resources.getStringArray(R.array.informationText).length);
            for (int i = 0; i < length; ++i) {
                View view = inflater.inflate(R.layout.information_dialog_item, null);
                // Asset paths are relative to the assets root, so the folder name from
                // list("info") is prefixed back onto each file name.
                InputStream is = assets.open("info/" + infoImageNames[i]);
                // The image is shown beside its text.
                ((TextView) (view.findViewById(R.id.info_text_view))).setCompoundDrawablesWithIntrinsicBounds(Drawable.createFromStream(is, null), null, null, null);
                is.close();
                ((TextView) (view.findViewById(R.id.info_text_view))).setText(resources.getStringArray(R.array.informationText)[i]);
                ll.addView(view);
            }
            // This row is also added when the folder exists but the string array is empty, because
            // only the paired count is checked.
            if (length == 0) {
                View view = inflater.inflate(R.layout.information_dialog_item, null);
                ((TextView) (view.findViewById(R.id.info_text_view))).setText(R.string.infoDialogNoImages);
                ll.addView(view);
            }
        } catch (IOException e) {
        }
        builder.setView(ll);
        // With cancelling off, back and outside touches do nothing, so the close button's
        // dismiss() is the only way out.
        builder.setCancelable(false);

        return builder.create();
    }

}
