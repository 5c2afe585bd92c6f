// Stand-in for the conference client SDK's com.bridavio.conference.ConferenceClientConfiguration.
package com.bridavio.conference;

import org.webrtc.PeerConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ConferenceClientConfiguration {
    final PeerConnection.RTCConfiguration rtcConfiguration;
    final HostnameVerifier hostnameVerifier;
    final SSLSocketFactory sslSocketFactory;

    private ConferenceClientConfiguration(Builder builder) {
        this.rtcConfiguration = builder.rtcConfiguration;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PeerConnection.RTCConfiguration rtcConfiguration;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;

        public Builder setRTCConfiguration(PeerConnection.RTCConfiguration rtcConfiguration) {
            this.rtcConfiguration = rtcConfiguration;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration(this);
        }
    }
}
