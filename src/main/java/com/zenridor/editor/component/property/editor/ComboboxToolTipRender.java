package com.zenridor.editor.component.property.editor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the items of a combo box list with a tooltip each: the tooltip at the item's index in
 * the list handed over, none for an item beyond it or an empty entry. As the property sheet's
 * "customListCellRendererSupport" it receives the combo's own renderer and draws through it.
 */
public class ComboboxToolTipRender extends AtomicReference<ListCellRenderer> implements ListCellRenderer {

    private List<String> tooltips = new ArrayList<String>();

    public ComboboxToolTipRender() {
        super(new DefaultListCellRenderer());
    }

    public void setTooltips(List<String> tooltips) {
        this.tooltips = tooltips;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component renderer = get().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String tooltip = index >= 0 && index < tooltips.size() ? tooltips.get(index) : null;
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setToolTipText(null == tooltip || tooltip.isEmpty() ? null : tooltip);
        }
        return renderer;
    }
}
