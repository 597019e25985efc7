/*
 * Stand-in for ANError of Fast Android Networking, which no registry here serves: a failed request,
 * with the body of the server's reply (null where none came).
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorBody;

    public ANError(String errorBody, Throwable cause) {
        super(cause);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
