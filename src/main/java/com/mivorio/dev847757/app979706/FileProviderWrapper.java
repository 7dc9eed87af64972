/*
 * An empty subclass of the support FileProvider, adding no behavior.
 */
package com.mivorio.dev847757.app979706;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
