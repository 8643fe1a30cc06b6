/*
 * Declares an empty subclass of the support-library FileProvider.
 */
package com.melbetra.common;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
