/*
 * Builds the TLS socket factory for the OkHttp client. It reads one X.509 certificate from a raw
 * app resource, stores it as the only entry of an in-memory keystore, and initializes trust
 * managers from that keystore, so server chains are checked against that certificate instead of
 * the system store. The built factory is kept in a static field, and every later call returns it
 * whatever Context is passed. A wrapper trust manager delegates to the platform one, printing and
 * rethrowing each rejection.
 */
package com.bridavio.meetlib.http;

import android.content.Context;

import com.bridavio.meetlib.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * okhttp 配置类
 */
public class HttpUtils {
    /**
     * Shared cache: null until the first successful build, then returned by every later call;
     * nothing in this code resets it.
     */
    public static SSLSocketFactory cacheSslSocketFactory;

    /**
     * * 控制host问题，但外网不支持SSL验证
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }

    /**
     * 获取安全套接字工厂
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactoryCertificate(Context context) {
        SSLContext sslContext = null;
        try {
            // Checked before the Context test, so a caller passing null still gets the factory if
            // an earlier call with a Context built it.
            if (cacheSslSocketFactory != null) {
                return cacheSslSocketFactory;
            }
            // Without a Context the raw certificate resource cannot be opened, so null is returned
            // and nothing is cached.
            if (context == null) {
                return null;
            }

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");//使用证书工厂，生产证书对象
//            open certificate file
            InputStream inputStream = context.getResources().openRawResource(R.raw.ketianyun);//证书的id
            Certificate certificate = certificateFactory.generateCertificate(inputStream);//生产证书对象
            inputStream.close();

            // BKS is the Bouncy Castle keystore type available on Android; load(null, null)
            // creates it empty so the single certificate can be added under the alias ca.
            KeyStore keyStore = KeyStore.getInstance("BKS");//create keyStore，for android bks
//            load certificate information
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust managers built from this keystore accept only chains that lead to the one
            // loaded certificate.
            trustManagerFactory.init(keyStore);

            TrustManager[] tm = getWrappedTrustManagers(trustManagerFactory.getTrustManagers());

            sslContext = SSLContext.getInstance("TLS");
            // No key managers (first null) because no client certificate is presented, and the
            // default SecureRandom (third null); only server trust is customized.
            sslContext.init(null, tm, null);

            cacheSslSocketFactory = sslContext.getSocketFactory();
            return cacheSslSocketFactory;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于继承X509TrustManager方法，并代理实现的方法
     */
    private static TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // Casts the first trust manager to X509TrustManager, which the default PKIX factory
        // supplies; a factory returning another type would make this throw ClassCastException.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        // Delegates unchanged; the catch only prints the stack trace and rethrows,
                        // so client checks end exactly as they would with the original manager.
                        try {
                            originalTrustManager.checkClientTrusted(chain,
                                    authType);
                        } catch (CertificateException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        // Same pattern for server chains: a rejected chain is printed, then the
                        // original exception still aborts the handshake.
                        try {
                            originalTrustManager.checkServerTrusted(chain,
                                    authType);
                        } catch (CertificateException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                }
        };
    }
}
