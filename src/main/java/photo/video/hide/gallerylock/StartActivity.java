/*
 * Shows a grid of promoted apps loaded from a remote JSON feed, with a banner ad and an
 * interstitial on back. startLoading picks the source: when appList is empty and the network is
 * up, AppListFetchTask fetches and parses the feed into the static loadedApps and caches it as
 * Gson JSON under exitAppListKey. Offline, the cached list is shown instead. adjustGridHeight then
 * sizes the grid so all rows are visible. Back press, when online, shows an interstitial and
 * finishes once it closes or fails to load.
 */
package photo.video.hide.gallerylock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import com.google.gson.Gson;
import unnamed.InterstitialAd;
import unnamed.JsonFetcher;
import unnamed.NetworkUtils;
import com.google.gson.reflect.TypeToken;

public class StartActivity extends FragmentActivity {

    /**
     * Static, so parsed entries outlive this activity instance; the fetch task fills it and
     * showLoadedApps displays it.
     */
    public static ArrayList<AppInfo> loadedApps = new ArrayList<>();
    public ArrayList<AppInfo> appList = new ArrayList<>();
    public ArrayList<AppInfo> pendingApps = new ArrayList<>();
    public String appListKey = "applistmainapp";
    public String appListKey2 = "applistmainapp1";
    public static String exitAppListKey = "applistmainappexit1";
    String dataKey = "data";
    String iconKey = "app_icon";
    String linkKey = "app_link";
    String nameKey = "app_name";
    boolean dataLoaded = false;
    boolean loadStarted = false;
    private int imageRequestCode = 1001;
    String cropFileName = "SampleCropImage.jpeg";
    private int savedPosition = 0;
    private GridView appGrid;
    private ProgressBar loadingBar;
    private AppListAdapter appAdapter;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    private int loadCount = 0;
    private int errorCount = 0;
    /**
     * Reads the JSON string under key and rebuilds the list, using a TypeToken because the generic
     * element type is erased at runtime; a missing key gives a null string, and Gson then returns
     * null.
     */
    public static ArrayList<AppInfo> loadAppList(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sp.getString(key, null);
        Type type = new TypeToken<ArrayList<AppInfo>>() {
        }.getType();
        ArrayList<AppInfo> list = gson.fromJson(json, type);
        return list;
    }

    /**
     * Decision tree: with a non-empty appList, show loadedApps; online, start a fetch; offline,
     * show the cache if one exists, otherwise leave the grid empty.
     */
    private void startLoading() {
        loadStarted = true;
        if (appList.size() == 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                String mainUrl = "http://apps.example/json_data/destiny_12.php";
                AppListFetchTask task = new AppListFetchTask(mainUrl, StartActivity.this);
                task.execute(new String[0]);
            } else {
                dataLoaded = false;
                // Used only as a null check; showSavedApps reads and parses the same key again.
                List<AppInfo> savedApps = loadAppList(StartActivity.this, exitAppListKey);
                if (savedApps != null) {
                    try {
                        // Any exception while showing the cache is swallowed, leaving the grid as
                        // it was.
                        showSavedApps(StartActivity.this);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            showLoadedApps(StartActivity.this);
        }

    }

    List<ArrayList<AppInfo>> cachedGroups;

    /**
     * Same Gson pattern as loadAppList, for a list of lists; returns null when the key is absent.
     */
    public List<ArrayList<AppInfo>> loadGroupList(Context context, String key) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sp.getString(key, null);
        Type type = new TypeToken<List<ArrayList<AppInfo>>>() {
        }.getType();
        List<ArrayList<AppInfo>> list = gson.fromJson(json, type);
        return list;
    }

    /**
     * Always displays the static loadedApps, hides the spinner, and sizes the grid for three
     * columns.
     */
    void showLoadedApps(Context context) {
        appAdapter = new AppListAdapter(StartActivity.this, loadedApps);
        appGrid.setAdapter(appAdapter);
        loadingBar.setVisibility(View.GONE);
        adjustGridHeight(appGrid, 3);
    }

    /**
     * commit writes synchronously, so the JSON is on disk when the call returns.
     */
    void saveAppList(Context context, ArrayList<AppInfo> list, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Raw AsyncTask: doInBackground runs the fetch on a worker thread, and onPostExecute parses
     * and fills the grid on the UI thread.
     */
    class AppListFetchTask extends AsyncTask {
        Context context;
        String url;
        JSONArray appsArray = new JSONArray();

        AppListFetchTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing before the fetch stops a repeated load from appending duplicate entries to
            // the static list.
            loadedApps.clear();
            appList.clear();
            pendingApps.clear();
            cachedGroups = new ArrayList<>();
        }

        JSONObject fetchJson(String... params) {
            return new JsonFetcher().fetch(url);
        }

        @Override
        protected JSONObject doInBackground(Object[] objects) {
            // execute passes an empty String[], and fetchJson ignores its arguments and uses the
            // url field.
            return fetchJson((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            handleResponse((JSONObject) object);
        }

        protected void handleResponse(JSONObject jsonObject) {
            Log.e("msg", "ok");
            // A null result means the fetch produced nothing, so the grid is not filled and the
            // spinner stays visible.
            if (jsonObject != null) {
                dataLoaded = true;
                try {
                    // Expects an object whose "data" array holds objects with app_name, app_link
                    // and app_icon; a missing key throws JSONException, which ends the loop and
                    // skips showLoadedApps.
                    appsArray = jsonObject.getJSONArray(dataKey);
                    for (int i = 0; i < appsArray.length(); i++) {
                        AppInfo appInfo = new AppInfo();
                        JSONObject data = appsArray.getJSONObject(i);
                        String appName = data.getString(nameKey);
                        String appLink = data.getString(linkKey);
                        String appIcon = data.getString(iconKey);
                        appInfo.setName(appName);
                        appInfo.setLink(appLink);
                        appInfo.setIcon(appIcon);

                        loadedApps.add(appInfo);

                        // Rewriting the cache after each entry means it holds every entry parsed
                        // up to that point, even if a later entry throws.
                        saveAppList(context, loadedApps, exitAppListKey);

                    }
                    showLoadedApps(context);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }



    /**
     * Measures the first item with unspecified specs, adds 5 px, and multiplies by the row count
     * (items divided by columns, rounded up); with three or fewer items the height stays a single
     * row.
     */
    public void adjustGridHeight(GridView grid, int noOfColumn) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {

            return;
        }
        int totalHeight;
        int rows = adapter.getCount();
        View listItem = adapter.getView(0, null, grid);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight() + 5;
        if (rows > noOfColumn) {
            // Integer division happens before the float conversion: 7 items in 3 columns gives 2,
            // the remainder 1 bumps it to 3, so the height is (itemHeight + 5) * 3; 6 items gives
            // exactly 2.
            float r = rows / noOfColumn;
            if (rows % noOfColumn != 0)
                r = r + 1;
            totalHeight = totalHeight * (int) r;
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = totalHeight;
        grid.setLayoutParams(params);
        System.out.println("DD Height-" + totalHeight);
    }

    /**
     * Offline counterpart of showLoadedApps, fed from the cached JSON rather than the static list.
     */
    void showSavedApps(Context context) {
        appAdapter = new AppListAdapter(StartActivity.this, loadAppList(StartActivity.this, exitAppListKey));
        appGrid.setAdapter(appAdapter);
        loadingBar.setVisibility(View.GONE);
        adjustGridHeight(appGrid, 3);
    }


    /**
     * view is null only when called from onBackPressed; then the activity finishes after the ad
     * closes or fails to load, while a non-null caller stays on screen.
     */
    public void google_load(final View view) {
        progressDialog.show();
        progressDialog.setMessage("Please Wait....");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(NetworkUtils.INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // The dialog is dismissed whether or not show() ran.
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
                if(view==null){
                    finish();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(view==null){
                    finish();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving depends on finish() here or in the ad
        // callbacks.
        if(NetworkUtils.isNetworkAvailable(StartActivity.this)){
            google_load(null);
        }
        else{
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer, both system bars go transparent over the gradient window
        // background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            android.graphics.drawable.Drawable d = this.getResources().getDrawable(R.drawable.gradient_back);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(d);
        }
        setContentView(R.layout.dem);
        appGrid = findViewById(R.id.grid);
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        // The banner is added only if the network is up at creation; otherwise the container stays
        // empty.
        if (NetworkUtils.isNetworkAvailable(StartActivity.this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adViewContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        progressDialog = new ProgressDialog(this);
        loadingBar = findViewById(R.id.progressbar);
        // The spinner shows only when online, since the offline path either shows the cache at
        // once or shows nothing.
        loadingBar.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        // Runs last because it uses appGrid and loadingBar, which must already be bound.
        startLoading();
    }


    @Override
    public void onDestroy() {


        super.onDestroy();
    }


    @Override
    public void onResume() {

        super.onResume();
    }

}
