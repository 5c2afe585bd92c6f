package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served): keeps the base URL
 * of each domain name, and the interceptor added by with(builder) sends every request whose
 * "Domain-Name" header names a known domain to that domain's scheme, host and port, with the
 * domain's path put before the request's path; the header is removed.
 */
public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder newRequest = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domainUrl = domains.get(domainName);
        if (domainUrl == null) {
            return newRequest.build();
        }
        HttpUrl url = request.url();
        List<String> segments = new ArrayList<>();
        for (String segment : domainUrl.encodedPathSegments()) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        segments.addAll(url.encodedPathSegments());
        HttpUrl.Builder newUrl = url.newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .encodedPath("/");
        for (String segment : segments) {
            newUrl.addEncodedPathSegment(segment);
        }
        return newRequest.url(newUrl.build()).build();
    }
}
