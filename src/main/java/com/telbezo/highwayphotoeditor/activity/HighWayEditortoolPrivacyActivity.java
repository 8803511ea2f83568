/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, with an image that
 * closes the screen when tapped; any failure during setup shows a toast and finishes the activity.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;

public class HighWayEditortoolPrivacyActivity extends AppCompatActivity {

    WebView wbPolicy;
    ImageView ivClosePolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.roadeditortoolactivity_privacy);

            wbPolicy = findViewById(R.id.wvPrivacy);
            ivClosePolicy = findViewById(R.id.ivClosePolicy);

            wbPolicy.loadUrl("file:///android_asset/ThePhotoEditorprivacypolicy.html");

            ivClosePolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                }
            });
        }catch (Exception e){
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
