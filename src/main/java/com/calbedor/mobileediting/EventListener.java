/*
 * Callback that is notified of an event, named by an EventEnum, together with an arbitrary
 * payload.
 */
package com.calbedor.mobileediting;

public interface EventListener {
    void onEvent(EventEnum eventEnum, Object obj);
}
