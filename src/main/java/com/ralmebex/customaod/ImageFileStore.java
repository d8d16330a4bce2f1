package com.ralmebex.customaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and loads PNG images in a private folder of the app, one folder per directory name
 * (e.g. "CustomAODImages"). Set the file and directory names, then save, load or delete.
 */
public class ImageFileStore {
    private static final String TAG = "ImageFileStore";
    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageFileStore(Context context) {
        this.context = context;
    }

    public ImageFileStore setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageFileStore setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    private File file() {
        return new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
    }

    /** Writes the bitmap as PNG, replacing the file; a null bitmap (nothing loaded yet) writes nothing. */
    public void save(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + fileName, e);
        }
    }

    /** The saved image, or null when there is none. */
    public Bitmap load() {
        File file = file();
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public boolean deleteFile() {
        return file().delete();
    }
}
