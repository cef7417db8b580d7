package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.mivoria.HDSkinsforMinecraft.R;

/**
 * Shows one skin, by its index, on the model filling the screen.
 */
public class FullSizeFragment extends SkinFragment {

    /**
     * newInstance and onCreateView must use this same key.
     */
    private static final String ARG_INDEX = "key index";

    public static FullSizeFragment newInstance(int index) {
        FullSizeFragment fragment = new FullSizeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_full_size, container, false);
        initGlView(rootView);
        // A bundle without the key falls back to index 0.
        int index = getArguments().getInt(ARG_INDEX, 0);
        // Skin files are numbered from 1: index 0 loads skins/s1.png and index 4 loads
        // skins/s5.png.
        downloadSkin(String.format("%s%s/s%d.png", "http://skins.example/", "skins", index + 1));
        return rootView;
    }
}
