/*
 * Creates a ClassBoundFactory for the given context and class and adds nothing of its own.
 */
package media.loader;

import android.content.Context;

import factory.ClassBoundFactory;

public final class UriLoaderFactory extends ClassBoundFactory {
    public UriLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
