/*
 * Base activity that locks each subclass to portrait orientation, requested just after the
 * superclass onCreate runs.
 */
package com.jalnotro.talk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class MnBaseActivity extends AppCompatActivity {

    private void forcePortraitOnPhone() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forcePortraitOnPhone();
    }
}
