package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.mivoria.HDSkinsforMinecraft.AppTestBase;
import ru.mivoria.HDSkinsforMinecraft.FullSizeActivity;
import ru.mivoria.HDSkinsforMinecraft.R;

public class FullSizeFragmentTest extends AppTestBase {

    @Test
    public void showsTheSkinAfterItsIndexComposedToTheFullFormat() throws Exception {
        // Index 4 is fetched as s5.png: the file number is the index plus one.
        Intent intent = new Intent(app, FullSizeActivity.class).putExtra("extra index 111", 4);
        FullSizeActivity activity = Robolectric.buildActivity(FullSizeActivity.class, intent).setup().get();
        final FullSizeFragment fragment = (FullSizeFragment) activity.getFragmentManager().findFragmentById(R.id.fullSizeContainer);

        // img is filled in after loading, so the wait is for the loaded skin's colour, not just
        // any image.
        waitFor(() -> fragment.renderer.img != null && fragment.renderer.img.getPixel(0, 0) == 0xFF8E24AA);

        waitForServed("http://skins.example/skins/s5.png 200");
        Bitmap shown = fragment.renderer.img;
        // 64 high means the skin was composed to the full format; (16, 48) lies in the copied limb
        // area, while (0, 48) lies outside it and stays transparent.
        assertEquals(64, shown.getHeight());
        assertEquals(0xFF8E24AA, shown.getPixel(16, 48));
        assertEquals(0, shown.getPixel(0, 48));
    }
}
