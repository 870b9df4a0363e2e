/*
 * Home screen: the user picks an image, crops it and sends the result to MainActivity, and the
 * screen shows a strip of promoted apps. The image path runs onSelectImageClick, then
 * onActivityResult with the pick result, then an optional storage request answered in
 * onRequestPermissionsResult, then startCrop, and finally onActivityResult again with the crop
 * result. The app lists come through refreshAds, which ConnectivityReceiver calls. loadAdList
 * fills the shared AppConfig lists and the PrefStore cache, and loadCachedLists reads that cache
 * back when offline. onCreate also registers the app with the backend once, guarded by a
 * preference flag.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.AppConstants;
import alpine.group.autocutpaste.MainActivity;
import alpine.group.autocutpaste.R;
import alpine.group.autocutpaste.activities.AlbumActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AppItem;
import model.AppListResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ALGMainScreen extends AppCompatActivity {

    static SharedPreferences.Editor preceditor;
    /**
     * Shared by every instance of this screen; setfcmPref reassigns it on each call to the file
     * named by the package name.
     */
    static SharedPreferences preference;
    MyappClass mainApp;
    /**
     * Holds the "gm" flag as setfcmPref last read it: "" before the first run, "0" while
     * registration is pending, "1" once requestToken has been queued.
     */
    String checkfortokenONBacend;
    ArrayList<AppItem> appList;
    /**
     * Listens on the local broadcast bus for "token_for_server_successful"; its registration
     * follows onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ApiService apiService;
    String jsonResponse;
    RelativeLayout txtmoreapps;
    ImageView alpstart,alpprivacy;
    ImageView alpcreation;
    ImageView alpshare, alpmore;
    RecyclerView splashapplist;
    private AppDataAdapter appListAdapter;
    LinearLayout ll_ad_container;
    private BroadcastReceiver networkChangeReceiver;
    /**
     * Compared with 0 in setfcmPref; the first-run "gm" setup only happens while it is 0.
     */
    private int Appstart;
    private PrefStore prefStore;
    ImageView alpratestar;
    /**
     * Keeps the picked image while the storage permission dialog is open, so
     * onRequestPermissionsResult can still start the crop once access is granted.
     */
    private Uri cropImageUri;

    /**
     * Opens the cropper with guidelines and multi-touch zoom; its result returns to this
     * activity's onActivityResult, in the branch that reads it with CropImage.getActivityResult.
     */
    private void startCrop(Uri imageUri) {
        CropImage.ActivityBuilder cropImage = CropImage.activity(imageUri);
        cropImage.setGuidelines(CropImageView.Guidelines.ON);
        cropImage.setMultiTouchEnabled(true);
        cropImage.start(this);
    }

    /**
     * Each call builds a fresh layout manager and adapter, so a second call replaces what is on
     * screen rather than adding to it.
     */
    private void showApps(ArrayList<AppItem> appData) {
        splashapplist.setVisibility(View.VISIBLE);
        txtmoreapps.setVisibility(View.VISIBLE);
        // A span count of 1 in horizontal orientation lays the items out in a single scrolling
        // row.
        splashapplist.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        appListAdapter = new AppDataAdapter(this, appData);
        splashapplist.setAdapter(appListAdapter);
    }

    // "gm" marks whether the app has already been registered with the backend
    private void setfcmPref(String appName) {
        // This file name differs from PrefStore's, which uses the app name, so "gm" is kept apart
        // from the cached lists.
        preference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        checkfortokenONBacend = preference.getString("gm", "");
        // On first launch "gm" is absent and reads as "", so "0" is written; commit writes
        // synchronously, so the read just after it sees "0".
        if (Appstart == 0 && checkfortokenONBacend.equals("")) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("gm", "0");
            editor.commit();
            checkfortokenONBacend = preference.getString("gm", "");
        }

        boolean isConnected = AppConfig.isNetworkAvailable(this);
        // Offline, the flag stays "0" and registration is tried again on a later launch. Online
        // with "0", requestToken queues the call and the flag becomes "1" at once, without waiting
        // for the response, so later launches skip registration.
        if (isConnected) {
            try {
                if (checkfortokenONBacend.equals("0")) {
                    requestToken(appName);

                    preceditor = preference.edit();
                    preceditor.putString("gm", "1");
                    preceditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the launcher icon as a PNG named after the app into the external cache directory,
     * then shares it with a store link built from AppConstants.storeUrlPrefix and the package
     * name.
     */
    private void shareApp() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        File f = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + ".png");
        Intent shareIntent;
        try (FileOutputStream outputStream = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            // A failed write is rethrown unchecked, so the share chooser is not opened.
            throw new RuntimeException(e);
        }
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.app_name) + " " + "Download from there : " + AppConstants.storeUrlPrefix + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    /**
     * Offline fallback for refreshAds: rebuilds the splash and exit lists from the JSON that
     * loadAdList saved, but not the custom list. A list replaces what is shown or held only when
     * it is non-empty. "[]" leaves things as they are. "null", which is saved when the server sent
     * no list, makes new JSONArray throw JSONException, and that is logged and skipped.
     */
    private void loadCachedLists() {
        ArrayList<AppItem> appItems = new ArrayList<>();

        // Load splash list
        String splashJson = prefStore.getString("splash_json");
        if (!TextUtils.isEmpty(splashJson)) {
            Gson gson = new Gson();
            try {
                // Parsing with JSONArray first rejects any text that is not a JSON array before
                // Gson sees it; the array is then turned back into text for Gson.
                JSONArray jsonArray = new JSONArray(splashJson);
                Type listType = new TypeToken<List<AppItem>>() {
                }.getType();
                // This assumes Gson gives back an ArrayList for List<AppItem>.
                appItems = gson.fromJson(jsonArray.toString(), listType);

                if (appItems != null && appItems.size() > 0) {
                    showApps(appItems);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Load exit list
        appItems = new ArrayList<>();
        String exitJson = prefStore.getString("exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            Gson gson = new Gson();
            try {
                JSONArray jsonArray = new JSONArray(exitJson);
                Type listType = new TypeToken<List<AppItem>>() {
                }.getType();
                appItems = gson.fromJson(jsonArray.toString(), listType);

                if (appItems != null && appItems.size() > 0) {
                    // Setting exitApps here lets onBackPressed open the exit screen while offline.
                    AppConfig.exitApps = appItems;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openStoreLink(String packageName) {
        Uri uri = Uri.parse(packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code onBackPressed uses for ALGEndScreen; an OK result from that
        // screen closes this one too.
        if (resultCode == RESULT_OK && requestCode == 101) {
            finish();
        }
        // This branch treats the result as a picked image. If reading it needs the storage
        // permission, the Uri is kept in cropImageUri and the crop waits for
        // onRequestPermissionsResult with request code 0.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                cropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCrop(imageUri);
            }
        }
        // The crop result is read whatever the result code is, but MainActivity starts only on
        // RESULT_OK, with the cropped image's Uri passed as the "imageUri" string extra.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("imageUri", result.getUri().toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0 is the storage request made for a picked image; once it is granted, the crop starts.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCrop(cropImageUri);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty exit list, from loadAdList or the cache, sends back presses through
        // ALGEndScreen, whose OK result then finishes this screen in onActivityResult; otherwise
        // the screen closes at once.
        if (AppConfig.exitApps.size() > 0) {
            Intent iExit = new Intent(this, ALGEndScreen.class);
            startActivityForResult(iExit, 101);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why these lines come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alg_main_screen);

        // mainApp has to be set before setfcmPref, since requestToken passes mainApp.getStore() to
        // ApiClient.
        mainApp = (MyappClass) getApplication();

        // Initialize PrefStore
        prefStore = PrefStore.getInstance(this);

        setfcmPref(getResources().getString(R.string.app_name));

        ll_ad_container = findViewById(R.id.ll_ad_container);
        AdManager.loadLargeNativeAd(this, ll_ad_container);
        splashapplist = findViewById(R.id.rv_splash);
        txtmoreapps = findViewById(R.id.rlmoreappshead);
        // The header stays hidden until showApps makes it visible.
        txtmoreapps.setVisibility(View.GONE);
        alpstart = findViewById(R.id.alpstart);
        alpcreation = findViewById(R.id.alpcreation);
        alpratestar = findViewById(R.id.alpratestar);
        alpshare = findViewById(R.id.alpshare);
        alpmore = findViewById(R.id.alpmore);
        alpprivacy = findViewById(R.id.alpprivacy);

        alpstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectImageClick(view);
            }
        });
        alpcreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ALGMainScreen.this, AlbumActivity.class));
                AdManager.showFallbackInterstitial1();
            }
        });
        alpshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        alpratestar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink("market://details?id=" + getPackageName());
            }
        });
        alpmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening more apps needs both a connection and a URL in AppConfig; if either is
                // missing, the same toast is shown.
                boolean isConnected = AppConfig.isNetworkAvailable(ALGMainScreen.this);
                if (isConnected) {
                    if (AppConfig.moreAppsUrl != null) {
                        openStoreLink(AppConfig.moreAppsUrl);
                    } else {
                        Toast.makeText(ALGMainScreen.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ALGMainScreen.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alpprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = AppConfig.isNetworkAvailable(ALGMainScreen.this);
                // ALGPrivacyScreen loads AppConfig.privacyPolicyUrl directly, so it is opened only
                // when that URL is set and the device is online.
                if (isConnected && AppConfig.privacyPolicyUrl != null) {
                    startActivity(new Intent(ALGMainScreen.this, ALGPrivacyScreen.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial that onResume loads.
        AdManager.destroyFbInterstitial1();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume; the two methods must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new ConnectivityReceiver is made on each resume and holds this screen, so its
        // broadcasts call refreshAds here. CONNECTIVITY_ACTION is a sticky broadcast, so
        // registering for it usually delivers the current state at once, and that is what first
        // loads the app lists.
        networkChangeReceiver = new ConnectivityReceiver(ALGMainScreen.this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("token_for_server_successful"));

        // Reloaded on every resume so that an interstitial is ready for the album button.
        AdManager.loadFallbackInterstitial1(this);
    }

    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Online, it fetches the splash list, and also the exit or custom list when that shared list
     * is empty; splash apps already held are shown at once while the fetch runs. Offline, it falls
     * back to the cache. For example, with exit and custom already filled and splash filled, only
     * loadAdList(0) is queued and the held splash list is shown.
     */
    public void refreshAds() {
        boolean isConnected = AppConfig.isNetworkAvailable(this);
        if (isConnected) {
            loadAdList(0);
            if (AppConfig.exitApps.size() <= 0) loadAdList(1);
            if (AppConfig.customApps.size() <= 0) loadAdList(2);
            if (AppConfig.splashApps.size() > 0) {
                showApps(AppConfig.splashApps);
            } else {
                loadAdList(0);
            }
        } else {
            loadCachedLists();
        }
    }

    /**
     * Registers the app name with the backend asynchronously. An HTTP success whose JSON "status"
     * is "true" stores the boolean "token" through AppConfig. A body that is not JSON, or that
     * lacks "status", throws JSONException, which is logged. Network failures are ignored, and the
     * "gm" flag is left as setfcmPref set it.
     */
    public void requestToken(String appName) {
        apiService = ApiClient.createService(ApiService.class, mainApp.getStore());
        Call<ResponseBody> fcmToken = apiService.registerToken("41", appName);
        fcmToken.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A response body can be read only once, so it is kept as a string in
                        // jsonResponse.
                        jsonResponse = response.body().string();
                        JSONObject jsonObj = new JSONObject(jsonResponse);
                        String isSuccess = jsonObj.getString("status");
                        if (isSuccess.equals("true")) {
                            AppConfig.putBoolean(ALGMainScreen.this, "token", true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("TAG", "onResponse: error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * index selects the list: 0 for splash, 1 for exit, 2 for custom, each created from its own
     * MyappClass string. On success the list is put in AppConfig, saved as JSON in PrefStore, then
     * shuffled. An empty or missing list resets the AppConfig list to empty and saves "[]" or
     * "null". A failed call leaves everything as it was.
     */
    public void loadAdList(final int index) {
        if (index == 0) {
            apiService = ApiClient.createService(ApiService.class, mainApp.getSplash());
        } else if (index == 1) {
            apiService = ApiClient.createService(ApiService.class, mainApp.getExit());
        } else if (index == 2) {
            apiService = ApiClient.createService(ApiService.class, mainApp.getCustom());
        }
        Call<AppListResponse> call = apiService.getApps("41");
        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    // appList is a field shared by every pending call; Retrofit runs these
                    // callbacks on the main thread and each one reads it right after assigning it,
                    // so responses do not see each other's lists.
                    appList = response.body().getAppList();
                    if (index == 0) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.splashApps = appList;
                            // Save splash list to SharedPreferences
                            prefStore.putString("splash_json", new Gson().toJson(appList));
                            // Saving comes before shuffling, so the cache keeps the server's order
                            // while the list in memory is shuffled. appList and
                            // AppConfig.splashApps are the same list, so showApps shows the
                            // shuffled order.
                            Collections.shuffle(AppConfig.splashApps);
                            showApps(appList);
                            txtmoreapps.setVisibility(View.VISIBLE);
                        } else {
                            // An empty result still calls showApps, so an older list on screen is
                            // replaced by an empty one, and the header that showApps made visible
                            // is hidden again.
                            AppConfig.splashApps = new ArrayList<>();
                            prefStore.putString("splash_json", new Gson().toJson(appList));
                            showApps(AppConfig.splashApps);
                            txtmoreapps.setVisibility(View.GONE);
                        }
                    } else if (index == 1) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.exitApps = appList;
                            prefStore.putString("exit_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.exitApps);
                        } else {
                            AppConfig.exitApps = new ArrayList<>();
                            prefStore.putString("exit_json", new Gson().toJson(appList));
                        }
                    } else if (index == 2) {
                        if (appList != null && appList.size() > 0) {
                            AppConfig.customApps = appList;
                            prefStore.putString("custom_json", new Gson().toJson(appList));
                            Collections.shuffle(AppConfig.customApps);
                        } else {
                            AppConfig.customApps = new ArrayList<>();
                            prefStore.putString("custom_json", new Gson().toJson(appList));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
            }
        });
    }
}
