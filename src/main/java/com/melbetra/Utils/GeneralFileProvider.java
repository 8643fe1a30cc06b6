/*
 * Declares an empty subclass of the support-library FileProvider.
 */
package com.melbetra.Utils;

import android.support.v4.content.FileProvider;

public class GeneralFileProvider extends FileProvider {
}
