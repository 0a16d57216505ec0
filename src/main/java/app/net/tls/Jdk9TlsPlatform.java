/*
 * TLS platform for JDK 9 and newer that uses the standard SSLParameters ALPN API. The static block
 * sets isJava9OrNewer from the integer form of java.specification.version. If that version cannot
 * be parsed, it checks by reflection whether SSLSocket has getApplicationProtocol.
 * configureTlsExtensions advertises each protocol's protocolName except HTTP_1_0, and
 * getSelectedProtocol reports null for every case where no protocol was chosen.
 */
package app.net.tls;

import checks.Checks;
import collect.ListUtils;
import http.WechatLoginStatus;
import text.VersionParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class Jdk9TlsPlatform extends TlsPlatform {
    public static final boolean isJava9OrNewer;

    static {
        String property = System.getProperty("java.specification.version");
        Integer intOrNull = property != null ? VersionParser.parseInt(property) : null;
        boolean supported = false;
        if (intOrNull != null) {
            if (intOrNull.intValue() >= 9) {
                supported = true;
            }
        } else {
            // No parsable version: probe for the ALPN accessor instead.
            try {
                SSLSocket.class.getMethod("getApplicationProtocol", null);
                supported = true;
            } catch (NoSuchMethodException unused) {
            }
        }
        isJava9OrNewer = supported;
    }

    @Override // TlsPlatform
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Checks.checkNotNullParameter(protocols, "protocols");
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        ArrayList filtered = new ArrayList();
        for (Object obj : protocols) {
            // WechatLoginStatus.HTTP_1_0 entries are dropped; the rest keep their order in the
            // advertised list.
            if (((WechatLoginStatus) obj) != WechatLoginStatus.HTTP_1_0) {
                filtered.add(obj);
            }
        }
        ArrayList protocolNames = new ArrayList(ListUtils.sizeOf(filtered));
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            protocolNames.add(((WechatLoginStatus) it.next()).protocolName);
        }
        sslParameters.setApplicationProtocols((String[]) protocolNames.toArray(new String[0]));
        // getSSLParameters returns a separate object, so the edited parameters must be written
        // back to take effect.
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override // TlsPlatform
    public String getSelectedProtocol(SSLSocket sslSocket) {
        String applicationProtocol;
        try {
            applicationProtocol = sslSocket.getApplicationProtocol();
        } catch (UnsupportedOperationException unused) {
            applicationProtocol = null;
        }
        if (applicationProtocol == null) {
            return null;
        }
        // An empty string means the handshake used no application protocol, so it is reported as
        // null too.
        return applicationProtocol.equals("") ? null : applicationProtocol;
    }

    public Jdk9TlsPlatform() {
        super(0);
    }
}
