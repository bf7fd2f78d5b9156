/*
 * Checks the display names of component properties. For every default component of the six
 * factories, plus the two page components, each visible and non-hidden property must have a
 * translated name rather than a raw "PROPERTY_" key. That name must also be unique within its
 * property group. A second test checks that the names widgets look up or announce for location,
 * size, weight and tag id equal the localized strings, with the given English text as fallback.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.ComponentProperty;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The names the property sheet shows, which the widgets also compare.
 */
public class PropertyNamesTest {

    @Test
    public void everyShownPropertyHasAReadableNameOfItsOwnInItsGroup() {
        List<Component> components = new ArrayList<Component>();
        for (ComponentFactory factory : new ComponentFactory[]{new BasicToolComponentFactory(), new BasicComponentFactory(),
            new DigitalComponentFactory(), new AnalogComponentFactory(), new MiscellaneousComponentFactory(), new NavComponentFactory()}) {
            components.addAll(Arrays.asList(factory.createDefaultComponents()));
        }
        // The page components are not taken from any factory here, so they are added by hand to be
        // checked too.
        components.add(new PageComponent());
        components.add(new NavPageComponent());
        for (Component comp : components) {
            Set<String> shown = new HashSet<String>();
            for (ComponentProperty property : comp.getPropertyList()) {
                if (property.isVisible() && !property.isHidden()) {
                    String name = property.getName();
                    assertFalse(comp.getName() + ": " + name, name.startsWith("PROPERTY_"));
                    // Keys join group and name with "/", so one name in two groups passes, but the
                    // same name twice in one group makes HashSet.add return false and fails.
                    assertTrue(comp.getName() + " shows two " + name, shown.add(property.getPropertyGroup() + "/" + name));
                }
            }
        }
    }

    @Test
    public void theWidgetsFindLocationSizeTagIdAndWeight() {
        LineComponent line = new LineComponent();
        CustomizedComponent digital = new CustomizedComponent();
        assertEquals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Location", "Location"), line.getLocation().getName());
        assertEquals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"), line.getSize().getName());
        assertEquals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Draw_Weight", "Weight"), line.getProperty("PROPERTY_Draw_Weight").getName());
        List<String> events = new ArrayList<String>();
        // The listener records only property names, so the assertion checks that setting the tag
        // id fires exactly one event, named by the localized "Tag Id" string.
        PropertyChangeListener listener = e -> events.add(e.getPropertyName());
        digital.getTagName().addListener(listener);
        digital.getTagName().setTagID("3");
        assertEquals(Arrays.asList(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Tag_Id", "Tag Id")), events);
        digital.getTagName().removeListener(listener);
    }
}
