/*
 * Delivers the StreamBean found for a requested id; there is no failure method.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.StreamBean;

public interface GetStreamByIdCallback {

    void onSuccess(StreamBean streamBean);

}
