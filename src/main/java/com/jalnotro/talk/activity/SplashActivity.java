/*
 * Starts MainActivity at once and then finishes itself, so the splash screen is not left on the
 * back stack behind it.
 */
package com.jalnotro.talk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private void startMainActivity() {
        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
        SplashActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startMainActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
