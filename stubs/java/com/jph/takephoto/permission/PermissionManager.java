/*
 * A small replacement, written for this app, of the TakePhoto library, which no registry serves.
 * Only the members the app calls are here.
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera methods need CAMERA and WRITE_EXTERNAL_STORAGE, the gallery methods
 * WRITE_EXTERNAL_STORAGE; the other TakePhoto methods need nothing.
 */
public class PermissionManager {
    /** The request code of the permission request made by checkPermission. */
    public static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        /** All needed permissions are held. */
        GRANTED,
        /** The user refused a needed permission. */
        DENIED,
        /** The permissions are being asked for; the call waits for the answer. */
        WAIT,
        /** The method needs no permission. */
        NOT_NEED
    }

    /**
     * GRANTED or NOT_NEED when the method may run now; otherwise asks the user for the missing
     * permissions (the answer comes to the activity's onRequestPermissionsResult) and gives WAIT.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String[] needed = permissionsFor(method.getName());
        if (needed.length == 0) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    private static String[] permissionsFor(String methodName) {
        switch (methodName) {
            case "onPickFromCapture":
            case "onPickFromCaptureWithCrop":
                return new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "onPickFromGallery":
            case "onPickFromGalleryWithCrop":
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    /**
     * For checkPermission's request: GRANTED when every permission asked for was given, DENIED
     * when not. NOT_NEED for any other request code.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions,
                                                             int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED makes the waiting call again on its proxy; DENIED reports takeFail. Nothing happens
     * for the other types or when no call is waiting. activity is not needed here.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type,
                                               InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (TPermissionType.GRANTED.equals(type)) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                listener.takeFail(TResult.of(null), e.toString());
            } catch (InvocationTargetException e) {
                listener.takeFail(TResult.of(null), e.getCause().toString());
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(TResult.of(null), "The camera or storage permission was refused");
        }
    }
}
