package com.bridavio.meetlib.callback;

/**
 * 远端流订阅观察者回调
 */
public interface SubscriptionObserverCallback {

    //关闭
    public void subscriptionEnd(String reason, String streamId);
}
