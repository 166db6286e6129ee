/*
 * One Otto bus for the whole process, reached through getInstance; subscribers register and
 * unregister themselves, and each post goes to every handler registered for that event type.
 */
package com.velvarel.core.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Process-wide Otto bus. Posts are delivered synchronously on the posting thread; any thread may
 * post (the tracking service callbacks can arrive on binder threads).
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    /**
     * No thread check and no thread hop is done, so handlers that touch views must move to the
     * main thread themselves.
     */
    private final Bus mBus = new Bus(ThreadEnforcer.ANY);

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object object) {
        mBus.register(object);
    }

    public void unregister(Object object) {
        mBus.unregister(object);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
