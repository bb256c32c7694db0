/*
 * Shows the splash layout full screen and hands the decor view to SplashVisibilityListener, which
 * reacts to system UI visibility changes. After one second it starts HomeActivity and finishes.
 */
package com.ralrenor.doctortodo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;
import app.listeners.SplashVisibilityListener;

/**
 * The launcher: a full-screen splash that hides the system bars (again whenever they come back)
 * and opens HomeActivity after a short pause.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupSystemUi();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SplashVisibilityListener(this));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // Finishing removes the splash from the back stack, so back on HomeActivity does
                // not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // This drops the pending runnable, so a splash destroyed within the second does not open
        // HomeActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setupSystemUi() {
        AppUtils.setImmersiveFullscreen(this);
    }
}
