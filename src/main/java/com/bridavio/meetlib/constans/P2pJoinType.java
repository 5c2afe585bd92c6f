/*
 * Peer-to-peer join roles, whose values 0 and 1 match declaration order.
 */
package com.bridavio.meetlib.constans;

public enum P2pJoinType {
    calling(0),//作为主动加入方
    called(1);//作为被动加入方
    public int value;

    P2pJoinType(int value) {
        this.value = value;
    }
}
