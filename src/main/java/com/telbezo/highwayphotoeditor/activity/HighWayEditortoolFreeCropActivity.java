/*
 * Loads the image named by the "uri" extra into a free-crop view, where the user can draw a cut
 * outline, switch to move mode or reset. On done, the cropped result replaces the static bitmap,
 * and the final image activity is started with the same uri under the "bitmap" extra. The static
 * finishCrop2 flag is cleared in onCreate; if another class sets it, the next onResume closes this
 * screen. The banner is attached in onCreate and driven through the lifecycle callbacks. Any setup
 * failure shows a toast and leaves.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolFreeCropImageView;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLifeCycle;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLoader;

import java.io.InputStream;

public class HighWayEditortoolFreeCropActivity extends AppCompatActivity {


    static {
        System.loadLibrary("native-lib");
    }

    HighWayEditortoolFreeCropImageView freeCropImageView;
    LinearLayout cut,reset;
    public Uri uri;
    /**
     * Holds the decoded source image at first and the crop result after done. As a static
     * package-private field, it can be read by other classes in this package.
     */
    static Bitmap bitmap;
    /**
     * Public and static so other screens can ask this one to close; it is checked in onResume.
     */
    public static boolean finishCrop2;

    private RelativeLayout rlBannerContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.roadeditortoolactivity_free_crop);

            reset = findViewById(R.id.reset);
            cut = findViewById(R.id.done);
            // Cleared so that a true value left over from an earlier crop does not close this new
            // instance on its first resume.
            finishCrop2 = false;


            // FOR AD
            _showBanner();

            // If the intent has no extras, or "uri" is not a Uri, this throws and the catch below
            // leaves the screen.
            uri = (Uri) getIntent().getExtras().get("uri");


            InputStream imageStream = getContentResolver().openInputStream(uri);
            // BitmapFactory.decodeStream returns null when the data cannot be decoded.
            bitmap =BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            freeCropImageView = findViewById(R.id.freeCropImageView);
            freeCropImageView.setImageBitmap(bitmap);
            freeCropImageView.invalidate();

            // Posted so it runs after layout, when the view's height and width are real sizes. It
            // only logs them.
            freeCropImageView.post(new Runnable() {
                @Override
                public void run() {

                    Log.e("TAG", "Croping Height :: " + freeCropImageView.getHeight());
                    Log.e("TAG", "Croping Width :: " + freeCropImageView.getWidth());
                    Log.e("TAG", "Width :: " + bitmap.getHeight());
                    Log.e("TAG", "Width :: " + bitmap.getWidth());
                }
            });
            cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Replaces the static bitmap before the next screen starts. The intent carries
                    // only the uri, not the bitmap.
                    bitmap = freeCropImageView.getFinalBitmap();

                    Intent i = new Intent(HighWayEditortoolFreeCropActivity.this,HighWayEditortoolFinalImageActivity.class);
                    i.putExtra("bitmap", uri);
                    startActivity(i);
                }
            });
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeCropImageView.reset();
                }
            });


            final ImageView move=findViewById(R.id.move);

            move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the view to carry a tag from the layout. Any tag other than "Crop"
                    // switches to move mode with a border and sets the tag to "Crop". "Crop"
                    // switches back to cut mode and sets the tag to "Move", so the tag "Crop"
                    // means move mode is active.
                    if(!move.getTag().toString().equals("Crop")){
                        move.setBackgroundResource(R.drawable.border);
                        move.setTag("Crop");
                        freeCropImageView.setMode(HighWayEditortoolFreeCropImageView.MODE_MOVE);
                    }else{
                        move.setBackgroundResource(0);
                        move.setTag("Move");
                        freeCropImageView.setMode(HighWayEditortoolFreeCropImageView.MODE_CUT);
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, "Some error occured", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }
    private void _showBanner() {

        rlBannerContainer = findViewById(R.id.rlBannerContainer);


        HighWayEditortoolBannerLoader.build(HighWayEditortoolFreeCropActivity.this, rlBannerContainer);

    }
    @Override
    protected void onResume() {
        super.onResume();
        HighWayEditortoolMainActivity.call = false;
        // Checked on every resume, so returning here after another screen has set the flag
        // finishes this activity.
        if(finishCrop2) {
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
        // Here the flag and the banner are cleared before super.onDestroy, whereas the album
        // screen calls super first.
        HighWayEditortoolMainActivity.call = false;
        // FOR AD
        HighWayEditortoolBannerLifeCycle.onDestroy(rlBannerContainer);
        super.onDestroy();
    }
}
