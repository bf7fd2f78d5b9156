package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

public class BasicStringProperty extends ComponentProperty<String> {

    public BasicStringProperty(String propName, Component compObj, String groupKey, boolean editable) {
        super(propName, compObj, String.class, groupKey, editable);
    }

    public BasicStringProperty(String propName, Component compObj, String groupKey, boolean editable, boolean isVisible) {
        super(propName, compObj, String.class, groupKey, editable, isVisible);
    }

    @Override
    public void setValue(String val) {
        String oldVal = propertyValue;
        propertyValue = val;

        // The first assignment does not fire.
        if ((oldVal != null) && !oldVal.equals(val)) {
            fire(propertyName, oldVal, val);
        }
    }

    @Override
    public String getValue() {
        return propertyValue;
    }

    /**
     * Plain strings change nothing on the page; subclasses that do override this.
     */
    @Override
    public String getJSInterface(String wgtID, String newVal) {
        return "";
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        return getValue();
    }

    @Override
    public String getPropertyValueFromXmlString(String xmlValue) {
        return xmlValue;
    }

    /**
     * Makes typed text safe inside a double- or single-quoted JS string literal and in HTML: line
     * breaks become {@code <br/>}, quotes and backslashes their HTML character references.
     * Filtering filtered text changes nothing.
     */
    protected String filterJsStrInput(String val) {
        return val.replace("\r\n", "<br/>").replace("\r", "<br/>").replace("\n", "<br/>")
                .replace("\\", "&#92;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
