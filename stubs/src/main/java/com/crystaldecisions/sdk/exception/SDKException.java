// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
