// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX is not served as jars): a FragmentActivity with no compat theming.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
