package com.zenridor.editor.component.actions;

import java.util.UUID;

/**
 * Ids of new components. They are HTML ids and .cmp ids, so they stay unique across sessions:
 * "c" followed by a random UUID's 32 hex digits, which never reads "main", "nav" or "menu".
 */
public class ComponentIdGenerator {

    public static String getId() {
        return "c" + UUID.randomUUID().toString().replace("-", "");
    }
}
