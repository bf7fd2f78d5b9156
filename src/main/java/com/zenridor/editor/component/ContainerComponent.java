/*
 * Models a component that owns an ordered list of child components. getHtmlStr builds markup and
 * script from the template, appends each child's output and keeps the result in htmlStr;
 * setLocation moves every child by the container's own offset, recursing through nested containers
 * because each child receives setLocation too.
 */
package com.zenridor.editor.component;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 容器组件(ENG:description of container component)
 */
public class ContainerComponent extends Component implements ComponentAPI {
    private List<Component> children = new ArrayList<Component>();
    
    public ContainerComponent() {
        this("ContainerComponent");
    }
    
    public ContainerComponent(String name) {
        super(name);
        this.resizeAble = true;
        this.TemplateFile = "container.html";
        nameProp.setValue("ContainerComponent");
    }

    @Override
    public Component createNewInstance() {
        return new ContainerComponent("ContainerComp");
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        // Rebuilds only when the html entry is absent or the text "null"; otherwise the stored
        // result returns unchanged, so children added after the first build appear only once that
        // entry is cleared.
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            Object[] replaceArgs = {this.htmlTemplate};
            htmlStr.setValue(parseTemplate(replaceArgs));
            // Each child's markup and script follow the container's own, in the order the
            // children were added.
            for (Component child : children) {
                String js = child.getHtmlStr().get("script");
                String elements = child.getHtmlStr().get("html");
                htmlStr.getValue().put("script", htmlStr.getValue().get("script") + js);
                htmlStr.getValue().put("html", htmlStr.getValue().get("html") + elements);
            }
        }

        return htmlStr.getValue();
    }

    @Override
    public List<Component> getChildren() {
        return children;
    }

    @Override
    public String getHtml() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLocation(Point point) {
        Point original = this.location.getValue();
        super.setLocation(point);
        for (Component child : children) {
            Point childPoint = child.getLocation().getValue();
            // The shift is measured from the position read before super.setLocation: moving from
            // (10,10) to (30,15) shifts a child at (12,40) by (20,5) to (32,45).
            childPoint.translate(point.x - original.x, point.y - original.y);
            child.setLocation(childPoint);
        }
    }

    @Override
    public void addChild(Component c) {
        this.children.add(c);
    }
}
