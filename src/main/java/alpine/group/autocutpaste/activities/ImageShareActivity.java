/*
 * Shows the image at AppConstants.sharePath and shares it with a text line holding the app title
 * and a store link built from the package name. The file is exposed through a FileProvider content
 * URI with authority packageName + ".provider", so that authority must match a provider declared
 * for the app. The Facebook, Instagram and WhatsApp buttons reuse one prepared ACTION_SEND intent
 * aimed at a single package. The more button builds a fresh intent and lets the user pick an app
 * from a chooser, while next leaves for ALGMainScreen instead of returning.
 */
package alpine.group.autocutpaste.activities;

import alpine.group.autocutpaste.AppConstants;
import alpine.group.autocutpaste.R;
import alpine.group.autocutpaste.alpgroup.ALGMainScreen;
import alpine.group.autocutpaste.alpgroup.AdManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

public class ImageShareActivity extends AppCompatActivity {
    ImageView backButton, facebookButton, instagramButton, whatsappButton, moreButton, nextButton, imageView;
    Uri shareUri;
    LinearLayout adContainer;

    /**
     * CLEAR_TOP removes any activities above an existing ALGMainScreen in the task, and finish
     * drops this screen as well, so going back from the main screen does not return here.
     */
    private void openMainScreen(){
        Intent intent = new Intent(this, ALGMainScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_share);
        facebookButton = findViewById(R.id.tvSharefb);
        instagramButton = findViewById(R.id.tvShareinsta);
        whatsappButton = findViewById(R.id.tvSharewa);
        moreButton = findViewById(R.id.tvSharemore);
        backButton = findViewById(R.id.tvback);
        nextButton = findViewById(R.id.tvnext);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imageView = findViewById(R.id.ivviewimage);
        // Requires AppConstants.sharePath to be set beforehand, as AlbumActivity does before
        // starting this screen.
        imageView.setImageURI(Uri.parse(AppConstants.sharePath));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainScreen();
            }
        });

        // getUriForFile throws IllegalArgumentException when the path lies outside the roots
        // configured for this provider.
        shareUri = FileProvider.getUriForFile(ImageShareActivity.this, getPackageName() + ".provider", new File(AppConstants.sharePath));
        // Declared final so the click listeners below can capture it, and the three app buttons
        // share this one object.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.appTitle + " Download from there : " + AppConstants.storeUrlPrefix + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);

        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.loadSmallNativeAd(this, adContainer);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // setPackage overwrites whatever package an earlier tap set, so each tap
                    // targets only the app named here.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    // A missing target app makes startActivity throw, which is caught here; the
                    // message names the app that was tapped.
                    Toast.makeText(ImageShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ImageShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ImageShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate intent with no package set, so the chooser lists every app that
                // accepts an image share; shareUri is the one computed in onCreate.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, AppConstants.appTitle + " Download from there : " + AppConstants.storeUrlPrefix + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
