/*
 * Full-screen page that shows AppConfig.privacyPolicyUrl in a WebView, with a back button. http
 * and https links stay inside the WebView, other schemes are handed to other apps, and load errors
 * are shown as a toast.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ALGPrivacyScreen extends AppCompatActivity {
    ImageView backweb;
    private WebView wvPrivacyPolicy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alg_policy_screen);

        // The back image runs the normal back action, which closes this page.
        backweb = findViewById(R.id.backWeb);
        backweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        wvPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        final WebSettings wvSettings = wvPrivacyPolicy.getSettings();

        // JavaScript is on and may open windows without a user gesture.
        wvSettings.setJavaScriptEnabled(true);
        wvSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A scale of 1, together with overview mode and a wide viewport, starts the page zoomed
        // out so its full width fits the screen.
        wvPrivacyPolicy.setInitialScale(1);
        wvPrivacyPolicy.getSettings().setLoadWithOverviewMode(true);
        wvPrivacyPolicy.getSettings().setUseWideViewPort(true);
        wvPrivacyPolicy.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvPrivacyPolicy.setScrollbarFadingEnabled(true);

        wvPrivacyPolicy.getSettings().setBuiltInZoomControls(true);
        wvPrivacyPolicy.getSettings().setDisplayZoomControls(false);//for hiding zoom button

        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The description text from the WebView is shown as it is.
                Toast.makeText(ALGPrivacyScreen.this, description, Toast.LENGTH_SHORT).show();
            }

            // This forces the url to load inside our own WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This method will be executed for each new Url request by WebView
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    // Links that are not http(s), such as mailto or market, go to other apps. If
                    // no app can handle them, the user is told and the page stays.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ALGPrivacyScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true tells the WebView the link was handled, so it does not
                    // navigate.
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The URL is read when the page opens; ALGMainScreen opens this page only when that URL is
        // non-null.
        wvPrivacyPolicy.loadUrl(AppConfig.privacyPolicyUrl);

    }



}
