// Stand-in for Tapjoy's error of a request (the SDK is not served here).
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
