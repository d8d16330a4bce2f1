/*
 * Lets the user pick, crop, preview and fade the images for the custom display, saving them as PNG
 * files in CustomAODImages and recording the chosen mode in preferences. Floating action buttons
 * start three kinds of flow: a full-screen image (plain gallery pick or Crop pick), a
 * partial-screen image (Crop pick), or an opacity change through the seek bar. Results come back
 * through onActivityResult, which sends Crop results to handleCrop and plain picks through a
 * switch on the request code. imageCode, x and y must be set before a Crop pick starts, because
 * they choose the crop aspect and the file slot. Prime-only features check isPurchased against the
 * same five LauncherActivity ids.
 */
package com.ralmebex.customaod;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralmebex.customaod.prefs.PreferenceHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

/**
 * One screen holds all the state: the preview view, the three loaded bitmaps and the flags later
 * written to preferences.
 */
public class Custom_Img_Activity extends AppCompatActivity {
	FloatingActionButton actionA;
	FloatingActionButton actionB;
	FloatingActionButton actionC;
	FloatingActionButton actionD;
	boolean FullscreenImMode;
	InterstitialAd mInterstitialAd;
	boolean PartscreenImMode;
	boolean isCusImSelected;
	boolean isFireImSelected;
	public static boolean IsImage2deleted;
	/**
	 * x and y are the crop aspect passed to withAspect in beginCrop; every button that starts a
	 * Crop pick sets them first, since beginCrop reads them only when the pick returns.
	 */
	int x;
	int y;
	boolean isS7;
	boolean isLocImSelected;
	FloatingActionButton actionSet;
	SeekBar seekBar;
	FloatingActionsMenu fab;
	float opacity;
	public CheckBox dontShowAgain;
	/**
	 * Request codes for plain gallery picks of image 1 and image 2; these are handled in the
	 * switch of onActivityResult.
	 */
	public static final int GALLERY_REQUEST = 1;
	public static final int GALLERY_REQUEST2 = 2;
	/**
	 * These reuse Crop's own request codes so onActivityResult can recognise the pick and crop
	 * results that Crop starts.
	 */
	public static final int FULL_IMAGE = Crop.REQUEST_CROP;
	public static final int PICK_IMAGE = Crop.REQUEST_PICK;
	/**
	 * Bitmaps loaded from CustomImg_1.png, CustomImg_2.png and PartImage.png in findviewbyid, then
	 * replaced as new images are saved.
	 */
	Bitmap fullscreeImage;
	Bitmap fullscreeImage2;
	Bitmap partialscreenImage;
	ImageView selectedImage;
	/**
	 * Opacity as a percentage from 20 to 100, equal to the seek bar progress plus 20.
	 */
	int progressChangedValue;
	/**
	 * Stored as "start_order": 1 previews full-screen image 1, 2 previews the partial image.
	 */
	int whosFirst;
	/**
	 * Slot for the next crop result: 1, 2 or 3, read by handleCrop.
	 */
	int imageCode;
	FloatingActionButton action_set2;
	/**
	 * Mirrors "is_custom_img_available"; onCreate shows action_set2 only when it is true.
	 */
	boolean isImgAvailable = false;
	/**
	 * Becomes true once the user ticks the box in the warning dialog; after that actionB opens the
	 * choice dialog directly.
	 */
	boolean dialogShown2 = false;


	OnSeekBarChangeListener opacitySeekListener = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The bar runs 0..80, so opacity stays between 20 % and 100 %
			progressChangedValue = progress + 20;
			// Example: progress 30 gives 50, so opacity is 0.5; progress 80 gives 1.0.
			opacity = (float) progressChangedValue / (float) 100;
			selectedImage.setAlpha(opacity);
			// The preview always shows the new alpha, but the value is saved only when isPurchased
			// is true for one of the five ids, so other users lose the change on the next start.
			if (LauncherActivity.bp.isPurchased(LauncherActivity.broId)
					|| LauncherActivity.bp.isPurchased(LauncherActivity.silId)
					|| LauncherActivity.bp.isPurchased(LauncherActivity.golId)
					|| LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
					|| LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
				PreferenceHelper.writeInteger(getApplicationContext(), "seek_progress_value", progressChangedValue);
				PreferenceHelper.writeFloat(getApplicationContext(), "opacity", opacity);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// The bar is shown only while in use; actionD shows it again.
			seekBar.setVisibility(View.INVISIBLE);
			if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId)
					&& !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
					&& !LauncherActivity.bp.isPurchased(LauncherActivity.golId)
					&& !LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
					&& !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Upgrade to prime to use image transparency "
								+ " feature", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * findviewbyid must run straight after setContentView, because it binds every view used below
	 * and also restores the saved opacity and preview.
	 */
	protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
						setContentView(R.layout.local_full_screen);
						findviewbyid();
		// findviewbyid has already set progress at most 80 (stored value 100 minus 20), so the max
		// of 80 still holds it.
		seekBar.setMax(80);
		isImgAvailable = PreferenceHelper.readBoolean(getApplicationContext(), "is_custom_img_available", false);
		// When a custom image was set before, action_set2 lets the user select it again without
		// picking a new file.
		if (isImgAvailable == true) {
			action_set2.setVisibility(View.VISIBLE);
			action_set2.setTitle("Select Image");
			actionA.setIcon(R.drawable.selecte_icon);
			action_set2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					imgaeSelect();
					Toast.makeText(Custom_Img_Activity.this,
							"Custom Image Selected", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			action_set2.setVisibility(View.GONE);
		}

		seekBar.setOnSeekBarChangeListener(opacitySeekListener);
		actionA.setTitle("Preview Fullscreen Image 2");
		actionA.setIcon(R.drawable.eye);
		actionC.setTitle("Preview Fullscreen Image 1");
		actionC.setIcon(R.drawable.eye);
		actionB.setTitle("Select FullScreen Image");
		actionB.setIcon(R.drawable.insert_photo);
		actionSet.setTitle("Select Partial Screen Image");
		actionSet.setIcon(R.drawable.insert_photo);

		actionB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				fab.collapse();
				// Full-screen picks stretch the preview to fill the parent; the partial pick below
				// uses WRAP_CONTENT instead.
				selectedImage.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				// isS7 comes from the "aspect_ratio" pref, default true, and gives a crop aspect
				// of 9:16; otherwise the aspect is 18:37.
				if (isS7) {
					x = 9;
					y = 16;
				} else {
					x = 18;
					y = 37;
				}
				// Users without a purchase get a toast and the Prime screen, and no picker opens.
				if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId)
						&& !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
						&& !LauncherActivity.bp.isPurchased(LauncherActivity.golId)
						&& !LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
						&& !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Upgrade to prime to unlock this feature",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					Intent intent = new Intent(Custom_Img_Activity.this,
							Prime.class);
					startActivity(intent);
				} else {

					// The warning shows until the user ticks "don't show again"; after that the
					// choice dialog opens at once.
					if (dialogShown2 == false) {
						selectImageHelp();
					} else {
						ImageSelectDialog();
					}
				}
			}

		});
		// The partial-screen pick has no purchase check; it uses a 4:1 crop aspect and slot 3.
		actionSet.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fab.collapse();
				selectedImage.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				x = 4;
				y = 1;
				imageCode = 3;
				Crop.pickImage(Custom_Img_Activity.this);
			}
		});
		// actionA and actionC swap with each other, so only one is visible at a time: actionA
		// shows image 2, and actionC returns to image 1.
		actionA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fab.collapseImmediately();
				actionA.setVisibility(View.GONE);
				actionC.setVisibility(View.VISIBLE);
				selectedImage.setImageBitmap(fullscreeImage2);
				Toast.makeText(Custom_Img_Activity.this, "Showing Image 2",
						Toast.LENGTH_SHORT).show();
			}
		});
		actionC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fab.collapseImmediately();
				actionC.setVisibility(View.GONE);
				actionA.setVisibility(View.VISIBLE);
				selectedImage.setImageBitmap(fullscreeImage);
				Toast.makeText(Custom_Img_Activity.this, "Showing Image 1",
						Toast.LENGTH_SHORT).show();

			}
		});
		actionD.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The bar stays visible until a touch on it ends or onTouchEvent hides it.
				fab.collapse();
				seekBar.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Marks the custom image as the active one in the mode already stored. Full-screen mode
	 * defaults to true and wins when both flags are true. If both are false, the method returns
	 * without writing anything.
	 */
	public void imgaeSelect() {
		boolean fullScreenMode = PreferenceHelper.readBoolean(getApplicationContext(), "full_screen_image_mdoe", true);
		boolean partScreenMOde = PreferenceHelper.readBoolean(getApplicationContext(), "part_screen_image_mdoe", false);
		if (fullScreenMode == true) {
			isFireImSelected = false;
			isLocImSelected = false;
			isCusImSelected = true;
			FullscreenImMode = true;
			PartscreenImMode = false;
			// Only the full-screen branch writes "is_custom_image_set"; the partial branch writes
			// "is_custom_img_available" instead.
			PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image_set", isCusImSelected);
		} else if (partScreenMOde == true) {
			isFireImSelected = false;
			isLocImSelected = false;
			isCusImSelected = true;
			FullscreenImMode = false;
			PartscreenImMode = true;
			isImgAvailable = true;
			PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_img_available", isImgAvailable);
		} else {
			return;
		}
		PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
		PreferenceHelper.writeBoolean(getApplicationContext(), "is_local_image", isLocImSelected);
		PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
		PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
		PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);

	}

	/**
	 * Binds the views and restores saved state. Example: with no stored value, 100 gives progress
	 * 80 and alpha 1.0; a stored 60 gives progress 40 and alpha 0.6.
	 */
	public void findviewbyid() {
		actionA = findViewById(R.id.action_a);
		actionB = findViewById(R.id.action_b);
		actionC = findViewById(R.id.action_c);
		actionD = findViewById(R.id.action_d);
		seekBar = findViewById(R.id.whiteBalanceSeek);
		actionSet = findViewById(R.id.action_set);
		action_set2 = findViewById(R.id.action_set2);
		selectedImage = findViewById(R.id.full_screen_Im_view);
		fab = findViewById(R.id.multiple_actions);
		isS7 = PreferenceHelper.readBoolean(getApplicationContext(), "aspect_ratio", true);
		progressChangedValue = PreferenceHelper.readInteger(getApplicationContext(), "seek_progress_value", 100);
		dialogShown2 = PreferenceHelper.readBoolean(getApplicationContext(), "is_dialog_shown2", false);
		seekBar.setProgress(progressChangedValue - 20);
		opacity = (float) progressChangedValue / (float) 100;
		selectedImage.setAlpha(opacity);
		whosFirst = PreferenceHelper.readInteger(getApplicationContext(), "start_order", 1);
		fullscreeImage = new ImageFileStore(this).setFileName("CustomImg_1.png")
				.setDirectoryName("CustomAODImages").load();
		fullscreeImage2 = new ImageFileStore(this).setFileName("CustomImg_2.png")
				.setDirectoryName("CustomAODImages").load();
		partialscreenImage = new ImageFileStore(this).setFileName("PartImage.png")
				.setDirectoryName("CustomAODImages").load();
		// start_order 1 previews image 1 with the image 2 button shown; 2 previews the partial
		// image at its own height and hides both preview toggles; any other value leaves the
		// preview empty.
		if (whosFirst == 1) {
			selectedImage.setImageBitmap(fullscreeImage);
			actionA.setVisibility(View.VISIBLE);
		} else if (whosFirst == 2) {
			selectedImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			selectedImage.setImageBitmap(partialscreenImage);
			actionC.setVisibility(View.GONE);
			actionA.setVisibility(View.GONE);
		}
	}
	/**
	 * Option 0 picks image 1 through the plain gallery with no crop or aspect. Option 1 sets slot
	 * 1 and uses a Crop pick, cropped to the x:y set by actionB.
	 */
	public void ImageSelectDialog() {
		Dialog simpleDialog;
		Builder builder = new Builder(this);
		String[] items = { "Select Image without Crop", "Select Image and Crop"};
		builder.setItems(items,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							pickImage(Custom_Img_Activity.GALLERY_REQUEST);
							break;

						case 1:
							imageCode = 1;
							Crop.pickImage(Custom_Img_Activity.this);
							break;
						}
					}

				});

		simpleDialog = builder.create();
		simpleDialog.show();
	}

	/**
	 * Warning with a "don't show again" box. The flag is set only when the box is ticked, and it
	 * is saved after the choice dialog opens. Dismissing the dialog another way opens no picker.
	 */
	public void selectImageHelp() {
		Builder alertDialogBuilder = new Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View checkBoxView = inflater.inflate(R.layout.checkbox, null);
		dontShowAgain = checkBoxView.findViewById(R.id.skip);
		alertDialogBuilder
				.setView(checkBoxView)
				.setTitle("Warning")
				.setMessage(R.string.help_2images2)
				.setCancelable(true)
				.setPositiveButton("I agree",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// An unticked box leaves dialogShown2 as it was, so the warning
								// shows again next time.
								if (dontShowAgain.isChecked() == true) {
									dialogShown2 = true;
								}
								ImageSelectDialog();
								dialog.cancel();
								PreferenceHelper.writeBoolean(getApplicationContext(), "is_dialog_shown2", dialogShown2);
							}
						});

		alertDialogBuilder.show();

	}

	/**
	 * Opens a chooser for any image type; the picked URI comes back to onActivityResult under the
	 * given code.
	 */
	public void pickImage(int code) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				code);
	}

	public void delete2ndImage() {
		new ImageFileStore(this).setFileName("CustomImg_2.png")
				.setDirectoryName("CustomAODImages").deleteFile();

	}

	/**
	 * Crops into the file "cropped" in the cache dir, which each crop overwrites. The result
	 * returns under Crop's crop request code and reaches handleCrop.
	 */
	private void beginCrop(Uri source) {
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop crop = Crop.of(source, outputUri)
				.withAspect(x, y);
		crop.start(this);
	}

	/**
	 * imageCode routes the crop result: 1 saves CustomImg_1.png and asks for a second image, 2 saves
	 * CustomImg_2.png, and 3 saves PartImage.png, which the overlay does not read. It must be set before
	 * the crop flow starts, since the result carries no slot of its own.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (imageCode == 1) {
			// A cancelled crop falls through and changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = Crop.getOutput(result);
				try {
					fullscreeImage = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					new ImageFileStore(this)
							.setFileName("CustomImg_1.png")
							.setDirectoryName("CustomAODImages")
							.save(fullscreeImage);
					selectedImage.setImageBitmap(fullscreeImage);
					// Image 1 becomes the preview shown at the next start.
					whosFirst = 1;
					PreferenceHelper.writeInteger(getApplicationContext(), "start_order", whosFirst);
					Toast.makeText(this, "Image 1 selected", Toast.LENGTH_SHORT)
							.show();
					isFireImSelected = false;
					isLocImSelected = false;
					isCusImSelected = true;
					FullscreenImMode = true;
					PartscreenImMode = false;
					isImgAvailable = true;
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_img_available", isImgAvailable);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_local_image", isLocImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image_set", isCusImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
					PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);
					// Asks for the second image through the crop flow. Both of its buttons delete
					// CustomImg_2.png first, so an old second image does not outlast a new first one.
					secondPicDialog();
					// The seek bar clamps 100 to its max of 80, which the listener reads as 100 %;
					// opacity is also set directly here, so the result is 1.0 either way.
					progressChangedValue = 100;
					seekBar.setProgress(progressChangedValue);
					opacity = (float) progressChangedValue / (float) 100;
					selectedImage.setAlpha(opacity);
					PreferenceHelper.writeFloat(getApplicationContext(), "opacity", opacity);

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Crop.RESULT_ERROR) {
				Toast.makeText(this, Crop.getError(result).getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (imageCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = Crop.getOutput(result);
				try {
					fullscreeImage2 = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					new ImageFileStore(this)
							.setFileName("CustomImg_2.png")
							.setDirectoryName("CustomAODImages")
							.save(fullscreeImage2);
					// With a second image saved, the toggle for previewing it is offered.
					actionA.setVisibility(View.VISIBLE);
					// IsImage2deleted is set true once a second image is saved and false whenever
					// CustomImg_2.png is removed. The static field and the pref are written together.
					IsImage2deleted = true;
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
					Toast.makeText(this, "Image 2 selected", Toast.LENGTH_SHORT)
							.show();

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Crop.RESULT_ERROR) {
				Toast.makeText(this, Crop.getError(result).getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (imageCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = Crop.getOutput(result);
				try {
					partialscreenImage = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					new ImageFileStore(this)
							.setFileName("PartImage.png")
							.setDirectoryName("CustomAODImages")
							.save(partialscreenImage);
					// Partial mode hides both full-screen preview toggles, as findviewbyid does
					// for start_order 2.
					selectedImage.setImageBitmap(partialscreenImage);
					actionC.setVisibility(View.GONE);
					actionA.setVisibility(View.GONE);
					isFireImSelected = false;
					isLocImSelected = false;
					isCusImSelected = true;
					FullscreenImMode = false;
					PartscreenImMode = true;
					isImgAvailable = true;
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_img_available", isImgAvailable);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_local_image", isLocImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
					PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);
					whosFirst = 2;
					progressChangedValue = 100;
					seekBar.setProgress(progressChangedValue);
					opacity = (float) progressChangedValue / (float) 100;
					selectedImage.setAlpha(opacity);
					PreferenceHelper.writeInteger(getApplicationContext(), "start_order", whosFirst);
					// The reset opacity for the partial image is stored under
					// "opacity_custom_image", a key separate from the "opacity" key used for
					// full-screen images.
					PreferenceHelper.writeFloat(getApplicationContext(), "opacity_custom_image", opacity);
					Toast.makeText(this, "Partial screen image selected",
							Toast.LENGTH_SHORT).show();
					// After a partial image is saved, users without a purchase are shown an
					// interstitial.
					fullScreenadd2();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Crop.RESULT_ERROR) {
				Toast.makeText(this, Crop.getError(result).getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handled in two stages: a successful Crop pick starts the crop, and the crop result goes to
	 * handleCrop whatever its result code. A cancelled Crop pick does nothing. Plain gallery picks
	 * are then handled in the switch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			beginCrop(imageReturnedIntent.getData());
		} else if (requestCode == FULL_IMAGE) {
			handleCrop(resultCode, imageReturnedIntent);
		}

		switch (requestCode) {
		case GALLERY_REQUEST:
			// A cancelled or empty pick carries no intent or URI; it is skipped and changes
			// nothing.
			if (resultCode == RESULT_OK && imageReturnedIntent != null
					&& imageReturnedIntent.getData() != null) {
				Uri imageUri = imageReturnedIntent.getData();
				try {
					fullscreeImage = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					new ImageFileStore(this)
							.setFileName("CustomImg_1.png")
							.setDirectoryName("CustomAODImages")
							.save(fullscreeImage);
					selectedImage.setImageBitmap(fullscreeImage);
					Toast.makeText(this, "Image 1 selected", Toast.LENGTH_SHORT)
							.show();
					isFireImSelected = false;
					isLocImSelected = false;
					isCusImSelected = true;
					FullscreenImMode = true;
					PartscreenImMode = false;
					isImgAvailable = true;
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_img_available", isImgAvailable);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_local_image", isLocImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image_set", isCusImSelected);
					PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
					PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);
					// Example: after a new image 1, the opacity is reset to 1.0 and saved under
					// "opacity" for every user, unlike the listener.
					progressChangedValue = 100;
					seekBar.setProgress(progressChangedValue);
					opacity = (float) progressChangedValue / (float) 100;
					selectedImage.setAlpha(opacity);
					whosFirst = 1;
					PreferenceHelper.writeInteger(getApplicationContext(), "start_order", whosFirst);
					PreferenceHelper.writeFloat(getApplicationContext(), "opacity", opacity);
					// The second image is then asked for through the plain gallery, the same path
					// that was used for the first.
					secondPicDialog2();

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case GALLERY_REQUEST2:
			if (resultCode == RESULT_OK && imageReturnedIntent != null
					&& imageReturnedIntent.getData() != null) {
				Uri imageUri = imageReturnedIntent.getData();

				try {
					fullscreeImage2 = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					new ImageFileStore(this)
							.setFileName("CustomImg_2.png")
							.setDirectoryName("CustomAODImages")
							.save(fullscreeImage2);
					actionA.setVisibility(View.VISIBLE);
					IsImage2deleted = true;
					PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
					Toast.makeText(this, "Image 2 selected", Toast.LENGTH_SHORT)
							.show();

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		}
	}
	/**
	 * Runs only when isPurchased is false for all five ids. It builds an interstitial, loads it,
	 * and shows it from onAdLoaded once loading succeeds.
	 */
	public void fullScreenadd2() {

		if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId)
				&& !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
				&& !LauncherActivity.bp.isPurchased(LauncherActivity.golId)
				&& !LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
				&& !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd
					.setAdUnitId(getString(R.string.interstitial_full_screen));
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					showInterstitial();
				}
			});
		}
	}
	private void showInterstitial() {
		// Guards against showing an ad whose load has not finished.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	/**
	 * Offered after image 1 is picked with crop. Both buttons delete CustomImg_2.png and clear
	 * IsImage2deleted; Ok then starts a crop with imageCode 2.
	 */
	public void secondPicDialog() {
		new Builder(this).setTitle("Select image 2").setCancelable(false)
				.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delete2ndImage();
						IsImage2deleted = false;
						imageCode = 2;
						Crop.pickImage(Custom_Img_Activity.this);
						PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
					}
				})
				.setNegativeButton("cancel",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								delete2ndImage();
								IsImage2deleted = false;
								PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Same as secondPicDialog, but Ok uses a plain gallery pick under GALLERY_REQUEST2, so the
	 * second image is not cropped and imageCode is left unchanged.
	 */
	public void secondPicDialog2() {
		new Builder(this).setTitle("Select image 2").setCancelable(false)
				.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The old second image is deleted before the picker opens, so a cancelled
						// pick leaves no image 2.
						delete2ndImage();
						IsImage2deleted = false;
						pickImage(GALLERY_REQUEST2);
						PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
					}
				})
				.setNegativeButton("cancel",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								delete2ndImage();
								IsImage2deleted = false;
								PreferenceHelper.writeBoolean(getApplicationContext(), "is_image2_deleted", IsImage2deleted);
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Any touch that reaches the activity collapses the menu and hides the seek bar. It returns
	 * false, so the activity does not report the touch as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		fab.collapse();
		seekBar.setVisibility(View.INVISIBLE);

		return false;
	}

}
