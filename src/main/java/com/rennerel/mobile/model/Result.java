/*
 * Pairs a status code with a message, using public fields and get/set accessors. The no-argument
 * constructor starts at status 0 with an empty message. toString quotes both values, giving
 * Result{Status='0', Message=''} for a fresh instance.
 */
package com.rennerel.mobile.model;

public class Result {
    public int Status;

    public String Message;

    public Result() {
        Status = 0;
        Message = "";
    }

    /**
     * msg is stored as given, so Message can be null through this constructor or setMessage.
     */
    public Result(int status, String msg) {
        Status = status;
        Message = msg;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setMessage(String msg) {
        Message = msg;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "Result{" +
                "Status='" + Status + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }
}
