/*
 * Keeps one process-wide list of save status listeners; fireSaveStatusEvent calls each on the
 * caller's own thread in the order they were added.
 */
package com.zenridor.common.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands save status events to the listeners that asked for them.
 */
public final class LWEEventDispatcher {

    private static final LWEEventDispatcher INSTANCE = new LWEEventDispatcher();

    /**
     * Copy-on-write lets a listener add another during a fire without a
     * ConcurrentModificationException; the running fire iterates its snapshot and skips the
     * newcomer.
     */
    private final List<Consumer<LWESaveStatusEventType>> listeners = new CopyOnWriteArrayList<>();

    private LWEEventDispatcher() {
    }

    public static LWEEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addSaveStatusListener(Consumer<LWESaveStatusEventType> listener) {
        listeners.add(listener);
    }

    public void fireSaveStatusEvent(LWESaveStatusEventType type) {
        for (Consumer<LWESaveStatusEventType> listener : listeners) {
            listener.accept(type);
        }
    }
}
