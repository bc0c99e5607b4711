/*
 * A small replacement, written for this app, of the TakePhoto library, which no registry serves.
 * Only the members the app calls are here.
 */
package com.jph.takephoto.model;

/** A picture taken or picked: the path of its file and, when compression was on, of the copy. */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    private TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public static TImage of(String originalPath, String compressPath) {
        return new TImage(originalPath, compressPath);
    }

    /**
     * The file of the picture (the cropped file when cropping was asked); null when a picked
     * picture has no file path.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed JPEG copy; null when compression was off. */
    public String getCompressPath() {
        return compressPath;
    }
}
