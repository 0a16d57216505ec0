/*
 * Android TLS platform that hands ALPN setup and protocol lookup to the first socket adapter that
 * claims a given socket. The constructor lists candidates and keeps those reporting isSupported,
 * preserving their order. The candidates are an Android adapter, included when M.u() is true and
 * the API level is at least 29, followed by reflection adapters for three providers. Certificate
 * chain cleaning prefers X509TrustManagerExtensions and falls back to a basic cleaner over the
 * trust root index. Cleartext permission is answered per host by NetworkSecurityPolicy.
 */
package app.net.tls;

import androidx.lifecycle.M;

import cert.BasicChainCleaner;
import checks.Checks;
import collect.ArrayUtils;
import socket.AndroidChainCleaner;
import socket.AndroidSocketAdapter;
import socket.ConscryptProvider;
import socket.OpenSslProvider;
import socket.ReflectionSocketAdapter;
import socket.SocketAdapter;
import socket.SocketAdapterFactories;
import util.StringListFactory;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidTlsPlatform extends TlsPlatform {
    /**
     * True only when M.u() holds and the device runs API 29 or newer; computed once at class load.
     */
    public static final boolean isSupported;
    public final ArrayList socketAdapters;

    static {
        boolean supported = false;
        if (M.u()) {
            if (Build.VERSION.SDK_INT >= 29) {
                supported = true;
            }
        }
        isSupported = supported;
    }

    public AndroidTlsPlatform() {
        super(0);
        AndroidSocketAdapter androidSocketAdapter = null;
        boolean supported = false;
        if (M.u()) {
            if (Build.VERSION.SDK_INT >= 29) {
                supported = true;
            }
        }
        if (supported) {
            androidSocketAdapter = new AndroidSocketAdapter();
        }
        ArrayList adapters = ArrayUtils.asList(new SocketAdapter[]{androidSocketAdapter, new ReflectionSocketAdapter(SocketAdapterFactories.PLAY_PROVIDER), new ReflectionSocketAdapter(ConscryptProvider.INSTANCE), new ReflectionSocketAdapter(OpenSslProvider.INSTANCE)});
        // Filtering keeps list order, so the Android adapter is tried before the provider adapters
        // whenever it is supported.
        ArrayList supportedAdapters = new ArrayList<>();
        for (Object next : adapters) {
            if (((SocketAdapter) next).isSupported()) {
                supportedAdapters.add(next);
            }
        }
        this.socketAdapters = supportedAdapters;
    }

    @Override // TlsPlatform
    public StringListFactory buildCertificateChainCleaner(X509TrustManager trustManager) {
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        try {
            // The constructor throws IllegalArgumentException for trust manager types it does not
            // support, which selects the basic cleaner below.
            x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException unused) {
        }
        return x509TrustManagerExtensions != null ? new AndroidChainCleaner(trustManager, x509TrustManagerExtensions) : new BasicChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override // TlsPlatform
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Object socketAdapterMatchFirst;
        Checks.checkNotNullParameter(protocols, "protocols");
        // Linear scan where the first matching adapter wins; with no match, no TLS extensions are
        // configured and no error is raised.
        Iterator it = this.socketAdapters.iterator();
        while (true) {
            if (it.hasNext()) {
                socketAdapterMatchFirst = it.next();
                if (((SocketAdapter) socketAdapterMatchFirst).matchesSocket(sslSocket)) {
                    break;
                }
            } else {
                socketAdapterMatchFirst = null;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) socketAdapterMatchFirst;
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override // TlsPlatform
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Object socketAdapterMatchFirst;
        Iterator it = this.socketAdapters.iterator();
        while (true) {
            if (it.hasNext()) {
                socketAdapterMatchFirst = it.next();
                if (((SocketAdapter) socketAdapterMatchFirst).matchesSocket(sslSocket)) {
                    break;
                }
            } else {
                socketAdapterMatchFirst = null;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) socketAdapterMatchFirst;
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sslSocket);
        }
        // Null when no adapter recognises the socket.
        return null;
    }

    @Override // TlsPlatform
    public boolean isCleartextTrafficPermitted(String hostname) {
        Checks.checkNotNullParameter(hostname, "hostname");
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
