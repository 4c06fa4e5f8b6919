// Stand-in for androidx.activity.ComponentActivity (AndroidX is not served as jars): a plain platform Activity.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
