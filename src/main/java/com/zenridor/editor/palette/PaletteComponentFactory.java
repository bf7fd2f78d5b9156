/*
 * Produces the component nodes of one palette category. The constructor stores the group label,
 * and a subclass constructor must then assign componentFactoryObj before the node tree asks for
 * children. createKeys emits that label as the only key. createNodesForKey then asks the component
 * factory for its default components and wraps each one in a PaletteComponentNode with its name
 * padded to 14 characters. The static group labels are resolved once, when the class loads.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class PaletteComponentFactory extends ChildFactory<String>{
    
    private String group;
    /**
     * Set by each subclass constructor; if it is still null, createNodesForKey throws a
     * NullPointerException.
     */
    protected ComponentFactory componentFactoryObj;
    public static final String IMAGE = "COMPONENT_Image";
    public static final String IMAGEBUTTON = "COMPONENT_ImageButton";
    public static final String BASICGROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_BasicGroup","Basic");
    public static final String DIGITALGROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_DigitalGroup","Digital");
    public static final String ANALOG_GROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_AnalogGroup","Analog");    
    public static final String BASICTOOLGROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_BasictoolGroup","Tool");    
    public static final String MISCELLANEOUSGROUP = LWEI18N.getInstance().getProperty("i18n.COMPONENT_MiscellaneousGroup","Miscellaneous");     
    public PaletteComponentFactory(String group)
    {
        this.group = group;
    }
    @Override
    protected boolean createKeys(List<String> list) {
        // There is a single key, so createNodesForKey runs once per factory and never reads the
        // key text.
        list.add(group);                
        return true;
    }
    
    @Override
    protected Node[] createNodesForKey(String key) {
        ArrayList<Node> nodeList =new ArrayList<Node>();
        Component[] basicComponents = componentFactoryObj.createDefaultComponents();    
        for(Component comp:basicComponents)
        {
            // 14 is the padded width of the display name: shorter names get trailing spaces, and
            // longer ones are left unchanged.
            PaletteComponentNode pcn = new PaletteComponentNode(comp,14) ;
            nodeList.add(pcn);            
        }
        return nodeList.toArray(new Node[nodeList.size()]);
    }

    protected String getString(String key){
        return BundleUtil.getString(key);
    }
}
