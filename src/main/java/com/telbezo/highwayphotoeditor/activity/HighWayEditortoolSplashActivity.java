/*
 * Runs the splash screen: behind a loading dialog it initializes the mobile ads SDK and sends two
 * independent GET requests to URLs taken from inherited methods. One request refills the static
 * custom-ad lists in HighWayEditortoolHelper. The other reads a "****"-separated id payload into
 * the inherited myAdsIds and then opens the main screen, or the update screen when the ninth field
 * is not "no". The two responses can arrive in either order, and navigation depends only on the id
 * request.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolImage;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighWayEditortoolSplashActivity extends HighWayEditortoolBaseActivity {
    String TAG = "SplashActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roadeditortoolactivity_splash);

        _ShowLoading("Initialization...");

        // The completion listener is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both calls only queue their requests and return, so onCreate finishes before either
        // response arrives.
        _getAllCustomAds();
        _getAllIds();
    }
    private void _getAllIds() {
        // Each method builds its own queue and stops it in both listeners.
        final RequestQueue queue = Volley.newRequestQueue(HighWayEditortoolSplashActivity.this);
        StringRequest sr = new StringRequest(Request.Method.GET, getAllAdIds(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // One request per queue, so its threads stop once the answer is in.
                queue.stop();
                try {
                    JSONObject jobj;

                    jobj = new JSONObject(response);
                    JSONArray dataarr = jobj.getJSONArray("data");
                    String idsPayload = dataarr.getString(0);
                    // The payload needs at least nine fields:
                    // "A****B****C****D****E****F****G****H****no" gives indexes 0 to 7 as ids and
                    // index 8 as the flag.
                    String[] arrins = idsPayload.split(Pattern.quote("****"));
                    // The comparison is exact and case-sensitive; any other flag skips storing the
                    // ids entirely.
                    if (arrins[8].equals("no")) {

                        myAdsIds.setAdMobAppId(arrins[0]);
                        myAdsIds.setAdMobBanner(arrins[1]);
                        myAdsIds.setAdMobInter(arrins[2]);
                        myAdsIds.setAdMobNative(arrins[3]);
                        myAdsIds.setFbBanner(arrins[4]);
                        myAdsIds.setFbInter(arrins[5]);
                        myAdsIds.setFbNative(arrins[6]);
                        myAdsIds.setStartAppId(arrins[7]);

                        // The loading dialog is hidden on this branch and on an error; on the
                        // update branch it stays shown.
                        _HideLoading();
                        Log.e(TAG,"Data Loading Success");
                        startActivity(new Intent(HighWayEditortoolSplashActivity.this, HighWayEditortoolMainActivity.class));

                    } else {
                        startActivity(new Intent(HighWayEditortoolSplashActivity.this, HighWayEditortoolUpdateActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    _HideLoading();
                    startActivity(new Intent(HighWayEditortoolSplashActivity.this, HighWayEditortoolMainActivity.class));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                queue.stop();
                // Without the ids the main screen still works, only without ads.
                _HideLoading();
                startActivity(new Intent(HighWayEditortoolSplashActivity.this, HighWayEditortoolMainActivity.class));
            }
        });
        queue.add(sr);
    }

    /**
     * Fills the static lists in HighWayEditortoolHelper; each response replaces what an earlier
     * one, e.g. before a rotation, put there.
     */
    private void _getAllCustomAds() {
        final RequestQueue queue = Volley.newRequestQueue(HighWayEditortoolSplashActivity.this);
        StringRequest sr = new StringRequest(Request.Method.GET, getAllCustomAds(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Clearing happens before parsing, so a body that fails to parse leaves both lists
                // empty.
                HighWayEditortoolHelper._ImageArrayList.clear();
                HighWayEditortoolHelper._ImagesNameArrayList.clear();
                try {
                    JSONObject jobj;
                    jobj = new JSONObject(response);
                    JSONArray dataarr = jobj.getJSONArray("data");
                    String _jsondata = dataarr.getString(0);
                    // An empty payload leaves the lists empty.
                    if (_jsondata == null || _jsondata.length() == 0) {
                        return;
                    }
                    String[] _arrypre = _jsondata.split(Pattern.quote("^^"));
                    // Stops early when the split yields no records at all.
                    if (_arrypre.length == 0) {
                        return;
                    }
                    for (String s : _arrypre) {
                        String[] _ins = s.split(Pattern.quote("**"));
                        if (_ins.length == 0){
                            continue;
                        }
                        // A three-field record creates an image with a name, and the trimmed name
                        // also goes into the names list; any other field count uses only the first
                        // two fields and adds no name.
                        if (_ins.length == 3) {
                            HighWayEditortoolHelper._ImageArrayList.add(new HighWayEditortoolImage(_ins[0], _ins[1], _ins[2]));
                            HighWayEditortoolHelper._ImagesNameArrayList.add(_ins[2].trim());
                        } else {
                            HighWayEditortoolHelper._ImageArrayList.add(new HighWayEditortoolImage(_ins[0], _ins[1]));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the lists keep whatever they held, because
                // they are cleared only when a response arrives.
                Log.d("zzzz", "onErrorResponse: " + error.getMessage());
                queue.stop();
            }
        });
        queue.add(sr);
    }
}
