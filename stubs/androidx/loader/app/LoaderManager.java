// Stand-in for androidx.loader.app.LoaderManager (AndroidX is not served as jars): hands loaders on to the platform android.app.LoaderManager.
package androidx.loader.app;

import android.os.Bundle;

import androidx.loader.content.Loader;

/**
 * Unlike the abstract AndroidX class, obtained through LoaderManager.getInstance, this stub is
 * built around a platform manager and has no restartLoader or getLoader.
 */
public class LoaderManager {
    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager platform;

    public LoaderManager(android.app.LoaderManager platform) {
        this.platform = platform;
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callback) {
        return (Loader<D>) platform.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public android.content.Loader<D> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return callback.onCreateLoader(loaderId, loaderArgs);
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callback.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callback.onLoaderReset((Loader<D>) loader);
            }
        });
    }

    public void destroyLoader(int id) {
        platform.destroyLoader(id);
    }
}
