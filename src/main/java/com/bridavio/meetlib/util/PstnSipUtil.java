/*
 * Returns the first entry in a conference list whose join type is PSTN or SIP and whose peer id
 * equals the given user id, or null if none matches.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.http.response.ConferencePersonListBean;

import java.util.List;

public class PstnSipUtil {

    public static ConferencePersonListBean getPstnBean(List<ConferencePersonListBean> conferencePersonList, String userId) {
        for (ConferencePersonListBean conferencePersonListBean : conferencePersonList) {
            // Null entries are skipped, and a null join type or empty peer id never matches. The
            // list itself must not be null, because the loop iterates it directly.
            if (conferencePersonListBean != null && MeetConstans.PersonJoinType.pstn.value.equals(conferencePersonListBean.getJoinType())
                    && !TextUtils.isEmpty(conferencePersonListBean.getPeerId()) && conferencePersonListBean.getPeerId().equals(userId)) {
                return conferencePersonListBean;
            }
        }
        return null;
    }

    public static ConferencePersonListBean getSipBean(List<ConferencePersonListBean> conferencePersonList, String userId) {
        for (ConferencePersonListBean conferencePersonListBean : conferencePersonList) {
            // Uses the same test as getPstnBean, but against the sip join type.
            if (conferencePersonListBean != null && MeetConstans.PersonJoinType.sip.value.equals(conferencePersonListBean.getJoinType())
                    && !TextUtils.isEmpty(conferencePersonListBean.getPeerId()) && conferencePersonListBean.getPeerId().equals(userId)) {
                return conferencePersonListBean;
            }
        }
        return null;
    }

}
