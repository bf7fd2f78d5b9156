/*
 * Wraps one Component as a leaf palette node whose lookup holds only that component, which is
 * where the drag handler finds it. The display name is the property "i18n.COMPONENT_" plus the
 * component name, with the raw name passed as the default. The second constructor pads that name
 * with trailing spaces. The icon is loaded from the component's icon file name, with "Unknown.png"
 * passed as the fallback.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.component.Component;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class PaletteComponentNode extends AbstractNode{
    private Component comp;
    public PaletteComponentNode(Component component)
    {
        // The singleton lookup makes this component the only object a lookup on this node can
        // return.
        super(Children.LEAF,Lookups.singleton(component));
        this.comp = component;
        this.setDisplayName(LWEI18N.getInstance().getProperty("i18n.COMPONENT_"+ component.getName(), component.getName()));
    } 
    public PaletteComponentNode(Component component,int nameLength)
    {
        super(Children.LEAF,Lookups.singleton(component));
        this.comp = component;
        this.setDisplayName(getNameWithSameLength(
                LWEI18N.getInstance().getProperty("i18n.COMPONENT_"+ component.getName(), component.getName()),
                nameLength));
    }
    private   String getNameWithSameLength(String name,int nameLength)
    {
         StringBuffer newName = new StringBuffer(name);
         // For example, "Text" with nameLength 14 gets 10 spaces appended, while a name of 14 or
         // more characters comes back unchanged.
         if(nameLength >  name.length())
         {
            int count  = nameLength - name.length();
            for (int i=0;i<count;i++)
            {
                newName.append(" ");
            }
         }
         
         return newName.toString();
    }
    @Override
    public Image getIcon(int type){        
        Icon icon= LWEImageUtils.getCompanyScaleIcon(comp.getIconFileName(), "png", "Unknown.png");
        // The result is cast to ImageIcon, so the utility must return one; the type argument is
        // ignored, so every icon size shares this image.
        return ((ImageIcon)icon).getImage();
    }

}
