/*
 * Standalone screen that puts the bundled free_cut_test drawable into a free-crop view, with a
 * button that runs the crop.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolFreeCropImageView;

public class HighWayEditortoolFreeCropTest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.roadeditortoolactivity_free_crop_test);


        HighWayEditortoolFreeCropImageView freeCropImageView = findViewById(R.id.freeCropImageView);
        // Uses a fixed resource image, so no intent extras are needed to open this screen.
        freeCropImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_cut_test));

        freeCropImageView.invalidate();

        findViewById(R.id.finalCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned bitmap is discarded; only the crop computation inside
                // getFinalBitmap runs.
                freeCropImageView.getFinalBitmap();
            }
        });
    }
}
