/*
 * Returns the participant list as MeetPersonBean objects, or signals failure without detail.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.MeetPersonBean;

import java.util.List;

public interface GetParticipantListCallback {

    void onSuccess(List<MeetPersonBean> personBeanList);

    void onFailed();

}
