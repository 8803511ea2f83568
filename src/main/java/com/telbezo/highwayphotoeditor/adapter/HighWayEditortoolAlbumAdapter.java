/*
 * Shows saved photos in a RecyclerView, with position 0 used as a native ad slot and every other
 * position bound as a photo item whose buttons open, delete, share or set the image as wallpaper.
 * The ad slot is filled by a fallback chain: a Facebook native ad, then AdMob native on error,
 * then StartApp native on failure, then a custom ad picked round-robin from lists held by
 * HighWayEditortoolHelper and HighWayEditortoolMainActivity. If no Facebook id is set, the slot
 * goes straight to the custom ad. Tapping a photo shows a shared progress dialog and, on every
 * second tap, tries AdMob, Facebook and StartApp interstitials in turn before a viewer intent
 * opens the file.
 */
package com.telbezo.highwayphotoeditor.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.activity.HighWayEditortoolMainActivity;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolDataBinder;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolImage;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolUtilHelper;
import com.telbezo.highwayphotoeditor.viewholder.HighWayEditortoolUnifiedNativeAdViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class HighWayEditortoolAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the most recent Facebook native ad request, because each bind of an unloaded ad
     * slot overwrites it; the identity check in onAdLoaded compares callbacks against this latest
     * request.
     */
    private NativeAd nativeAd;
    /**
     * Used for dialogs, toasts, Glide, ad loaders and startActivity calls, so it must be able to
     * show dialogs and start activities.
     */
    private Context context;
    /**
     * One progress dialog shared by every item and every ad callback; a photo tap shows it, and
     * the interstitial path that finishes, fails or is skipped hides it.
     */
    private ProgressDialog pd;
    /**
     * Supplied by the caller and used only when binding StartApp native data; photo thumbnails and
     * custom ads go through Glide.with(context) instead.
     */
    private RequestManager requestManager;
    /**
     * The caller's list is stored by reference and changed in place by delete, so the caller sees
     * removals too, and getItemCount follows its size.
     */
    private ArrayList<String> imagePaths;
    /**
     * Kept in a field so that the onAdLoaded callback can call show on the interstitial it belongs
     * to.
     */
    private InterstitialAd mInterAdMob;

    /**
     * Tap counter for pacing interstitials: it starts at 1, so taps 1, 2, 3 and 4 run as direct
     * open, ad, direct open, ad. It only advances while an AdMob interstitial id is set.
     */
    private int count = 1;

    /**
     * Any value other than the default view type 0 from super.getItemViewType works here, because
     * that 0 marks photo items.
     */
    private int TYPE_AD = 200;

    /**
     * Loads the native library named native-lib once, when the class is initialized; if the
     * library cannot be loaded, the adapter class cannot be used.
     */
    static
    {
        System.loadLibrary("native-lib");
    }

    /**
     * The progress dialog is built once here and reused for every tap. Making it non-cancelable
     * means Back cannot close it, so only the ad and open paths in _DisplayInterstitialAd and
     * _ShowStartAppInter close it.
     */
    public HighWayEditortoolAlbumAdapter(Context context, ArrayList<String> imagePaths, RequestManager requestManager)
    {
        this.context = context;
        this.imagePaths = imagePaths;
        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        this.requestManager = requestManager;
    }

    /**
     * Only position 0 is the ad slot. That slot is one of the imagePaths.size() positions counted
     * by getItemCount, and every other position falls through to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_AD;
        }
        return super.getItemViewType(position);
    }

    /**
     * Each view type is paired with a layout and a holder class, and onBindViewHolder casts to the
     * same two classes, so a type, its layout and its holder must change together.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == TYPE_AD){
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.roadeditortoolraw_item_admob, parent, false);
            return new HighWayEditortoolUnifiedNativeAdViewHolder(adView);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roadeditortoolalbum_adapter_item, parent, false);
            return new HighWayEditortoolViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The whole bind runs inside this try. A failed cast, a bad index or a path that
        // FileProvider rejects is logged and shown as a toast rather than crashing the list.
        try {
        if(getItemViewType(position) == TYPE_AD){

            final HighWayEditortoolUnifiedNativeAdViewHolder unifiedNativeAdViewHolder = (HighWayEditortoolUnifiedNativeAdViewHolder) holder;

            // The holder's loaded flag stops a rebound ad slot from starting a new request once an
            // impression is logged or a custom ad is shown; until then, every bind starts a fresh
            // request.
            if(!unifiedNativeAdViewHolder.loaded) {

                // Without a Facebook placement id, all three network ad sources are skipped and
                // the slot goes straight to the custom ad.
                if (HighWayEditortoolMyAdsIds.getInstance().getFbNative() != null) {
                    nativeAd = new NativeAd(context, HighWayEditortoolMyAdsIds.getInstance().getFbNative());
                    NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder = nativeAd.buildLoadAdConfig();

                    nativeAdLoadConfigBuilder.withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {


                            // Rendering waits for this callback because media caching is turned
                            // off in the load config and media is fetched only by downloadMedia.
                            final NativeAdViewAttributes attributes = new NativeAdViewAttributes(context);
                            attributes.setButtonColor(Color.BLUE);
                            attributes.setButtonTextColor(Color.WHITE);
                            attributes.setBackgroundColor(ContextCompat.getColor(context, R.color.native_ad_background));

                            View view = NativeAdView.render(context, nativeAd, attributes);
                            unifiedNativeAdViewHolder.mTvAdTxCont.setVisibility(View.GONE);
                            // The rendered template is added at full width and 400 dp tall, with
                            // dpToPx turning that height into pixels; the holder's text view is
                            // hidden first.
                            unifiedNativeAdViewHolder.rlRawFbNative.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, HighWayEditortoolUtilHelper.dpToPx(400)));

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            // Any Facebook error, including no fill, moves the slot to the next
                            // source, an AdMob native ad.
                            _showAdMobNative(unifiedNativeAdViewHolder);

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            // Drops callbacks from an ad that is no longer the latest request. If
                            // the slot is bound again before this callback, nativeAd already
                            // points at the newer ad and the older one is ignored.
                            if (nativeAd == null || nativeAd != ad) {
                                return;
                            }

                            // Unregister last ad
                            nativeAd.unregisterView();

                            // With MediaCacheFlag.NONE set below, this call is what fetches the
                            // media and leads to onMediaDownloaded.
                            nativeAd.downloadMedia();

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {


                            // The slot counts as loaded only after an impression is logged, so a
                            // rebind that happens before then requests another ad.
                            unifiedNativeAdViewHolder.loaded = true;


                        }
                    });

                    nativeAdLoadConfigBuilder.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);
                    nativeAd.loadAd(nativeAdLoadConfigBuilder.build());
                }else {
                    _showCustom(unifiedNativeAdViewHolder);
                }
            }

        } else {

            final HighWayEditortoolViewHolder photoEditorHolder = (HighWayEditortoolViewHolder) holder;

            // Builds a content URI through the FileProvider whose authority is the package name
            // plus ".provider". getUriForFile throws IllegalArgumentException for a path outside
            // the provider's configured roots, and the outer catch handles it.
            final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePaths.get(position)));

            // The thumbnail is requested at 350 by 450 pixels, so full-size photos are not decoded
            // into the grid.
            Glide.with(context)
                    .load(uri)
                    .apply(new RequestOptions().override(350, 450))
                    .into(photoEditorHolder.ivAlbumImage);

            photoEditorHolder.ivAlbumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown before the ad logic starts, and every branch of
                    // _DisplayInterstitialAd is responsible for hiding it.
                    pd.show();
                    _DisplayInterstitialAd(imagePaths.get(position));
                }
            });

            photoEditorHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Delete Photo");
                    builder.setMessage("Are you sure you want to delete this photo?");
                    builder.setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Deletes the file, then removes the list entry at the
                                    // position captured when this item was bound.
                                    File file = new File(imagePaths.get(position));
                                    file.delete();

                                    imagePaths.remove(position);
                                    // Rebinding every item through notifyDataSetChanged makes each
                                    // click listener capture its new position after the entries
                                    // shift down by one.
                                    notifyDataSetChanged();

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();

                }
            });

            photoEditorHolder.ibShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Shares the same content URI that was built at bind time, declared as
                    // image/jpeg.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/jpeg");
                    context.startActivity(Intent.createChooser(shareIntent, "Share to"));
                }
            });

            photoEditorHolder.ibWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Set Wallpaper");
                    builder.setMessage("Are you sure you want to set this image as wallpaper?");
                    builder.setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // decodeFile returns null for an unreadable or undecodable
                                    // file, which is reported like a failed setBitmap.
                                    Bitmap bitmap = BitmapFactory.decodeFile(new File(imagePaths.get(position)).getAbsolutePath());

                                    // The bitmap is decoded on the thread that runs this click
                                    // handler, then passed whole to the system wallpaper service.
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

                                    try {
                                        if (bitmap == null) {
                                            throw new IOException("Cannot decode " + imagePaths.get(position));
                                        }
                                        wallpaperManager.setBitmap(bitmap);
                                        Toast.makeText(context, "Wallpaper Set", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(context, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }
            });
        }
        } catch (Exception e)
        {
            Log.d("zzzz", "onBindViewHolder: "+e.getMessage());
            Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the ad holder to its custom container by hiding the Facebook, AdMob, StartApp and
     * text views. When the custom name list has entries, it loads the ad image at adpos, makes a
     * tap open the store page for the ad's package, and advances adpos. With a null or empty list,
     * the container stays visible but empty, and loaded stays false so a later bind tries the
     * chain again.
     */
    private void _showCustom(final HighWayEditortoolUnifiedNativeAdViewHolder unifiedNativeAdViewHolder) {

        unifiedNativeAdViewHolder.rlRawFbNative.setVisibility(View.GONE);
        unifiedNativeAdViewHolder.getAdView().setVisibility(View.GONE);
        unifiedNativeAdViewHolder.rlStartAppParent.setVisibility(View.GONE);
        unifiedNativeAdViewHolder.rlCustomNative.setVisibility(View.VISIBLE);
        unifiedNativeAdViewHolder.mTvAdTxCont.setVisibility(View.GONE);


        // Refreshes the custom ad lists before they are read. Emptiness and wraparound are checked
        // on _ImagesNameArrayList while the item is taken from _ImageArrayList at the same index,
        // so both lists must keep the same length and order.
        HighWayEditortoolMainActivity._GetCustomAds();

        if (HighWayEditortoolHelper._ImagesNameArrayList != null && HighWayEditortoolHelper._ImagesNameArrayList.size() != 0) {

            // Set before the image request, so a failed image load still counts as shown and a
            // rebind makes no new request.
            unifiedNativeAdViewHolder.loaded = true;

            final HighWayEditortoolImage imagePojo = HighWayEditortoolHelper._ImageArrayList.get(HighWayEditortoolMainActivity.adpos);

            String adimg = imagePojo.getAdimage();
            // The slash is quoted because split takes a regex; the file name is the last segment,
            // so "img/ad1.png" gives "ad1.png". A string without a slash is used whole.
            final String[] slugs = adimg.split(Pattern.quote("/"));
            final String imagename = slugs[slugs.length - 1];

            // A name already listed in customadimages is loaded from the customads directory.
            // Glide's disk and memory caches are turned off because that directory acts as the
            // cache.
            if (HighWayEditortoolMainActivity.customadimages.contains(imagename)) {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);

                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(HighWayEditortoolMainActivity.customads + "/" + imagename)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(unifiedNativeAdViewHolder.imgCustomAd);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);

                // Otherwise the image is fetched from the ad's own address, and the listener below
                // writes it to the same customads path that the local branch reads.
                Glide.with(context)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(imagePojo.getAdimage())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // An animated image is not a BitmapDrawable; it is shown but
                                // not cached.
                                if (!(resource instanceof BitmapDrawable)) {
                                    return false;
                                }
                                Bitmap bitmapimage = ((BitmapDrawable) resource).getBitmap();

                                // cache the downloaded ad image locally
                                try (FileOutputStream out = new FileOutputStream(HighWayEditortoolMainActivity.customads + "/" + imagename)) {
                                    // The format is chosen by a substring of the name, so "jpg" or
                                    // "jpeg" anywhere in it means JPEG and any other name PNG.
                                    // Returning false lets Glide still display the image.
                                    if (imagename.toLowerCase().contains("jpg") || imagename.toLowerCase().contains("jpeg")) {
                                        // Quality 100 gives the largest JPEG, while PNG is
                                        // lossless and ignores the quality value.
                                        bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    } else {
                                        bitmapimage.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Log.d("zzzz", "onResourceReady:"+e.getLocalizedMessage());
                                }
                                return false;
                            }
                        })
                        .into(unifiedNativeAdViewHolder.imgCustomAd);
            }
            // Tapping the custom container opens the store details page for the ad's package
            // through ACTION_VIEW.
            unifiedNativeAdViewHolder.rlCustomNative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())));
                }
            });

            // Round-robin over the name list: with three names, adpos goes 0, 1, 2, 0. adpos is
            // static on the main activity, so every custom ad slot shares and advances the same
            // counter.
            if (HighWayEditortoolMainActivity.adpos != HighWayEditortoolHelper._ImagesNameArrayList.size() - 1) {
                HighWayEditortoolMainActivity.adpos++;
            } else HighWayEditortoolMainActivity.adpos = 0;
        }
    }


    /**
     * Requests one AdMob unified native ad with video starting muted. HighWayEditortoolDataBinder
     * fills the holder when it loads, and a load failure passes the slot on to StartApp native.
     */
    private void _showAdMobNative(final HighWayEditortoolUnifiedNativeAdViewHolder unifiedNativeAdViewHolder) {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, HighWayEditortoolMyAdsIds.getInstance().getAdMobNative())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        HighWayEditortoolDataBinder.bindAdMobData(unifiedNativeAdViewHolder, unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                            showStartAppNative(unifiedNativeAdViewHolder);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a StartApp native ad into the holder's own StartApp ad object, with automatic bitmap
     * download and the image size values passed as given. On receipt the data binder fills the
     * holder using requestManager; on failure the slot falls back to the custom ad.
     */
    private void showStartAppNative(final HighWayEditortoolUnifiedNativeAdViewHolder unifiedNativeAdViewHolder) {

        unifiedNativeAdViewHolder.startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {

                HighWayEditortoolDataBinder.bindStartAppData(unifiedNativeAdViewHolder, requestManager);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {

                _showCustom(unifiedNativeAdViewHolder);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count includes position 0, which is shown as the ad slot rather than as a photo.
        return imagePaths.size();
    }


    /**
     * Decides whether a photo tap shows an interstitial before the viewer opens. With an AdMob id
     * set and an even count, ads are tried in turn: AdMob, then Facebook if its id is set, then
     * StartApp. Otherwise the image opens at once. The dismiss-or-cancel pairs below all leave pd
     * hidden whichever state it was in.
     */
    private void _DisplayInterstitialAd(final String imgpath) {
        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobInter() != null) {
            // An even count takes the ad path and is raised to odd first, so the next tap opens
            // the image directly.
            if (count%2==0) {
                count++;

                // A new InterstitialAd is created for each ad tap, and the field is replaced, so
                // callbacks always refer to the newest one.
                mInterAdMob = new InterstitialAd(context);
                mInterAdMob.setAdUnitId(HighWayEditortoolMyAdsIds.getInstance().getAdMobInter());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterAdMob.loadAd(adRequest);
                mInterAdMob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        _viewImageViaPath(imgpath);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown as soon as it loads and the progress dialog is hidden;
                        // the image opens only in onAdClosed.
                        mInterAdMob.show();
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else {
                            pd.cancel();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {

                        // show fb inter if facebook inter id is set
                        if (HighWayEditortoolMyAdsIds.getInstance().getFbInter() != null) {

                            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, HighWayEditortoolMyAdsIds.getInstance().getFbInter());

                            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = interstitialAd.buildLoadAdConfig();

                            loadAdConfig.withAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    } else {
                                        pd.cancel();
                                    }
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    // The Facebook ad is destroyed once it is dismissed or fails,
                                    // before the image opens or the next source is tried.
                                    interstitialAd.destroy();
                                    _viewImageViaPath(imgpath);

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.e("zzz", "Google Add Fail To Load ... Code :: " + adError.getErrorMessage());
                                    interstitialAd.destroy();
                                    Log.d("zzz", "_DisplayInterstitialAd: ");
                                    _ShowStartAppInter(imgpath);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    interstitialAd.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                            interstitialAd.loadAd(loadAdConfig.build());
                        } else {
                            // With no Facebook id, the AdMob failure ends the chain: the dialog is
                            // hidden and the image opens directly.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            } else {
                                pd.cancel();
                            }
                            _viewImageViaPath(imgpath);
                            Log.d("AD IN CONSTANT:", "AD FAILED TO LOAD");
                        }
                    }

                });
            }else
            {
                // Odd count: no ad is shown, the image opens directly, and the count becomes even
                // for the next tap.
                if (pd.isShowing()) {
                    pd.dismiss();
                }else {
                    pd.cancel();
                }
                _viewImageViaPath(imgpath);
                count++;
            }

        } else {
            // Without an AdMob interstitial id, no interstitial is tried and count is left
            // unchanged.
            if (pd.isShowing()) {
                pd.dismiss();
            } else {
                pd.cancel();
            }
            _viewImageViaPath(imgpath);
        }
    }

    /**
     * This is the final step of every interstitial path, reached after an ad closes, fails to load
     * or fails to display, or when the ad is skipped.
     */
    private void _viewImageViaPath(String imgpath) {
        // From Android N on, a content URI from FileProvider with a read grant is used. Older
        // versions pass a file URI.
        Intent imageIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imgpath)) : Uri.fromFile(new File(imgpath)), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(imageIntent);
    }


    /**
     * The last interstitial fallback: the StartApp ad is shown as soon as it is received. The
     * dialog is hidden when the ad is displayed, not displayed or fails to arrive, and the image
     * opens when the ad is hidden, not displayed or fails to arrive.
     */
    private void _ShowStartAppInter(final String imgpath) {
        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad hiddenAd) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else {
                            pd.cancel();
                        }
                        _viewImageViaPath(imgpath);
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad displayedAd) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else {
                            pd.cancel();
                        }
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad notDisplayedAd) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        } else {
                            pd.cancel();
                        }
                        _viewImageViaPath(imgpath);
                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad clickedAd) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                if (pd.isShowing()) {
                    pd.dismiss();
                } else {
                    pd.cancel();
                }
                Log.d("zzz", "_DisplayInterstitialAd: ");
                _viewImageViaPath(imgpath);
            }
        });
    }

    /**
     * Returns the position as the id, so an item's id changes whenever an earlier photo is
     * deleted.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
