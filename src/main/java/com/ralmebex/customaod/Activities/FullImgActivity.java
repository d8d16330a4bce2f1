/*
 * Shows one wallpaper image from URLs passed in the launching Intent and drives a circular menu
 * that favourites it, dims it, sets it, or likes it. Glide callbacks fill the loaded flags and
 * bitmaps for image 1 at startup; image 2 is fetched only when setting or favouriting needs it.
 * Both bitmaps are then saved through ImageFileStore, and popularity counters are bumped in the
 * Firestore "images" document named by doc_id. Access depends on LauncherActivity.bp.isPurchased
 * for two product ids, on the isFree and is_my_image extras, and on a reward earned in this
 * instance; otherwise a dialog offers the prime popup or a rewarded ad behind a stored cooldown.
 * Counters and the cooldown deadline live in PreferenceStore keys, so they carry over from one
 * opening of the activity to the next.
 */
package com.ralmebex.customaod.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ramotion.circlemenu.CircleMenuView;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavRepository;
import com.ralmebex.customaod.android_room.FavViewModel;
import com.ralmebex.customaod.help.ScreenPapersAds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import utils.PreferenceStore;
import utils.ProductIds;
import timesource.TimeSource;

public class FullImgActivity extends AppCompatActivity {

    private ImageView full_image;
    /**
     * Holds a loaded interstitial; it is null before loading finishes, after a failed load, and
     * after the ad has been shown, and showFullscreenAds checks it for null.
     */
    private InterstitialAd mInterstitialAd;
    private String image_1_url, image_2_url, doc_id, thumb_url;
    private Bitmap img1_bitmap, img2_bitmap;
    /**
     * Starts false; changImgFab flips it on each call and seeSecondImg clears it once image 2 is
     * displayed.
     */
    private boolean isImgLoaded = false, isFirstImg;
    /**
     * Set only by Glide success callbacks; setImage and fav_fab read both to decide whether image
     * 2 must still be fetched.
     */
    private boolean isImage2Loaded = false, isImage1Loaded = false;
    /**
     * isFree and isMyImage come from Intent extras and, with the purchase check, decide which menu
     * actions skip the prime popup and the reward dialog.
     */
    private boolean isOpacityseekshown, isFree, isMyImage;
    private ProgressBar img_load_bar;
    /**
     * Alpha applied to full_image, kept in the 0.2-based range that the seek bar listener computes
     * and mirrored to the "opacity" preference.
     */
    private float opacity;
    /**
     * Bitmaps taken from the BitmapDrawable that Glide delivers; they are what saveImage and
     * addToFav write to files.
     */
    private Bitmap drawableImg1Bitmap, drawableImg2Bitmap;

    private SeekBar opacity_seek;
    private ImageView close;
    /**
     * Both counters are read from preferences in initalizeAll; the methods that use them write the
     * next value back, not these fields.
     */
    int sp_adsCounter, pc, review_counter;
    /**
     * Creation time of the image in seconds, read from the Intent (0 when absent); it decides
     * whether the weekly and monthly counters grow or restart.
     */
    long timestamp;
    FirebaseFirestore db;
    private ImageView fav;
    private FavViewModel favViewModel;
    FavRepository favRepository;
    FavModel fav_model;
    /**
     * Becomes true once an interstitial is actually shown, so the set-image path posts no further
     * delayed ad in this instance.
     */
    private boolean isFullscreenAdsShown = false;

    /**
     * Rewarded ad ready to show, or null while loading, after a failed load, or once shown.
     */
    private RewardedAd mRewardedAd;
    /**
     * Absolute deadline in seconds until which a reward cannot be taken again; it is mirrored to
     * the "reward_ads_timer" preference.
     */
    long rewaredViedoTimer;
    private boolean isTimeCompleted;
    private final String TAG = "FullImgActivity";
    /**
     * Set by the reward callback and reset in initalizeAll, so an earned reward unlocks setting
     * only within this activity instance.
     */
    private boolean wonRewardedImage = false;

    /**
     * super finishes the activity first; show_sp_ad may then start ScreenPapersAds, which opens on
     * top of where this activity was.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        show_sp_ad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_img);

        //Draw the layout behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Views must be bound before initalizeAll, because initalizeAll sets the favourite icon's
        // visibility and later steps attach listeners to these views.
        allFindViewByID();
        initalizeAll();
        loadImgs();
        allClicks();
        circularButtons();

        // The banner, rewarded and interstitial loads each repeat the purchase check on their own,
        // so purchasers trigger no ad requests.
        bannerAd();

//        for Rewarded Video Ads
        loadRewardedVideoAds();


        loadFullScreenadd2();

        //pupup rating dialog
        ratingDialog();

    }


    private void allFindViewByID() {

        full_image = findViewById(R.id.full_image);
        img_load_bar = findViewById(R.id.img_load_bar);
        close = findViewById(R.id.close);
        opacity_seek = findViewById(R.id.opacity_seek);
        fav = findViewById(R.id.fav);
    }

    private void allClicks() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        // Progress is shifted up by 20 before dividing by 100, so the image can never be dimmed
        // below 20 percent alpha; for example, progress 30 gives 50 / 100 = 0.5.
        opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progressChangedValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress + 20;

                opacity = ((float) progressChangedValue / 100);
                full_image.setAlpha(opacity);
                // Every change is persisted, so the "opacity" preference always holds the alpha
                // currently applied to the image.
                new PreferenceStore().writeFloat(getApplicationContext(), "opacity", opacity);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Releasing the thumb hides the bar and clears the flag, so the next press of menu
            // button 1 shows it again instead of hiding it.
            public void onStopTrackingTouch(SeekBar seekBar) {

                opacity_seek.setVisibility(View.GONE);
                isOpacityseekshown = false;
            }
        });


    }

    /**
     * Reads every Intent extra, looks up the favourite row, resets opacity and loads the two
     * stored counters. Extras missing from the Intent fall back to null strings, false, 0 and 0.
     */
    private void initalizeAll() {
        db = FirebaseFirestore.getInstance();
        wonRewardedImage = false;
        isFullscreenAdsShown = false;

        Intent i = getIntent();
        image_1_url = i.getStringExtra("image_1_url");
        image_2_url = i.getStringExtra("image_2_url");
        thumb_url = i.getStringExtra("thumb_url");
        isFree = i.getBooleanExtra("isFree", false);
        isMyImage = i.getBooleanExtra("is_my_image", false);
        doc_id = i.getStringExtra("doc_id");
        pc = i.getIntExtra("popularty_count", 0);
        timestamp = i.getLongExtra("timestamp", 0);

        favViewModel = new ViewModelProvider(this).get(FavViewModel.class);


        //Room Database For Favorite Data
        favRepository = new FavRepository(getApplication());
        try {
            // getTask declares ExecutionException and InterruptedException; if either is thrown,
            // fav_model keeps its earlier value, which is null on this first lookup.
            fav_model = favRepository.getTask(doc_id);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException would otherwise
            // clear.
            Thread.currentThread().interrupt();
        }
        // The heart icon is shown only while a Room row exists for doc_id; fav_fab and addToFav
        // keep it in step when a row is removed or added.
        if (fav_model == null)
            fav.setVisibility(View.GONE);
        else fav.setVisibility(View.VISIBLE);


        // Each opening starts fully opaque and overwrites any "opacity" value left by a previous
        // image.
        opacity = 1.0f;
        new PreferenceStore().writeFloat(getApplicationContext(), "opacity", opacity);

        //Screen papers ad counter
        sp_adsCounter = new PreferenceStore().readInteger(this, "screen_paper_ads_count", 7);

        //rating dialog counter
        review_counter = new PreferenceStore().readInteger(this, "review_count", 30);


        //In-app review
        reviewManager = ReviewManagerFactory.create(this);
    }

    /**
     * Returns true when getPackageInfo finds the fixed package name and false when it throws
     * NameNotFoundException; show_sp_ad shows its promotion only when this is false.
     */
    private boolean isPackageInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("tech.example.screenpapers", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    //Glide Loading
    private void loadImgs() {
        // The thumbnail request fills the view quickly while the full image loads, and the
        // listener is attached to the full request only. Its success is what marks image 1 as
        // loaded.
        Glide.with(getApplicationContext()).load(image_1_url)
                .thumbnail(Glide.with(this).load(thumb_url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        img_load_bar.setVisibility(View.GONE);
                        isImage1Loaded = true;
                        // The cast assumes Glide delivered a BitmapDrawable; the bitmap is kept so
                        // that later saves and image-2 requests can reuse it without another
                        // download.
                        drawableImg1Bitmap = ((BitmapDrawable) resource).getBitmap();

                        // Returning false lets Glide go on to place the drawable into full_image
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        img_load_bar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(full_image);

    }

    //    ************************* All  Ads ****************************************

//    Banner ad start
    private void bannerAd() {
        AdView mAdView = findViewById(R.id.adView);

        // The banner loads only when bp.isPurchased holds for neither id. Otherwise it stays hidden.
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) &&
                !LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        else if (LauncherActivity.bp.isPurchased(new ProductIds().golId) ||
                LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            mAdView.setVisibility(View.GONE);
        }

    }

//    Full Screen Ads Start  ********************************************
    public void loadFullScreenadd2() {
        // Loads only for non-purchasers; mInterstitialAd stays null for purchasers, so
        // showFullscreenAds just logs for them.
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) &&
                !LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Clears any earlier ad so that the null check in showFullscreenAds fails until this
            // new load succeeds.
            mInterstitialAd = null;
            InterstitialAd.load(this, getString(R.string.fullscren_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FullImgActivity", "onAdLoaded");


                            mInterstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d("TAG", "The ad was dismissed.");
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            Log.d("TAG", "The ad failed to show.");
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Set the ad reference to null so you don't show the ad a second time.
                                            mInterstitialAd = null;
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });


                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("FullImgActivity", loadAdError.getMessage());
                            // After a failed load nothing retries, so no interstitial appears for
                            // the rest of this instance unless the method is called again.
                            mInterstitialAd = null;
                        }


                    });


        }
    }

    /**
     * Shows the ad only if one is loaded and then records that it was shown; if none is ready, the
     * call only logs.
     */
    private void showFullscreenAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            isFullscreenAdsShown = true;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
//    Full Screen Ads End -----------------------


//    ~~~~~~~~~~~~~~~~REWARDED AND SCREEN PAPERS ADS START

    //    for Rewarded Videos
    private void loadRewardedVideoAds() {

        // Same purchase gate as the other ads; when the ad is dismissed it loads again, so the
        // next press of "watch" finds an ad ready.
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) &&
                !LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getString(R.string.rewared_video_ad_unit_id), adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            mRewardedAd = null;
                        }

                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            Log.d(TAG, "onAdFailedToLoad");

                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG, "Ad was shown.");
                                    // Clearing the reference on show stops the same ad from being
                                    // shown twice; showRewardedVideoAds then only logs until the
                                    // reload from the dismissal arrives.
                                    mRewardedAd = null;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(TAG, "Ad failed to show.");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(TAG, "Ad was dismissed.");
                                    // Recursion through the load callback keeps one fresh rewarded
                                    // ad queued after each viewing.
                                    loadRewardedVideoAds();
                                }
                            });
                        }

                    }
                    );
        }
    }

    /**
     * Shows the loaded ad with a reward listener. If none is loaded, the call only logs and the
     * user gets no message.
     */
    private void showRewardedVideoAds() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    // This flag is what case 2 of the circle menu checks, so the next press of the
                    // set button calls setImage directly.
                    wonRewardedImage = true;
                    Toast.makeText(FullImgActivity.this, getString(R.string.open_again_to_unlock), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Counter cycle: with the default 7, back presses store 8, 9, 10, and the press that reads 10
     * opens ScreenPapersAds and stores 1. After that it takes ten presses, reading 1 through 10,
     * to open it again. While the package is installed the counter keeps rising and never resets.
     */
    private void show_sp_ad() {
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) &&
                !LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            if (sp_adsCounter >= 10 && !isPackageInstalled()) {
                startActivity(new Intent(this, ScreenPapersAds.class));
                spAdsCounter(0);
            } else spAdsCounter(sp_adsCounter);
        }
    }

    /**
     * Stores the value after the one given, so passing 0 resets to 1 and passing the current
     * counter advances it by one.
     */
    private void spAdsCounter(int i) {
        new PreferenceStore().writeInteger(getApplicationContext(), "screen_paper_ads_count", i + 1);
    }
//    ~~~~~~~~~~~~~~~~REWARDED AND SCREEN PAPERS ADS END



//    +++++++++++++++++++++ Rating ADS START ++++++++++++++++++++++++
    private ReviewManager reviewManager;
    /**
     * Filled only from a successful requestReviewFlow result, and then passed to launchReviewFlow.
     */
    private ReviewInfo reviewInfo;

    public void ratingDialog() {

        if (LauncherActivity.bp.isPurchased(new ProductIds().golId) ||
                LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {

            // Same counting scheme as the screen-paper counter, but it runs on every onCreate and
            // only when bp.isPurchased holds for golId or plaId. From the default 30 it goes 30→31→32→33,
            // and the fourth opening requests the review flow. reviewCounter(1) stores 2, so later
            // cycles take 31 openings.
            if (review_counter >= 33) {
                Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                request.addOnCompleteListener(this::handleRatingResult);
                reviewCounter(1);
            } else reviewCounter(review_counter);
        }
    }

    /**
     * Launches the in-app review only when the request succeeded and returned a ReviewInfo; on
     * failure it does nothing and the counter was already reset by ratingDialog.
     */
    private void handleRatingResult(Task task) {
        if (task.isSuccessful()) {
            reviewInfo = (ReviewInfo) task.getResult();

            if (reviewInfo != null) {

                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                // The launch result is handed to a no-op, so the flow is launched without acting
                // on its outcome.
                flow.addOnCompleteListener(FullImgActivity::ignoreRatingResult);

            }


        }

    }

    private static void ignoreRatingResult(Task task) {

    }

    /**
     * Same off-by-one scheme as spAdsCounter: the argument is incremented before it is stored
     * under "review_count".
     */
    private void reviewCounter(int i) {
        new PreferenceStore().writeInteger(getApplicationContext(), "review_count", i + 1);

    }

//    +++++++++++++++++++++ Rating ADS End ++++++++++++++++++++++++



    public void toastMethod(String text) {
        // Short toast centred on screen; it uses the application context, so it stays visible even
        // if the activity finishes.
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Actions run when a button's click animation starts, not when it ends. Indexes are 0
     * favourite, 1 dim bar, 2 set image, 3 like; other indexes only log.
     */
    public void circularButtons() {

        // Find views
        CircleMenuView menu1 = findViewById(R.id.circle_menu);

        // Set event listeners 1st menu
        menu1.setEventListener(new CircleMenuView.EventListener() {
            @Override
            public void onMenuOpenAnimationStart(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationStart");

            }

            @Override
            public void onMenuOpenAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationEnd");

            }

            @Override
            public void onMenuCloseAnimationStart(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationStart");

            }

            @Override
            public void onMenuCloseAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationEnd");

            }

            @Override
            public void onButtonClickAnimationStart(@NonNull CircleMenuView view, int buttonIndex) {
                Log.d("D", "onButtonClickAnimationStart| index: " + buttonIndex);

                switch (buttonIndex) {
                    case 0:

                        // Favouriting is open when bp.isPurchased holds for either id or the image is the
                        // user's own. Otherwise the prime popup opens instead.
                        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) &&
                                !LauncherActivity.bp.isPurchased(new ProductIds().plaId)
                                && !isMyImage) {
                            startActivity(new Intent(FullImgActivity.this, PrimePopupActivity.class));

                        } else fav_fab();

                        break;

                    case 1:
                        // Toggles the seek bar; the flag is also cleared by the seek bar's
                        // stop-tracking callback, so both paths keep it in step with visibility.
                        if (!isOpacityseekshown) {
                            opacity_seek.setVisibility(View.VISIBLE);
                            isOpacityseekshown = true;
                            toastMethod(getString(R.string.use_seekbar_to_dim));
                        } else {
                            opacity_seek.setVisibility(View.GONE);
                            isOpacityseekshown = false;
                        }

                        break;
                    case 2:

                        // Setting the image is allowed when bp.isPurchased holds for either id, or the image
                        // is free or the user's own, or a reward was earned in this activity
                        // instance. Everything else goes to the reward/prime dialog.
                        if (LauncherActivity.bp.isPurchased(new ProductIds().golId) ||
                                LauncherActivity.bp.isPurchased(new ProductIds().plaId) ||
                                isFree || isMyImage || wonRewardedImage) {

                            // Free and own images may show an interstitial after setting;
                            // purchased or reward-unlocked paid images are set with no
                            // interstitial.
                            if (isFree || isMyImage) {
                                setImage();

                                if (!isFullscreenAdsShown) {
                                    // The ad is posted 3000 ms later on the main looper so the
                                    // "image set" toast is seen first; the flag check prevents
                                    // scheduling once an ad has been shown in this instance.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            showFullscreenAds();
                                        }
                                    }, 3000);
                                }
                            } else setImage();

                        } else {

                            // Paid images without purchase or reward lead to the dialog that
                            // offers the prime popup or a rewarded ad.
                            rewardVideoDialog();

                        }

                        break;

                    case 3:
                        // Only increments the Firestore "like" field; nothing records locally that
                        // this user already liked, so each press adds one.
                        add_like();
                        break;
                }
            }

            @Override
            public void onButtonClickAnimationEnd(@NonNull CircleMenuView view, int buttonIndex) {
                Log.d("D", "onButtonClickAnimationEnd| index: " + buttonIndex);


            }

            @Override
            public void onButtonLongClickAnimationStart(@NonNull CircleMenuView view, int buttonIndex) {
                Log.d("D", "onButtonLongClickAnimationStart| index: " + buttonIndex);

            }

            @Override
            public void onButtonLongClickAnimationEnd(@NonNull CircleMenuView view, int buttonIndex) {
                Log.d("D", "onButtonLongClickAnimationEnd| index: " + buttonIndex);

            }

            @Override
            public boolean onButtonLongClick(@NonNull CircleMenuView view, int buttonIndex) {
                Log.d("D", "onButtonLongClick| index: " + buttonIndex);
                return true;
            }
        });

    }

    /**
     * Re-reads the Room row on every press, so the button works as a toggle: no row means add with
     * images, an existing row means delete.
     */
    public void fav_fab() {

        try {
            fav_model = favRepository.getTask(doc_id);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }


        if (fav_model == null) {
            // Popularity counters are updated before the image checks below, on every add attempt.
            add_pc();

            // Both bitmaps are needed for the two files addToFav writes, so image 2 is fetched
            // first when it is missing.
            if (isImage2Loaded && isImage1Loaded) {
                addToFav(doc_id, drawableImg1Bitmap, drawableImg2Bitmap);
            } else {
                if (!isImage1Loaded) {
                    // Image 2 is not fetched while image 1 is missing, because image 1's bitmap is
                    // used as the placeholder thumbnail.
                    toastMethod(getString(R.string.image_not_loaded_yet));
                } else {
                    img_load_bar.setVisibility(View.VISIBLE);
                    // Loading into full_image with image 1 as thumbnail keeps image 1 on screen
                    // until image 2 arrives, which then replaces it in the view.
                    Glide.with(getApplicationContext()).load(image_2_url)
                            .thumbnail(Glide.with(this).load(drawableImg1Bitmap))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    drawableImg2Bitmap = ((BitmapDrawable) resource).getBitmap();
                                    isImage2Loaded = true;

                                    // Saving happens inside the success callback, because only
                                    // there is drawableImg2Bitmap guaranteed to be filled.
                                    addToFav(doc_id, drawableImg1Bitmap, drawableImg2Bitmap);
                                    img_load_bar.setVisibility(View.GONE);


                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    img_load_bar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(full_image);
                }
            }
        } else {
            // Removing deletes the Room row and hides the icon; the image files written by
            // addToFav are left in place.
            favRepository.delete(fav_model);
            toastMethod("Removed from Favorite");
            fav.setVisibility(View.GONE);

        }
    }


    /**
     * Writes both bitmaps under names keyed by doc_id, so each favourite keeps its own pair, then
     * inserts a Room row holding the id and the GMT date string.
     */
    private void addToFav(String doc_id, Bitmap bitmap1, Bitmap bitmap2) {

        // The stored date is GMT with a 24-hour hour field, so it sorts in time order. For example,
        // 13:05:09 GMT is written with the time part 13-05-09.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String formattedDate = df.format(new Date());

        new ImageFileStore(getApplicationContext()).setFileName(doc_id + "_1.png").setDirectoryName("CustomAODImages").save(bitmap1);
        new ImageFileStore(getApplicationContext()).setFileName(doc_id + "_2.png").setDirectoryName("CustomAODImages").save(bitmap2);
        //room
        favViewModel = new ViewModelProvider(this).get(FavViewModel.class);
        FavModel favModel = new FavModel(doc_id, formattedDate);

        favViewModel.insert(favModel);

        toastMethod("Added to Favorite");
        fav.setVisibility(View.VISIBLE);

    }


    /**
     * A server-side atomic increment, so concurrent likes from different devices all count.
     */
    private void add_like() {
        DocumentReference docRef = db.collection("images").document(doc_id);
        docRef.update("like", FieldValue.increment(1));
    }

    /**
     * Each update below is a separate write to the same document; "timestamp" is set to the server
     * time, while the local timestamp field keeps the Intent value.
     */
    private void add_pc() {

        DocumentReference docRef = db.collection("images").document(doc_id);
        docRef.update("pc", FieldValue.increment(1)); //incrementing downaloding count

        docRef.update("timestamp", FieldValue.serverTimestamp());

        // The weekly and monthly counters are decided against the Intent's timestamp, which these
        // writes never change in this instance.
        add_weekly_pc();
        add_monthly_pc();
    }

    /**
     * 604800 s is 7 days. With now = 1,000,000 the cut-off is 395,200: a timestamp of 500,000
     * increments w_pc, while 300,000, or the default 0, sets it back to 1.
     */
    private void add_weekly_pc() {
        DocumentReference docRef = db.collection("images").document(doc_id);
        if (timestamp > TimeSource.getInstance().nowSeconds() - 604800) {
            docRef.update("w_pc", FieldValue.increment(1)); //incrementing downaloding count
            docRef.update("timestamp", FieldValue.serverTimestamp());


        } else {
            // A plain value of 1 replaces the old count, starting a new weekly window with this
            // download.
            docRef.update("w_pc", 1); //resetting the weekly count
            docRef.update("timestamp", FieldValue.serverTimestamp());

        }
    }

    /**
     * Same rule with 2592000 s, which is 30 days; a timestamp older than now − 2,592,000 resets
     * m_pc to 1 instead of incrementing it.
     */
    private void add_monthly_pc() {
        DocumentReference docRef = db.collection("images").document(doc_id);
        if (timestamp > TimeSource.getInstance().nowSeconds() - 2592000) {
            docRef.update("m_pc", FieldValue.increment(1)); //incrementing downaloding count
            docRef.update("timestamp", FieldValue.serverTimestamp());
        } else {
            docRef.update("m_pc", 1); //resetting the monthly count
            docRef.update("timestamp", FieldValue.serverTimestamp());
        }
    }

    /**
     * Writes the two bitmaps under fixed names, so each set replaces the previous pair, then
     * counts the download and starts the reward cooldown where it applies.
     */
    private void saveImage(Bitmap bitmap1, Bitmap bitmap2) {

        add_pc();


        new ImageFileStore(getApplicationContext()).setFileName("FirebaseImage1.png").setDirectoryName("CustomAODImages").save(bitmap1);
        new ImageFileStore(getApplicationContext()).setFileName("FirebaseImage2.png").setDirectoryName("CustomAODImages").save(bitmap2);

        toastMethod(getString(R.string.image_setted));

        if (!(LauncherActivity.bp.isPurchased(new ProductIds().golId) ||
                LauncherActivity.bp.isPurchased(new ProductIds().plaId)))
            if (!isFree && !isMyImage) {


                isTimeCompleted = false;
                // 10800 s is 3 hours. The deadline is stored as absolute seconds in
                // "reward_ads_timer", and rewardVideoDialog reads it back. It is set only when
                // bp.isPurchased holds for neither id and the image is neither free nor the user's own.
                rewaredViedoTimer = TimeSource.getInstance().nowSeconds() + 10800;  //+3 hours
                new PreferenceStore().writeLong(getApplicationContext(), "reward_ads_timer", rewaredViedoTimer);

            }


        // Both flags are cleared because a just-set image of this kind counts as neither
        // auto-change nor custom image.
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_auto_change", false);
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_set", false);

    }


    /**
     * The flag chooses the next image: false shows bitmap1 and sets it true, true shows bitmap2
     * and sets it false. After seeSecondImg's first load (image 2 shown, flag false), the next
     * call returns to image 1.
     */
    public void changImgFab(Bitmap bitmap1, Bitmap bitmap2) {
        if (isFirstImg) {
            full_image.setImageBitmap(bitmap2);
            toastMethod("Image 2");

            isFirstImg = false;
            Log.d("error finding misson", "showing img2");
        } else {
            full_image.setImageBitmap(bitmap1);
            toastMethod("Image 1");
            Log.d("error finding misson", "showing img1");

            isFirstImg = true;
        }
    }

    private void setImage() {
        if (isImage2Loaded && isImage1Loaded) {
            saveImage(drawableImg1Bitmap, drawableImg2Bitmap);
        } else {
            if (!isImage1Loaded) {
                toastMethod(getString(R.string.image_not_loaded_yet));
            } else {
                img_load_bar.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(image_2_url)
                        .thumbnail(Glide.with(this).load(drawableImg1Bitmap))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                drawableImg2Bitmap = ((BitmapDrawable) resource).getBitmap();
                                isImage2Loaded = true;


                                saveImage(drawableImg1Bitmap, drawableImg2Bitmap);
                                img_load_bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                img_load_bar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(full_image);
            }
        }
    }

    /**
     * The first call downloads image 2 and shows it; later calls alternate between the two cached
     * bitmaps through changImgFab.
     */
    public void seeSecondImg() {
        if (isImage2Loaded) {
            changImgFab(drawableImg1Bitmap, drawableImg2Bitmap);

        } else {
            Glide.with(getApplicationContext()).load(image_2_url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            drawableImg2Bitmap = ((BitmapDrawable) resource).getBitmap();
                            isImage2Loaded = true;
                            // Marks image 2 as the one on screen, so changImgFab's next call
                            // switches back to image 1.
                            isFirstImg = false;

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(full_image);
        }


    }


// Rewared play from here!
    public void rewardVideoDialog() {

        //        If user already watch a video
        rewaredViedoTimer = new PreferenceStore().readLong(getApplicationContext(), "reward_ads_timer", TimeSource.getInstance().nowSeconds());

        // Remaining cooldown in seconds. With no stored key the default equals now, so the
        // difference is 0 and the cooldown counts as finished. For example, a deadline set 1 hour
        // ago gives 10800 − 3600 = 7200.
        int timer = (int) (rewaredViedoTimer - TimeSource.getInstance().nowSeconds());
        if (rewaredViedoTimer > TimeSource.getInstance().nowSeconds())
            isTimeCompleted = false;
        else isTimeCompleted = true;

        // Positive button: opens the prime popup whatever the timer state.
        DialogInterface.OnClickListener primeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(FullImgActivity.this, PrimePopupActivity.class));

            }
        };

        // Negative button: shows the rewarded ad. While the cooldown runs, the countdown keeps
        // this button disabled.
        DialogInterface.OnClickListener watchAdClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                showRewardedVideoAds();
            }
        };

        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Options");
        builder.setPositiveButton(getString(R.string.prime_button), primeClick);
        builder.setNegativeButton(getString(R.string.watch_2x), watchAdClick);
        // The dialog can be dismissed with back or an outside tap, with no side effects.
        builder.setCancelable(true);

        dialog = builder.create();

        // The countdown is attached only while the deadline is in the future; otherwise the watch
        // button is enabled at once with its default label.
        if (!isTimeCompleted) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                // Converts the remaining seconds to the milliseconds that CountDownTimer takes;
                // for example 7200 s becomes 7,200,000 ms.
                final int countdownMillis = timer * 1000;

                @Override
                public void onShow(final DialogInterface dialog) {
                    final Button defaultButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    // Ticks every second, disabling the negative button and rewriting its label
                    // with the time left in hours, minutes and seconds.
                    new CountDownTimer(countdownMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            defaultButton.setEnabled(false);
                            // Minutes and seconds are the leftovers after whole hours and minutes;
                            // 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                            // seconds, shown as 01:02:05.
                            defaultButton.setText("Watch ads to unlock image" + "(" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
                        }

                        @Override
                        public void onFinish() {
                            // The timer keeps running after dismissal, so the button is restored
                            // only if the dialog is still on screen.
                            if (((AlertDialog) dialog).isShowing()) {
                                defaultButton.setEnabled(true);
                                defaultButton.setText(getString(R.string.watch_2x));
                            }
                        }
                    }.start();
                }
            });

        }

        // Shown after the listener is attached, so the countdown starts with the first onShow.
        dialog.show();


    }
}
