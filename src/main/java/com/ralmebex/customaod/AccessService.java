/*
 * Draws a full-screen accessibility overlay that shows an image or a text while the screen is off,
 * and removes it when the screen turns on. onServiceConnected reads stored preferences. When the
 * main switch is on, it registers a context receiver for screen on/off and local receivers for
 * image change, shuffle, shuffle switch and frequency reset; the main-switch receiver is
 * registered in either case. Screen off calls showImage, which builds the overlay in mLayout and
 * starts a 20-minute repeating image alarm; screen on calls hideImage, which removes the view and
 * cancels that alarm. With auto change on, getRandomBitmap loads a random favourite's two images,
 * and shuffleAlarm repeats at the stored frequency. The registration flags record which receivers
 * unRegisterRecivers and the main-switch receiver must release.
 */
package com.ralmebex.customaod;

import utils.PreferenceStore;

import android.accessibilityservice.AccessibilityService;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavRepository;
import com.ralmebex.customaod.braodcast_receiver.CAOD_ChangeImageReceiver;
import com.ralmebex.customaod.braodcast_receiver.Caod_ShuffleBroadcast;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Both accessibility callbacks are empty, so the service reacts to no accessibility events; its
 * work runs from connect, destroy and the broadcast receivers below.
 */
public class AccessService extends AccessibilityService {

    private static final String TAG = "com.ralmebex.customaod.accessservice";
    /**
     * Custom action put in the screen on/off filter next to the two system screen actions.
     */
    private static final String CAOD_ON_OFF_RECEIVER = "caod_on_off_broadcast";
    /**
     * Action names for the local broadcasts matched by the filters in register_receivers.
     */
    private static final String CAOD_CHANGE_IMAGE_RECEIVER = "caod_change_images";
    private static final String CAOD_SHUFFLE_IMAGES = "caod_Shuffle_wallpaper";
    private static final String CAOD_SHUFFLE_IMAGES_SWITCH = "caod_Shuffle_switch";
    private static final String CAOD_SHUFFLE_IMAGES_FREQUENCY_RESET = "caod_Shuffle_frequency_reset";
    /**
     * Action of the main-switch receiver, which is registered on its own in onServiceConnected so
     * it stays live while the other receivers are released.
     */
    private static final String CAOD_MAIN_SWITCH="com.ralmebex.customaod.main_switch";

    /**
     * The two images of one randomly chosen favourite, shown in turn while shuffle is on; they are
     * filled only by getRandomBitmap.
     */
    private Bitmap randomBitmap1;
    private Bitmap randomBitmap2;
    /**
     * Overlay root, rebuilt on every showImage and set to null by hideImage, so it refers to an
     * attached view only between those two calls.
     */
    FrameLayout mLayout;
    public boolean is_changeimage_BR_registered=false;
    public boolean is_shuffleReceiver_registered=false;
    public boolean is_shuffle_switch_receiver=false;
    public boolean is_shuffle_frequency_reset_receiver=false;
    public boolean is_main_switch_reciever_registered=false;
    public boolean is_screenOnOff_reciver=false;

    /**
     * Picks which image of the pair the next showImage uses: setImage_1 sets it true and
     * setImage_2 sets it false, so consecutive screen-offs alternate.
     */
    private boolean isFirstImgSelected = false;
    /**
     * Text counterpart of isFirstImgSelected, but toggled inside showImage rather than in the
     * setText methods.
     */
    private boolean isFirstTextSelected = false;
    /**
     * True from showImage until hideImage; it guards removeView and decides whether the change and
     * shuffle receivers rebuild the overlay.
     */
    private boolean isImageOnAOD = false;
    /**
     * Cached copy of the is_auto_change preference, read again in most entry points before
     * setImage_1 or setImage_2 consult it.
     */
    public boolean isShuffleOn;

    /**
     * Left empty: no accessibility event changes the overlay.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        // Read first so the shuffle branch below works from the stored value rather than the
        // field's default false.
        isShuffleOn = new PreferenceStore().readBoolean(this, "is_auto_change", false);
        // These flags are reset on every connect. Each one becomes true when its receiver is
        // registered, so the unregister paths release exactly the registered receivers.
        is_changeimage_BR_registered = false;
        is_shuffleReceiver_registered = false;
        is_shuffle_switch_receiver = false;
        is_shuffle_frequency_reset_receiver = false;
        is_main_switch_reciever_registered = false;
        is_screenOnOff_reciver = false;
        // Defaults to true, so with no stored value the service behaves as switched on.
        boolean is_main_switch_on = new PreferenceStore().readBoolean(getApplicationContext(),"is_main_switch_on",true);
        // With auto change stored on (e.g. after a reboot), the random pair is loaded and the
        // shuffle alarm armed here, as the shuffle-switch receiver does.
        if(is_main_switch_on){
            register_receivers();
            if (isShuffleOn) {
                getRandomBitmap();
                shuffleAlarm();
            }
        }
        // Registered whatever the switch state, so a later switch-on broadcast can register the
        // other receivers again.
        if (caod_main_swith_receiver != null) {
            IntentFilter filter = new IntentFilter(CAOD_MAIN_SWITCH);
            LocalBroadcastManager.getInstance(this).registerReceiver(caod_main_swith_receiver, filter);
            is_main_switch_reciever_registered = true;
        }
        super.onServiceConnected();
    }

    /**
     * Registered with the context rather than LocalBroadcastManager, since the screen on/off
     * broadcasts come from the system and are delivered only to receivers registered at runtime.
     */
    public BroadcastReceiver caodScreenOnOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isShuffleOn = new PreferenceStore().readBoolean(context, "is_auto_change", false);
            // The custom CAOD_ON_OFF_RECEIVER action matches neither case, so such a broadcast
            // only re-reads the preference and sets the flag.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON: {
                    hideImage();
                    Log.i(TAG,"register_receivers: ACTION_SCREEN_ON");
                    break;
                }
                case Intent.ACTION_SCREEN_OFF: {
                    showImage();
                    Log.i(TAG,"register_receivers: ACTION_SCREEN_OFF");
                    break;
                }
            }
            is_screenOnOff_reciver=true;
        }
    };

    /**
     * Rebuilds the overlay only when it is on screen. Hiding then showing makes showImage pick the
     * other image: after setImage_1 the flag is true, so the rebuild calls setImage_2. It also
     * restarts the 20-minute alarm from now.
     */
    public BroadcastReceiver caod_changeimage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"register_receivers: caod_changeimage");
            if(isImageOnAOD) {
                hideImage();
                showImage(); }
        is_changeimage_BR_registered =true;}
    };

    /**
     * The new pair is loaded before the rebuild so the refreshed overlay already shows the new
     * favourite.
     */
    public BroadcastReceiver caod_shuffleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"register_receivers: caod_shuffleReceiver");
            getRandomBitmap();
            if(isImageOnAOD) {
                hideImage();
                showImage(); }
            is_shuffleReceiver_registered =true;
        }
    };

    /**
     * Reacts to the main switch: off releases every receiver but this one and cancels the shuffle
     * alarm; on registers them again.
     */
    public BroadcastReceiver caod_main_swith_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean is_main_switch_on = new PreferenceStore().readBoolean(getApplicationContext(), "is_main_switch_on", true);
            isShuffleOn = new PreferenceStore().readBoolean(getApplicationContext(),"is_auto_change",false);
            is_main_switch_reciever_registered = true;
            // Each release is guarded by its flag. The screen receiver is released with the
            // context call because it was registered that way, and the rest are released through
            // LocalBroadcastManager.
            if (!is_main_switch_on) {
                if(is_screenOnOff_reciver){
                    unregisterReceiver(caodScreenOnOffReceiver);
                    is_screenOnOff_reciver=false;
                }if(is_changeimage_BR_registered) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(caod_changeimage);
                    is_changeimage_BR_registered = false;
                }if(is_shuffleReceiver_registered){
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(caod_shuffleReceiver);
                    is_shuffleReceiver_registered =false;
                }if(is_shuffle_switch_receiver){
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(caod_shuffle_switch_receiver);
                    is_shuffle_switch_receiver=false;
                }if(is_shuffle_frequency_reset_receiver){
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(caod_shuffle_frequency_reset_receiver);
                    is_shuffle_frequency_reset_receiver=false;
                }
                // Cancels the repeating shuffle alarm by building an equal PendingIntent; the
                // image-change alarm is cancelled only through hideImage.
                stopShuffleAlarm();
            } else {
                // Switch on registers the receivers again. The random pair is loaded and the
                // shuffle alarm re-armed only if auto change is on.
                register_receivers();
                if (isShuffleOn) {
                     getRandomBitmap();
                     shuffleAlarm();
                }
            }
            Log.i(TAG,"register_receivers: caod_main_swith_receiver");
        }
    };

    /**
     * On turns shuffle on by loading a random pair and arming the repeating alarm; off cancels the
     * alarm. The overlay on screen is not rebuilt, so the change shows at the next showImage.
     */
    public BroadcastReceiver caod_shuffle_switch_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isShuffleOn = new PreferenceStore().readBoolean(context,"is_auto_change",false);
            is_shuffle_switch_receiver=true;
            if (isShuffleOn) {
                getRandomBitmap();
                shuffleAlarm();
                Log.i(TAG,"register_receivers: shuffle_switch__ON");
            } else {
               stopShuffleAlarm();
                Log.i(TAG,"register_receivers: shuffle_switch__OFF");
            }
            Log.i(TAG,"register_receivers: caod_shuffle_switch_receiver");
        }
    };

    /**
     * Cancels and re-arms the alarm so a new shuffle_frequency value sets the interval, and loads
     * a fresh pair. With shuffle off nothing changes, and the new frequency is read at the next
     * shuffleAlarm.
     */
    public BroadcastReceiver caod_shuffle_frequency_reset_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isShuffleOn = new PreferenceStore().readBoolean(context,"is_auto_change",false);
            if(isShuffleOn) {
                stopShuffleAlarm();
                getRandomBitmap();
                shuffleAlarm();
            }
            is_shuffle_frequency_reset_receiver=true;
            Log.i(TAG,"register_receivers: caod_shuffle_frequency_reset_receiver");
        }
    };

    /**
     * Registers the five receivers that the main switch controls; the main-switch receiver is not
     * among them.
     */
    private void register_receivers() {
        if (caodScreenOnOffReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(CAOD_ON_OFF_RECEIVER);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.setPriority(999);
            // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while the protected system
            // screen broadcasts are still delivered.
            registerReceiver(caodScreenOnOffReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }
        if(caod_changeimage!=null) {
            IntentFilter intentFilter_change_img = new IntentFilter(CAOD_CHANGE_IMAGE_RECEIVER);
            LocalBroadcastManager.getInstance(this).registerReceiver(caod_changeimage,intentFilter_change_img);
            Log.i(TAG,"register_receivers: caod_changeimage");
        }
        if (caod_shuffleReceiver != null) {
            IntentFilter intentFilter_shuffle = new IntentFilter(CAOD_SHUFFLE_IMAGES);
            LocalBroadcastManager.getInstance(this).registerReceiver(caod_shuffleReceiver, intentFilter_shuffle);
         }if(caod_shuffle_switch_receiver!=null){
            IntentFilter intentFilter_shuffle_switch = new IntentFilter(CAOD_SHUFFLE_IMAGES_SWITCH);
            LocalBroadcastManager.getInstance(this).registerReceiver(caod_shuffle_switch_receiver, intentFilter_shuffle_switch);}
         if (caod_shuffle_frequency_reset_receiver!=null){
            IntentFilter intentFilter_frequency_change = new IntentFilter(CAOD_SHUFFLE_IMAGES_FREQUENCY_RESET);
            LocalBroadcastManager.getInstance(this).registerReceiver(caod_shuffle_frequency_reset_receiver,intentFilter_frequency_change);
        }
        // The chained assignment marks all five receivers registered at once;
        // is_main_switch_reciever_registered is left as it was.
        is_screenOnOff_reciver = is_changeimage_BR_registered = is_shuffleReceiver_registered = is_shuffle_switch_receiver = is_shuffle_frequency_reset_receiver = true;
    }


    //===========================================shuffle mode on=========================================

    public void shuffleAlarm() {
        // Interval in minutes, defaulting to 60.
        int min = new PreferenceStore().readInteger(getApplicationContext(), "shuffle_frequency", 60);
        Intent intent = new Intent(AccessService.this, Caod_ShuffleBroadcast.class);
        PendingIntent pendingIntent = null;
        // The request code and target class must stay equal to those in stopShuffleAlarm, because
        // cancel finds the alarm by an equal PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 3330303, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Example: min 60 gives 60 × 60000 = 3,600,000 ms, so the first fire is one hour from now
        // and it repeats hourly. The L suffix keeps the product in long. ELAPSED_REALTIME_WAKEUP
        // counts time spent asleep and wakes the device; inexact lets the system batch it.
        Objects.requireNonNull(alarmManager).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + min * 60000L, min * 60000L, pendingIntent);
        Log.i(TAG, "shuffleStart: ShuffleAlarma started--" + min);
    }

    /**
     * Picks one favourite and loads both of its images into randomBitmap1 and randomBitmap2,
     * overwriting the previous pair.
     */
    public void getRandomBitmap() {
        FavRepository mRepository = new FavRepository(getApplication());
        FavModel favModel= null;
        String docid=null;
        try {
            // Either checked exception is caught below and leaves favModel null.
            favModel = mRepository.getRandomDocid();
        } catch (ExecutionException executionException) {
            executionException.printStackTrace();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            // Restores the interrupt status that catching InterruptedException clears, so code
            // further up can still see it.
            Thread.currentThread().interrupt();
        }
        // With no favourite, docid stays null and the concatenation in getBitmap gives names such
        // as null_1.png.
        if(favModel!=null) {
             docid = favModel.getDoc_id();
        }
            // Both loads always run, even when the lookup failed.
            randomBitmap1 = getBitmap(docid, 1);
            randomBitmap2 = getBitmap(docid, 2);
    }

    //----------image Load--------
    private Bitmap getBitmap(String docid, int img_no) {
        // Builds the file name from docid and the index: docid "abc" with img_no 2 loads abc_2.png
        // from the CustomAODImages directory.
        return new ImageFileStore(getApplicationContext()).setFileName(docid + "_" + img_no + ".png").setDirectoryName("CustomAODImages").load();
    }

    public void stopShuffleAlarm() {
        Intent intent1 = new Intent(AccessService.this, Caod_ShuffleBroadcast.class);
        PendingIntent pendingIntent1 = null;
        // Same request code and target as shuffleAlarm, so this PendingIntent matches the armed
        // one and cancel removes it.
        pendingIntent1 = PendingIntent.getBroadcast(getApplicationContext(), 3330303, intent1, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // requireNonNull throws at once if the alarm service is unavailable, instead of failing
        // inside cancel.
        Objects.requireNonNull(alarmManager).cancel(pendingIntent1);
        Log.i(TAG, "shuffleStart: ShuffleAlarma Stopeddddddddd--");
    }

    //======================================set images to aod layout======================================
    // called when screen off
    protected void showImage() {

        //----------------receiving data from preference store-----------
        isShuffleOn = new PreferenceStore().readBoolean(this, "is_auto_change", false);
        // Image mode defaults to on and text mode to off; when both are set, the if/else below
        // gives image mode priority.
        boolean imageState = new PreferenceStore().readBoolean(getApplicationContext(), "image_mode_state", true);
        boolean TextState = new PreferenceStore().readBoolean(getApplicationContext(), "text_mode_state", false);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A fresh root is built on every call; hideImage later removes the window through this
        // same reference.
        mLayout = new FrameLayout(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // The accessibility overlay type lets this service add a window over everything without a
        // separate overlay permission.
        lp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        lp.format = PixelFormat.TRANSLUCENT;
        // Only on API 28 and above, and only in image mode, is the window laid out into the
        // display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && imageState) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;}
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay to the screen beneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        LayoutInflater inflater = LayoutInflater.from(this);
        // With both modes off, no layout is inflated and the empty frame is still added full
        // screen.
        if (imageState) {
            inflater.inflate(R.layout.view_aod_image, mLayout);
            // Alternates the pair: when false the first image shows and the flag turns true, so
            // the next screen-off shows the second.
            if (!isFirstImgSelected) {setImage_1();} else {setImage_2();}
        } else if (TextState) {
            inflater.inflate(R.layout.view_aod_text, mLayout);
            if (!isFirstTextSelected) {setText_1();isFirstTextSelected= true;} else {setText_2();isFirstTextSelected=false;}
        }
        // Set before addView so the change and shuffle receivers treat the overlay as shown.
        isImageOnAOD = true;
        // Must follow the inflate, because hideClock looks up its views inside mLayout.
        hideClock();
        wm.addView(mLayout, lp);
        // Restarted on each show and cancelled in hideImage, so the 20-minute alarm runs only
        // while the overlay is up.
        alternateImageAlarm();
    }

    //------------update image view----------
    private  void  setImage_1(){
        ImageView dummyImg = mLayout.findViewById(R.id.img_dummy);
        // Defaults to 1.0, fully opaque. It is applied only in the non-shuffle branches; random
        // bitmaps keep the view's current alpha.
        float opacity = new PreferenceStore().readFloat(getApplicationContext(), "opacity", 1.0f);
        boolean customImgSet = new PreferenceStore().readBoolean(getApplicationContext(),"is_custom_image_set",false);
        // With shuffle on, the image comes from randomBitmap1. It is loaded on connect, on switch
        // on, and by the shuffle, switch and frequency broadcasts.
        if(!isShuffleOn) {
            // A user-set custom pair takes precedence over the other stored pair.
            if( customImgSet) {
                Bitmap bmp = new ImageFileStore(this).setFileName("CustomImg_1.png").setDirectoryName("CustomAODImages").load();
                dummyImg.setImageBitmap(bmp);
                dummyImg.setAlpha(opacity);
            }else{
                Bitmap bmp = new ImageFileStore(this).setFileName("FirebaseImage1.png").setDirectoryName("CustomAODImages").load();
                dummyImg.setImageBitmap(bmp);
                dummyImg.setAlpha(opacity);
                Log.i(TAG, "shuffleStart: setImage_1");
            }
        } else{
            // Shows whatever getRandomBitmap last loaded; setImageBitmap with null leaves the view
            // empty.
            dummyImg.setImageBitmap(randomBitmap1);
            Log.i(TAG,"shuffleStart: Set_randomBitmap1");
        }
        isFirstImgSelected=true;
    }

    /**
     * Mirror of setImage_1 that uses the second file or randomBitmap2 and clears
     * isFirstImgSelected, so the next show returns to the first image.
     */
    private  void  setImage_2(){
        boolean customImgSet = new PreferenceStore().readBoolean(getApplicationContext(),"is_custom_image_set",false);
        float opacity = new PreferenceStore().readFloat(getApplicationContext(), "opacity", 1.0f);
        ImageView dummyImg = mLayout.findViewById(R.id.img_dummy);
        if(!isShuffleOn) {
            if(customImgSet) {
                Bitmap bmp = new ImageFileStore(this).setFileName("CustomImg_2.png").setDirectoryName("CustomAODImages").load();
                dummyImg.setImageBitmap(bmp);
                dummyImg.setAlpha(opacity);
            }else {
                Bitmap bmp = new ImageFileStore(this).setFileName("FirebaseImage2.png").setDirectoryName("CustomAODImages").load();
                Log.i(TAG, "shuffleStart: setImage_2");
                dummyImg.setImageBitmap(bmp);
                dummyImg.setAlpha(opacity);
            }
        }else{
            dummyImg.setImageBitmap(randomBitmap2);
            Log.i(TAG,"shuffleStart: Set_randomBitmap2");
        }
        isFirstImgSelected=false;
    }

    /**
     * Fills the first pair of text views from the stored preferences and hides the second pair.
     */
    private  void setText_1(){
        TextView dummyText1_Top = mLayout.findViewById(R.id.txt_dummy_1_top);
        TextView dummyText1_Bott = mLayout.findViewById(R.id.txt_dummy_1_bot);
        TextView dummyText2_Top = mLayout.findViewById(R.id.txt_dummy_2_top);
        TextView dummyText2_Bot = mLayout.findViewById(R.id.txt_dummy_2_bot);

        // The font is an asset path; with null, both views get the default typeface instead of a
        // createFromAsset call.
        String fontPath = new PreferenceStore().readString(getApplicationContext(),"custom_text_font",null);
        // Defaults to 16, applied through setTextSize, which takes scaled pixels.
        int text_size = new PreferenceStore().readInteger(getApplicationContext(),"text_size",16);
        String  text = new PreferenceStore().readString(getApplicationContext(),"text","Custom AOD");
        //set text,font size
        dummyText1_Top.setText(text);
        dummyText1_Bott.setText(text);
        dummyText1_Top.setTextSize(text_size);
        dummyText1_Bott.setTextSize(text_size);
        //--------to avoid  null pointer exception----
        if(fontPath==null){
            dummyText1_Top.setTypeface(null);
            dummyText1_Bott.setTypeface(null);
        }else{
            dummyText1_Top.setTypeface(Typeface.createFromAsset(getAssets(),fontPath));
            dummyText1_Bott.setTypeface(Typeface.createFromAsset(getAssets(),fontPath));}
        //=============set font, font size text=========================
        dummyText2_Top.setVisibility(View.GONE);
        dummyText2_Bot.setVisibility(View.GONE);
        //------------------Text Color--------------
        int text_color = new PreferenceStore().readInteger(getApplicationContext(),"text_color",Color.WHITE);
        dummyText1_Top.setTextColor(text_color);
        dummyText1_Bott.setTextColor(text_color);
        //================text Color=============

        // text orientation check
        int text_orientation = new PreferenceStore().readInteger(getApplicationContext(),"text_orientation",1);
        if(text_orientation==1){dummyText1_Top.setVisibility(View.VISIBLE);dummyText1_Bott.setVisibility(View.INVISIBLE); dummyText1_Top.setText(text);
        }else if(text_orientation==2){dummyText1_Top.setVisibility(View.INVISIBLE);dummyText1_Bott.setVisibility(View.VISIBLE);dummyText1_Bott.setRotation(180.0f);dummyText1_Bott.setText(text);
        }else if(text_orientation==3){dummyText1_Top.setVisibility(View.INVISIBLE);dummyText1_Bott.setVisibility(View.VISIBLE);dummyText1_Bott.setRotation(0.0f);dummyText1_Bott.setText(text);}
        //=================================text orientation=======================================

    }

    /**
     * Same steps as setText_1 with the pairs swapped: here the locals named dummyText1_* hold the
     * second pair's views, and the first pair is hidden.
     */
    private  void setText_2(){

        TextView dummyText1_Top = mLayout.findViewById(R.id.txt_dummy_2_top);
        TextView dummyText1_Bott = mLayout.findViewById(R.id.txt_dummy_2_bot);
        TextView dummyText2_Top = mLayout.findViewById(R.id.txt_dummy_1_top);
        TextView dummyText2_Bot = mLayout.findViewById(R.id.txt_dummy_1_bot);

        String fontPath = new PreferenceStore().readString(getApplicationContext(),"custom_text_font",null);
        int text_size = new PreferenceStore().readInteger(getApplicationContext(),"text_size",16);
        String  text = new PreferenceStore().readString(getApplicationContext(),"text","Custom AOD");
        //set text,font size
        dummyText1_Top.setText(text);
        dummyText1_Bott.setText(text);
        dummyText1_Top.setTextSize(text_size);
        dummyText1_Bott.setTextSize(text_size);
        //--------to avoid null pointer exception----
        if(fontPath==null){
            dummyText1_Top.setTypeface(null);
            dummyText1_Bott.setTypeface(null);
        }else{
            dummyText1_Top.setTypeface(Typeface.createFromAsset(getAssets(),fontPath));
            dummyText1_Bott.setTypeface(Typeface.createFromAsset(getAssets(),fontPath));}

        //=============set font & font size text=========================
        dummyText2_Top.setVisibility(View.GONE);
        dummyText2_Bot.setVisibility(View.GONE);

        //------------------Text Color----------------------------
        int text_color = new PreferenceStore().readInteger(getApplicationContext(),"text_color",Color.WHITE);
        dummyText1_Top.setTextColor(text_color);
        dummyText1_Bott.setTextColor(text_color);
        //================text Color=====================================

        // text orientation check
        int text_orientation = new PreferenceStore().readInteger(getApplicationContext(),"text_orientation",1);
        if(text_orientation==1){dummyText1_Top.setVisibility(View.VISIBLE);dummyText1_Bott.setVisibility(View.INVISIBLE); dummyText1_Top.setText(text);
        }else if(text_orientation==2){dummyText1_Top.setVisibility(View.INVISIBLE);dummyText1_Bott.setVisibility(View.VISIBLE);dummyText1_Bott.setRotation(180.0f);dummyText1_Bott.setText(text);
        }else if(text_orientation==3){dummyText1_Top.setVisibility(View.INVISIBLE);dummyText1_Bott.setVisibility(View.VISIBLE);dummyText1_Bott.setRotation(0.0f);dummyText1_Bott.setText(text);}
        //=================================text orientation=======================================

    }

    //----when to hide clock---
    private void hideClock() {
        // Reads the same mode preferences as showImage, so the branch matches the layout it
        // inflated.
        boolean isImageOn = new PreferenceStore().readBoolean(getApplicationContext(), "image_mode_state", true);
        boolean isTextOn = new PreferenceStore().readBoolean(getApplicationContext(), "text_mode_state", false);
        boolean is_Clock_hidden = new PreferenceStore().readBoolean(getApplicationContext(), "is_clock_hiden", false);
        ImageView hide_clock_when_imageAOD = mLayout.findViewById(R.id.img_dummy_hide);
        ImageView hide_clock_when_textAOD = mLayout.findViewById(R.id.txt_dummy_hide);

        if(isImageOn){
            if(is_Clock_hidden) {
                // Opaque black covers whatever lies under this view; "#00000000" has alpha 0, so
                // the area shows through.
                hide_clock_when_imageAOD.setBackgroundColor(Color.parseColor("#000000"));
            }else{hide_clock_when_imageAOD.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }else   if(isTextOn){
            if(is_Clock_hidden){
                hide_clock_when_textAOD.setBackgroundColor(Color.parseColor("#000000"));
            }else{hide_clock_when_textAOD.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    //=============for alternate image set==============================
    public void alternateImageAlarm() {
        // Fires CAOD_ChangeImageReceiver; its request code differs from the shuffle alarm's, so
        // the two alarms do not replace each other.
        Intent alt_image_intent = new Intent(AccessService.this, CAOD_ChangeImageReceiver.class);
        AlarmManager alarmmanager;
        alarmmanager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent altimg_pendingInt = null;
        altimg_pendingInt = PendingIntent.getBroadcast(getApplicationContext(), 3330333, alt_image_intent, PendingIntent.FLAG_IMMUTABLE);
        // 20 × 60 × 1000 = 1,200,000 ms, so the first fire is 20 minutes from now and it repeats
        // every 20 minutes; the product fits in an int.
        Objects.requireNonNull(alarmmanager).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (20 * 60 * 1000), (20 * 60 * 1000), altimg_pendingInt);
        Log.i(TAG, "shuffleStart: alternateImageAlarm");
    }

    public void stopAlternateImageAlarm() {
        // Rebuilds a PendingIntent equal to the one in alternateImageAlarm so that cancel matches
        // it.
        Intent alt_image_intent = new Intent(AccessService.this, CAOD_ChangeImageReceiver.class);
        PendingIntent altimg_pendingInt = null;
        altimg_pendingInt = PendingIntent.getBroadcast(getApplicationContext(), 3330333, alt_image_intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A missing alarm service is skipped here rather than thrown, unlike the shuffle methods.
        if (alarmManager != null) {
            alarmManager.cancel(altimg_pendingInt);
        }
        Log.i(TAG, "shuffleStart: stopAlternateImageAlarm");
    }

    private void hideImage() {
        // The guard keeps removeView from running when no overlay is attached, such as a screen-on
        // with no earlier screen-off.
        if (isImageOnAOD) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Objects.requireNonNull(wm).removeView(mLayout);
            // Cleared after removal, so mLayout refers only to an attached overlay.
            mLayout = null;
            isImageOnAOD = false;
            stopAlternateImageAlarm();
        }
    }

    public void unRegisterRecivers(){
        isShuffleOn = new PreferenceStore().readBoolean(getApplicationContext(),"is_auto_change",false);
        // The flag guards matter for the context receiver, since Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if(is_screenOnOff_reciver){
            unregisterReceiver(caodScreenOnOffReceiver);
            is_screenOnOff_reciver=false;
        }if(is_changeimage_BR_registered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(caod_changeimage);
            is_changeimage_BR_registered = false;
        }if(is_shuffleReceiver_registered){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(caod_shuffleReceiver);
            is_shuffleReceiver_registered =false;
        }if(is_shuffle_switch_receiver){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(caod_shuffle_switch_receiver);
            is_shuffle_switch_receiver=false;
        }if(is_shuffle_frequency_reset_receiver){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(caod_shuffle_frequency_reset_receiver);
            is_shuffle_frequency_reset_receiver=false;
        }if(is_main_switch_reciever_registered){
            // Unlike the receivers above, this one is also released here, because onDestroy calls
            // this method.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(caod_main_swith_receiver);
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are released before super.onDestroy while the context is still usable.
        unRegisterRecivers();
        super.onDestroy();
    }
}
