/*
 * A small replacement, written for this app, of the TakePhoto library, which no registry serves.
 * Only the members the app calls are here.
 */
package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * Limits for the compressed copy: its longest side at most maxPixel pixels and its JPEG file at
 * most maxSize bytes (as near as the lowest quality gets).
 */
public class CompressConfig implements Serializable {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
