/*
 * Callback through which an implementing component receives a NotificationService instance.
 */
package com.valmerix.service;

public interface ServiceCallback {
    void attachService(NotificationService service);
}
