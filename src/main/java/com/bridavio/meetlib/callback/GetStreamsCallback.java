/*
 * Delivers a list of StreamBean entries, or an error without detail.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.StreamBean;

import java.util.List;

public interface GetStreamsCallback {

    void onSuccess(List<StreamBean> streamBeanList);

    void onError();
}
