/*
 * Lists the image files in a folder named after AppConstants.appTitle at the root of external
 * storage and shows them in a two-column grid, with a native ad below. loadImages fills imagePaths
 * once in onCreate, before the AlbumAdapter is built on that same list. A tapped position is
 * looked up in that list, and the path is handed to ImageShareActivity through the static
 * AppConstants.sharePath.
 */
package alpine.group.autocutpaste.activities;

import alpine.group.autocutpaste.AppConstants;
import alpine.group.autocutpaste.R;
import alpine.group.autocutpaste.alpgroup.AdManager;
import adapter.AlbumAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity implements
        AlbumAdapter.ImageClickListener {

    RecyclerView imageList;
    ImageView backButton;
    ArrayList<String> imagePaths = new ArrayList<>();
    TextView noImageView;
    LinearLayout adContainer;


    /**
     * Appends to imagePaths rather than replacing it, walking the listFiles result in reverse
     * order. A file is kept only if it is over 1024 bytes and its path contains .jpg, .png or
     * .jpeg, so a 1024-byte .png is skipped while a 1025-byte one is kept. A null listFiles
     * result, as for a missing folder, adds nothing.
     */
    private void loadImages(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (int j = files.length - 1; j >= 0; j--) {
                String imagePath = files[j].toString();
                File imageFile = new File(imagePath);
                Log.d(imageFile.length() + "",imageFile.length()+"");
                if (imageFile.length() <= 1024) {
                    Log.e("Invalid Image","Delete Image");
                } else {
                    if (imageFile.toString().contains(".jpg")|| imageFile.toString().contains(".png")|| imageFile.toString().contains(".jpeg")){
                        imagePaths.add(imagePath);
                    }

                }
                System.out.println(imagePath);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
    @Override
    public void onItemClick(int position) {
        // The path is stored before startActivity because ImageShareActivity reads
        // AppConstants.sharePath in its onCreate.
        AppConstants.sharePath = imagePaths.get(position);
        startActivity(new Intent(AlbumActivity.this, ImageShareActivity.class));

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, since Android rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);
        backButton = findViewById(R.id.tvback);
        noImageView = findViewById(R.id.tvnoimage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadImages(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.appTitle + "/"));
        imageList = findViewById(R.id.rvimagelist);
        imageList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        AlbumAdapter albumAdapter = new AlbumAdapter(this, AlbumActivity.this, imagePaths);
        imageList.setAdapter(albumAdapter);
        // The empty-state text shows only when no file passed the filters in loadImages.
        if (imagePaths.size() > 0) {
            noImageView.setVisibility(View.GONE);
        } else {
            noImageView.setVisibility(View.VISIBLE);
        }

        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.loadSmallNativeAd(this, adContainer);
    }
}
