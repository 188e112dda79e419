/*
 * Builds the TLS pieces an HTTP client needs, bundled in SslConfig: a socket factory, the X509
 * trust manager behind it, and a hostname verifier. createSslConfig turns optional CA certificate
 * streams and an optional BKS client keystore into managers; each helper returns null when its
 * input is absent or any step fails. Given certificates, server checks go through
 * PinnedTrustManager, which asks the platform default manager first and the supplied certificates
 * second; without them, the platform default is used directly. Helper failures are printed and
 * fall back to defaults, while algorithm, key-management and keystore errors in createSslConfig
 * become AssertionError.
 */
package com.veldelor.goods.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    /**
     * Filled in by createSslConfig; trustManager is the same object installed in the context
     * behind socketFactory.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
        public SystemHostnameVerifier hostnameVerifier;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    public static SslConfig createSslConfig(InputStream[] certificates, InputStream bksCert, String bksCertPwd) {
        SslConfig sslConfig = new SslConfig();
        try {
            TrustManager[] tms = createTrustManagers(certificates);
            KeyManager[] kms = createKeyManagers(bksCert, bksCertPwd);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager x509TrustManager;
            // tms is null both when no certificates were passed and when parsing them failed, and
            // both cases take the platform default.
            if (tms != null) {
                x509TrustManager = new PinnedTrustManager(findX509TrustManager(tms));
            } else {
                // 没有传入证书时使用系统默认的验证
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                x509TrustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            // Null key managers, from a missing or failed keystore, let SSLContext use its
            // defaults. The null SecureRandom selects the default source.
            sslContext.init(kms, new TrustManager[]{x509TrustManager}, null);
            sslConfig.socketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = x509TrustManager;
            sslConfig.hostnameVerifier = new SystemHostnameVerifier();
            return sslConfig;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] createKeyManagers(InputStream bksCert, String bksCertPwd) {
        // Needs both the stream and the password; the same password opens the store and recovers
        // its keys.
        if (bksCert == null || bksCertPwd == null) return null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksCert, bksCertPwd.toCharArray());
            String kmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(kmfAlgorithm);
            keyManagerFactory.init(clientKeyStore, bksCertPwd.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failure, which has already been printed, so the caller continues with
        // default key managers.
        return null;
    }

    /**
     * 将各个服务器使用的CA证书输入流传入此方法
     */
    private static TrustManager[] createTrustManagers(InputStream... certificates) {
        // Null or no streams means there is nothing to check against, and createSslConfig uses the
        // platform default.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 创建一个默认类型的KeyStore，存储我们信任的证书
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) starts an empty keystore, so it ends up holding only the certificates
            // parsed below.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each stream is parsed as X.509, stored under alias "0", "1" and so on, then
                // closed. One stream that fails to parse makes the whole method return null.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                if (certificate != null)
                    try {
                        certificate.close();
                    } catch (IOException e) {
                    }
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The resulting managers check only against the supplied certificates, not the system
            // store.
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 受信任证书管理者.
     * 通过系统的默认来对server端的证书进行验证, 如果未通过系统的默认验证, 则采用直接对证书进行验证
     */
    private static class PinnedTrustManager implements X509TrustManager {
        /**
         * 系统的默认验证
         */
        private X509TrustManager systemTrustManager;
        /**
         * 直接从服务器获取到的证书验证
         */
        private X509TrustManager pinnedTrustManager;

        /**
         * Exceptions thrown here reach createSslConfig's catch clauses; the given manager becomes
         * the second check.
         */
        public PinnedTrustManager(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyStoreException {
            // 获取系统默认提供的验证
            TrustManagerFactory trustManagerFactory = null;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            systemTrustManager = findX509TrustManager(trustManagers);
            pinnedTrustManager = trustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only a CertificateException from the platform check leads to the second check. A
            // failure there propagates and the handshake fails.
            try {
                // 通过系统的信任管理器进行验证
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // 系统验证失败, 直接通过证书进行验证
                pinnedTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * The private constructor means only SslHelper creates instances.
     */
    public static class SystemHostnameVerifier implements HostnameVerifier {
        private SystemHostnameVerifier() {
        }

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Looks up the default verifier on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier changes what this accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
