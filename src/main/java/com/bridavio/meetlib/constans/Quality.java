/*
 * getValue falls from Excellent at 4 to Down at 0, so a higher value means better quality. The
 * exception is Unknown, whose value of 5 outranks Excellent.
 */
package com.bridavio.meetlib.constans;

public enum Quality {
    Quality_Unknown(5),
    Quality_Excellent(4),
    Quality_Good(3),
    Quality_Poor(2),
    Quality_Bad(1),
    Quality_Down(0);

    private int value;

    Quality(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
