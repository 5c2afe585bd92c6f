package com.bridavio.meetlib.callback;

import com.bridavio.conference.Subscription;

/**
 * 远端流订阅回调接口
 */
public interface SubscriptionVideoToSubscriptionResultCallback {

    //成功
    public void onSuccess(Subscription subscription);

    //失败
    public void onFailure(String errMsg);

}
