/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.eldaria.recoverycenter;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
