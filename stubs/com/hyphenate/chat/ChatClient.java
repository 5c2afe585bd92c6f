/*
 * One lazily created client runs login and logout one at a time on a single worker thread, and
 * they only write or remove the stored user name; unlike the real helpdesk client, no server is
 * contacted. Of the start-up options only the app key is read, and logout ignores its
 * unbindDeviceToken argument.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.PathUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the helpdesk SDK's client (com.hyphenate.chat.ChatClient). Signing in takes any non-empty
 * name and password once the client is initialised; the signed-in user is kept in shared preferences so
 * it survives a restart. Callbacks arrive on the client's worker thread.
 */
public class ChatClient {
    static final int ERROR_NOT_INIT = 1;
    static final int ERROR_INVALID_USER = 2;
    static final int ERROR_SEND = 3;

    private static final String PREFS = "hyphenate_chat_client";
    private static ChatClient instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ChatManager chatManager = new ChatManager(this);
    private Context appContext;
    private Options options;

    public static synchronized ChatClient getInstance() {
        if (instance == null) instance = new ChatClient();
        return instance;
    }

    public synchronized boolean init(Context context, Options options) {
        if (context == null || options == null || TextUtils.isEmpty(options.appkey)) return false;
        this.appContext = context.getApplicationContext();
        this.options = options;
        PathUtil.getInstance().initDirs(appContext, options.appkey, currentUserName());
        return true;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return !TextUtils.isEmpty(currentUserName());
    }

    public String currentUserName() {
        Context context = appContext;
        return context == null ? null : prefs(context).getString("user", null);
    }

    public void login(final String userName, final String password, final Callback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                Context context = appContext;
                if (context == null) {
                    callback.onError(ERROR_NOT_INIT, "ChatClient is not initialised");
                } else if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    callback.onError(ERROR_INVALID_USER, "user name or password is empty");
                } else {
                    prefs(context).edit().putString("user", userName).commit();
                    PathUtil.getInstance().initDirs(context, options.appkey, userName);
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindDeviceToken, final Callback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                Context context = appContext;
                if (context == null) {
                    callback.onError(ERROR_NOT_INIT, "ChatClient is not initialised");
                } else {
                    prefs(context).edit().remove("user").commit();
                    callback.onSuccess();
                }
            }
        });
    }

    void runAsync(Runnable runnable) {
        worker.execute(runnable);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stand-in for the client's start-up options; it keeps what it is given. */
    public static class Options {
        String appkey;
        String tenantId;
        String kefuServerAddress;
        String restServer;
        String imServer;
        int imPort;
        boolean consoleLog;
        boolean showVisitorWaitCount;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setKefuServerAddress(String address) {
            this.kefuServerAddress = address;
            return this;
        }

        public Options setRestServer(String restServer) {
            this.restServer = restServer;
            return this;
        }

        public Options setIMServer(String imServer) {
            this.imServer = imServer;
            return this;
        }

        public Options setIMPort(int imPort) {
            this.imPort = imPort;
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }

        public Options showVisitorWaitCount() {
            this.showVisitorWaitCount = true;
            return this;
        }
    }
}
