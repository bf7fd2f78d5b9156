/*
 * Returns an empty array for every group of extra actions, so no import actions and no custom
 * palette, category or item menu entries are added.
 */
package com.zenridor.editor.palette;

import javax.swing.Action;

import org.netbeans.spi.palette.PaletteActions;
import org.openide.util.Lookup;

/**
 * The component palette offers only the palette's own actions.
 */
public class ComponentPaletteActions extends PaletteActions {

    @Override
    public Action[] getImportActions() {
        return new Action[0];
    }

    @Override
    public Action[] getCustomPaletteActions() {
        return new Action[0];
    }

    @Override
    public Action[] getCustomCategoryActions(Lookup category) {
        return new Action[0];
    }

    @Override
    public Action[] getCustomItemActions(Lookup item) {
        return new Action[0];
    }

    @Override
    public Action getPreferredAction(Lookup item) {
        // With null, no preferred action is given for an item.
        return null;
    }
}
