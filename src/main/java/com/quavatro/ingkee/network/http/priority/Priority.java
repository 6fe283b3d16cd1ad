/*
 * Request priority levels; NORMAL is the only value defined.
 */
package com.quavatro.ingkee.network.http.priority;

public enum Priority {
    NORMAL
}
