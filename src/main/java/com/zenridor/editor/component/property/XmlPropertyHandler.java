package com.zenridor.editor.component.property;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Packs the parts of a property value into the one string a .cmp attribute holds, and back.
 */
public class XmlPropertyHandler {

    /**
     * A private-use character, which does not occur in HTML, paths, colours or font names and is
     * still allowed in XML.
     */
    public static final String SEPARATOR = "\uE000";

    /**
     * Joins String.valueOf of each value, so a null value is stored as the text "null".
     */
    public static String getXmlValueFromPropertyValues(Object... values) {
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(SEPARATOR));
    }

    /**
     * The parts joined by getXmlValueFromPropertyValues, empty parts included; no parts for null
     * or "".
     */
    public static String[] getPropertyValueFromXmlString(String xmlValue) {
        if (null == xmlValue || xmlValue.isEmpty()) {
            return new String[0];
        }
        return xmlValue.split(Pattern.quote(SEPARATOR), -1);
    }
}
