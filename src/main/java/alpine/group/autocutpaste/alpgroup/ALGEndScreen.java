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

import g3.l_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ALGEndScreen extends AppCompatActivity implements View.OnClickListener {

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
     * Left empty so the back key cannot close this screen; only the yes and no buttons finish it.
     */
    @Override
    public void onBackPressed() {

    }

    private void bindViews() {

        yesButton = (ImageView) findViewById(R.id.yes);
        noButton = (ImageView) findViewById(R.id.no);

        appList = (RecyclerView) findViewById(R.id.rvApplist);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setupGrid();
    }

    private void setupGrid() {

        int numberOfColumns = 4;
        appList.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(this, numberOfColumns,
                GridLayoutManager.VERTICAL, false);

        appList.setLayoutManager(manager);
    }

    private void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        appListAdapter = new AppDataAdapter(this, apps);
        appList.setAdapter(appListAdapter);
    }

    private void loadCachedApps() {
        ArrayList<AppItem> exitCachedList = new ArrayList<>();
        // Falls back to the list saved by the last successful type 1 fetch, used when the network
        // is unavailable.
        String value = prefs.getString2("exit_json");
        if (!TextUtils.isEmpty(value)) {
            k2.e_2 converter = new k2.e_2();
            try {
                // Parsing into a JSONArray first rejects malformed stored text before conversion;
                // a JSONException just leaves nothing shown.
                JSONArray array = new JSONArray(value);
                Type type = new q2.a_2<List<AppItem>>() {
                }.b();
                exitCachedList = (ArrayList) converter.a(array.toString(), type);

                // An empty or null cached list keeps the grid hidden.
                if (exitCachedList != null && exitCachedList.size() > 0) {
                    showApps(exitCachedList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Type 1 loads the exit list and displays it; type 2 only stores the custom list. Any other
     * type leaves apiService from an earlier call, or null on the first call.
     */
    public void fetchApps(final int type) {
        String url;

        if (type == 1) {
            url = app.getExit();
            apiService = ApiClient.createService(ApiService.class, url);
        } else if (type == 2) {
            url = app.getCustom();
            apiService = ApiClient.createService(ApiService.class, url);
        }

        g3.b_2<AppListResponse> response = apiService.getApps("41");

        response.a(new g3.d_2<AppListResponse>() {
            @Override
            public void a(g3.b_2<AppListResponse> call, l_2<AppListResponse> response) {
                if (response.b()) {
                    items = response.a().getAppList();

                    // The list is saved to preferences before shuffling, so the cache keeps server
                    // order while AppConfig.splashList is shuffled; items and splashList are the
                    // same object, so the shown list is shuffled too.
                    if (type == 1) {
                        if (items != null && items.size() > 0) {
                            AppConfig.splashList = items;
                            prefs.putString("exit_json", new k2.e_2().a(items));
                            Collections.shuffle(AppConfig.splashList);
                            showApps(items);
                        } else {
                            AppConfig.splashList = new ArrayList<>();
                            // An empty or null response still overwrites the cache, so a later
                            // offline start shows nothing.
                            prefs.putString("exit_json", new k2.e_2().a(items));
                            showApps(AppConfig.splashList);
                        }
                    } else if (type == 2) {
                        if (items != null && items.size() > 0) {
                            AppConfig.customList = items;
                            prefs.putString("custom_json", new k2.e_2().a(items));
                            Collections.shuffle(AppConfig.customList);
                        } else {
                            AppConfig.customList = new ArrayList<>();
                            prefs.putString("custom_json", new k2.e_2().a(items));
                        }
                    }
                }
            }

            // Network failures are ignored, leaving whatever is already shown.
            @Override
            public void a(g3.b_2<AppListResponse> call, Throwable t) {


            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume registers a new receiver and each
        // pause unregisters it.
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
                // Only "yes" returns RESULT_OK; "no" finishes with the default result.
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
            // Fetches asynchronously, so the check below still sees the previous splashList; when
            // it is empty a second identical request is sent.
            fetchApps(1);

            if (AppConfig.splashList.size() > 0) {
                showApps(AppConfig.splashList);
            } else {
                fetchApps(1);
            }

            // The custom list is fetched only once per process, while it is still empty.
            if (AppConfig.customList.size() <= 0) {
                fetchApps(2);
            }
        } else {
            loadCachedApps();
        }
    }
}
