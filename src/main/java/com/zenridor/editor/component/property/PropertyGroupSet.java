/*
 * Wraps a NetBeans Sheet.Set whose name and display name are both the group name given at
 * construction. getPropertyGroup returns that same set every time.
 */
package com.zenridor.editor.component.property;

import org.openide.nodes.Sheet;

public class PropertyGroupSet {

    protected Sheet.Set propertySet;
    protected String groupName;

    public PropertyGroupSet(String name){
        groupName = name;
        propertySet = Sheet.createPropertiesSet();
        propertySet.setName(groupName);
        propertySet.setDisplayName(groupName);
    }

    public Sheet.Set getPropertyGroup(){
        return propertySet;
    }

}
