/*
 * Sends conference invitations by phone call or SMS through one HTTP request. The two public
 * methods flatten a contact list into comma-separated phone and mail strings and hand them to
 * inviteByHttp with type 0 for the phone method and 1 for the SMS method. inviteByHttp checks
 * permissions first, then posts the request with the cached login token and the current conference
 * id and passes the result to ResponseUtil.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.InviteUserRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.InviteMobilePhoneBean;
import com.bridavio.meetlib.util.CacheDataUtil;

import java.util.List;

class InviteUserUtil {
    private static void inviteByHttp(String telPhoneNumbers, String emails, int type, final MeetCallBack<Void> meetActionCallBack) {
        // Only type 0 needs the cached PSTN permission, and a missing permission bean counts as
        // not granted. This check runs before the presenter check, so a non-presenter without PSTN
        // permission gets the phone-permission message; both refusals use 6020 and send nothing.
        if (type == 0 && (null == CacheDataUtil.getUserJoinPermissionBean() || !CacheDataUtil.getUserJoinPermissionBean().isPstn())) {
            meetActionCallBack.onFailed(6020, "没有电话权限");
            return;
        }
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            RetrofitUtil.getConferenceApi().inviteUsers(CacheDataUtil.getLoginToken(),
                    new InviteUserRequestBean(ConferenceOperation.getInstance().getConferenceId(),
                            telPhoneNumbers, emails, type)).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                    // How success or failure is decided from the response and body is left to
                    // ResponseUtil; transport failures go through ResponseUtil.dealResponseFailed
                    // with code 6006 and the throwable's message.
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }

                @Override
                public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                    ResponseUtil.dealResponseFailed(6006, t.getMessage(),
                            meetActionCallBack);
                }
            });
        } else {
            meetActionCallBack.onFailed(6020, "只有主持人有权限");
        }
    }

    /**
     * 电话邀请用户
     */
    public static void inviteUserByPstn(List<InviteMobilePhoneBean> inviteMobilePhoneBeans,
                                        final MeetCallBack<Void> meetActionCallBack) {
        StringBuilder telPhone = new StringBuilder();
        StringBuilder mail = new StringBuilder();
        // Each non-empty phone or mail is appended with a comma after it, so the strings end with
        // a trailing comma: contacts with phones "123" and "456" and no mail give "123,456," and
        // "". An empty list yields two empty strings, which are still sent, and a null list throws
        // NullPointerException in the loop.
        for (InviteMobilePhoneBean inviteMobilePhoneBean : inviteMobilePhoneBeans) {
            if (!TextUtils.isEmpty(inviteMobilePhoneBean.getTelPhone())) {
                telPhone.append(inviteMobilePhoneBean.getTelPhone());
                telPhone.append(",");
            }
            if (!TextUtils.isEmpty(inviteMobilePhoneBean.getMail())) {
                mail.append(inviteMobilePhoneBean.getMail());
                mail.append(",");
            }
        }
        inviteByHttp(telPhone.toString(), mail.toString(), 0, meetActionCallBack);
    }

    /**
     * 短信邀请
     */
    public static void inviteUserBySms(List<InviteMobilePhoneBean> inviteMobilePhoneBeans,
                                       final MeetCallBack<Void> meetActionCallBack) {
        StringBuilder telPhone = new StringBuilder();
        StringBuilder mail = new StringBuilder();
        // Same flattening as the phone method, mail included; only the type passed to inviteByHttp
        // differs.
        for (InviteMobilePhoneBean inviteMobilePhoneBean : inviteMobilePhoneBeans) {
            if (!TextUtils.isEmpty(inviteMobilePhoneBean.getTelPhone())) {
                telPhone.append(inviteMobilePhoneBean.getTelPhone());
                telPhone.append(",");
            }
            if (!TextUtils.isEmpty(inviteMobilePhoneBean.getMail())) {
                mail.append(inviteMobilePhoneBean.getMail());
                mail.append(",");
            }
        }
        inviteByHttp(telPhone.toString(), mail.toString(), 1, meetActionCallBack);
    }
}
