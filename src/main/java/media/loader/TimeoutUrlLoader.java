/*
 * Turns ImageUrl models into HTTP load requests, with a timeout read from the options. When a
 * model cache is present, equal URLs are first collapsed to one shared instance before the request
 * is built.
 */
package media.loader;

import cache.SizedCache;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import common.UrlModelCache;

import java.util.ArrayDeque;

import model.CacheKey;
import model.ImageUrl;
import model.KeyedCache;
import model.LoadRequest;
import model.Loader;

import options.LoadOption;
import options.LoadOptions;

public final class TimeoutUrlLoader implements Loader {
    /**
     * The default is 2500 under this option key; HttpUrlFetcher reads it in milliseconds, which
     * makes 2.5 seconds.
     */
    public static final LoadOption TIMEOUT = LoadOption.of(
            2500,
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout"
    );

    public final UrlModelCache loader;

    public TimeoutUrlLoader(UrlModelCache modelCache) {
        this.loader = modelCache;
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        ImageUrl url = (ImageUrl) model;
        UrlModelCache modelCache = this.loader;
        if (modelCache != null) {
            // The pooled lookup key goes back to the pool right after the lookup, so a fresh key
            // is obtained for put instead of storing a key that may be reused.
            CacheKey key = CacheKey.obtain(url);
            SizedCache store = (KeyedCache) modelCache.cache;
            Object cached = store.get(key);
            ArrayDeque arrayDeque = CacheKey.KEY_POOL;
            synchronized (arrayDeque) {
                arrayDeque.offer(key);
            }
            ImageUrl cachedUrl = (ImageUrl) cached;
            if (cachedUrl == null) {
                store.put(CacheKey.obtain(url), url);
            } else {
                // On a hit the cached instance replaces the argument, so later requests for an
                // equal URL reuse the first instance seen.
                url = cachedUrl;
            }
        }
        // Reads the configured timeout, which is 2500 unless it was set otherwise.
        int intValue = ((Integer) options.get(TIMEOUT)).intValue();
        return new LoadRequest(url, new HttpUrlFetcher(url, intValue));
    }
}
