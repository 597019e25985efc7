/*
 * Stand-in for Priority of Fast Android Networking, which no registry here serves. Only the value
 * the app sets; a synchronous request has no queue for it to order.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
