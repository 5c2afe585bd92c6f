// Stand-in for the conference client SDK's com.bridavio.base.KtyError.
package com.bridavio.base;

public class KtyError {
    public final int errorCode;
    public final String errorMessage;

    public KtyError(String errorMessage) {
        this(0, errorMessage);
    }

    public KtyError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "KtyError{" + errorCode + ", " + errorMessage + "}";
    }
}
