/*
 * Declares how a widget groups others: it holds a child widget list, can append to it or clear it,
 * and keeps a container widget reference.
 */
package com.zenridor.editor.widget;

import java.util.List;

import org.netbeans.api.visual.widget.Widget;

/**
 *
 * Component Grouping Interface
 * Containers can Grouping
 */
public interface IGroupable{
    void appendChild(Widget child);

    void cleanChild();

    boolean isContainer();

    Widget getContainerWidget();

    void setContainerWidget(Widget container);

    List<Widget> getChildList();

    void setChildList(List<Widget> childList);
}
