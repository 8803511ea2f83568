/*
 * Shows the cut-out made by the free crop. The static bitmap starts as the free crop's result,
 * setbitmap replaces it with the erase screen's result, and every resume shows it again. Erase
 * hands the image to the erase screen; Next opens the add-to-image screen, which edits the static
 * bitmap and finishes this screen through the static last once it has saved.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;

public class HighWayEditortoolFinalImageActivity extends AppCompatActivity {

    public static Bitmap bitmap;
    public static HighWayEditortoolFinalImageActivity last;

    ImageView ivFinal;

    public static void setbitmap(Bitmap temp) {
        bitmap = temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roadeditortoolactivity_final);
        last = this;
        bitmap = HighWayEditortoolFreeCropActivity.bitmap;
        ivFinal = findViewById(R.id.ivFinal);

        findViewById(R.id.btnErase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighWayEditortoolEditImagetActivity.setbitmap(bitmap);
                startActivity(new Intent(HighWayEditortoolFinalImageActivity.this, HighWayEditortoolEditImagetActivity.class));
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HighWayEditortoolFinalImageActivity.this, HighWayEditortoolAddToImageActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivFinal.setImageBitmap(bitmap);
    }
}
