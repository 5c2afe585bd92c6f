/*
 * Peer-to-peer signal kinds, whose values 0 and 1 match declaration order.
 */
package com.bridavio.meetlib.constans;

public enum P2pSignalType {
    RTOS_TYPE(0),//实时数据
    NORMAL_TYPE(1);//正常信令
    public int value;

    P2pSignalType(int value) {
        this.value = value;
    }
}
