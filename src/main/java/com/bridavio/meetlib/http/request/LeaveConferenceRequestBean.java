package com.bridavio.meetlib.http.request;

/**
 * Body of the leave call; nothing builds it.
 */
public class LeaveConferenceRequestBean {
}
