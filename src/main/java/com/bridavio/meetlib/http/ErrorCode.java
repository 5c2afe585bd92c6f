/*
 * Defines the negative integer codes the server reports and maps them to Android string resource
 * ids through getErrorMsg, so a failed response's code can be shown as a localized message. Codes
 * sit in blocks by hundreds: -100s for meeting entry, -200s for login and account checks, -300s
 * for contacts, -600s for conferences, and -700s and -800s for further numbered errors. 0 means
 * success, -1 a generic failure and -401 an expired login.
 */
package com.bridavio.meetlib.http;

import com.bridavio.meetlib.R;

public class ErrorCode {

    /**
     * Meeting-entry codes; -105 is declared here but has no case in getErrorMsg, so it maps to the
     * generic fail string.
     */
    public static final int MEETING_KEY_NULL = -100;
    public static final int MEETING_LOCKED = -101;
    public static final int ERROR_102 = -102;
    public static final int ERROR_103 = -103;
    public static final int ERROR_104 = -104;
    public static final int MEETING_NEED_PWD = -105;
    public static final int MEETING_PWD_BAD = -106;


    public static final int CONFERENCE_NOT_BEGIN = -600;
    public static final int CONFERENCE_NOT_EXIST = -601;

    public static final int CONFERENCE_REPEAT_EXIST = -602;

    public static final int ERROR_603 = -603;

    public static final int CONFERENCE_ID_EMPTY_EXIST = -604;

    public static final int CONFERENCE_TOKEN_EMPTY_EXIST = -605;

    public static final int CONFERENCE_CALLING_EXIST = -606;
    public static final int CONFERENCE_CALLING_NUM_EXIST = -607;

    public static final int ERROR_700 = -700;
    public static final int ERROR_701 = -701;
    public static final int ERROR_702 = -702;
    public static final int ERROR_703 = -703;
    public static final int ERROR_704 = -704;

    public static final int ERROR_800 = -800;
    public static final int ERROR_801 = -801;
    public static final int ERROR_802 = -802;
    public static final int ERROR_803 = -803;
    public static final int ERROR_804 = -804;
    public static final int ERROR_805 = -805;

    public static final int CONTACT_PHONE_EXIST = -300;

    public static final int CONTACT_NOT_EXIST  = -301;
    public static final int ERROR_303 = -303;


    public static final int MAIL_PHONE_NULL = -200;
    public static final int MAIL_PATTERN_INVALID = -201;
    public static final int MAIL_NOT_EXIST = -202;
    public static final int PHONE_NOT_EXIST = -203;
    public static final int PASSWORD_ERROR = -204;
    public static final int USER_INVALID = -205;
    public static final int USER_ACCOUNTINVALID = -206;  //无效账号
    public static final int USER_PWD_NVALID = -207;  //账号密码错误
    public static final int EMIAL_EXIST = -302;  //联系人邮箱已存在

    /**
     * None of these three has a case in getErrorMsg, so passing any of them returns R.string.fail.
     */
    public static final int FAIL = -1;
    public static final int SUCCESS = 0;
    public static final int TOKEN_OVERDUE = -401;  //登录过期

    /**
     * Returns a resource id rather than text, so the caller still has to resolve it through a
     * Context, for example with getString. The id starts as R.string.fail and is overwritten only
     * when a case matches, so any code not listed, such as -105, -401 or a positive HTTP status,
     * keeps that default. Example: getErrorMsg(-601) returns R.string.conference_not_exist, while
     * getErrorMsg(-999) returns R.string.fail.
     */
    public static int getErrorMsg(int code) {
        int id = R.string.fail;
        // Each case ends with break, so at most one assignment replaces the default and no case
        // falls into the next.
        switch (code) {
            case MEETING_KEY_NULL:
                id = R.string.meeting_key_null;
                break;
            case MEETING_LOCKED:
                id = R.string.meeting_locked;
                break;
            case ERROR_102:
                id = R.string.error102;
                break;
            case ERROR_103:
                id = R.string.error103;
                break;
            case ERROR_104:
                id = R.string.error104;
                break;
            case MEETING_PWD_BAD:
                id = R.string.error_106;
                break;
            // Conference codes -600 to -607, each with its own message.
            case CONFERENCE_NOT_BEGIN:
                id = R.string.conference_not_begin;
                break;
            case CONFERENCE_NOT_EXIST:
                id = R.string.conference_not_exist;
                break;

            case CONFERENCE_REPEAT_EXIST:
                id = R.string.conference_repeat_exist;
                break;
            case ERROR_603:
                id = R.string.error_603;
                break;
            case CONFERENCE_ID_EMPTY_EXIST:
                id = R.string.cjidkong;
                break;
            case CONFERENCE_TOKEN_EMPTY_EXIST:
                id = R.string.cjhytokenkong;
                break;
            case CONFERENCE_CALLING_EXIST:
                id = R.string.chmzzth;
                break;
            case CONFERENCE_CALLING_NUM_EXIST:
                id = R.string.zzhjchm;
                break;
            // The -700 and -800 blocks map one-to-one onto resources with matching numbers in
            // their names.
            case ERROR_700:
                id = R.string.error_700;
                break;
            case ERROR_701:
                id = R.string.error_701;
                break;
            case ERROR_702:
                id = R.string.error_702;
                break;
            case ERROR_703:
                id = R.string.error_703;
                break;
            case ERROR_704:
                id = R.string.error_704;
                break;
            case ERROR_800:
                id = R.string.error_800;
                break;
            case ERROR_801:
                id = R.string.error_801;
                break;
            case ERROR_802:
                id = R.string.error_802;
                break;
            case ERROR_803:
                id = R.string.error_803;
                break;
            case ERROR_804:
                id = R.string.error_804;
                break;
            case ERROR_805:
                id = R.string.error_805;
                break;

            // Contact codes: -300 and -301 each have their own message.
            case CONTACT_PHONE_EXIST:
                id = R.string.contact_phone_exist;
                break;
            case CONTACT_NOT_EXIST:
                id = R.string.contact_not_exist;
                break;
            //联系人邮箱已存在
            case EMIAL_EXIST:
                id = R.string.contact_not_exist;
                break;
            case ERROR_303:
                id = R.string.error_303;
                break;



            // Login and account codes -200 to -207.
            case MAIL_PHONE_NULL:
                id = R.string.mail_phone_null;
                break;
            case MAIL_PATTERN_INVALID:
                id = R.string.mail_pattern_invalid;
                break;
            case MAIL_NOT_EXIST:
                id = R.string.mail_not_exist;
                break;
            case PHONE_NOT_EXIST:
                id = R.string.phone_not_exist;
                break;
            case PASSWORD_ERROR:
                id = R.string.password_error;
                break;
            case USER_INVALID:
                id = R.string.user_invalid;
                break;
            // Uses the same resource as -205, so both codes show identical text.
            case USER_ACCOUNTINVALID:
                id = R.string.user_invalid;
                break;
            case USER_PWD_NVALID:
                id = R.string.yonghumingmimacw;
                break;



        }
        return id;
    }


}
