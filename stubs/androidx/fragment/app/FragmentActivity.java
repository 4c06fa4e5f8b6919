// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX is not served as jars): hands fragments and loaders on to the platform Activity's managers.
package androidx.fragment.app;

import androidx.activity.ComponentActivity;
import androidx.loader.app.LoaderManager;

public class FragmentActivity extends ComponentActivity {
    private FragmentManager supportFragmentManager;
    private LoaderManager supportLoaderManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    public LoaderManager getSupportLoaderManager() {
        if (supportLoaderManager == null) {
            supportLoaderManager = new LoaderManager(getLoaderManager());
        }
        return supportLoaderManager;
    }
}
