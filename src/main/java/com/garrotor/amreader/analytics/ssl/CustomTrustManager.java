/*
 * Pins server public keys on top of the system's normal certificate checks. The constructor finds
 * the platform's default X509 trust manager; checkServerTrusted first lets it validate the chain,
 * then requires the leaf certificate's key to be in the pinned list. Client checks and accepted
 * issuers go straight to the system manager.
 */
package com.garrotor.amreader.analytics.ssl;

import android.util.Base64;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when the system trusts its certificate chain and the public key of its
 * certificate is one of the pinned keys (Base64 of the encoded key).
 */
public class CustomTrustManager implements X509TrustManager {
    private final List<String> keys;
    private final X509TrustManager systemTrustManager;

    public CustomTrustManager(List<String> keys) throws Exception {
        // An empty list would reject every server, so it is refused up front.
        if (keys == null || keys.isEmpty()) {
            throw new IllegalArgumentException("no public keys to pin");
        }
        this.keys = keys;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // If several X509 managers are returned, the last one in the array is kept.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
            }
        }
        if (found == null) {
            throw new IllegalStateException("no system X509 trust manager");
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Checked first so that chain[0] below always exists.
        if (chain == null || chain.length == 0) {
            throw new CertificateException("no server certificate");
        }
        // This throws on a chain the system does not trust, before any key is compared.
        systemTrustManager.checkServerTrusted(chain, authType);
        // chain[0] is the server's own certificate; its encoded key (X.509 SubjectPublicKeyInfo)
        // is Base64 encoded without line breaks, so pinned strings must be the same single-line
        // form to match.
        String key = Base64.encodeToString(chain[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
        // Only the leaf key is checked, so pinning an intermediate or root key never matches here.
        if (!keys.contains(key)) {
            throw new CertificateException("server public key is not pinned");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
