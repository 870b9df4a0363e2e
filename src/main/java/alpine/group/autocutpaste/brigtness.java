/*
 * Shows the cut-out from MainActivity.resultBitmap over a background image and lets the user
 * change that background. The horizontal list starts with a picker tile at position 0, followed by
 * ten built-in drawables. Picking goes through ImagePicker, whose onImageSelected callback loads
 * the chosen image by Uri into the background view. Save snapshots the captureLayout frame into
 * the static croppedBitmap, then opens PositionActivity, which is how the composed picture moves
 * on. Touches on the cut-out go to touch.ImageTouchListener.
 */
package alpine.group.autocutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class brigtness extends androidx.appcompat.app.AppCompatActivity implements ImagePicker.OnImageSelectedListener ,View.OnClickListener {
    /**
     * Checked in onActivityResult; results with other codes are only forwarded to resultHelper and
     * super.
     */
    private static int REQUEST_CODE_PICK = 44;

    private Uri currentUri;

    ImageView previewImage;
    ImageView backButton;


    Bitmap pickedBitmap;
    private Uri pickedUri;
    /**
     * Collects bitmaps decoded from results carrying REQUEST_CODE_PICK.
     */
    ArrayList<Bitmap> galleryBitmaps;
    RecyclerView backgroundRecycler;

    ImageView backgroundView;
    FrameLayout captureLayout;
    ImageView saveButton;

    /**
     * Static so other screens can read the last picked background Uri and the saved composite.
     */
    public static Uri pickedImageUri;
    public static Bitmap croppedBitmap;

    /**
     * Holds what the list shows, with the picker tile first. backgroundResIds holds the same
     * backgrounds without the tile, so list position pos maps to backgroundResIds index pos - 1.
     */
    ArrayList<Integer> backgroundResources;
    backgrounds.BackgroundAdapter backgroundAdapter;
    ImagePicker resultHelper;

    ArrayList<Integer> backgroundResIds;

    @Override
    public void onImageSelected(int position, String imageName, Bitmap bitmap, Uri uri) {
        currentUri = uri;
        pickedImageUri = uri;
        backgroundView.setImageURI(pickedImageUri);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to resultHelper first, whatever its request code.
        resultHelper.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_PICK && resultCode == Activity.RESULT_OK) {
            pickedUri = intent.getData();

            try {
                pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedUri);
                galleryBitmaps.add(pickedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brigtness);



        backgroundView = findViewById(R.id.kp);
        previewImage = findViewById(R.id.kppp);
        backButton = findViewById(R.id.ba);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads the static value that MainActivity's next button set just before starting this
        // screen.
        previewImage.setImageBitmap(MainActivity.resultBitmap);

        galleryBitmaps = new ArrayList<>();

        // initiate bg images resource ids list
        backgroundResources = new ArrayList<>();
        backgroundResources.add(R.drawable.picture);
        backgroundResources.add(R.drawable.bg1);
        backgroundResources.add(R.drawable.bg2);
        backgroundResources.add(R.drawable.bg3);
        backgroundResources.add(R.drawable.bg4);
        backgroundResources.add(R.drawable.bg5);
        backgroundResources.add(R.drawable.bg6);
        backgroundResources.add(R.drawable.bg7);
        backgroundResources.add(R.drawable.bg8);
        backgroundResources.add(R.drawable.bg9);
        backgroundResources.add(R.drawable.bg10);

        backgroundResIds = new ArrayList<>();
        backgroundResIds.add(R.drawable.bg1);
        backgroundResIds.add(R.drawable.bg2);
        backgroundResIds.add(R.drawable.bg3);
        backgroundResIds.add(R.drawable.bg4);
        backgroundResIds.add(R.drawable.bg5);
        backgroundResIds.add(R.drawable.bg6);
        backgroundResIds.add(R.drawable.bg7);
        backgroundResIds.add(R.drawable.bg8);
        backgroundResIds.add(R.drawable.bg9);
        backgroundResIds.add(R.drawable.bg10);

        // Built with this activity, which implements ImagePicker.OnImageSelectedListener.
        resultHelper = new ImagePicker(this);

        backgroundRecycler = findViewById(R.id.bg_images_recycler);

        captureLayout = findViewById(R.id.llkm);

        saveButton = findViewById(R.id.frame_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the cache off discards any earlier snapshot, so turning it back on makes
                // getDrawingCache render the layout as it looks now, including the current
                // background and the moved cut-out.
                captureLayout.setDrawingCacheEnabled(false);
                captureLayout.setDrawingCacheEnabled(true);
                croppedBitmap = captureLayout.getDrawingCache();

                Intent intent = new Intent(brigtness.this, PositionActivity.class);
                startActivity(intent);
            }
        });

        // The listener gets the application context, not the activity.
        previewImage.setOnTouchListener(new touch.ImageTouchListener(getApplicationContext()));

        backgroundAdapter = new backgrounds.BackgroundAdapter(this, backgroundResources);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        backgroundRecycler.setLayoutManager(linearLayoutManager);
        backgroundRecycler.setAdapter(backgroundAdapter);

        backgroundAdapter.setOnItemClickListener(new backgrounds.BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // the first item picks an image, the rest are built-in backgrounds
                if (pos == 0) {
                    resultHelper.pickImage(1);
                } else {
                    // Example: tapping pos 3 shows backgroundResIds.get(2), which is bg3, the same
                    // drawable the list shows at pos 3. Tapping pos 0 opens the picker through
                    // pickImage(1) instead.
                    backgroundView.setImageResource(backgroundResIds.get(pos - 1));
                }
            }
        });
    }
}
