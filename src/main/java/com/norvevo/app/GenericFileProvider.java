/*
 * Inherits all of FileProvider's file-sharing behavior through an empty subclass.
 */
package com.norvevo.app;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
