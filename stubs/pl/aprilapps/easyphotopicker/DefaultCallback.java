// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry here serves:
// hears how a pick or capture ended; onCanceled and onImagePickerError do nothing by default.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback {

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public void onCanceled(MediaSource source) {
    }
}
