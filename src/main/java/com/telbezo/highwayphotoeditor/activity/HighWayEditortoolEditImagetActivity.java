/*
 * Lets the user erase, auto-erase, restore or zoom a bitmap that was handed in through the static
 * setbitmap before the activity starts. Tool buttons switch the drawing view's mode (1 erase, 2
 * auto-erase, 4 redraw, 5 zoom) and highlight the chosen tool. One seekbar sets the brush radius
 * and the other sets an offset. Done, or YES in the back dialog, passes drawView.getFinalBitmap()
 * to the final image activity's static setter and then finishes. Back never closes the screen
 * directly; it always opens the keep-changes dialog.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolCustomDrawingView;

public class HighWayEditortoolEditImagetActivity extends AppCompatActivity implements View.OnClickListener {


    
    HighWayEditortoolCustomDrawingView drawView;

    SeekBar radiusBar;

    SeekBar offsetBar;

    int size;

    LinearLayout erase,auto_erase,redraw,zoom,sblayout;

    ImageButton done, redo, undo, back;

    /**
     * Stores the bitmap in a static field shared by all instances. It must be called before the
     * activity is launched, because onCreate reads bmp only once.
     */
    public static void setbitmap(Bitmap temp) {
        bmp = temp;
    }

    /**
     * Being static, it keeps the bitmap referenced after this activity finishes, until setbitmap
     * replaces it.
     */
    static Bitmap bmp;

    ImageView ers,wand,redrw,zm;

    TextView tv1,tv2,tv3,tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.roadeditortoolactivity_edit);
            tv1=findViewById(R.id.tverase);
            tv2=findViewById(R.id.tvwand);
            tv3=findViewById(R.id.tvrd);
            tv4=findViewById(R.id.tvzm);

            radiusBar=findViewById(R.id.seekBar);
            offsetBar=findViewById(R.id.seekBar2);
            // With a maximum of 200, the offset 200 - progress covers 200 down to 0.
            offsetBar.setMax(200);
            sblayout=findViewById(R.id.sbLayout);
            ers=findViewById(R.id.erase);
            wand=findViewById(R.id.wand);
            redrw=findViewById(R.id.redraw);
            zm=findViewById(R.id.zoom);

            done = findViewById(R.id.imageButton6);
            redo = findViewById(R.id.imageButton7);
            undo = findViewById(R.id.imageButton8);
            back = findViewById(R.id.imageButton9);
            erase = findViewById(R.id.imageButton10);
            auto_erase = findViewById(R.id.imageButton11);
            redraw = findViewById(R.id.imageButton12);
            zoom = findViewById(R.id.imageButton13);

            done.setOnClickListener(this);
            redo.setOnClickListener(this);
            undo.setOnClickListener(this);
            back.setOnClickListener(this);
            erase.setOnClickListener(this);
            auto_erase.setOnClickListener(this);
            redraw.setOnClickListener(this);
            zoom.setOnClickListener(this);

            drawView = findViewById(R.id.drawView);
            drawView.setImageBitmap(bmp);

            offsetBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

                    // The offset is inverted, so progress 50 gives offset 150 and a slider at its
                    // maximum gives 0.
                    drawView.setOffset(200-progress);
                    drawView.invalidate();

                }
            });

            radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // The radius is at least 10. Progress 25 gives a radius of 35. The maximum of
                    // this slider is not set here.
                    size = 10 + progress;
                    drawView.setRadius(size);
                    drawView.invalidate();

                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            // onBackPressed is overridden below, so a failure here opens the keep-changes dialog
            // rather than closing the screen at once.
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Colors are read on every click. All four tool icons and labels are reset to the normal
        // color first, and then the matching case highlights one. Undo, redo, done and back leave
        // none highlighted.
        int selectedColor=getResources().getColor(R.color.textColorPrimaryInverse);

        int normalColor=getResources().getColor(R.color.textColorPrimary);

        ers.setColorFilter(null);
        redrw.setColorFilter(null);
        wand.setColorFilter(null);
        zm.setColorFilter(null);
        tv1.setTextColor(normalColor);
        tv2.setTextColor(normalColor);
        tv3.setTextColor(normalColor);
        tv4.setTextColor(normalColor);


        switch (v.getId()) {
            case R.id.imageButton6:
                // Done hands over the result without asking, unlike back.
                HighWayEditortoolFinalImageActivity.setbitmap(drawView.getFinalBitmap());
                finish();
                break;
            case R.id.imageButton7:
                drawView.redoChange();
                break;
            case R.id.imageButton8:
                drawView.undoChange();
                break;
            case R.id.imageButton9:
            dialog_back();
                break;
            case R.id.imageButton10:
                // The brush-size panel is shown only for erase and redraw, and hidden for
                // auto-erase and zoom.
                sblayout.setVisibility(View.VISIBLE);
                ers.setColorFilter(selectedColor);
                tv1.setTextColor(selectedColor);
                drawView.setMODE(1);
                drawView.invalidate();
                break;
            case R.id.imageButton11:
                wand.setColorFilter(selectedColor);
                tv2.setTextColor(selectedColor);
                sblayout.setVisibility(View.GONE);
                // enableTouchClear is called only when switching to auto-erase. The other modes do
                // not call it.
                drawView.enableTouchClear();
                drawView.setMODE(2);
                drawView.invalidate();
                break;
            case R.id.imageButton12:
                redrw.setColorFilter(selectedColor);
                tv3.setTextColor(selectedColor);
                sblayout.setVisibility(View.VISIBLE);
                drawView.setMODE(4);
                drawView.invalidate();
                break;
            case R.id.imageButton13:
                zm.setColorFilter(selectedColor);
                tv4.setTextColor(selectedColor);
                sblayout.setVisibility(View.GONE);
                drawView.setMODE(5);
                drawView.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back action to the same dialog as the back button.
        dialog_back();
    }
    private void dialog_back(){
        // YES does the same as done. NO finishes without calling setbitmap, so no new bitmap is
        // handed to the final image activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to keep the changes?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                HighWayEditortoolFinalImageActivity.setbitmap(drawView.getFinalBitmap());
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
}
