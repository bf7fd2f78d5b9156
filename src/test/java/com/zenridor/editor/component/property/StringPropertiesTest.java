/*
 * Checks how text-valued properties reach the page's update scripts and the .cmp text form. Cases
 * cover scheme completion for URLs, escaping of typed text, switch and analog texts and numbers,
 * and a line's rotate script. The last test round-trips multi-part values through
 * getXmlValueFromPropertyValue and getPropertyValueFromXmlString.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogTextComponent;
import com.zenridor.editor.component.CustomizedComponent;
import com.zenridor.editor.component.ImageComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.TextComponent;
import com.zenridor.editor.component.property.model.AnalogBarValueObj;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Text values as the page and the .cmp file receive them.
 */
public class StringPropertiesTest {

    @Test
    public void onlyAUrlWithoutSchemeGetsHttp() {
        UrlProperty url = new UrlProperty(new LinkComponent());
        String[][] cases = {
            {"https://x.org/a", "https://x.org/a"},
            {"mailto:a@x.org", "mailto:a@x.org"},
            {"www.x.org", "http://www.x.org"},
            {"x.org:8080/a", "http://x.org:8080/a"},
        };
        for (String[] c : cases) {
            url.setValue(c[0]);
            assertEquals(c[1], url.getValue());
        }
    }

    @Test
    public void typedTextIsSafeInTheScriptAndFilteringTwiceChangesNothing() {
        TextComponent text = new TextComponent();
        TextStyleProperty.TextValue value = (TextStyleProperty.TextValue) text.getInplaceTextProperty();
        List<Object> changes = new ArrayList<Object>();
        PropertyChangeListener listener = e -> changes.add(e.getNewValue());
        value.addListener(listener);

        // Quotes, the newline, the apostrophe and the backslash are expected as &quot;, <br/>,
        // &#39; and &#92; in the script.
        value.setValue("say \"hi\"\nit's a\\b");
        assertEquals("updateText(\"" + text.getId() + "\",\"say &quot;hi&quot;<br/>it&#39;s a&#92;b\")",
                value.getJSInterface(text.getId(), value.getValue()));
        // Storing the already filtered value again fires no second event, so filtering that text a
        // second time leaves it unchanged.
        value.setValue(value.getValue());
        assertEquals(1, changes.size());
        value.removeListener(listener);
        // After removeListener, further changes are no longer recorded.
        value.setValue("after");
        assertEquals(1, changes.size());
    }

    @Test
    public void switchTextsAndNumbersReachTheScriptAsTyped() {
        CustomizedComponent digital = new CustomizedComponent();
        String id = digital.getId();
        assertEquals("updateOnText(\"" + id + "\",\"say &quot;hi&quot; a&#92;b\")",
                digital.getProperty("PROPERTY_ON_TEXT").getJSInterface(id, "say \"hi\" a\\b"));
        // A digital component's in-place text updates both the off text and the shown text, each
        // call ending with ";".
        assertEquals("updateOffText(\"" + id + "\",\"&quot;off&quot;\");updateText(\"" + id + "\",\"&quot;off&quot;\");",
                digital.getInplaceTextProperty().getJSInterface(id, "\"off\""));

        AnalogTextComponent analog = new AnalogTextComponent();
        assertEquals("updateAnalogTextOffset(\"" + analog.getId() + "\",\"12345\")",
                analog.getProperty("PROPERTY_OFFSET").getJSInterface(analog.getId(), 12345));
        // The unit is escaped another way: a quote becomes \" rather than &quot;.
        assertEquals("updateAnalogUnit(\"" + analog.getId() + "\",\"in\\\"\")",
                analog.getProperty("PROPERTY_UNIT").getJSInterface(analog.getId(), "in\""));
        LineComponent line = new LineComponent();
        // The expected rotate script carries the angle, then the center point less 8 on each axis:
        // 1092 and 1012 from 1100 and 1020.
        line.setCenterPoint(new Point(1100, 1020));
        assertEquals("rotateLine(\"" + line.getId() + "\",\"90\",\"1092\",\"1012\")",
                line.getDegree().getJSInterface(line.getId(), 90));
    }

    @Test
    public void multiPartValuesComeBackFromTheCmpText() {
        ImageComponent image = new ImageComponent();
        BasicProperty.BackgroundImage property = (BasicProperty.BackgroundImage) image.getProperty("PROPERTY_Image");
        property.setValue(new ImageObj("/home/u/my pics/a.png", "1a2b3c4d.png", "Default.png", null));
        // The copy path, spaces included, comes back intact, and the real and default paths come
        // back as separate parts.
        ImageObj restored = property.getPropertyValueFromXmlString(property.getXmlValueFromPropertyValue());
        assertEquals("/home/u/my pics/a.png", restored.getCopyPath().getPath());
        assertEquals("1a2b3c4d.png", restored.getRealPath());
        assertEquals("Default.png", restored.getDefaultPath());

        BasicProperty.HtmlStr html = (BasicProperty.HtmlStr) image.getProperty("PROPERTY_HTML_STR");
        HashMap<String, String> notBuilt = new HashMap<String, String>();
        notBuilt.put("html", null);
        notBuilt.put("script", "");
        // A null html part is written out as the text "null" and returns as that string, while the
        // empty script stays empty.
        html.setValue(notBuilt);
        HashMap<String, String> back = html.getPropertyValueFromXmlString(html.getXmlValueFromPropertyValue());
        assertEquals("null", back.get("html"));
        assertEquals("", back.get("script"));

        BasicProperty.PageBackgroundImage none = (BasicProperty.PageBackgroundImage) new PageComponent().getProperty("PROPERTY_PAGE_BG_IMAGE");
        // A page without a background image must round-trip to an equal value.
        assertEquals(none.getValue(), none.getPropertyValueFromXmlString(none.getXmlValueFromPropertyValue()));

        AnalogBarValueObj bands = new AnalogBarComponent().getBarColor()
                .getPropertyValueFromXmlString("50,50,0:30:-8355712,31:60:-8355712,61:100:-8355712");
        bands.getScopeColorList(true);
        assertEquals("50,50,50:50:-8355712", bands.toString());
    }
}
