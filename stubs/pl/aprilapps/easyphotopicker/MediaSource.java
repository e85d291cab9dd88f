// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry here serves:
// where picked files came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    CHOOSER, GALLERY, DOCUMENTS, CAMERA_IMAGE, CAMERA_VIDEO
}
