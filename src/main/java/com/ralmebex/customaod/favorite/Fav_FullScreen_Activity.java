/*
 * Shows one favourite image full screen with a floating action menu. The caller passes the picture
 * bytes under "image303" and its file name under "imageName". One menu button reveals a seek bar
 * that sets the image's opacity and stores it as "opacity_fire_image". Another deletes the file,
 * clears its slot flag and reopens the favourites grid.
 */
package com.ralmebex.customaod.favorite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

public class Fav_FullScreen_Activity extends AppCompatActivity {

    @BindView(R.id.full_screen_Im_view)
    ImageView mImageView;
    @BindView(R.id.action_a)
    FloatingActionButton actionA;
    @BindView(R.id.action_b)
    FloatingActionButton actionB;
    @BindView(R.id.action_c)
    FloatingActionButton actionC;
    @BindView(R.id.action_d)
    FloatingActionButton actionD;
    @BindView(R.id.action_set)
    FloatingActionButton actionSet;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu fab;
    @BindView(R.id.whiteBalanceSeek)
    SeekBar seekBar;


    String imageName;
    ImageView selectedImage;
    float opacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_full_screen);
        ButterKnife.bind(this);
        // The "image303" extra is required, because without it byteArray is null and reading its
        // length throws.
        byte[] byteArray = getIntent().getByteArrayExtra("image303");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        mImageView.setImageBitmap(bmp);

        imageName = getIntent().getExtras().getString("imageName");
        // The file name doubles as the toast text.
        Toast.makeText(this, imageName, Toast.LENGTH_SHORT).show();

        // this button is to delete
        actionC.setVisibility(View.VISIBLE);

        // The bar spans 0 to 80 and starts at the top, matching the opacity of 1.0 written below.
        // Opening this screen therefore resets the stored opacity to fully opaque.
        seekBar.setMax(80);
        seekBar.setProgress(80);
        opacity = (float) 1.0;
        PreferenceHelper.writeFloat(getApplicationContext(), "opacity_fire_image", opacity);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 20 maps progress 0 to 80 onto 20 to 100 percent, so the image never
                // becomes fully transparent. For example, progress 30 gives 50 and an opacity of
                // 0.5.
                progressChangedValue = progress + 20;
                opacity = (float) (progressChangedValue) / 100;
                mImageView.setAlpha(opacity);
                PreferenceHelper.writeFloat(getApplicationContext(), "opacity_fire_image", opacity);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar hides as soon as the user lets go, and action D shows it again.
                seekBar.setVisibility(View.INVISIBLE);
            }
        });


        actionSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapse();

                Toast.makeText(Fav_FullScreen_Activity.this, "Implement set image function", Toast.LENGTH_SHORT).show();

            }
        });
        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapseImmediately();
                Toast.makeText(Fav_FullScreen_Activity.this, "Implement  function", Toast.LENGTH_SHORT).show();

            }
        });
        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapseImmediately();
                Toast.makeText(Fav_FullScreen_Activity.this, "Implement  function", Toast.LENGTH_SHORT).show();

            }
        });


        actionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The substring starts at index 9, just past the nine characters of "fav_img1_",
                // and ends at the dot. So "fav_img1_7.png" gives "7" and clears "isx7", while a
                // name of another form would throw or clear the wrong key.
                if (imageName != null){
                    new ImageFileStore(getApplicationContext()).setFileName(imageName).setDirectoryName("fav_images").deleteFile();
                    // Frees the slot ("fav_img1_<n>.png" is slot n), so the grid drops it and a new
                    // random image can take it ("Delete some random images to add further").
                    PreferenceHelper.writeBoolean(getApplicationContext(), "isx" + imageName.substring(9, imageName.indexOf('.')), false);
                }

                // finish runs before the toast and the new grid start, so this screen leaves the
                // back stack and the new Fav_Activity rebuilds its lists from the updated flags.
                finish();
                Toast.makeText(Fav_FullScreen_Activity.this, "Image" + imageName + "Deleted", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Fav_FullScreen_Activity.this, Fav_Activity.class));
            }
        });

        actionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.collapse();
                // The seek bar stays hidden until this button is pressed, and it hides again when
                // a drag ends.
                seekBar.setVisibility(View.VISIBLE);
            }
        });


    }

}
