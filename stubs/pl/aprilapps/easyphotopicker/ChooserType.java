// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry here serves:
// which pickers the app offers.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
