/*
 * Builds the category level of the main palette. The single "root" key expands into five category
 * nodes in a fixed order: tool, basic, digital, analog and miscellaneous. Each category gets its
 * children from the matching PaletteComponentFactory subclass, and those children are the
 * component leaves. Each display name is a group label passed through BundleUtil.getString.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.BundleUtil;

import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 *
 *  Factory paletteGroupNode
 */

public class PaletteGroupFactory extends ChildFactory<String>{
    @Override
    protected boolean createKeys(List<String> list) {        
        // The key text is never read; its only job is to make createNodesForKey run once.
        list.add("root");                
        return true;
    }
    @Override
    protected Node[] createNodesForKey(String key) {
        // Children.create with false builds each category's children synchronously, and the
        // instance initializer sets the label as each node is constructed.
        return new Node[]{
            new AbstractNode(Children.create(new PaletteBasicToolComponentFactory(),false)){
                {
                    setDisplayName(BundleUtil.getString(PaletteComponentFactory.BASICTOOLGROUP));
                }
            },
            new AbstractNode(Children.create(new PaletteBasicComponentFactory(),false)){
                {
                    setDisplayName(BundleUtil.getString(PaletteComponentFactory.BASICGROUP));
                }
            },            
            new AbstractNode(Children.create(new PaletteDigitalComponentFactory(),false)){
                {
                    setDisplayName(BundleUtil.getString(PaletteComponentFactory.DIGITALGROUP));
                }            
            },
            new AbstractNode(Children.create(new PaletteAnalogComponentFactory(),false)){
                {
                    setDisplayName(BundleUtil.getString(PaletteComponentFactory.ANALOG_GROUP));
                }
            },
            new AbstractNode(Children.create(new PaletteMiscellaneousComponentFactory(),false)){
                {
                    setDisplayName(BundleUtil.getString(PaletteComponentFactory.MISCELLANEOUSGROUP));
                }
            }            
        };                
    }    
    
}
