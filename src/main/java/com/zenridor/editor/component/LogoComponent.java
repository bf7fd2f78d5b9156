/*
 * Abstract base for widgets bound to a Logo8 tag. It holds tag name, block type, block number,
 * length and access mode properties and appends them, in that order, after the inherited ones.
 * Subclasses supply the selectable block types and new instances. setAccessModeByType keeps access
 * mode in step with a chosen block type, and refreshTagName re-resolves a bound tag.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.libs.Logo8;

public abstract class LogoComponent extends Component {
    
    protected String tagId;
    protected Double vm;
    protected LogoBindingProperty.TagName tagName = new LogoBindingProperty.TagName(this);
    protected ComponentProperty blockType = new LogoBindingProperty.BlockType(this, true);
    protected ComponentProperty blockNumber = new LogoBindingProperty.BlockNumber(this, true);
    protected ComponentProperty length = new LogoBindingProperty.VariableLength(this, true);
    protected ComponentProperty accessMode = new LogoBindingProperty.AccessMode(this, true);
    
    protected LogoComponent(String name) {
        super(name);
        // Starts unbound with the editor's default tag, which refreshTagName then skips.
        this.tagName.setValue(TagSelectPropertyEditor.DEFAULT_TAG);
        this.getPropertyList().add(this.tagName);
        this.getPropertyList().add(this.blockType);
        this.getPropertyList().add(this.blockNumber);
        this.getPropertyList().add(this.length);
        this.getPropertyList().add(this.accessMode);
    }
    
    public ComponentProperty getBlockType() {
        return blockType;
    }

    public ComponentProperty getBlockNumber() {
        return blockNumber;
    }

    public ComponentProperty getLength() {
        return length;
    }

    public ComponentProperty getAccessMode() {
        return accessMode;
    }

    public LogoBindingProperty.TagName getTagName() {
        return tagName;
    }
    
    /**
     * Only a tag other than the default is re-resolved through updateVariable, using the current
     * tag text.
     */
    public void refreshTagName() {
        if(!this.tagName.getValue().toString().equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
            this.tagName.updateVariable(this.tagName.getValue().toString());
        }
    }
    
    /**
     * Block types offered for this component, such as Logo8.DIGITAL_BLOCKTYPES in
     * DigitalComponent.
     */
    public abstract String[] getAvailableBlockTypes();
    
    /**
     * A new two-entry array is returned on each call.
     */
    public String[] getModeTypes() {
        return new String[]{"read", "read/write"};
    }
    
    /**
     * The variable block type maps to bit access; any other value, including null, maps to word
     * access.
     */
    public void setAccessModeByType(String blockType){
        if(Logo8.BLOCKTYPE_VARIABLE.equals(blockType)){
            this.accessMode.setValue(Logo8.ACCESSMODE_BIT);
        }else{
            this.accessMode.setValue(Logo8.ACCESSMODE_WORD);
        }
    }
    
    @Override
    public abstract Component createNewInstance();
        
}
