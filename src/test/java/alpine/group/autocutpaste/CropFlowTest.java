/*
 * Drives the main screen's image flow through Robolectric. Setup clicks Start and captures the
 * picker request. pickAndOpenCropper answers that request with a real PNG file and builds the crop
 * activity from the intent the main screen then launches, and returnToMain hands the cropper's
 * result back. Each test then checks what the main screen starts next: the editor with a cropped
 * image URI, nothing on cancel, or a permission request for a content URI.
 */
package alpine.group.autocutpaste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.alpgroup.ALGMainScreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screen's Start -> picker (200) -> cropper (203) -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CropFlowTest {
    private ALGMainScreen main;
    /**
     * The two started-for-result intents; receiveResult uses their intent objects to route each
     * answer back to the main screen.
     */
    private IntentForResult pick, crop;

    @Before
    public void startPicker() {
        main = Robolectric.buildActivity(ALGMainScreen.class).setup().get();
        main.findViewById(R.id.alpstart).performClick();
        // Runs before every test, so each test begins with the picker request as the next
        // started-for-result activity.
        pick = shadowOf(main).getNextStartedActivityForResult();
    }

    /** Picks a 60x40 photo file and opens the crop screen the main screen starts for it. */
    private CropImageActivity pickAndOpenCropper() throws Exception {
        File photo = new File(main.getCacheDir(), "photo.png");
        // A real file is written because the cropper decodes the URI itself, and a 60x40 size lets
        // the crop result be checked exactly.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // Clearing the queue means a later getNextStartedActivity only sees what the main screen
        // starts after the crop returns, not the cropper itself.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
    }

    private void returnToMain(CropImageActivity cropper) {
        // The cropper must have finished before its result code and intent are read and forwarded
        // to the main screen.
        assertTrue(cropper.isFinishing());
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void startPicksAnImageAndItsCropOpensTheEditor() throws Exception {
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        CropImageActivity cropper = pickAndOpenCropper();
        ArrayList<View> button = new ArrayList<>();
        // The first view whose text matches "Crop" is taken as the crop button.
        cropper.getWindow().getDecorView().findViewsWithText(button, "Crop", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        returnToMain(cropper);

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // the untouched rectangle is the whole picked image
        Bitmap cropped = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(Uri.parse(editor.getStringExtra("imageUri"))));
        assertEquals(60, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void aCancelledCropOpensNothing() throws Exception {
        CropImageActivity cropper = pickAndOpenCropper();
        // Back leaves the cropper without a crop result, and the main screen must then start
        // nothing.
        cropper.onBackPressed();
        returnToMain(cropper);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aContentUriWithoutStoragePermissionAsksForItInsteadOfCropping() {
        // No file is written and no permission is granted, so the content URI alone must lead to
        // the request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action, in
        // place of a cropper.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
