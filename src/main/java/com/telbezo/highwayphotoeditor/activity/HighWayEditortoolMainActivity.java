/*
 * Runs the app's home screen. It starts the ad SDKs and fills a native ad slot through a chain of
 * fallbacks, and it turns a tap on the photo button into a permission check, an optional
 * interstitial and a gallery-or-camera choice whose result goes to the crop screen. The native
 * slot tries Facebook, then AdMob, then StartApp, and last a custom ad taken from a helper list
 * and cached as an image file on external storage. Interstitials follow a similar chain: AdMob,
 * then Facebook, then StartApp. The isAddShowed flag makes later taps go straight to the picker
 * dialog. photoURI holds the camera output target from the capture request until onActivityResult,
 * and it is saved across recreation.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLifeCycle;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolBannerLoader;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolDataBinder;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolImage;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolUtilHelper;
import com.telbezo.highwayphotoeditor.viewholder.HighWayEditortoolUnifiedNativeAdViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Home activity. Besides its layout it keeps ad objects, flags that steer the ad chains, and
 * static lists that describe the custom-ad image cache on external storage.
 */
public class HighWayEditortoolMainActivity extends HighWayEditortoolBaseActivity {
    ImageView ivPrivacy;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide where
     * the picked or captured image uri comes from.
     */
    final int CAMERA_REQ = 2, GALLERY_REQ = 1;
    /**
     * Content uri of the file the camera app writes into. It is set in _TakePictureFromCamera and
     * read back in onActivityResult for CAMERA_REQ.
     */
    Uri photoURI;

    private NativeAd nativeAd;
    private RelativeLayout rlNativeContainer;

    private TextView tvAdTxtMain;
    InterstitialAd _FacebookInterstitialAd;
    com.google.android.gms.ads.InterstitialAd _GoogleInterstitialAd;
    AlertDialog mPermissionDialog;

    private RelativeLayout rlCustomNative;
    private ImageView nativeAdImageView;
    private TextView nativeAdText;
    private RelativeLayout rlBannerContainer;
    /**
     * Starts true and becomes false once a Facebook native ad logs an impression.
     * _showCustomNative does nothing while it is false.
     */
    boolean adshown = true;
    /**
     * Becomes true once an interstitial is shown. While it is true, photo taps and permission
     * grants skip the interstitial chain and open the picker dialog directly.
     */
    boolean isAddShowed = false;
    /**
     * Set to true just before the custom ad opens the store page, and reset to false in onResume
     * and onDestroy.
     */
    public static boolean call = false;
    public static int adpos;
    /**
     * Two lists filled together by _GetCustomAds, one entry per file in the custom-ad folder. The
     * entry at index i of the first list is the absolute path, and the entry at index i of the
     * second is the bare file name.
     */
    public static List<String> customadimagepaths = new ArrayList<>();
    public static List<String> customadimages = new ArrayList<>();

    /**
     * Cache folder for custom ad images. It is computed once, when the class loads, from the
     * external storage root.
     */
    public static String customads = Environment.getExternalStorageDirectory() + "/PhotoEditorHighwayV1/.customads";

    static {
        // Loads the bundled native library when the class is first initialised. If the library is
        // missing, class loading fails with an UnsatisfiedLinkError before any activity code runs.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roadeditortoolactivity_main);
        // Restores the camera target saved in onSaveInstanceState, so a capture that finishes
        // after the activity was recreated still has the file uri to hand to the crop screen.
        if (savedInstanceState != null) {
            photoURI = savedInstanceState.getParcelable("photoURI");
        }

        tvAdTxtMain = findViewById(R.id.tvAdTxtMain);
        // Ad SDK setup and the banner run before the native slot views are looked up. The banner
        // container is found inside that call.
        _initAdMob();

        rlNativeContainer = findViewById(R.id.native_container);

        rlCustomNative = findViewById(R.id.nativeAdContainer);
        nativeAdImageView = findViewById(R.id.nativeAdImageView);
        nativeAdText = findViewById(R.id.nativeAdText);
        ivPrivacy = findViewById(R.id.ivPrivacy);
        // The privacy icon opens the privacy screen. It does not depend on any ad state.
        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HighWayEditortoolMainActivity.this, HighWayEditortoolPrivacyActivity.class));
            }
        });

        // The whole native ad chain starts only when a Facebook native id is configured. If the id
        // is null, no native ad of any source is requested.
        if (HighWayEditortoolMyAdsIds.getInstance().getFbNative() != null) {
            nativeAd = new NativeAd(this, HighWayEditortoolMyAdsIds.getInstance().getFbNative());
            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeAd.buildLoadAdConfig();

            loadAdConfig.withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Runs after downloadMedia has fetched the media. Facebook's template renderer
                    // builds the view with a blue button, white button text and the app's
                    // background color, and it is added 400dp tall. The placeholder text is then
                    // hidden.
                    final NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(HighWayEditortoolMainActivity.this)
                            .setButtonColor(Color.BLUE)
                            .setButtonTextColor(Color.WHITE)
                            .setBackgroundColor(ContextCompat.getColor(HighWayEditortoolMainActivity.this, R.color.native_ad_background));
                    final View adView = NativeAdView.render(HighWayEditortoolMainActivity.this, nativeAd, viewAttributes);
                    rlNativeContainer.addView(adView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            HighWayEditortoolUtilHelper.dpToPx(400)));
                    tvAdTxtMain.setVisibility(View.GONE);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A Facebook failure hands the slot to AdMob, the second step of the native
                    // chain.
                    _showAdMobNative();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Continues only when the loaded ad can be used. It drops any earlier view
                    // registration and asks for the media, which leads to onMediaDownloaded.
                    if (nativeAd == null && nativeAd != ad) {
                        return;
                    }
                    nativeAd.unregisterView();
                    nativeAd.downloadMedia();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Once Facebook has counted an impression, the custom ad fallback is turned
                    // off for this activity instance.
                    adshown = false;
                }
            });
            // With the cache flag NONE, no media is prefetched during load, so onAdLoaded must
            // call downloadMedia before the ad can be rendered.
            loadAdConfig.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);
            nativeAd.loadAd(loadAdConfig.build());
        }

    }


    /**
     * Second step of the native chain. It needs an AdMob native id; without one the chain ends
     * here and the slot stays on its placeholder text.
     */
    private void _showAdMobNative() {
        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobNative() != null) {
            // The layout and view holder are inflated up front because the same holder is passed
            // on to the StartApp fallback, which uses the holder's own StartApp native ad object.
            View unifiedNativeAdView = LayoutInflater.from(this).inflate(R.layout.roadeditortoolraw_item_admob, null);
            HighWayEditortoolUnifiedNativeAdViewHolder adViewHolder = new HighWayEditortoolUnifiedNativeAdViewHolder(unifiedNativeAdView);
            // Video creatives start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            new AdLoader.Builder(this, HighWayEditortoolMyAdsIds.getInstance().getAdMobNative())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // On success the AdMob data is bound into the holder views, the
                            // holder's root view is added to the native container, and the
                            // placeholder text is hidden.
                            HighWayEditortoolDataBinder.bindAdMobData(adViewHolder,unifiedNativeAd);
                            rlNativeContainer.addView(adViewHolder.itemView);
                            tvAdTxtMain.setVisibility(View.GONE);
                        }
                    }).withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Failure falls through to StartApp with the already-inflated holder.
                    showStartAppNative(adViewHolder);
                }
            })
                    .withNativeAdOptions(adOptions)
                    .build().loadAd(new AdRequest.Builder()
                    .build());
        }

    }

    /**
     * Third step of the native chain. It loads into the holder's StartApp native ad with bitmap
     * download switched on, so the images are fetched before onReceiveAd binds them through Glide.
     */
    private void showStartAppNative(HighWayEditortoolUnifiedNativeAdViewHolder adViewHolder) {
        adViewHolder.startAppNativeAd
                .loadAd(new NativeAdPreferences()
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(4)
                                .setSecondaryImageSize(2),
                        new AdEventListener() {
                            @Override
                            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                                HighWayEditortoolDataBinder.bindStartAppData(adViewHolder,Glide.with(HighWayEditortoolMainActivity.this));
                                rlNativeContainer.addView(adViewHolder.itemView);
                                tvAdTxtMain.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                                // When StartApp also fails, the last resort is the custom ad drawn
                                // from the helper lists.
                                _showCustomNative();
                            }
                        });
    }

    /**
     * Shows a house ad, as long as no Facebook impression turned adshown off. It hides the SDK
     * container, refreshes the local cache listing, then loads the first ad entry's image either
     * from the local cache folder or from its remote source. A remote load writes the bitmap into
     * the cache folder for next time.
     */
    private void _showCustomNative() {
        if (adshown) {
            rlNativeContainer.setVisibility(View.GONE);
            // Rebuilds customadimages so the contains check below sees the files currently in the
            // cache folder.
            _GetCustomAds();

            // Both a null list and an empty list leave the custom container hidden, so nothing is
            // shown.
            if (HighWayEditortoolHelper._ImagesNameArrayList != null && HighWayEditortoolHelper._ImagesNameArrayList.size() != 0) {

                rlCustomNative.setVisibility(View.VISIBLE);
                // Only the first entry of the helper image list is used.
                final HighWayEditortoolImage imagePojo = HighWayEditortoolHelper._ImageArrayList.get(0);

                // The cache key is the last path segment of the ad image location. For example,
                // "a/b/banner.png" splits on "/" into ["a","b","banner.png"], and "banner.png" is
                // both looked up and written under that name.
                final String[] imagename = imagePojo.getAdimage().split(Pattern.quote("/"));


                // A name already in the cache folder is loaded from the local file.
                if (customadimages.contains(imagename[imagename.length - 1])) {
                    String image = customads + "/" + imagename[imagename.length - 1];

                    // Glide disk and memory caching are both off, so each call reads the file
                    // again. The cache folder is the only cache used.
                    Glide.with(this)
                            .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(
                                    DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .load(image)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false from the listener lets Glide handle the
                                    // result itself: it sets the drawable into the target on
                                    // success and applies its own failure handling otherwise.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // The ad label appears only once an image has actually loaded.
                                    // On failure the image view stays empty and the label stays
                                    // hidden.
                                    nativeAdText.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(nativeAdImageView);

                } else {

                    // Not cached yet, so the image is loaded from the ad entry's own location.
                    Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                            .load(imagePojo.getAdimage())
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    nativeAdText.setVisibility(View.VISIBLE);
                                    // An animated image is not a BitmapDrawable; it is shown but
                                    // not cached.
                                    if (!(resource instanceof BitmapDrawable)) {
                                        return false;
                                    }
                                    Bitmap b = ((BitmapDrawable) resource).getBitmap();

                                    try {
                                        // Writes the decoded bitmap under the cache folder using
                                        // the same last-segment name. The next call then finds it
                                        // in customadimages and takes the local branch.
                                        // try-with-resources closes the stream even when compress
                                        // fails.
                                        try (FileOutputStream out = new FileOutputStream(customads + "/" +
                                                imagename[imagename.length - 1])) {

                                            // The format is chosen by a substring test on the
                                            // lower-cased name, so "photo.jpg.png" matches "jpg"
                                            // first and is written as JPEG. Any other name is
                                            // written as PNG.
                                            if (imagename[imagename.length - 1].toLowerCase().contains("jpg")
                                                    || imagename[imagename.length - 1].toLowerCase().contains("jpeg")) {
                                                // Quality 100 is the highest JPEG setting. For PNG
                                                // the quality value has no effect because PNG is
                                                // lossless.
                                                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            } else {
                                                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            }
                                        }
                                    } catch (Exception e1) {
                                        // A failed write only logs. The image is still displayed
                                        // from the remote load, and the next call simply loads it
                                        // remotely again.
                                        e1.printStackTrace();
                                        Log.d("zzzz", "onResourceReady: " + e1.getLocalizedMessage());
                                    }

                                    return false;
                                }
                            })
                            .into(nativeAdImageView);


                }

                // A tap on the custom ad opens its package page on the store website. The call
                // flag is raised first so onResume can tell the user has returned.
                rlCustomNative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call = true;
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + imagePojo.getAdpkg())

                        ));
                    }
                });


            }

        }
    }


    /**
     * Dispatches taps by view id. The photo button runs the permission and interstitial flow,
     * while the gallery and more buttons open their screens directly. Any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPhoto:
                // Picking a photo needs storage permission first. After an earlier denial the system
                // wants a rationale, so this tap asks again, as the denial dialog does.
                if (ContextCompat.checkSelfPermission(HighWayEditortoolMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(HighWayEditortoolMainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(HighWayEditortoolMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
                    } else {
                        ActivityCompat.requestPermissions(HighWayEditortoolMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
                    }
                } else {
                    // The interstitial chain runs only until one ad has been shown. After that,
                    // taps go straight to the picker dialog.
                    if (!isAddShowed) {
                        // The chain begins with AdMob only when an AdMob interstitial id is
                        // configured. Otherwise the picker opens without any ad.
                        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobInter() != null) {
                            // The loading indicator stays up until a load callback in the chain
                            // hides it.
                            _ShowLoading("Please Wait...");
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            _GoogleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(HighWayEditortoolMainActivity.this);
                            _GoogleInterstitialAd.setAdUnitId(HighWayEditortoolMyAdsIds.getInstance().getAdMobInter());
                            _GoogleInterstitialAd.loadAd(adRequest);
                            _GoogleInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    _HideLoading();
                                    // The ad is shown only if AdMob reports it ready. The picker
                                    // then opens from onAdClosed when the user dismisses it.
                                    if (_GoogleInterstitialAd.isLoaded()) {
                                        isAddShowed = true;
                                        _GoogleInterstitialAd.show();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    // An AdMob failure starts a Facebook interstitial with the
                                    // Facebook id, and the loading indicator is still showing.
                                    _FacebookInterstitialAd = new InterstitialAd(HighWayEditortoolMainActivity.this,
                                            HighWayEditortoolMyAdsIds.getInstance().getFbInter());

                                    // load a config which allows for more control over the ad loading and
                                    // playback.
                                    InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig1 = _FacebookInterstitialAd.buildLoadAdConfig();

                                    // Set the listener on the config
                                    loadAdConfig1.withAdListener(new AbstractAdListener() {

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Closing the Facebook ad leads on to the picker, the
                                            // same as closing the AdMob ad.
                                            _ShowImageSelectionOptions();

                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // A Facebook error moves on to StartApp, the last
                                            // interstitial source.
                                            _ShowStartAppInter();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            _HideLoading();
                                            // Facebook loaded the ad, so the indicator is hidden
                                            // and the ad is shown if it reports ready.
                                            if (_FacebookInterstitialAd.isAdLoaded()) {
                                                _FacebookInterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial ad displayed callback
                                            isAddShowed = true;

                                        }

                                    });
                                    // Load the interstitial ad
                                    _FacebookInterstitialAd.loadAd(loadAdConfig1.build());


                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // The picker opens only after the user closes the AdMob ad, so
                                    // the ad is never covered by the dialog.
                                    _ShowImageSelectionOptions();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });

                        } else {
                            _ShowImageSelectionOptions();
                        }
                    } else {
                        _ShowImageSelectionOptions();
                    }
                }
                break;

            case R.id.ivGallery:
                // The album and more screens are started without any permission check or ad.
                startActivity(new Intent(HighWayEditortoolMainActivity.this, HighWayEditortoolAlbumActivity.class));

                break;

            case R.id.ivMore:
                startActivity(new Intent(HighWayEditortoolMainActivity.this, HighWayEditortoolMoreActivity.class));

                break;
        }
    }

    /**
     * Last step of the interstitial chain. It loads a StartApp ad and shows it as soon as it
     * arrives. Hidden, not-displayed and failed outcomes all hide the indicator where needed and
     * open the picker. Only a displayed ad raises isAddShowed.
     */
    private void _ShowStartAppInter() {
        final StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        _ShowImageSelectionOptions();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        // Hides the indicator once the ad is on screen. The picker waits for
                        // adHidden.
                        isAddShowed = true;
                        _HideLoading();
                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        _HideLoading();
                        _ShowImageSelectionOptions();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                // The flag is cleared on failure, so the next photo tap tries the interstitial
                // chain again.
                isAddShowed = false;
                _HideLoading();
                _ShowImageSelectionOptions();
            }
        });
    }

    /**
     * Static, and called each time a custom ad is about to be chosen. It clears both lists,
     * creates the folders when missing, then refills the lists from the cache folder's current
     * contents.
     */
    public static void _GetCustomAds() {

        customadimagepaths.clear();
        customadimages.clear();
        // The parent is created before the child because mkdir creates only one level. If the
        // parent were missing, the child mkdir would fail and the folder would stay absent.
        File folder = new File(Environment.getExternalStorageDirectory() + "/PhotoEditorHighwayV1");
        File folder2 = new File(customads);
        if (!folder.exists())
            folder.mkdir();

        if (!folder2.exists())
            folder2.mkdir();

        if (folder2.isDirectory()) {
            File[] files = folder2.listFiles();
            // listFiles returns null on an I/O error or when the path is not a readable directory.
            // In that case the lists stay empty.
            if (files == null)
                return;

            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    customadimagepaths.add(files[i].getAbsolutePath());
                    // The bare name is the last "/" segment of the absolute path. For example,
                    // ".../.customads/ad1.png" gives "ad1.png", the form the contains check in
                    // _showCustomNative compares against.
                    String[] imagename = files[i].getAbsolutePath().split(Pattern.quote("/"));

                    customadimages.add(imagename[imagename.length - 1]);
                }
            }
        }
    }

    /**
     * Builds the gallery-or-camera dialog from a custom layout and shows it. Each option starts
     * the matching request and then dismisses the dialog.
     */
    private void _ShowImageSelectionOptions() {
        final AlertDialog ImageSelectionOptionDialog = new AlertDialog.Builder(HighWayEditortoolMainActivity.this).create();
        View view = LayoutInflater.from(HighWayEditortoolMainActivity.this).inflate(R.layout.roadeditortoolcustomlayout, null);
        LinearLayout llGallery = view.findViewById(R.id.llGallery);
        LinearLayout llCamera = view.findViewById(R.id.llCamera);
        ImageSelectionOptionDialog.setView(view);
        ImageSelectionOptionDialog.show();
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The system picker is started with GALLERY_REQ. onActivityResult reads the
                    // chosen image's content uri from the result intent.
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, GALLERY_REQ);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HighWayEditortoolMainActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whether the picker started or a toast reported the
                // failure.
                ImageSelectionOptionDialog.dismiss();
            }
        });
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _TakePictureFromCamera();
                ImageSelectionOptionDialog.dismiss();
            }
        });
    }

    /**
     * Starts a full-size camera capture into a new app-private file. Nothing happens when no
     * camera app can handle the intent or the file cannot be created.
     */
    public void _TakePictureFromCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    // The FileProvider authority is the package name plus ".provider" and has to
                    // match the provider declared for the app. The resulting content uri is kept
                    // in photoURI for onActivityResult.
                    photoURI = FileProvider.getUriForFile(HighWayEditortoolMainActivity.this, getPackageName() + ".provider", photoFile);
                    // setFlags replaces any flags already on the intent, so the read grant is the
                    // only flag set.
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // The output extra makes the camera write into photoFile, so the camera result
                    // intent is not needed to locate the picture.
                    startActivityForResult(takePictureIntent, CAMERA_REQ, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HighWayEditortoolMainActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private File createImageFile() throws IOException {
        // A stamp in the yyyyMMdd_HHmmss pattern, 15 characters with the underscore. It gives the
        // prefix a readable order by time.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits between the prefix and ".png" and requires a prefix of
        // at least 3 characters, which "PNG_" already meets. If the app pictures directory is
        // null, Java falls back to the default temp directory.
        return File.createTempFile(imageFileName, ".png", storageDir);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result carries no uri, so the capture target must outlive the process.
        outState.putParcelable("photoURI", photoURI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the crop screen starts only after a
        // successful pick or capture.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(HighWayEditortoolMainActivity.this, HighWayEditortoolCropActivity.class);
            switch (requestCode) {
                case CAMERA_REQ:
                    // The camera branch passes the stored target file uri, not anything from the
                    // result intent.
                    intent.putExtra("uri", photoURI);
                    break;
                case GALLERY_REQ:
                    // The gallery branch takes the uri the picker put into the result intent.
                    intent.putExtra("uri", data.getData());
                    break;
            }
            startActivity(intent);
        }

    }

    /**
     * Shown on every back press. Rate Us sends the user to the store listing and leaves the app
     * running. No Thanks closes the dialog and finishes every activity in this task, which is the
     * only way the dialog lets the user exit.
     */
    public void rateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Thanks for using the application." + " If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The market scheme opens the store app directly. If no activity handles it,
                // ActivityNotFoundException switches to the store web page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, including from the store page, clears the click flag and
        // resumes the banner.
        call = false;
        HighWayEditortoolBannerLifeCycle.onResume(rlBannerContainer);

        // Each resume empties this working folder on external storage, creating it first when
        // missing. Only direct children are deleted, and File.delete fails on a subdirectory that
        // still has files.
        File file = new File(Environment.getExternalStorageDirectory() + "/Highwayeditor");
        if (!file.exists())
            file.mkdir();
        if (file.isDirectory()) {
            if (file.list() != null) {
                String[] children = file.list();
                for (String aChildren : children) {
                    new File(file, aChildren).delete();
                }
            }
        }

    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, so it stops while the activity is still fully
        // active.
        HighWayEditortoolBannerLifeCycle.onPause(rlBannerContainer);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        call = false;
        // Clears the static click flag and releases the banner before the activity is destroyed.
        HighWayEditortoolBannerLifeCycle.onDestroy(rlBannerContainer);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Handles the request made with code 11 from the photo tap or from the retry dialog
            // below. A grant continues into the same interstitial chain the photo tap uses.
            case 11:
                // Only the first result is checked, and that is write storage; read storage and
                // camera may still be denied. A cancelled request has no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same flow as the photo tap: interstitial sources in turn until one is shown,
                    // then the picker. Once an ad has been shown it goes straight to the picker.
                    if (!isAddShowed) {
                        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobInter() != null) {
                            _ShowLoading("Please Wait...");
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            _GoogleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(HighWayEditortoolMainActivity.this);
                            _GoogleInterstitialAd.setAdUnitId(HighWayEditortoolMyAdsIds.getInstance().getAdMobInter());
                            _GoogleInterstitialAd.loadAd(adRequest);

                            _GoogleInterstitialAd.setAdListener(new AdListener() {


                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    _HideLoading();
                                    if (_GoogleInterstitialAd.isLoaded()) {
                                        isAddShowed = true;
                                        _GoogleInterstitialAd.show();
                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    _FacebookInterstitialAd = new InterstitialAd(HighWayEditortoolMainActivity.this,
                                            HighWayEditortoolMyAdsIds.getInstance().getFbInter());

                                    // load a config which allows for more control over the ad loading and
                                    // playback.
                                    InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig1 = _FacebookInterstitialAd.buildLoadAdConfig();

                                    // Set the listener on the config
                                    loadAdConfig1.withAdListener(new AbstractAdListener() {

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            _ShowImageSelectionOptions();

                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            _ShowStartAppInter();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            _HideLoading();
                                            if (_FacebookInterstitialAd.isAdLoaded()) {
                                                _FacebookInterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial ad displayed callback
                                            isAddShowed = true;

                                        }

                                    });
                                    // Load the interstitial ad
                                    _FacebookInterstitialAd.loadAd(loadAdConfig1.build());


                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    _ShowImageSelectionOptions();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });

                        } else {
                            _ShowImageSelectionOptions();
                        }
                    } else {
                        _ShowImageSelectionOptions();
                    }
                } else {
                    // Denial shows a dialog. Grant Permissions requests all three permissions
                    // again with code 11, and this method handles the result again. Do it latter
                    // only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.app_name))
                            .setMessage("Withous this permissioms application cant work..")
                            .setPositiveButton("Grant Permissions", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(HighWayEditortoolMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
                                }
                            }).setNegativeButton("Do it latter", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                }
                break;


        }
    }

    private void _showBanner() {
        // The assignment inside the argument stores the container in rlBannerContainer. This is
        // the only place the field is set, so when no AdMob app id exists the lifecycle methods
        // receive null.
        HighWayEditortoolBannerLoader.build(this, rlBannerContainer = findViewById(R.id.rlBannerContainer));
    }

    /**
     * Everything here depends on the AdMob app id: without it, neither AdMob nor StartApp is
     * initialised and no banner is built.
     */
    private void _initAdMob() {
        if (HighWayEditortoolMyAdsIds.getInstance().getAdMobAppId() != null) {
            MobileAds.initialize(getApplicationContext(), HighWayEditortoolMyAdsIds.getInstance().getAdMobAppId());
            // StartApp is initialised with its own app id and then its splash ad is turned off,
            // before any StartApp native or interstitial is requested.
            StartAppSDK.init(HighWayEditortoolMainActivity.this, HighWayEditortoolMyAdsIds.getInstance().getStartAppId(), false);
            StartAppAd.disableSplash();
            _showBanner();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity by itself. It always opens the rating dialog, and only
        // the decline button closes the app.
        rateDialog();
    }
}
