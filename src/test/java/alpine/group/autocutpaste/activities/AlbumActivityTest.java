/*
 * Tests the creations list by writing files into the appTitle folder of external storage before
 * opening the album, then checking which files are listed and what a tap shares. saveImage is
 * static and package-visible so the share screen test can create its saved image the same way.
 */
package alpine.group.autocutpaste.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.AppConstants;
import alpine.group.autocutpaste.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My creations lists the saved images over 1 KB; a tap opens the share screen for one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** Writes a 40x40 noise image (well over 1 KB) into the creations folder. */
    static File saveImage(String name, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise every run, and OR-ing 0xFF000000 makes every pixel
        // opaque.
        Random random = new Random(7);
        // i runs over all 1600 = 40 x 40 pixels, row by row: x = i % 40, y = i / 40.
        for (int i = 0; i < 1600; i++) bitmap.setPixel(i % 40, i / 40, random.nextInt() | 0xFF000000);
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appTitle);
        // mkdirs leaves an existing folder as it is, so repeated calls are harmless.
        folder.mkdirs();
        return folder;
    }

    private static AlbumActivity open() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Idles so the listing and adapter bind finish before tests read the list.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    @Test
    public void listsOnlyImagesOver1KbAndATapSharesThatImage() throws Exception {
        File png = saveImage("one.png", Bitmap.CompressFormat.PNG);
        File jpg = saveImage("two.jpg", Bitmap.CompressFormat.JPEG);
        // 500 zero bytes named .jpg are under 1 KB, while 2000 bytes named .txt are over 1 KB, so
        // size alone must not get the text file listed.
        for (String[] junk : new String[][]{{"small.jpg", "500"}, {"notes.txt", "2000"}}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder(), junk[0]))) {
                out.write(new byte[Integer.parseInt(junk[1])]);
            }
        }

        AlbumActivity album = open();
        RecyclerView list = album.findViewById(R.id.rvimagelist);
        assertEquals(2, list.getAdapter().getItemCount());
        // Compared as sets because the test does not fix the listing order.
        assertEquals(new HashSet<>(Arrays.asList(png.getPath(), jpg.getPath())), new HashSet<>(album.imagePaths));
        assertEquals(View.GONE, album.findViewById(R.id.tvnoimage).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A tap publishes that item's path through AppConstants.sharePath before starting the
        // share screen.
        assertEquals(album.imagePaths.get(1), AppConstants.sharePath);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void noImagesShowsTheEmptyLabel() {
        AlbumActivity album = open();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rvimagelist)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvnoimage).getVisibility());
    }
}
