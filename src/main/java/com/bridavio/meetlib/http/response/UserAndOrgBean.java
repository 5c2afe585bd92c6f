package com.bridavio.meetlib.http.response;

/**
 * One entry of LoginResponseBean.accountList; no field of it is read.
 */
public class UserAndOrgBean {
}
