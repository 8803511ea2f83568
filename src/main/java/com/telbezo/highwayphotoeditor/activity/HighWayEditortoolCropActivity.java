/*
 * Shows the image named by the "uri" extra with a rectangular crop frame. Dragging inside the
 * frame moves it, dragging near its bottom-right corner resizes it; the frame stays on the image.
 * Done crops the bitmap to the frame, writes the crop as a PNG into the app's cache folder and
 * opens the free crop with that file's uri under "uri". The static finishCrop is cleared in
 * onCreate; once another screen sets it, the next onResume closes this screen. Any setup failure
 * shows a toast and leaves.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolImageUtils;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLifeCycle;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HighWayEditortoolCropActivity extends AppCompatActivity {

    /**
     * Public and static so the add-to-image save can ask this screen to close; checked in onResume.
     */
    public static boolean finishCrop;

    ImageView cropImage;
    View cropFrame;
    Bitmap bitmap;
    /** The frame and the shown image, both in the image view's coordinates. */
    RectF frame, bounds;
    float lastX, lastY;
    boolean dragging, resizing;
    int grip, minSize;

    private RelativeLayout rlBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.roadeditortoolactivity_crop);
            finishCrop = false;

            // FOR AD
            rlBannerContainer = findViewById(R.id.rlBannerContainer);
            HighWayEditortoolBannerLoader.build(HighWayEditortoolCropActivity.this, rlBannerContainer);

            Uri uri = (Uri) getIntent().getExtras().get("uri");
            InputStream stream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();

            grip = HighWayEditortoolImageUtils.dpToPx(this, 24);
            minSize = HighWayEditortoolImageUtils.dpToPx(this, 32);
            cropImage = findViewById(R.id.cropImage);
            cropFrame = findViewById(R.id.cropFrame);
            cropImage.setImageBitmap(bitmap);
            // After layout the image matrix is known: the frame starts on the whole shown image.
            cropImage.post(new Runnable() {
                @Override
                public void run() {
                    bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    cropImage.getImageMatrix().mapRect(bounds);
                    frame = new RectF(bounds);
                    showFrame();
                }
            });
            cropImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return moveFrame(event);
                }
            });
            findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropAndGo();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    private boolean moveFrame(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resizing = Math.abs(x - frame.right) < grip && Math.abs(y - frame.bottom) < grip;
                dragging = resizing || frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (resizing) {
                    frame.right = Math.max(frame.left + minSize, Math.min(bounds.right, frame.right + dx));
                    frame.bottom = Math.max(frame.top + minSize, Math.min(bounds.bottom, frame.bottom + dy));
                } else if (dragging) {
                    frame.offset(Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx)),
                            Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy)));
                }
                showFrame();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void showFrame() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        lp.leftMargin = Math.round(frame.left);
        lp.topMargin = Math.round(frame.top);
        lp.width = Math.round(frame.width());
        lp.height = Math.round(frame.height());
        cropFrame.setLayoutParams(lp);
    }

    private void cropAndGo() {
        try {
            // View coordinates back to bitmap pixels through the inverse of the image matrix.
            Matrix inverse = new Matrix();
            cropImage.getImageMatrix().invert(inverse);
            RectF r = new RectF(frame);
            inverse.mapRect(r);
            int left = Math.round(r.left), top = Math.round(r.top);
            Bitmap crop = Bitmap.createBitmap(bitmap, left, top, Math.round(r.right) - left, Math.round(r.bottom) - top);

            File file = new File(getCacheDir(), "crop.png");
            FileOutputStream out = new FileOutputStream(file);
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            Intent intent = new Intent(HighWayEditortoolCropActivity.this, HighWayEditortoolFreeCropActivity.class);
            intent.putExtra("uri", Uri.fromFile(file));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishCrop) {
            finish();
        }
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onResume(rlBannerContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onPause(rlBannerContainer);
    }

    @Override
    protected void onDestroy() {
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onDestroy(rlBannerContainer);
        super.onDestroy();
    }
}
