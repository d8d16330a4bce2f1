// Stand-in for uCrop's UCrop (com.yalantis.ucrop): hands the crop on to the served soundcloud
// android-crop library, whose CropImageActivity (declared in the manifest) does the cropping and
// answers under UCrop.REQUEST_CROP. android-crop 1.0.1 always writes JPEG data, so the options'
// compression format cannot be passed on (decoders read the file whatever its name says).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = Crop.RESULT_ERROR;

    private final Crop crop;

    private UCrop(Uri source, Uri destination) {
        crop = Crop.of(source, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(int x, int y) {
        crop.withAspect(x, y);
        return this;
    }

    /** The only option the app sets, the compression format, has no android-crop counterpart. */
    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        crop.start(activity, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return Crop.getOutput(result);
    }

    public static Throwable getError(Intent result) {
        return Crop.getError(result);
    }

    public static class Options {
        public void setCompressionFormat(Bitmap.CompressFormat format) {
        }
    }
}
