/*
 * Collects the help ids of both editor windows, one fixed dialog id and twelve components, then
 * finds each id as a target in editor-map.jhm beside this class. It opens the URL of every
 * matching mapID entry. The test fails when an id has no entry or a page cannot be opened.
 */
package com.zenridor.editor.docs;

import static org.junit.Assert.assertNotNull;

import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.UDWNavEditorTopComponent;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogDateTimeComponent;
import com.zenridor.editor.component.AnalogSliderComponent;
import com.zenridor.editor.component.AnalogTimeComponent;
import com.zenridor.editor.component.AnalogValueComponent;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.CustomizedComponent;
import com.zenridor.editor.component.ImageComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every help id the editor names leads through the help set's map to a page of the module.
 */
public class HelpSetTest {

    @Test
    public void everyHelpIdTheEditorNamesHasAPage() throws Exception {
        List<String> ids = new ArrayList<>();
        ids.add(new UDWEditorTopComponent().getHelpCtx().getHelpID());
        ids.add(new UDWNavEditorTopComponent().getHelpCtx().getHelpID());
        ids.add("DialogDescriptor.GraphLibrary");
        for (Component comp : new Component[]{new TextComponent(), new ImageComponent(), new LinkComponent(),
                new LineComponent(), new RectangleComponent(), new CircleComponent(), new CustomizedComponent(),
                new AnalogValueComponent(), new AnalogBarComponent(), new AnalogSliderComponent(),
                new AnalogTimeComponent(), new AnalogDateTimeComponent()}) {
            ids.add(comp.GetHelpID());
        }

        // The map is read from the same package as this class on the classpath.
        URL map = HelpSetTest.class.getResource("editor-map.jhm");
        // Every entity resolves to an empty reader, so parsing never fetches a DTD the map names;
        // validation and namespace handling are off.
        Document doc = XMLUtil.parse(new InputSource(map.toString()), false, false, null,
                (publicId, systemId) -> new InputSource(new java.io.StringReader("")));
        NodeList entries = doc.getElementsByTagName("mapID");
        for (String id : ids) {
            URL page = null;
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                if (entry.getAttribute("target").equals(id)) {
                    // Page URLs resolve against the map's own URL, so relative paths count from
                    // the map's location.
                    page = new URL(map, entry.getAttribute("url"));
                    // Opening and closing the stream throws when the page is missing; if an id is
                    // the target of several entries, each of their pages is checked.
                    page.openStream().close();
                }
            }
            // page stays null only when no entry targets the id.
            assertNotNull("no page for " + id, page);
        }
    }
}
