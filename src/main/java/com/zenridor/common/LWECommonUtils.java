package com.zenridor.common;

public final class LWECommonUtils {

    private LWECommonUtils() {
    }

    /**
     * The company name that a saved page carries, a setting of the module.
     */
    public static String getCompanyName() {
        return LWEProperties.getInstance().getProperty("CompanyName");
    }
}
