// Stand-in for the conference client SDK's com.bridavio.base.ActionCallback.
package com.bridavio.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(KtyError error);
}
