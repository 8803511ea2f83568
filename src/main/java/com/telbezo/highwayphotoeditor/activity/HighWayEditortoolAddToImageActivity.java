/*
 * Edits a bitmap taken from a static field of HighWayEditortoolFinalImageActivity. The image is
 * shown in a GPUImageView for filters, under an ImageView overlay, and stickers and text stickers
 * are stacked on top in a RelativeLayout. All tool buttons share one horizontal RecyclerView whose
 * adapter is swapped per tool, and the into field records which tool opened it, so a second tap on
 * that tool hides it. Saving stores the filtered render first, then draws the layout into a bitmap
 * written to external storage, and finally runs an interstitial-ad fallback chain before opening
 * the album screen.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolCustomStickerView;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolGPUImageFilterTools;
import com.telbezo.highwayphotoeditor.adapter.HighWayEditortoolImageAdapter;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * onClick dispatches on the clicked view's id across back, effect, over, save, sticker, sticker2
 * and text, so one listener serves every tool button.
 */
public class HighWayEditortoolAddToImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The five tool icons, paired in order with labels tv1 to tv5 (effect, overlay, sticker, light
     * sticker, text). onClick clears every tint and then tints only the chosen pair.
     */
    ImageView ef1;
    ImageView ef2;
    ImageView ef3;
    ImageView ef4;
    ImageView ef5;
    /**
     * During save this ordinary ImageView receives the filtered render that saveToPictures wrote,
     * before the layout is drawn into the output bitmap.
     */
    ImageView imgback;
    GPUImageView gpuImageView;
    /**
     * The overlay image. It is set from overlays when a tile is picked and cleared with a null
     * bitmap when the none tile is picked.
     */
    ImageView overlayer;
    /**
     * The one strip that every tool reuses. onClick replaces its adapter and toggles its
     * visibility.
     */
    RecyclerView rcvMain;
    /**
     * Parent of every sticker view. During save the measured bounds of its children decide the
     * size of the output bitmap.
     */
    RelativeLayout layout;
    Bitmap bitmap;
    /**
     * The filter currently applied. switchFilterTo compares its class with the new filter to skip
     * repeats.
     */
    private GPUImageFilter mFilter;
    /**
     * The single sticker in edit mode. onEdit, setCurrentEdit and the layout touch handler turn
     * edit mode off on the old view before another takes over.
     */
    private HighWayEditortoolCustomStickerView mCurrentView;
    /**
     * Every sticker added through addStickerView, kept in step with the layout: delete removes a
     * sticker from both.
     */
    private ArrayList<View> mViews;
    /**
     * Created afresh on each save. Every end of the save and ad chain dismisses or cancels it.
     */
    private ProgressDialog pd;
    Bitmap bmpimg;
    /**
     * Which strip is open: "", "EFFECT", "OVER", "STK" or "STcK2". The strings are compared
     * exactly, so each case must use the same spelling.
     */
    String into = "";
    TextView tv1, tv2, tv3, tv4, tv5;
    /**
     * Twenty light-sticker resources. Tile pos adds lightStickers[pos] directly, with no offset.
     */
    int[] lightStickers = {R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.l4, R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8, R.drawable.l9, R.drawable.l10, R.drawable.l11, R.drawable.l12, R.drawable.l13, R.drawable.l14, R.drawable.l15, R.drawable.l16, R.drawable.l17, R.drawable.l18, R.drawable.l19, R.drawable.l20};

    /**
     * Sixteen overlay tiles over fifteen overlays, because a none tile leads the strip. The click
     * handler shifts the index.
     */
    int[] overlayThumbnails = {R.drawable.none, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12, R.drawable.t13, R.drawable.t14, R.drawable.t15};
    int[] overlays = {R.drawable.o_1, R.drawable.o_2, R.drawable.o_3, R.drawable.o_4, R.drawable.o_5, R.drawable.o_6, R.drawable.o_7, R.drawable.o_8, R.drawable.o_9, R.drawable.o_10, R.drawable.o_11, R.drawable.o_12, R.drawable.o_13, R.drawable.o_14, R.drawable.o_15};

    /**
     * One hundred twenty-three sticker resources. Tile pos maps to sticker[pos] with no offset.
     */
    int[] sticker = {R.drawable.csticker1, R.drawable.csticker2, R.drawable.csticker3, R.drawable.csticker4, R.drawable.csticker5, R.drawable.csticker6, R.drawable.csticker7, R.drawable.csticker8, R.drawable.csticker9, R.drawable.csticker10, R.drawable.csticker11, R.drawable.csticker12, R.drawable.csticker13, R.drawable.csticker14, R.drawable.csticker15, R.drawable.csticker16, R.drawable.csticker17, R.drawable.csticker18, R.drawable.csticker19, R.drawable.csticker20, R.drawable.csticker21, R.drawable.csticker22, R.drawable.csticker23, R.drawable.csticker24, R.drawable.csticker25, R.drawable.csticker26, R.drawable.csticker27, R.drawable.csticker28, R.drawable.csticker29, R.drawable.csticker30, R.drawable.csticker31, R.drawable.csticker32, R.drawable.csticker33, R.drawable.csticker34, R.drawable.csticker35, R.drawable.csticker36, R.drawable.csticker37, R.drawable.csticker38, R.drawable.csticker39, R.drawable.csticker40, R.drawable.csticker41, R.drawable.csticker42, R.drawable.csticker43, R.drawable.csticker44, R.drawable.csticker45, R.drawable.csticker46, R.drawable.csticker47, R.drawable.csticker48, R.drawable.csticker49, R.drawable.csticker50, R.drawable.csticker51, R.drawable.csticker52, R.drawable.csticker53, R.drawable.csticker54, R.drawable.csticker55, R.drawable.csticker56, R.drawable.csticker57, R.drawable.csticker58, R.drawable.csticker59, R.drawable.csticker60, R.drawable.csticker61, R.drawable.csticker62, R.drawable.csticker63, R.drawable.csticker64, R.drawable.csticker65, R.drawable.csticker66, R.drawable.csticker67, R.drawable.csticker68, R.drawable.csticker69, R.drawable.csticker70, R.drawable.csticker71, R.drawable.csticker72, R.drawable.csticker73, R.drawable.csticker74, R.drawable.csticker75, R.drawable.csticker76, R.drawable.csticker77, R.drawable.csticker78, R.drawable.csticker79, R.drawable.csticker80, R.drawable.csticker81, R.drawable.csticker82, R.drawable.csticker83, R.drawable.csticker84, R.drawable.csticker85, R.drawable.csticker86, R.drawable.csticker87, R.drawable.csticker88, R.drawable.csticker89, R.drawable.csticker90, R.drawable.csticker91, R.drawable.csticker92, R.drawable.csticker93, R.drawable.csticker94, R.drawable.csticker95, R.drawable.csticker96, R.drawable.csticker97, R.drawable.csticker98, R.drawable.csticker99, R.drawable.csticker100, R.drawable.csticker101, R.drawable.csticker102, R.drawable.csticker103, R.drawable.csticker104, R.drawable.csticker105, R.drawable.csticker106, R.drawable.csticker107, R.drawable.csticker108, R.drawable.csticker109, R.drawable.csticker110, R.drawable.csticker111, R.drawable.csticker112, R.drawable.csticker113, R.drawable.csticker114, R.drawable.csticker115, R.drawable.csticker116, R.drawable.csticker117, R.drawable.csticker118, R.drawable.csticker119, R.drawable.csticker120, R.drawable.csticker121, R.drawable.csticker122, R.drawable.csticker123};
    /**
     * Filled by initData. An effect tile's position indexes filters.filters to pick the filter
     * type.
     */
    private HighWayEditortoolGPUImageFilterTools.FilterList filters = new HighWayEditortoolGPUImageFilterTools.FilterList();
    /**
     * Eighteen effect tiles. Tile n uses the n-th entry added in initData, so tile 0 (none) gives
     * DEFAULT and tile 17 gives I_XPROII. This order must match initData, and the six entries
     * added after those have no tile here.
     */
    private int[] images = {
            R.drawable.none,
            R.drawable.filter_in1977,
            R.drawable.filter_amaro,
            R.drawable.filter_brannan,
            R.drawable.filter_early_bird,
            R.drawable.filter_hefe,
            R.drawable.filter_hudson,
            R.drawable.filter_inkwell,
            R.drawable.filter_lomofi,
            R.drawable.filter_lord_kelvin,
            R.drawable.filter_nashville,
            R.drawable.filter_rise,
            R.drawable.filter_sierra,
            R.drawable.filter_sutro,
            R.drawable.filter_toaster,
            R.drawable.filter_valencia,
            R.drawable.filter_walden,
            R.drawable.filter_xproii
    };

    static {
        // Runs once when the class is loaded. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity class fails to load.
        System.loadLibrary("native-lib");
    }

    /**
     * Both are rebuilt on every displayInterstitial call, so each save requests a new ad.
     */
    private InterstitialAd _GoogleInterstitialAd;
    private AdRequest adRequest;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.roadeditortoolactivity_addtoimage);
            // A sticker view that is never added to the layout. It keeps mCurrentView non-null
            // before any real sticker exists, so the touch handler and save can call setInEdit at
            // once.
            mCurrentView = new HighWayEditortoolCustomStickerView(this);
            imgback = findViewById(R.id.img);
            gpuImageView = findViewById(R.id.imageView);
            overlayer = findViewById(R.id.imageView5);
            rcvMain = findViewById(R.id.recycler);
            // One span with horizontal orientation turns the grid into a single scrolling row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
            rcvMain.setLayoutManager(layoutManager);
            layout = findViewById(R.id.layout);
            // A touch that reaches the layout itself ends edit mode on the current sticker.
            // Returning true consumes the event.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCurrentView.setInEdit(false);
                    return true;
                }
            });
            ef1 = findViewById(R.id.ef1);
            ef2 = findViewById(R.id.ef2);
            ef3 = findViewById(R.id.ef3);
            ef4 = findViewById(R.id.ef4);
            ef5 = findViewById(R.id.ef5);
            tv1 = findViewById(R.id.tveffect);
            tv2 = findViewById(R.id.tvover);
            tv3 = findViewById(R.id.tvsticker);
            tv4 = findViewById(R.id.tvlgt);
            tv5 = findViewById(R.id.tvtxt);
            // The bitmap is handed over through a static field of the previous screen, not through
            // the intent. If it is null, the log line below throws and the catch block leaves.
            bitmap = HighWayEditortoolFinalImageActivity.bitmap;
            gpuImageView.setDrawingCacheEnabled(true);
            Log.d("zzz", "onCreate: Height " + bitmap.getHeight());
            Log.d("zzz", "onCreate: Width " + bitmap.getWidth());
            // The filter chosen later is applied on top of this source image.
            gpuImageView.setImage(bitmap);
            mViews = new ArrayList<>();
            // initData must run before any effect tile can be tapped, because tile clicks index
            // filters.filters.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HighWayEditortoolAddToImageActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        // selectedColor tints the chosen icon and label, and normalColor restores the other four.
        // Both are read again on every click.
        int selectedColor = getResources().getColor(R.color.textColorPrimaryInverse);
        int normalColor = getResources().getColor(R.color.textColorPrimary);
        // Every tint is cleared first, so at most one tool stays highlighted. The back and save
        // cases highlight none.
        ef1.setColorFilter(null);
        ef2.setColorFilter(null);
        ef3.setColorFilter(null);
        ef4.setColorFilter(null);
        ef5.setColorFilter(null);
        tv1.setTextColor(normalColor);
        tv2.setTextColor(normalColor);
        tv3.setTextColor(normalColor);
        tv4.setTextColor(normalColor);
        tv5.setTextColor(normalColor);
        switch (view.getId()) {
            case R.id.back:
                dialog_back();
                break;
            case R.id.effect:
                ef1.setColorFilter(selectedColor);
                tv1.setTextColor(selectedColor);
                // The adapter is rebuilt on every Effect tap, even a tap that only hides the
                // strip.
                rcvMain.setAdapter(new HighWayEditortoolImageAdapter(this, images, new HighWayEditortoolImageAdapter.Onitemclicklistner() {
                    @Override
                    public Void onAdapterItemClicked(int pos) {
                        // pos indexes filters in initData order, and the filter tools turn that
                        // type into a new GPUImageFilter.
                        GPUImageFilter filter = HighWayEditortoolGPUImageFilterTools.createFilterForType(HighWayEditortoolAddToImageActivity.this, filters.filters.get(pos));
                        switchFilterTo(filter);
                        return null;
                    }
                }));
                // A second Effect tap hides the strip and clears into. Coming from another tool,
                // with into set to OVER for example, the strip just stays visible and into becomes
                // EFFECT.
                if (!into.equals("EFFECT")) {
                    rcvMain.setVisibility(View.VISIBLE);
                    into = "EFFECT";
                } else {
                    rcvMain.setVisibility(View.GONE);
                    into = "";
                }

                break;
            case R.id.over:
                ef2.setColorFilter(selectedColor);
                tv2.setTextColor(selectedColor);

                rcvMain.setAdapter(new HighWayEditortoolImageAdapter(this, overlayThumbnails, new HighWayEditortoolImageAdapter.Onitemclicklistner() {
                    @Override
                    public Void onAdapterItemClicked(int pos) {
                        // Position 0 clears the overlay instead of indexing overlays.
                        if (pos == 0) {
                            overlayer.setImageBitmap(null);
                        } else {
                            // The overlay strip has one more entry than overlays because position 0
                            // is the "none" tile, so tile n maps to overlays[n - 1]. Tile 1 shows
                            // overlays[0], and tile 15 shows overlays[14], the last overlay.
                            overlayer.setImageResource(overlays[pos - 1]);
                        }
                        return null;
                    }
                }));
                // Same toggle as the effect case, keyed on "OVER".
                if (!into.equals("OVER")) {
                    rcvMain.setVisibility(View.VISIBLE);
                    into = "OVER";
                } else {
                    rcvMain.setVisibility(View.GONE);
                    into = "";
                }

                break;
            case R.id.save:
                // A progress dialog that cannot be cancelled blocks the screen while the save and
                // ad chain run.
                pd = new ProgressDialog(HighWayEditortoolAddToImageActivity.this);
                pd.setMessage("Image Processing...");
                pd.setCancelable(false);
                pd.show();
                // Both crop screens' static finish flags are raised before the save starts, so
                // they stay set even if writing the file later fails.
                HighWayEditortoolCropActivity.finishCrop = true;
                HighWayEditortoolFreeCropActivity.finishCrop2 = true;
                // Edit mode is turned off on the current sticker before the layout is drawn into
                // the output below.
                mCurrentView.setInEdit(false);
                // GPUImage writes the filtered render as IMG_temp001.jpg into a Highwayeditor
                // folder under the shared Pictures directory. The rest of saving runs in this
                // callback with that file's uri.
                gpuImageView.saveToPictures("Highwayeditor", "IMG_temp001.jpg", new GPUImageView.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(Uri uri) {
                        // setImageURI loads the saved render into imgback right away, before the
                        // bounds are measured and the layout is drawn.
                        imgback.setImageURI(uri);
                        // These four bounds are grown over every child of the layout. top starts
                        // at the layout height and keeps the smallest child top, left starts at the
                        // layout width and keeps the smallest child left, and bottom and right
                        // keep the largest child bottom and right.
                        int top = layout.getMeasuredHeight();
                        int left = layout.getMeasuredWidth();
                        int count = layout.getChildCount();
                        int bottom = 0;
                        int right = 0;
                        View view;
                        for (int i = 0; i < count; i++) {

                            view = layout.getChildAt(i);
                            if (view.getTop() < top) {
                                top = view.getTop();
                            }
                            if (view.getLeft() < left) {
                                left = view.getLeft();
                            }
                            if (view.getBottom() > bottom) {
                                bottom = view.getBottom();
                            }
                            if (view.getRight() > right) {
                                right = view.getRight();
                            }
                        }

                        // The output is sized to the box that covers all children. Width is right
                        // - left and height is bottom - top. For example, children spanning lefts
                        // 0..1080 and tops 0..1440 give a 1080 x 1440 bitmap.
                        bmpimg = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);

                        // After the translate below, the box's top-left corner sits at the canvas
                        // origin. With left 20 and top 30, a child at (20, 30) is drawn at (0, 0)
                        // in bmpimg.
                        Canvas c = new Canvas(bmpimg);
                        c.drawColor(Color.TRANSPARENT);
                        c.translate(-left, -top);
                        // draw renders the layout's background and all its children, in child
                        // order, into the bitmap.
                        layout.draw(c);
                        // When a Highwayeditor folder exists at the external storage root, each
                        // entry directly inside it is deleted. File.delete leaves non-empty
                        // subfolders in place.
                        File Root = new File(Environment.getExternalStorageDirectory() + "/Highwayeditor");
                        if (Root.isDirectory()) {
                            String[] children = Root.list();
                            for (int j = 0; j < children.length; j++) {
                                new File(Root, children[j]).delete();
                            }
                        }

                        // The output folder is created, along with any missing parents, only if it
                        // does not already exist.
                        File saveFolder = new File(Environment.getExternalStorageDirectory().getPath(), "PhotoEditorHighwayV1");
                        if (!saveFolder.exists()) {
                            saveFolder.mkdirs();
                        }

                        // The file name is the current time in milliseconds, so each save gets a
                        // new file unless two saves fall in the same millisecond.
                        String path = Environment.getExternalStorageDirectory() + "/PhotoEditorHighwayV1/" + System.currentTimeMillis() + ".jpg";
                        File file = new File(path);
                        // If createNewFile fails, the error is only logged. FileOutputStream below
                        // still creates or truncates the file, and it throws into the catch if it
                        // cannot.
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            // The bytes written are PNG-encoded. PNG is lossless, so the quality
                            // argument of 100 has no effect.
                            bmpimg.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();

                        } catch (IOException e) {
                            // Also a FileNotFoundException, when the file can't be opened.
                            e.printStackTrace();
                            // Failure dismisses the progress dialog and returns before the
                            // previous screen is finished, so the user stays on this screen and no
                            // album opens.
                            pd.dismiss();
                            Toast.makeText(HighWayEditortoolAddToImageActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The previous screen is closed through its static last reference, so
                        // going back from the album skips it.
                        HighWayEditortoolFinalImageActivity.last.finish();
                        Intent intent = new Intent(HighWayEditortoolAddToImageActivity.this, HighWayEditortoolAlbumActivity.class);

                        // With an AdMob interstitial id set, the album opens only after the ad
                        // chain finishes. Without one it opens at once.
                        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobInter() != null) {
                            displayInterstitial(intent);
                        } else {
                            pd.dismiss();
                            startActivity(intent);
                            finish();
                        }
                    }
                });


                break;
            case R.id.sticker:
                ef3.setColorFilter(selectedColor);
                tv3.setTextColor(selectedColor);
                rcvMain.setAdapter(new HighWayEditortoolImageAdapter(this, sticker, new HighWayEditortoolImageAdapter.Onitemclicklistner() {
                    @Override
                    public Void onAdapterItemClicked(int pos) {
                        // A new sticker from this resource is added on every tap, so tapping the
                        // same tile twice adds two stickers.
                        addStickerView(sticker[pos], null);
                        return null;
                    }
                }));
                if (!into.equals("STK")) {
                    rcvMain.setVisibility(View.VISIBLE);
                    into = "STK";
                } else {
                    rcvMain.setVisibility(View.GONE);
                    into = "";
                }
                break;
            case R.id.sticker2:
                ef4.setColorFilter(selectedColor);
                tv4.setTextColor(selectedColor);
                rcvMain.setAdapter(new HighWayEditortoolImageAdapter(this, lightStickers, new HighWayEditortoolImageAdapter.Onitemclicklistner() {
                    @Override
                    public Void onAdapterItemClicked(int pos) {
                        addStickerView(lightStickers[pos], null);
                        return null;
                    }
                }));
                // Same toggle as the effect case, keyed on "STcK2".
                if (!into.equals("STcK2")) {
                    rcvMain.setVisibility(View.VISIBLE);
                    into = "STcK2";
                } else {
                    rcvMain.setVisibility(View.GONE);
                    into = "";
                }

                break;
            case R.id.text:
                ef5.setColorFilter(selectedColor);
                tv5.setTextColor(selectedColor);
                // into is left unchanged, so the strip keeps whatever visibility it had before the
                // text dialog opened.
                custom_dialoghint();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the discard prompt instead of closing the screen straight away.
        dialog_back();

    }

    public void dialog_back() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HighWayEditortoolAddToImageActivity.this);
        builder.setMessage("Do you want to discard the changes?");
        // Yes closes the screen without saving.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // No only closes the prompt, and editing goes on.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // The filter is applied only when none is set yet or the new one has a different class.
        // Re-tapping the same tile, or passing null once a filter is set, changes nothing.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImageView.setFilter(mFilter);
            // The view is asked to redraw right away so the new filter shows.
            gpuImageView.requestRender();
        }
    }

    private void initData() {
        // Twenty-four types are added in this order. The first eighteen line up with the images
        // tiles, so moving any of them changes which filter a tile applies.
        filters.addFilter("default", HighWayEditortoolGPUImageFilterTools.FilterType.DEFAULT);
        filters.addFilter("1977", HighWayEditortoolGPUImageFilterTools.FilterType.I_1977);
        filters.addFilter("Amaro", HighWayEditortoolGPUImageFilterTools.FilterType.I_AMARO);
        filters.addFilter("Brannan", HighWayEditortoolGPUImageFilterTools.FilterType.I_BRANNAN);
        filters.addFilter("Earlybird", HighWayEditortoolGPUImageFilterTools.FilterType.I_EARLYBIRD);
        filters.addFilter("Hefe", HighWayEditortoolGPUImageFilterTools.FilterType.I_HEFE);
        filters.addFilter("Hudson", HighWayEditortoolGPUImageFilterTools.FilterType.I_HUDSON);
        filters.addFilter("Inkwell", HighWayEditortoolGPUImageFilterTools.FilterType.I_INKWELL);
        filters.addFilter("Lomo", HighWayEditortoolGPUImageFilterTools.FilterType.I_LOMO);
        filters.addFilter("LordKelvin", HighWayEditortoolGPUImageFilterTools.FilterType.I_LORDKELVIN);
        filters.addFilter("Nashville", HighWayEditortoolGPUImageFilterTools.FilterType.I_NASHVILLE);
        filters.addFilter("Rise", HighWayEditortoolGPUImageFilterTools.FilterType.I_RISE);
        filters.addFilter("Sierra", HighWayEditortoolGPUImageFilterTools.FilterType.I_SIERRA);
        filters.addFilter("sutro", HighWayEditortoolGPUImageFilterTools.FilterType.I_SUTRO);
        filters.addFilter("Toaster", HighWayEditortoolGPUImageFilterTools.FilterType.I_TOASTER);
        filters.addFilter("Valencia", HighWayEditortoolGPUImageFilterTools.FilterType.I_VALENCIA);
        filters.addFilter("Walden", HighWayEditortoolGPUImageFilterTools.FilterType.I_WALDEN);
        filters.addFilter("Xproll", HighWayEditortoolGPUImageFilterTools.FilterType.I_XPROII);
        filters.addFilter("Contrast", HighWayEditortoolGPUImageFilterTools.FilterType.CONTRAST);
        filters.addFilter("Brightness", HighWayEditortoolGPUImageFilterTools.FilterType.BRIGHTNESS);
        filters.addFilter("Sepia", HighWayEditortoolGPUImageFilterTools.FilterType.SEPIA);
        filters.addFilter("Vignette", HighWayEditortoolGPUImageFilterTools.FilterType.VIGNETTE);
        filters.addFilter("ToneCurve", HighWayEditortoolGPUImageFilterTools.FilterType.TONE_CURVE);
        filters.addFilter("Lookup (Amatorka)", HighWayEditortoolGPUImageFilterTools.FilterType.LOOKUP_AMATORKA);
    }

    /**
     * Adds a sticker that fills the layout and makes it the one being edited. A non-null bitmap
     * takes precedence, and the resource id resId is then ignored.
     */
    private void addStickerView(int resId, Bitmap bitmap) {
        // Every call builds a new view, so repeated picks stack separate stickers.
        final HighWayEditortoolCustomStickerView stickerView = new HighWayEditortoolCustomStickerView(this);
        if (bitmap == null) {

            stickerView.setImageResource(resId);
        } else {
            stickerView.setBitmap(bitmap);
        }
        // The listener closes over this stickerView, so each callback acts on the sticker it
        // belongs to.
        stickerView.setOperationListener(new HighWayEditortoolCustomStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both mViews and the layout, so the two stay in step.
                mViews.remove(stickerView);
                layout.removeView(stickerView);
            }

            @Override
            public void onEdit(HighWayEditortoolCustomStickerView stickerView) {
                // The old current view leaves edit mode before the touched sticker takes its
                // place.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(HighWayEditortoolCustomStickerView stickerView) {
                // Duplicates the sticker. The new view is built from this one's bitmap and becomes
                // current, and the int argument has no effect while getBitmap returns a bitmap.
                addStickerView((int) System.currentTimeMillis(), stickerView.getBitmap());

            }
        });
        // MATCH_PARENT makes each sticker view cover the whole layout. Because it is added last,
        // it is drawn above the earlier stickers.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // The newest sticker becomes the one in edit mode.
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(HighWayEditortoolCustomStickerView stickerView) {
        // mCurrentView is set in onCreate, so this check only matters if the method runs before
        // that.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    public void custom_dialoghint() {
        // The first dialog only collects the text, and focus goes to its field right after it is
        // shown.
        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.roadeditortooldialog_text);
        EditText text = dialog.findViewById(R.id.editText);
        Button button = dialog.findViewById(R.id.button);
        dialog.show();
        text.requestFocus();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text the button does nothing and this dialog stays open.
                if (!text.getText().toString().equals("")) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.create();
                    // The second dialog previews the text in textView and lets the user choose a
                    // font and a colour before confirming.
                    View view = getLayoutInflater().inflate(R.layout.roadeditortoolitem_nextdialog, null);
                    builder.setView(view);
                    TextView textView = view.findViewById(R.id.textView);
                    // The drawing cache is turned on so that confirming can copy the rendered
                    // preview into a bitmap.
                    textView.setDrawingCacheEnabled(true);
                    Spinner spinner = view.findViewById(R.id.spinner);
                    ImageButton colorButton = view.findViewById(R.id.imageButton14);
                    Button button = view.findViewById(R.id.positiveButton);

                    // Font file names come from the fonts string array. Each one is loaded from
                    // assets under the font/ folder.
                    List<String> fonts = Arrays.asList(getResources().getStringArray(R.array.fonts));


                    MySpinnerAdapter adapter = new MySpinnerAdapter(HighWayEditortoolAddToImageActivity.this, android.R.layout.simple_spinner_item, fonts);
                    colorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker starts at blue. Only Ok applies the chosen colour to the
                            // preview, and live selection and Cancel do nothing.
                            ColorPickerDialogBuilder
                                    .with(dialog.getContext())
                                    .setTitle("Choose Color")
                                    .initialColor(Color.BLUE)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {

                                        }
                                    })
                                    .setPositiveButton("Ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            textView.setTextColor(selectedColor);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    });

                    spinner.setAdapter(adapter);


                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The preview's typeface is reloaded from assets each time a font is
                            // picked, using the same list the adapter shows.
                            textView.setTypeface(Typeface.createFromAsset(HighWayEditortoolAddToImageActivity.this.getAssets(), "font/" + fonts.get(position)));

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // The preview shows exactly the text typed in the first dialog.
                    textView.setText(text.getText().toString());

                    // dialog2 is created only after the view has been set up, and the confirm
                    // button below closes it.
                    final AlertDialog dialog2 = builder.create();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                            // The preview's drawing cache is copied into a new bitmap and added as
                            // a sticker. The resource id 0 is unused because the bitmap is set.
                            Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
                            addStickerView(0, bitmap);
                        }
                    });
                    dialog2.show();

                }


            }
        });
    }


    /**
     * A spinner adapter whose rows all show the word FONT, each drawn in its own typeface, instead
     * of the font's name.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {


        Typeface font;
        /**
         * Holds the same list passed to the super constructor, so positions here match the
         * spinner's items.
         */
        List<String> fonts = new ArrayList<>();

        private MySpinnerAdapter(Context context, int resource, List<String> fonts) {
            super(context, resource, fonts);
            this.fonts = fonts;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner shows FONT in white in the selected typeface.
            TextView tv = (TextView) super.getView(position, convertView, parent);
            tv.setText("FONT");
            tv.setTextColor(Color.WHITE);

            // The typeface is created from assets on every bind and is not cached between rows.
            font = Typeface.createFromAsset(getContext().getAssets(), "font/" + fonts.get(position));
            tv.setTypeface(font);
            return tv;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Dropdown rows get the same text and typeface but keep the default text colour.
            TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
            font = Typeface.createFromAsset(getContext().getAssets(), "font/" + fonts.get(position));
            tv.setText("FONT");
            tv.setTypeface(font);
            return tv;
        }
    }

    /**
     * Tries AdMob first, then a Facebook interstitial, then StartApp. Each route ends by closing
     * the progress dialog, starting intent and finishing this screen, once the ad closes or when
     * no ad can be shown.
     */
    private void displayInterstitial(Intent intent) {
        // The id is checked again here, so the method still works if it is called without the
        // caller's check.
        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobInter() != null) {
            adRequest = new AdRequest.Builder().build();
            _GoogleInterstitialAd = new InterstitialAd(this);
            _GoogleInterstitialAd.setAdUnitId(HighWayEditortoolMyAdsIds.getInstance().getAdMobInter());
            // The ad loads asynchronously, and onAdLoaded shows it, so nothing appears until
            // loading completes.
            _GoogleInterstitialAd.loadAd(adRequest);
            _GoogleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the ad is the moment the album opens.
                    pd.dismiss();
                    Log.d("AD IN CONSTANT:", "AD CLOSED");

                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Showing the ad also removes the progress dialog. dismiss and cancel both
                    // close it.
                    _GoogleInterstitialAd.show();
                    if (pd.isShowing()) {
                        pd.dismiss();
                    } else pd.cancel();


                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {


                    Log.e("Ads", "Google Add Fail To Load ... Code :: " + adError);
                    // When AdMob fails, a Facebook interstitial is tried if its id is set.
                    if (HighWayEditortoolMyAdsIds.getInstance().getFbInter() != null) {

                        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(HighWayEditortoolAddToImageActivity.this, HighWayEditortoolMyAdsIds.getInstance().getFbInter());

                        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder config = interstitialAd.buildLoadAdConfig();
                        config.withAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // The progress dialog is closed once the Facebook ad is on screen.
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                } else pd.cancel();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                // The Facebook ad is destroyed before the album opens, once the
                                // user dismisses it.
                                interstitialAd.destroy();

                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {


                                Log.e("Ads", "Google Add Fail To Load ... Code :: " + adError.getErrorMessage());

                                // A Facebook error destroys that ad and hands over to StartApp as
                                // the last fallback.
                                interstitialAd.destroy();

                                _ShowStartAppInter(intent);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                // The Facebook ad is shown as soon as it has loaded.
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        interstitialAd.loadAd(config.build());
                    } else {
                        // With no Facebook id, the album opens right after the AdMob failure.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else pd.cancel();
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            // Without an AdMob id the album opens with no ad.
            if (pd.isShowing()) {
                pd.dismiss();
            } else pd.cancel();
            startActivity(intent);
            finish();
        }
    }

    private void _ShowStartAppInter(Intent intent) {
        // StartApp is the last fallback. A received ad is shown, and hiding it, failing to display
        // it or failing to receive it all open the album.
        final StartAppAd startAppAd = new StartAppAd(HighWayEditortoolAddToImageActivity.this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else pd.cancel();
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        // Display only closes the progress dialog. The album opens later, when the
                        // ad is hidden.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else pd.cancel();
                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else pd.cancel();
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                // Failing to receive an ad opens the album at once, so the chain always ends on
                // the album screen.
                if (pd.isShowing()) {
                    pd.dismiss();
                } else pd.cancel();
                startActivity(intent);
                finish();
            }
        });
    }
}
