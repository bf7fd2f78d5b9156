package com.zenridor.editor.component.property.editor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the items of a combo box list with a tooltip each: the tooltip at the item's index in
 * the list handed over, none for an item beyond it or an empty entry.
 */
public class ComboboxToolTipRender extends DefaultListCellRenderer {

    private List<String> tooltips = new ArrayList<String>();

    public void setTooltips(List<String> tooltips) {
        this.tooltips = tooltips;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component renderer = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String tooltip = index >= 0 && index < tooltips.size() ? tooltips.get(index) : null;
        setToolTipText(null == tooltip || tooltip.isEmpty() ? null : tooltip);
        return renderer;
    }
}
