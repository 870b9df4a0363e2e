/*
 * Starts the gallery pick intent. When the host activity forwards its result here, it decodes the
 * chosen image and passes it to the activity together with its display name and the caller's
 * position. The activity must implement OnImageSelectedListener and forward onActivityResult to
 * this class.
 */
package alpine.group.autocutpaste;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.IOException;

/**
 * Opens the system's image picker and hands the picked image back to the activity,
 * which implements OnImageSelectedListener.
 */
public class ImagePicker {
    private static final int REQUEST_CODE_PICK_IMAGE = 4401;

    private final Activity activity;
    /**
     * Set by pickImage and sent back with the result; only the latest pick's position is kept.
     */
    private int position;

    public interface OnImageSelectedListener {
        void onImageSelected(int position, String imageName, Bitmap bitmap, Uri uri);
    }

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void pickImage(int position) {
        this.position = position;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes and cancelled picks are ignored.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            ((OnImageSelectedListener) activity).onImageSelected(position, getImageName(uri), bitmap, uri);
        } catch (IOException e) {
            // A failed decode is only logged, and the listener is not called.
            e.printStackTrace();
        }
    }

    private String getImageName(Uri uri) {
        // The last path segment is the fallback when the query returns no cursor or no row.
        String name = uri.getLastPathSegment();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
