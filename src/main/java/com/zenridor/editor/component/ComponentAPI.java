/*
 * Declares the operations the editor uses on a component: identity, bounds, property access and
 * listeners, HTML retrieval, and instance copying. Component implements it.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.BoundsProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;

public interface ComponentAPI {

    /**
     * As an interface field it is implicitly static; CircleComponent subtracts it from both width
     * and height.
     */
    public final int SWING_HTML_OFFSET = 18;

    void addPropertyListener(PropertyChangeListener wgt);

    Component createNewInstance();

    Dimension getComponentMaxSize();

    Dimension getComponentMinSize();

    BasicProperty.Degree getDegree();

    String getHtml();

    /**
     * In the implementations here this returns the map with "html" and "script" keys built by
     * parseTemplate.
     */
    HashMap<String, String> getHtmlStr();

    String getId();

    BoundsProperty.Location getLocation();

    String getName();

    /**
     * Component matches the id ignoring case and returns null when there is no match.
     */
    ComponentProperty getProperty(String id);

    List<ComponentProperty> getPropertyList();

    BoundsProperty.Size getSize();

    BasicProperty.ZIndex getZIndex();

    boolean isResizeAble();

    void removePropertyListener(PropertyChangeListener wgt);

    void setHtmlStr(String htmlStr);

    void setId(String id);

    void setMaxPosition(Point pos);

    void setName(String name);

    void setResizeAble(boolean resizeAble);

    void setLocation(Point point);

    List<Component> getChildren();

    void addChild(Component c);
    
}
