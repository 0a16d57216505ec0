/*
 * Implements m_2 as a no-op, and INSTANCE is shared because the type holds no state.
 */
package transform;

import android.content.Context;

import h1.m_2;

import j1.u_2;

import java.security.MessageDigest;

public final class IdentityTransformation implements m_2 {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final void a(MessageDigest messageDigest) {
        // Contributes nothing to the digest.
    }

    @Override // h1.m_2
    public final u_2 b(Context context, u_2 resource, int width, int height) {
        // width and height are ignored, so the same resource object comes back for any requested
        // size.
        return resource;
    }
}
