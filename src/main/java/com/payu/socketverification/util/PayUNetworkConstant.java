/*
 * Shared constants for the socket verification flow: endpoint suffixes, event and command names,
 * content types, error codes and message strings. Fields in an interface are implicitly public,
 * static and final, so the explicit modifiers on the first group change nothing.
 */
package com.payu.socketverification.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface PayUNetworkConstant {
    // BE url suffixes
    public static final String SOCKET_VERIFY = "/upi/verify";
    public static final String SOCKET_FINISH = "/upi/finish";
    /**
     * Error code that goes with SOCKET_NULL_MESSAGE below.
     */
    public static final int SOCKET_NULL = 1004;
    public static final String SOCKET_NULL_MESSAGE = "Socket is null, please create socket before calling startSocketEvents()";
    public static final String SOCKET_NOT_CREATED_MESSAGE = "Socket is not created ";
    public static final String SOCKET_CONNECTED = "socket_connected";
    public static final String SOCKET_DISCONNECTED = "socket_disconnected";
    @Deprecated
    public static final String PAYMENT_DEFAULT_PARAMS = "payment_default_params";
    public static final String PAYU_ID_KEY = "payuId";
    public static final String DEVICE_ANALYTICS = "DeviceAnalytics";

    String RESULT_KEY = "result";
    int VERIFY_HTTP_TIMEOUT = 120_000;

    /**
     * This is a mutable ArrayList shared by every user of the interface, so an add or remove made
     * anywhere is seen everywhere. All three entries are lowercase.
     */
    List<String> PENDING_STATUS_LIST = new ArrayList<>(Arrays.asList("pending", "rnf", "no data found"));

    // Top Level Command
    String FINISH_USING_HTTP       = "finish_using_http";
    String FINISH                  = "FINISH";
    String VERIFY                  = "VERIFY";

    String UPI_VERFICATION_EVENT   = "upi-verification";
    String UPI_UPDATE_EVENT        = "upi-update";

    String CONTENT_TYPE_APPLICATION_JSON   = "application/json";
    String HTTP_URLENCODED          = "application/x-www-form-urlencoded";
    String METHOD_TYPE_POST = "POST";
    String UPI_VERIFICATION_RESPONSE_EVENT = "upi-verification-response";
    /**
     * Ends with payuId= so the id value is appended directly after it.
     */
    String UPI_RESPONSE_PARAM = "/upi-response?payuId=";
    String UPI_SOCKET = "upi_socket";
    String FORCE = "force";
}
