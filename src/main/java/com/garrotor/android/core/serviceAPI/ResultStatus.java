/*
 * Outcome categories a finished service call can report.
 */
package com.garrotor.android.core.serviceAPI;

public enum ResultStatus {
    Success, Failed, ServerError, NoInternetConnection, TimeOut,
    NetworkError, Unknown, HTTP_CREATED,HTTP_BAD_REQUEST,
}
