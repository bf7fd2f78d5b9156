/*
 * Builds a palette tree with a single category. The one "root" key expands into one node labelled
 * with the basic-group name, and NavPaletteComponentFactory creates that node's component children
 * synchronously.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;

import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 *
 * Create nodes in palette
 */
public class NavPaletteGroupFactory extends ChildFactory<String>{

    /**
     * Uses the same property lookup as PaletteComponentFactory.BASICGROUP, with "Basic" passed as
     * the default.
     */
    public static final String BASICGROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_BasicGroup","Basic");
    
    @Override
    protected boolean createKeys(List<String> list) {
        list.add("root");
        return true;
    }
    
    @Override
    protected Node[] createNodesForKey(String key) {
        return new Node[]{
            new AbstractNode(Children.create(new NavPaletteComponentFactory(),false)){
                {
                    setDisplayName(BASICGROUP);
                }
            },
        };
    }

}
