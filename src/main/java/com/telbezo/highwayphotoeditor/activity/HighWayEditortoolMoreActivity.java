/*
 * Shows a grid of entries fetched from a URL that a native method supplies, and opens the store
 * page of the tapped entry. onCreate sets up the banner, the grid and a non-cancelable progress
 * dialog, then runs the getdata task, which queues one Volley GET. The response listener stores
 * the body in json, parse() turns it into listdata, and a new adapter is set on the grid. listdata
 * is shared by parse(), the adapter and the click listener, so a grid position is an index into
 * the parsed records. Lifecycle callbacks forward to the banner helper and clear
 * HighWayEditortoolMainActivity.call.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.adapter.HighWayEditortoolMoreAdapter;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLifeCycle;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLoader;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolData;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighWayEditortoolMoreActivity extends AppCompatActivity {

    /**
     * Declared native, so it can only be called after the static block below has loaded
     * native-lib; its result is the URL getdata requests.
     */
    public native String moreUrl();

    static {
        // Runs once, when the class is first loaded, before any instance exists to call moreUrl().
        System.loadLibrary("native-lib");
    }

    GridView more;
    /**
     * Filled only by parse(); entry i is shown at grid position i, which the click listener relies
     * on.
     */
    ArrayList<HighWayEditortoolData> listdata;
    ProgressDialog pd;
    private RelativeLayout rlBannerContainer;
    /**
     * Raw response body; parse() reads it, so it must be assigned before parse() runs.
     */
    String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception anywhere in setup shows a toast and leaves the screen through
        // onBackPressed.
        try {
            setContentView(R.layout.roadeditortoolactivity_more);
            setSupportActionBar(findViewById(R.id.toolbar));
            // requireNonNull throws when there is no action bar, which the catch below turns into
            // the toast and exit.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            _showBanner();

            listdata = new ArrayList<>();
            more = findViewById(R.id.more_grid);

            pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setMessage("Loading...");
            // The dialog is shown in the task's onPreExecute, on the UI thread, before the request
            // is queued.
            new getdata().execute();

            more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HighWayEditortoolData data = listdata.get(position);
                    // The market: scheme targets an installed store app; if no activity handles
                    // it, the catch retries with the web URL for the same package id.
                    Uri uri = Uri.parse("market://details?id=" + data.getPckgid());
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(go);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + data.getPckgid())));
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Expects data[0] to hold records separated by "^^" with three fields separated by "**", e.g.
     * "a**b**c^^d**e**f" gives two entries. A record with fewer than three fields is skipped.
     */
    public void parse() {
        try {
            // A body that is not a JSON object, or has no "data" array with an element at index 0,
            // throws JSONException before the loop, so listdata is left unchanged and a toast is
            // shown.
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("data");

            String jsData = array.getString(0);
            // Pattern.quote is required because ^ and * are regex metacharacters: unquoted, "^^"
            // would match line starts and "**" would not compile. A record "a**b**c**d" gives four
            // fields, of which only the first three are used.
            String[] arrins = jsData.split(Pattern.quote("^^"));

            for (String ind : arrins) {
                String[] ins = ind.split(Pattern.quote("**"));
                if (ins.length < 3) {
                    continue;
                }
                listdata.add(new HighWayEditortoolData(ins[0], ins[1], ins[2]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void _showBanner() {
        rlBannerContainer = findViewById(R.id.rlBannerContainer);
        // The same container is later passed to the banner lifecycle hooks in onResume, onPause
        // and onDestroy.
        HighWayEditortoolBannerLoader.build(HighWayEditortoolMoreActivity.this, rlBannerContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the static flag on the main activity every time this screen comes to the front.
        HighWayEditortoolMainActivity.call = false;
        HighWayEditortoolBannerLifeCycle.onResume(rlBannerContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HighWayEditortoolBannerLifeCycle.onPause(rlBannerContainer);
    }

    @Override
    protected void onDestroy() {
        HighWayEditortoolMainActivity.call = false;
        // The banner is torn down before super.onDestroy().
        HighWayEditortoolBannerLifeCycle.onDestroy(rlBannerContainer);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class getdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground only queues the request and returns at once; Volley delivers both
            // listeners on the main thread, which is why onResponse may touch the grid.
            final RequestQueue queue = Volley.newRequestQueue(HighWayEditortoolMoreActivity.this);
            StringRequest sr = new StringRequest(Request.Method.GET, moreUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    // One request per queue, so its threads stop once the answer is in.
                    queue.stop();
                    json = res;
                    // parse() appends to listdata, and a fresh adapter is built over that list for
                    // each response.
                    parse();
                    HighWayEditortoolMoreAdapter adapter = new HighWayEditortoolMoreAdapter(HighWayEditortoolMoreActivity.this, listdata);
                    more.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Toast.makeText(HighWayEditortoolMoreActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(sr);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread as soon as doInBackground returns.
            pd.dismiss();
        }
    }
}
