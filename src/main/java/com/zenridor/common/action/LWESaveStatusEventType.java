package com.zenridor.common.action;

/**
 * Kinds of change to the save status of the open pages.
 */
public enum LWESaveStatusEventType {
    /** A page got unsaved changes. */
    UPDATE
}
