/*
 * Builds load requests for media content URIs and takes part only on API 29 and up. Each request
 * is keyed by the URI alone. It carries a ThumbnailUriFetcher that receives the context, both
 * delegate loaders, the target size, the options and the data class.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.net.tls.MediaUris;

import keys.ValueKey;

import model.LoadRequest;
import model.Loader;

import options.LoadOptions;

public final class ThumbnailUriLoader implements Loader {
    public final Context context;
    public final Class dataClass;
    public final Loader fileLoader;
    public final Loader uriLoader;

    public ThumbnailUriLoader(
            Context context,
            Loader uriLoader,
            Loader fileLoader,
            Class cls
    ) {
        // The application context is kept so that the loader does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        this.uriLoader = uriLoader;
        this.fileLoader = fileLoader;
        this.dataClass = cls;
    }

    @Override
    public final boolean handles(Object o) {
        Uri uri = (Uri) o;
        // Returns false below API 29, or for any URI that MediaUris does not accept, which leaves
        // that URI to other loaders.
        return Build.VERSION.SDK_INT >= 29 && MediaUris.isMediaUri(uri);
    }

    @Override
    public final LoadRequest buildLoadData(Object o, int width, int height, LoadOptions options) {
        Uri uri = (Uri) o;
        // The key is built only from the URI; width, height and options go only to the fetcher.
        ValueKey key = new ValueKey(uri);
        Object shared = ThumbnailUriFetcher.SHARED;
        Loader fileLoader = this.fileLoader;
        Class cls = this.dataClass;
        Context context = this.context;
        Loader uriLoader = this.uriLoader;
        ThumbnailUriFetcher fetcher = new ThumbnailUriFetcher(context, uriLoader, fileLoader, uri, width, height, options, cls);
        return new LoadRequest(key, fetcher);
    }
}
