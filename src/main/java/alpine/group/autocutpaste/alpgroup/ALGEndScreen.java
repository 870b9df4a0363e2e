/*
 * Shows an exit confirmation screen that fills a four-column grid with promoted apps fetched from
 * a remote list, and lets the user confirm or cancel leaving. Two list types come from services
 * built from values on the application object. Type 1 feeds the grid and AppConfig.exitApps, while
 * type 2 only fills AppConfig.customApps, and both are written as JSON to PrefStore.
 * checkConnectionAndLoad chooses between fetching and showing the cached exit list, and a
 * connectivity receiver exists only between onResume and onPause.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.R;
import model.AppItem;
import model.AppListResponse;
import api.ApiClient;
import api.ApiService;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ALGEndScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its getExit and getCustom values are passed to ApiClient.createService for the two list
     * types.
     */
    MyappClass app;

    ArrayList<AppItem> items;
    ApiService apiService;

    BroadcastReceiver connectivityReceiver;
    ImageView yesButton;
    ImageView noButton;

    PrefStore prefs;
    AppDataAdapter appListAdapter;
    RecyclerView appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alg_end_screen);
        app = (MyappClass) getApplication();
        prefs = PrefStore.getInstance(this);
        bindViews();
    }

    /**
     * Left empty so the back key does nothing, and the screen closes only through the yes or no
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    private void bindViews() {

        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);

        appList = findViewById(R.id.rvApplist);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setupGrid();
    }

    private void setupGrid() {

        int numberOfColumns = 4;
        // Only the layout manager is set here, and showApps attaches the adapter later once a list
        // arrives.
        appList.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(this, numberOfColumns,
                GridLayoutManager.VERTICAL, false);

        appList.setLayoutManager(manager);
    }

    /**
     * Builds a new adapter on each call, replacing any grid already shown.
     */
    private void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        appListAdapter = new AppDataAdapter(this, apps);
        appList.setAdapter(appListAdapter);
    }

    /**
     * This is the offline path, and it reads only the exit list stored under exit_json. The string
     * is first parsed as a JSONArray, so malformed text is caught as a JSONException and printed;
     * Gson then maps it to AppItem objects, and an empty list leaves the grid untouched.
     */
    private void loadCachedApps() {
        ArrayList<AppItem> exitCachedList = new ArrayList<>();
        String value = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(value)) {
            Gson converter = new Gson();
            try {
                JSONArray array = new JSONArray(value);
                Type type = new TypeToken<List<AppItem>>() {
                }.getType();
                exitCachedList = converter.fromJson(array.toString(), type);

                if (exitCachedList != null && exitCachedList.size() > 0) {
                    showApps(exitCachedList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A type of 1 or 2 selects the service, and the request runs on Retrofit's background thread.
     * Its callback is delivered on the main thread, so onResponse may touch views.
     */
    public void fetchApps(final int type) {
        if (type == 1) {
            apiService = ApiClient.createService(ApiService.class, app.getExit());
        } else if (type == 2) {
            apiService = ApiClient.createService(ApiService.class, app.getCustom());
        }

        Call<AppListResponse> call = apiService.getApps("41");

        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                // Only successful HTTP responses are handled, and onFailure is empty, so network
                // errors leave AppConfig and the cache as they were.
                if (response.isSuccessful()) {
                    items = response.body().getAppList();

                    // The list is saved to preferences before shuffling, so the cache keeps server
                    // order while AppConfig.exitApps is shuffled; items and exitApps are the
                    // same object, so the shown list is shuffled too.
                    if (type == 1) {
                        if (items != null && items.size() > 0) {
                            AppConfig.exitApps = items;
                            prefs.putString("exit_json", new Gson().toJson(items));
                            Collections.shuffle(AppConfig.exitApps);
                            showApps(items);
                        } else {
                            // An empty or missing list still replaces the exit list and its cache
                            // entry, and an empty grid is shown.
                            AppConfig.exitApps = new ArrayList<>();
                            prefs.putString("exit_json", new Gson().toJson(items));
                            showApps(AppConfig.exitApps);
                        }
                    } else if (type == 2) {
                        // Type 2 stores and shuffles the custom list but never shows it on this
                        // screen.
                        if (items != null && items.size() > 0) {
                            AppConfig.customApps = items;
                            prefs.putString("custom_json", new Gson().toJson(items));
                            Collections.shuffle(AppConfig.customApps);
                        } else {
                            AppConfig.customApps = new ArrayList<>();
                            prefs.putString("custom_json", new Gson().toJson(items));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {


            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in the foreground.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                // RESULT_OK tells the caller the user confirmed leaving, while the no button
                // finishes with the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.no:
                finish();
                break;
        }
    }

    public void checkConnectionAndLoad() {
        if (AppConfig.isNetworkAvailable(this)) {
            // Fetches asynchronously, so the check below still sees the previous exitApps; when
            // it is empty a second identical request is sent.
            fetchApps(1);

            if (AppConfig.exitApps.size() > 0) {
                showApps(AppConfig.exitApps);
            } else {
                fetchApps(1);
            }

            // The custom list is fetched only while it is empty, so once filled it is not
            // refreshed here.
            if (AppConfig.customApps.size() <= 0) {
                fetchApps(2);
            }
        } else {
            // With no network, only cached exit apps can appear.
            loadCachedApps();
        }
    }
}
