/*
 * A small replacement, written for this app, of the TakePhoto library, which no registry serves.
 * Only the members the app calls are here.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Takes a picture with the camera or picks one from the gallery, then optionally crops and
 * compresses it; the outcome goes to the TakeResultListener.
 */
public interface TakePhoto {

    /** The camera writes the picture to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromGallery();

    /** The camera writes to outPutUri; the picture is then cropped and written back there. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** The picked picture is cropped and written to outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Turns on compression (config null turns it off) for the following takes and picks.
     * showCompressDialog is accepted and not used: compression runs at once.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
