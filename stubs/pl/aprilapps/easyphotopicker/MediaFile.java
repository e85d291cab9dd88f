// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry here serves:
// a picked or captured file, copied into the app's own storage.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public class MediaFile {

    private final Uri uri;
    private final File file;

    MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    /** Where the picker returned the content from. */
    public Uri getUri() {
        return uri;
    }

    /** The file in the app's storage. */
    public File getFile() {
        return file;
    }
}
