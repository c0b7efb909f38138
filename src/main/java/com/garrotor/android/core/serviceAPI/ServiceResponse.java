/*
 * Result of one service call as handed to a ResponseListener: which action it was, its status, the
 * parsed data, the request URL and a message.
 */
package com.garrotor.android.core.serviceAPI;

public class ServiceResponse {
    private ActionType action;
    private ResultStatus status;
    private String message;
    private Object data;
    private String requestUrl;

    public ServiceResponse(ActionType actionType, ResultStatus status, Object data, String requestUrl, String mess) {
        this.action = actionType;
        this.data = data;
        this.status = status;
        this.requestUrl = requestUrl;
        this.setMessage(mess);
    }

    /**
     * Leaves every field null. Status and request URL have no setters, so only the full
     * constructor can set them.
     */
    public ServiceResponse() {

    }

    public ActionType getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }
}
