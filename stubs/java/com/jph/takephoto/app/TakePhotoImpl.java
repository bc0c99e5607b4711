/*
 * A small replacement, written for this app, of the TakePhoto library, which no registry serves.
 * Only the members the app calls are here.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or the gallery from the activity, and in onActivityResult reads the picture,
 * crops its centre to the aspect asked (written as JPEG to the given Uri), compresses a copy into
 * the cache folder when compression is on, and reports to the listener.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    /** Pictures are decoded at a power-of-two scale that keeps the longest side at least this. */
    private static final int DECODE_SIDE = 2048;
    private static final String KEY_OUTPUT = "takephoto.outputUri";
    private static final String KEY_CROP = "takephoto.cropOptions";
    private static final String KEY_COMPRESS = "takephoto.compressConfig";

    private final Activity activity;
    private final TakeResultListener listener;
    /** Where the camera writes and the crop goes; null for a plain gallery pick. */
    private Uri outputUri;
    /** null: no crop. */
    private CropOptions cropOptions;
    /** null: no compression. */
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outputUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        cropOptions = options;
        Uri cameraUri = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            File file = new File(outPutUri.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            cameraUri = shareable(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    /**
     * From Android 7 a file:// Uri may not be handed to the camera app, so the file is shared
     * through the app's own FileProvider (the first one its manifest declares) when there is one
     * that covers it; otherwise the file:// Uri is used as it is.
     */
    private Uri shareable(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(
                        activity.getPackageName(), PackageManager.GET_PROVIDERS);
                for (ProviderInfo provider : info.providers == null
                        ? new ProviderInfo[0] : info.providers) {
                    if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                        return FileProvider.getUriForFile(activity,
                                provider.authority.split(";")[0], file);
                    }
                }
            } catch (Exception e) {
                // no FileProvider sharing this file
            }
        }
        return Uri.fromFile(file);
    }

    private void pick(Uri outPutUri, CropOptions options) {
        outputUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(null), "Could not start the camera or gallery: " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image;
        try {
            image = process(requestCode == REQUEST_CAPTURE ? outputUri
                    : data == null ? null : data.getData());
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), e.toString());
            return;
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** Crops (into outputUri) and compresses (into the cache folder) as asked. */
    private TImage process(Uri source) throws IOException {
        if (source == null) {
            throw new FileNotFoundException("No picture came back");
        }
        Bitmap bitmap = null;
        if (cropOptions != null) {
            bitmap = crop(decode(source), cropOptions.getAspectX(), cropOptions.getAspectY());
            try (OutputStream out = openOutput(outputUri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            source = outputUri;
        }
        String compressPath = null;
        if (compressConfig != null) {
            compressPath = compress(bitmap != null ? bitmap : decode(source), compressConfig);
        }
        return TImage.of(pathOf(source), compressPath);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = openInput(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        int degrees = rotation(uri);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /** The turn the camera recorded in the picture's EXIF data, so the picture ends upright. */
    private int rotation(Uri uri) {
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                try (InputStream in = openInput(uri)) {
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The centre part of the bitmap with the aspect aspectX:aspectY. */
    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
        } else {
            cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }

    /**
     * Scales the bitmap so its longest side is at most maxPixel, then writes it as JPEG, lowering
     * the quality until the file is at most maxSize bytes, into a new file in the cache folder.
     */
    private String compress(Bitmap bitmap, CompressConfig config) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (config.getMaxPixel() > 0 && longest > config.getMaxPixel()) {
            float scale = (float) config.getMaxPixel() / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 0);
        File file = File.createTempFile("compress_", ".jpg", activity.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getAbsolutePath();
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (uri == null) {
            throw new FileNotFoundException("No Uri to write the cropped picture to");
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = activity.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return out;
    }

    /** The file path of a file Uri, or the one the media store gives; null when there is none. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no file path for this picture
        }
        return null;
    }
}
