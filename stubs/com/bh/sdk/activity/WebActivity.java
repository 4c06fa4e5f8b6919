// Stand-in for the BH ad SDK's landing-page screen (not served by any registry): shows nothing.
package com.bh.sdk.activity;

import android.app.Activity;

public class WebActivity extends Activity {
}
