/*
 * Runs HttpClient.request against a JDK HttpServer on a free loopback port. One path echoes the
 * query, and the other always fails with status 500. Each call is bridged to a CompletableFuture
 * with an ok: or error: prefix, so both callback outcomes compare as strings. The single test
 * walks the success, HTTP error, bad URL and stopped-server cases in turn.
 */
package com.sf.iapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** HttpClient against a loopback server: the params go out as a query, the reply or the failure comes back. */
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for a free port, which base reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/welcome", exchange -> {
            // Echoes the raw query, so the parameter queueName=vip produces "hello queueName=vip".
            byte[] reply = ("hello " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String call(String url, HashMap<String, String> params) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        HttpClient.request(url, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String reply) {
                answer.complete("ok:" + reply);
            }

            @Override
            public void onError(String error) {
                answer.complete("error:" + error);
            }
        });
        // Waits at most 10 seconds, so a callback that never fires ends in a timeout instead of
        // hanging.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestSendsParamsAndAnswersReplyOrError() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("queueName", "vip");
        assertEquals("ok:hello queueName=vip", call(base + "/welcome", params));

        assertTrue(call(base + "/broken", params).startsWith("error:HTTP 500"));
        assertTrue(call("not a url", params).startsWith("error:"));
        // Stopping the server makes the same URL refuse connections, which is the last failure
        // case.
        server.stop(0);
        assertTrue(call(base + "/welcome", params).startsWith("error:java.net.ConnectException"));
    }
}
