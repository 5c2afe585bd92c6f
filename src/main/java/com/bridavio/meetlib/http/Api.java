/*
 * Holds the server endpoints used by the networking code, mostly as Base64-encoded strings that
 * RetrofitUtil decodes, with paired release and debug variants; CALL_SIP_DIAL_URL is plain and
 * passed on as is.
 */
package com.bridavio.meetlib.http;

public class Api {
    public static final String BASE_MEET_REST_URL = "aHR0cHM6Ly9tZWV0LmtldGlhbnl1bi5jb20vcmVzdC8=";// access base url

    public static final String APP_MEET_REST_URL = "aHR0cHM6Ly9tZWV0LmtldGlhbnl1bi5jb20vcmVzdA==";

    public static final String APP_MEET_CONF_URL = "aHR0cHM6Ly9tZWV0LmtldGlhbnl1bi5jb20vY29uZg==";

    public static final String DEBUG_BASE_MEET_REST_URL = "aHR0cHM6Ly9nby5rZXRpYW55dW4uY29tL3Jlc3Qv";// access base url

    public static final String DEBUG_APP_MEET_REST_URL = "aHR0cHM6Ly9nby5rZXRpYW55dW4uY29tL3Jlc3Q=";

    public static final String DEBUG_APP_MEET_CONF_URL = "aHR0cHM6Ly9nby5rZXRpYW55dW4uY29tL2NvbmY=";

    /**
     * Not final: RetrofitUtil.changeUrl overwrites it with a decoded release or debug value, or
     * with a caller-supplied plain URL, so after that call it is no longer encoded.
     */
    public static String APP_MEET_RTMP_URL = "cnRtcDovL21lZXQua2V0aWFueXVuLmNvbS9zdHJlYW0vbWVkaWEv";

    public static String RELEASE_APP_MEET_RTMP_URL = "cnRtcDovL21lZXQua2V0aWFueXVuLmNvbS9zdHJlYW0vbWVkaWEv";

    public static String DEBUG_APP_MEET_RTMP_URL = "cnRtcDovL2dvLmtldGlhbnl1bi5jb20vc3RyZWFtL21lZGlhLw==";

    public static final String CALL_SIP_DIAL_URL = "http://203.0.113.10:8000";

    // 日志上传地址
    public static String ANALYSIS_NET_URL = "aHR0cHM6Ly9sb2cua2V0aWFueXVuLmNvbQ==";
    public static final String DEBUG_ANALYSIS_NET_URL = "aHR0cHM6Ly9sb2cua2V0aWFueXVuLmNvbQ==";
}
