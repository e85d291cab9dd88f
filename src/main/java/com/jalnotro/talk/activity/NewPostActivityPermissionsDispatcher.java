/*
 * Holds the permission state for NewPostActivity's photo chooser: write-storage permission, with
 * request code 0. The nested request refers to the activity only weakly. proceed asks the system
 * for the permission, and grant calls attachImage.
 */
package com.jalnotro.talk.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

public final class NewPostActivityPermissionsDispatcher {

  private static final int REQUEST_SHOWPHOTOCHOOSER = 0;
  private static final String[] PERMISSION_SHOWPHOTOCHOOSER = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
  private static GrantableRequest PENDING_SHOWPHOTOCHOOSER;

  private NewPostActivityPermissionsDispatcher() {
  }

  public static final class NewPostActivityShowPhotoChooserPermissionRequest implements GrantableRequest {

    /**
     * A weak reference, so a pending request does not keep a finished activity alive; each method
     * below returns quietly once the activity is gone.
     */
    private final WeakReference<NewPostActivity> weakTarget;

    private final int imagePickerNo;

    private NewPostActivityShowPhotoChooserPermissionRequest(NewPostActivity target,
        int imagePickerNo) {
      this.weakTarget = new WeakReference<>(target);
      this.imagePickerNo = imagePickerNo;
    }

    @Override
    public void proceed() {
      NewPostActivity target = weakTarget.get();
      if (target == null) return;
      // The system delivers the answer to the activity's permission-result callback with request
      // code 0.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOCHOOSER, REQUEST_SHOWPHOTOCHOOSER);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      NewPostActivity target = weakTarget.get();
      if (target == null) return;
      target.attachImage();
    }
  }
}
