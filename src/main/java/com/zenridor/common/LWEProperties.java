/*
 * Loads the settings file once into a lazily created shared instance and answers key lookups from
 * it; a read failure is printed and leaves the settings empty, so every lookup then gives null or
 * the caller's default.
 */
package com.zenridor.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.openide.util.Exceptions;

/**
 * The module's settings, read once from com/zenridor/common/settings.properties.
 */
public final class LWEProperties {

    private static LWEProperties instance;

    private final Properties properties = new Properties();

    private LWEProperties() {
        try (InputStream in = LWEProperties.class.getResourceAsStream("settings.properties")) {
            properties.load(in);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Synchronized so that concurrent first calls build and load only one instance.
     */
    public static synchronized LWEProperties getInstance() {
        if (instance == null) {
            instance = new LWEProperties();
        }
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }
}
