package com.quavolin.android.client.component.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's full-screen pages that lay out their own window.
 */
public class BBBaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }
}
