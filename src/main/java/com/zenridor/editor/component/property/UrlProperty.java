package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

import java.text.MessageFormat;

public class UrlProperty extends BasicStringProperty
{
    public UrlProperty(Component compObj)
    {
        super("PROPERTY_Url", compObj, ComponentConstants.VALUES_SET, true);
        setValue("http://");
    }

    /**
     * Prefixes "http://" to a URL that has no scheme: "www.x.com" and "x.com:8080" get it (a colon
     * before a port number starts no scheme), "https://x" and "mailto:a@x" do not.
     */
    private String urlCheck(String url)
    {
        if (!url.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*:(?!\\d).*"))
        {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public void setValue(String val)
    {
        val = urlCheck(val);
        String oldVal = propertyValue;
        propertyValue = val;
        // Same rule as other properties: no event on the first assignment or when the value is
        // unchanged.
        if ((oldVal != null) && (val.equals(oldVal) == false))
        {
            fire(propertyName, oldVal, val);
        }


    }

    @Override
    public String getValue()
    {
        return propertyValue;
    }

    @Override
    public String getJSInterface(String wgtID, String url)
    {
        String template = "updateUrl(\"{0}\",\"{1}\")";
        String js_api = MessageFormat.format(template, new Object[]
                {
                    wgtID, url
                });
        return js_api;
    }
}
