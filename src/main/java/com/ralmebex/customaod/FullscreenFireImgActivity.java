/*
 * Shows one image document from the Firestore "images" collection full screen and lets the user
 * pick it as the display image, add it to favorites or to a ten-slot random set, and change its
 * opacity. The document id comes from the KEY_IMAGE_ID extra. A snapshot listener is registered in
 * onStart and removed in onStop, and each event runs setValues, which loads two bitmaps with Glide
 * into fireImage1 and fireImage2. The button handlers write those bitmaps to files and record
 * choices through PreferenceHelper. Slot flags are read from preferences in onCreate before the
 * full/empty state of the random set is derived from them.
 */
package com.ralmebex.customaod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.ralmebex.customaod.model.ImageItem;
import com.ralmebex.customaod.prefs.PreferenceHelper;
import com.ralmebex.customaod.favorite.FavoriteImage;
import com.ralmebex.customaod.sqlite.FavAdapter;
import com.ralmebex.customaod.sqlite.FavDatabase;
import com.ralmebex.customaod.sqlite.FavModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in onStart as the Firestore listener for mImageRef, so onEvent runs for the current
 * state of the document and again on each change until onStop.
 */
public class FullscreenFireImgActivity extends AppCompatActivity implements EventListener<DocumentSnapshot> {

    private static final String TAG = "ImageDetail";
    /**
     * Both stay null until their Glide loads call onResourceReady, so the set action refuses to
     * act while either one is null.
     */
    Bitmap fireImage1, fireImage2;
    /**
     * Only the set action assigns these, and it writes each one to preferences right away.
     */
    boolean FullscreenImMode, PartscreenImMode, isLocImSelected, isFireImSelected, isCusImSelected;
    /**
     * Ranges from 0.2 to 1.0 through the seek bar mapping, and is reset to 1 in each onCreate.
     */
    float opacity;
    @BindView(R.id.image_view)
    ImageView mImageView;
    String photoUrl, photoUrl2;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    private ProgressDialog progressDialog;

    @BindView(R.id.fab)
    FloatingActionsMenu fab;

    @BindView(R.id.action_A)
    FloatingActionButton actionA;

    @BindView(R.id.action_B)
    FloatingActionButton actionB;

    @BindView(R.id.action_C)
    FloatingActionButton actionC;

    @BindView(R.id.action_D)
    FloatingActionButton actionD;

    @BindView(R.id.action_set)
    FloatingActionButton actionSet;

    @BindView(R.id.action_fav)
    FloatingActionButton action_fav;

    private AdView mAdView;

    private FavDatabase db;
    /**
     * Filled from FavDatabase.getAllFav in onCreate; createNote puts each new row at index 0 so
     * the newest comes first.
     */
    private List<FavModel> img = new ArrayList<>();
    private FavAdapter mAdapter;
    public static final String KEY_IMAGE_ID = "key_image_id";
    /**
     * Copied from the loaded ImageItem in setValues, so it stays false until a snapshot arrives
     * and the favorite and set gates treat the image as not free until then.
     */
    boolean isFree = false;

    /**
     * isX0 to isX9 mark which of ten random-image slots are taken; they are read from the keys
     * "isx0" to "isx9" and each is set when favPicSave fills that slot.
     */
    boolean isX1 = false;
    boolean isX2 = false;
    boolean isX3 = false;
    boolean isX4 = false;
    boolean isX5 = false;
    boolean isX6 = false;
    boolean isX7 = false;
    boolean isX8 = false;
    boolean isX9 = false;
    boolean isX0 = false;
    /**
     * Written as false under "is_random_img" when the set action runs.
     */
    boolean isRandomImg;
    /**
     * True only when all ten slot flags are false; written under "is_no_random_image".
     */
    boolean noRndmImgs;
    private FirebaseFirestore mFirestore;
    private DocumentReference mImageRef;
    /**
     * Non-null only between onStart and onStop, so onStop can remove the listener once and clear
     * it.
     */
    private ListenerRegistration mImageRegistration;
    /**
     * Read from the preference key "x" with a default of 1.
     */
    int x;
    /**
     * Derived once in onCreate from the slot flags; true only when all ten are taken, which makes
     * the random-list button refuse to add.
     */
    boolean rndmImgsFull = false;
    Context context;
    InterstitialAd mInterstitialAd;
    String imageName;

    public static ArrayList<FavoriteImage> favoriteImages;

    /**
     * Replaces the shared static list each call, so it ends up holding exactly one FavoriteImage
     * that wraps the given bitmap.
     */
    public static ArrayList<FavoriteImage> prepareData(Bitmap bitmap) {
        favoriteImages = new ArrayList<>();
        FavoriteImage favoriteImage = new FavoriteImage();

        favoriteImage.setImage(bitmap);
        favoriteImages.add(favoriteImage);
        return favoriteImages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout has to be set before ButterKnife.bind, because binding looks up each
        // @BindView id in it.
        setContentView(R.layout.local_full_screen);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // The slot flags must be loaded here, before the full/empty test at the end of onCreate
        // reads them.
        loadValues();

        db = new FavDatabase(this);
        img.addAll(db.getAllFav());

        // Get image ID passed into the activity
        String imageId = getIntent().getExtras().getString(KEY_IMAGE_ID);
        // A missing id throws here, before any Firestore reference is built from it.
        if (imageId == null) {
            throw new IllegalArgumentException("Must pass extra " + KEY_IMAGE_ID);
        }

        // Runs after setContentView, because bannerAds looks up adView1 in this layout.
        bannerAds();
        // Initialize Firestore
        mFirestore = FirebaseFirestore.getInstance();

        // Get the image reference
        mImageRef = mFirestore.collection("images").document(imageId);
        x = PreferenceHelper.readInteger(getApplicationContext(), "x", 1);
        actionC.setVisibility(View.VISIBLE);
        // The favorite and random-list buttons start visible, and each hides itself after one
        // successful use on this screen.
        action_fav.setVisibility(View.VISIBLE);
        action_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapse();
                // The gate passes only when none of the seven ids pass bp.isPurchased;
                // isFree then decides whether favoriting is allowed.
                if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

                        // With no listed id reported by isPurchased, only an image whose ImageItem
                        // says it is free can be saved as a favorite.
                        if (!isFree) {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "You can not save prime image as Favorite", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                }
                // The same two URLs are stored as both image and thumbnail; they are whatever
                // setValues last assigned, which depends on the aspect-ratio preference.
                createNote(photoUrl, photoUrl2, photoUrl, photoUrl2);
                // Hiding the button stops a second tap from inserting the same image again.
                action_fav.setVisibility(View.GONE);
                fullScreenadd2();
            }
        });
        // Max 80 with an offset of 20 in onProgressChanged gives opacity 0.2 to 1.0; starting at
        // 80 matches the opacity of 1 written just below.
        seekBar.setMax(80);
        seekBar.setProgress(80);
        opacity = 1;
        PreferenceHelper.writeFloat(getApplicationContext(), "opacity", opacity);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 30 becomes 50, so the alpha is 50 / 100f = 0.5; progress 0
                // gives 0.2, so the image never becomes fully transparent.
                progressChangedValue = progress + 20;
                opacity = progressChangedValue / 100f;
                mImageView.setAlpha(opacity);
                PreferenceHelper.writeFloat(getApplicationContext(), "opacity", opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is shown by action D and hidden again as soon as the user lifts their
                // finger.
                seekBar.setVisibility(View.INVISIBLE);
            }
        });


        // Makes this image the selected full-screen image: a gate check, a check that both bitmaps
        // are present, then file writes and preference writes, in that order.
        actionSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapse();
                if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

                    // In the gated case only a free image goes on; otherwise the user is sent to
                    // the Prime screen and nothing is saved.
                    if (!isFree) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Upgrade to prime to unlock this feature", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent pr = new Intent(FullscreenFireImgActivity.this, Prime.class);
                        startActivity(pr);
                        return;
                    }
                }
                // Until both loads have delivered, nothing is saved or selected.
                if (fireImage1 == null || fireImage2 == null) {
                    Toast.makeText(FullscreenFireImgActivity.this, R.string.image_not_loaded_yet, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Choosing this image clears the local, custom, part-screen and random choices, so
                // the stored flags describe a single source.
                isFireImSelected = true;
                isLocImSelected = false;
                isCusImSelected = false;
                FullscreenImMode = true;
                PartscreenImMode = false;
                isRandomImg = false;

                // Both bitmaps go to fixed file names, so each selection overwrites the files from
                // the last one.
                new ImageFileStore(getApplicationContext())
                        .setFileName("FirebaseImage1.png")
                        .setDirectoryName("CustomAODImages")
                        .save(fireImage1);

                new ImageFileStore(getApplicationContext())
                        .setFileName("FirebaseImage2.png")
                        .setDirectoryName("CustomAODImages")
                        .save(fireImage2);


                Toast.makeText(FullscreenFireImgActivity.this, "Image Selected", Toast.LENGTH_SHORT).show();

                // The key strings are stored exactly as written, spelling included, so anything
                // reading them must use the same text; "is_custom_image_set" is written from
                // isCusImSelected, which is false here.
                PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(), "is_local_image", isLocImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image_set", isCusImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
                PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);
                PreferenceHelper.writeBoolean(getApplicationContext(), "is_random_img", isRandomImg);

                // The set action and the favorite action both end by calling fullScreenadd2, which
                // decides for itself whether an interstitial is loaded.
                fullScreenadd2();
            }
        });

        // A and B switch the view between the two loaded bitmaps, and each hides itself and shows
        // the other, so only the button for the image not on screen is left.
        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapseImmediately();
                mImageView.setImageBitmap(fireImage1);
                actionA.setVisibility(View.GONE);
                actionB.setVisibility(View.VISIBLE);
                Toast.makeText(FullscreenFireImgActivity.this, "Showing Image 1", Toast.LENGTH_SHORT).show();
            }
        });
        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapseImmediately();
                mImageView.setImageBitmap(fireImage2);
                actionB.setVisibility(View.GONE);
                actionA.setVisibility(View.VISIBLE);
                Toast.makeText(FullscreenFireImgActivity.this, "Showing Image 2", Toast.LENGTH_SHORT).show();
            }
        });
        // Only shows the opacity bar; the bar's own listener hides it again.
        actionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapse();
                seekBar.setVisibility(View.VISIBLE);
            }
        });

        actionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the set and favorite actions, this gate has no isFree exception, so
                // adding to the random list needs isPurchased to be true for at least one listed
                // id.
                if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId) &&
                        !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Upgrade to prime to unlock this feature", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent pr = new Intent(FullscreenFireImgActivity.this, Prime.class);
                        startActivity(pr);
                        return;
                }
                // Uses rndmImgsFull as computed in onCreate; after a successful add the button is
                // hidden, so it cannot be tapped again on this screen.
                if (!rndmImgsFull) {

                    favPicSave();
                    Toast.makeText(FullscreenFireImgActivity.this, "Added to random image list", Toast.LENGTH_SHORT).show();
                    fab.collapse();
                    actionC.setVisibility(View.GONE);
                } else
                    Toast.makeText(FullscreenFireImgActivity.this, "Max random images selected. Delete some random images to add further", Toast.LENGTH_SHORT).show();

            }
        });


        // Sorts the ten slot flags into three cases: none taken (empty), all taken (full), or some
        // taken (neither flag set).
        if (!isX0 && !isX1 && !isX2 && !isX3 && !isX4 && !isX5 && !isX6 && !isX7 && !isX8 && !isX9) {
            noRndmImgs = true;
            rndmImgsFull = false;
        } else {
            if ((isX0 && isX1 && isX2 && isX3 && isX4 && isX5 && isX6 && isX7 && isX8 && isX9)) {
                rndmImgsFull = true;
                noRndmImgs = false;
            } else {
                noRndmImgs = false;
                rndmImgsFull = false;
            }
        }
        // Only the empty flag is persisted; rndmImgsFull stays in memory.
        PreferenceHelper.writeBoolean(getApplicationContext(), "is_no_random_image", noRndmImgs);

    }

    /**
     * Picks the two image URLs by aspect-ratio preference and starts two independent Glide loads;
     * the first also fills the image view, the second only fills fireImage2.
     */
    private void setValues(ImageItem item) {

        // With no stored value this defaults to true, which picks the S71/S72 pair.
        boolean isS7 = PreferenceHelper.readBoolean(getApplicationContext(), "aspect_ratio", true);
        isFree = item.getIsFree();
        if (isS7) {
            photoUrl = item.getS71();
            photoUrl2 = item.getS72();
        } else {
            photoUrl = item.getS81();
            photoUrl2 = item.getS82();
        }
        // The loaded bitmap goes into a CustomTarget, not straight into the view, so it can also
        // be kept in fireImage1 for saving later.
        Glide.with(this).asBitmap().load(photoUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Toast.makeText(FullscreenFireImgActivity.this, "Error", Toast.LENGTH_LONG).show();

                        // Both loads share one progress dialog, so a failure or success in either
                        // one dismisses it, even while the other is still running.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Each load shows the dialog when it starts; the two messages differ only
                        // by a space.
                        progressDialog.setMessage("Image loading...");
                        progressDialog.show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //Dismiss the progress dialog
                        progressDialog.dismiss();

                        //Setting the image to the imageview
                        mImageView.setImageBitmap(resource);

                        // Kept for toggling back with action A and for the file writes in the set
                        // and random-list actions.
                        fireImage1 = resource;

                    }
                });

        // The second image is not shown on load; it appears only when action B is tapped.
        Glide.with(this).asBitmap().load(photoUrl2)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Toast.makeText(FullscreenFireImgActivity.this, "Error", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        progressDialog.setMessage("Image  loading...");
                        progressDialog.show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //Dismiss the progress dialog
                        progressDialog.dismiss();

                        // Once both this and fireImage1 are set, the set action can proceed.
                        fireImage2 = resource;
                    }
                });

    }

    private void onImageLoaded(ImageItem image) {

    }

    /**
     * Runs for the first snapshot and again for each change while registered, so every change
     * reloads both images through setValues.
     */
    @Override
    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {

        // On a listener error it only logs, leaving the last loaded images and URLs in place.
        if (e != null) {
            Log.w(TAG, "image:onEvent", e);
            return;
        }
        // No document under this id: there is nothing to show.
        if (!snapshot.exists()) {
            return;
        }
        // The snapshot is converted twice, so each call gets its own ImageItem object.
        onImageLoaded(snapshot.toObject(ImageItem.class));
        setValues(snapshot.toObject(ImageItem.class));


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop ties updates to the visible lifetime; each
        // restart registers a new listener.
        mImageRegistration = mImageRef.addSnapshotListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check lets onStop run safely if the registration is already cleared.
        if (mImageRegistration != null) {
            mImageRegistration.remove();
            mImageRegistration = null;
        }
    }

    /**
     * Loads an interstitial only when isPurchased is false for all seven ids and the image is
     * free; the nested if is the whole body of the outer one, so any other case does nothing.
     */
    public void fullScreenadd2() {

        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId))

            if (isFree) {
                mInterstitialAd = new InterstitialAd(FullscreenFireImgActivity.this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

                AdRequest adRequest1 = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest1);
                // The listener is attached after loadAd, and showing waits for onAdLoaded, so the
                // ad appears only once it is ready.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
            }


    }

    /**
     * The isLoaded check keeps show from being called on an ad that has not finished loading.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * Tests five of the ids, not the seven used by the other gates: if isPurchased is false for
     * all five the banner is loaded and shown, and if it is true for any of them the banner is
     * hidden.
     */
    public void bannerAds() {
        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
            mAdView = findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            // When this test also fails, the banner is left as the layout set it.
            if (LauncherActivity.bp.isPurchased(LauncherActivity.broId) ||
                    LauncherActivity.bp.isPurchased(LauncherActivity.silId) ||
                    LauncherActivity.bp.isPurchased(LauncherActivity.golId) ||
                    LauncherActivity.bp.isPurchased(LauncherActivity.plaId) ||
                    LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
                mAdView = findViewById(R.id.adView1);
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inserts a favorite row, reads it back by the id the database returned, and puts it at the
     * front of the in-memory list.
     */
    public void createNote(String imageurl1, String imageurl2, String thumbnail1, String thumbnail2) {
        // inserting note in db and getting
        // newly inserted note id
        long id = db.insertNote(imageurl1, imageurl2, thumbnail1, thumbnail2);

        // get the newly inserted note from db
        FavModel n = db.getFav_model(id);

        Toast.makeText(FullscreenFireImgActivity.this, "Added to Favorite", Toast.LENGTH_SHORT).show();
        // The toast shows before this check, so it appears even when the row cannot be read back
        // and the list is left unchanged.
        if (n != null) {
            // adding new note to array list at 0 position
            img.add(0, n);
        }
    }

    /**
     * Fills the lowest-numbered free slot of the ten: sets its flag, writes both bitmaps under
     * that number and stores the flag; if all ten are taken no branch runs and nothing is saved.
     */
    public void favPicSave() {

        // Example: with slots 0 and 1 taken and 2 free, the third branch runs, setting isX2 and
        // writing fav_img1_2.png, fav_img2_2.png and "isx2".
        if (!isX0) {
            isX0 = true;
            imageSaveFav(0);
            file_name(0);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx0", isX0);
        } else if (!isX1) {
            isX1 = true;
            imageSaveFav(1);
            file_name(1);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx1", isX1);
        } else if (!isX2) {
            isX2 = true;
            imageSaveFav(2);
            file_name(2);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx2", isX2);
        } else if (!isX3) {
            isX3 = true;
            imageSaveFav(3);
            file_name(3);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx3", isX3);
        } else if (!isX4) {
            isX4 = true;
            imageSaveFav(4);
            file_name(4);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx4", isX4);
        } else if (!isX5) {
            isX5 = true;
            imageSaveFav(5);
            file_name(5);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx5", isX5);
        } else if (!isX6) {
            isX6 = true;
            imageSaveFav(6);
            file_name(6);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx6", isX6);
        } else if (!isX7) {
            isX7 = true;
            imageSaveFav(7);
            file_name(7);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx7", isX7);
        } else if (!isX8) {
            isX8 = true;
            imageSaveFav(8);
            file_name(8);

            PreferenceHelper.writeBoolean(getApplicationContext(), "isx8", isX8);
        } else if (!isX9) {
            imageSaveFav(9);
            file_name(9);
            isX9 = true;
            PreferenceHelper.writeBoolean(getApplicationContext(), "isx9", isX9);
        }

        // Recomputed after the add so "is_no_random_image" matches the flags; after any successful
        // add it is false.
        if (!isX0 && !isX1 && !isX2 && !isX3 && !isX4 && !isX5 && !isX6 && !isX7 && !isX8 && !isX9) {
            noRndmImgs = true;
        } else
            noRndmImgs = false;

        PreferenceHelper.writeBoolean(getApplicationContext(), "is_no_random_image", noRndmImgs);
    }

    /**
     * Writes both bitmaps into "fav_images" as fav_img1_N.png and fav_img2_N.png, so a slot number
     * that is reused overwrites that slot's files.
     */
    public void imageSaveFav(int x) {

        new ImageFileStore(getApplicationContext())
                .setFileName("fav_img1_" + x + ".png")
                .setDirectoryName("fav_images")
                .save(fireImage1);

        // Records the first file's name, the same string file_name builds for this number.
        imageName = "fav_img1_" + x + ".png";

        new ImageFileStore(getApplicationContext())
                .setFileName("fav_img2_" + x + ".png")
                .setDirectoryName("fav_images")
                .save(fireImage2);
    }

    /**
     * Builds the first-image file name for a slot, e.g. 3 gives "fav_img1_3.png"; it only returns
     * the name and reads no state.
     */
    public String file_name(int x) {
        return "fav_img1_" + x + ".png";
    }

    /**
     * Each flag defaults to false, so a fresh install starts with all ten random-image slots free.
     */
    public void loadValues() {

        isX0 = PreferenceHelper.readBoolean(getApplicationContext(), "isx0", false);
        isX1 = PreferenceHelper.readBoolean(getApplicationContext(), "isx1", false);
        isX2 = PreferenceHelper.readBoolean(getApplicationContext(), "isx2", false);
        isX3 = PreferenceHelper.readBoolean(getApplicationContext(), "isx3", false);
        isX4 = PreferenceHelper.readBoolean(getApplicationContext(), "isx4", false);
        isX5 = PreferenceHelper.readBoolean(getApplicationContext(), "isx5", false);
        isX6 = PreferenceHelper.readBoolean(getApplicationContext(), "isx6", false);
        isX7 = PreferenceHelper.readBoolean(getApplicationContext(), "isx7", false);
        isX8 = PreferenceHelper.readBoolean(getApplicationContext(), "isx8", false);
        isX9 = PreferenceHelper.readBoolean(getApplicationContext(), "isx9", false);

    }
}
