/*
 * Binds a component to a controller data location through nested property classes: tag, block
 * type, block number, access mode, length and mode. Each class builds a JavaScript call string
 * that updates the widget. Tags are read from the project's tagtable.vm file and converted to
 * TVariable objects. Choosing a tag copies that variable's block type, number, access mode and
 * length onto the sibling properties and locks them. Setting a block type starts a chain: it
 * adjusts Mode, picks an access mode, swaps the block number editor and assigns a default block
 * number. Block number and access mode changes reset length to 1. The properties reach one another
 * only through the owning component, by its LogoComponent getters or by getProperty with a
 * property name.
 */
package com.zenridor.editor.component.property;

import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.TVariableTable;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.DigitalComponent;
import com.zenridor.editor.component.LogoComponent;
import com.zenridor.editor.component.property.editor.AccessModePropertyEditor;
import com.zenridor.editor.component.property.editor.BlockNumberPropertyEditor;
import com.zenridor.editor.component.property.editor.BlockTypePropertyEditor;
import com.zenridor.editor.component.property.editor.LengthPropertyEditor;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.editor.component.property.editor.VMPropertyEditor;
import com.zenridor.libs.DataBindingUtils;
import com.zenridor.libs.Logo8;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;

public class LogoBindingProperty {

    /**
     * Returns an empty list when no project is in the context, tagtable.vm is absent, reading
     * fails, the text is empty or ends with the binding header, or conversion gives null.
     * Otherwise it returns the table's own variable list.
     */
    public static List<TVariable> getVariables() {
        String bindingHeader = "<!-- This file is for variables binding configuration  -->";
        List<TVariable> variableList = new ArrayList<TVariable>();
        // The project is looked up in the IDE's global selection context, so the result depends on
        // what is selected at call time.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);

        if(project == null) {
            return variableList;
        }

        File file = new File(org.openide.filesystems.FileUtil.toFile(project.getProjectDirectory()).getPath() + File.separator + "tagtable.vm") ;
        if (!file.exists()) {
            return variableList;
        }
        String content = null;
        try {
            // readFileToString without a charset argument decodes with the platform default
            // encoding.
            content = FileUtils.readFileToString(file);
        } catch (IOException ex) {
            // On failure the trace is reported and content stays null, which the check below turns
            // into an empty list.
            Exceptions.printStackTrace(ex);
        }
        // A file whose text ends with the header comment is treated as holding no variables.
        if (null == content || content.isEmpty() || content.endsWith(bindingHeader)) {
            return variableList;
        }
        TVariableTable variables = (TVariableTable) ConverterUtil.converyToJavaBean(content, TVariableTable.class);
        if(null != variables) {
            return variables.getVariables();
        }
        else {
            return variableList;
        }
    }

    /**
     * Builds a new map on every call and rereads the file each time; updateVariable calls this
     * once per tag change.
     */
    public static Map<String, TVariable> getVariableMap() {
        return convertToMap(getVariables());
    }

    /**
     * Keys are variable names. When two variables share a name, the later one in the list replaces
     * the earlier.
     */
    private static Map<String, TVariable> convertToMap(List<TVariable> variables) {
        Map<String, TVariable> vars = new HashMap();
        for (int i = 0; i < variables.size(); i++) {
            vars.put(variables.get(i).getName(), variables.get(i));
        }
        return vars;
    }

    /**
     * Holds the selected tag name as its value and the tag's id in tagID. Changing the name pushes
     * that tag's binding onto the sibling properties of the component.
     */
    public static class TagName extends BasicStringProperty {

        private String tagID = "";
        /**
         * When true, choosing a tag whose block type does not fit the component resets the
         * selection to the default tag, instead of leaving it unchanged.
         */
        private boolean isUndoAction = false;

        public void setIsUndoAction(boolean isUndoAction){
            this.isUndoAction = isUndoAction;
        }

        public TagName(Component compObj) {
            super("PROPERTY_Tag_Name", compObj, ComponentConstants.BINDING_SET, true);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", TagSelectPropertyEditor.class);
            setValue("component", component);
            setName(propertyName);
            disableEditAsText();
        }

        /**
         * The new value is stored before updateVariable runs, and updateVariable runs only on a
         * real change. val must be non-null because equals is called on it.
         */
        @Override
        public void setValue(String val) {
            String oldVal = propertyValue;
            propertyValue = val;
            if (!val.equals(oldVal)) {
                updateVariable(val);
            }
        }

        public String getTagID() {
            return this.tagID;
        }

        public void setTagID(String tagID) {
            String oldTagID = this.tagID;
            this.tagID = tagID;
            // The change is fired under the node name of PROPERTY_Tag_Id, not under this
            // property's own name.
            fire(getCompNodeName("PROPERTY_Tag_Id"), oldTagID, tagID);
        }

        public void updateVariable(String tagName) {

            // The default tag clears the binding. setTagID fires the change to an empty id, and
            // the field is then set to null, so getTagID returns null. BlockNumber treats a null
            // id as unbound.
            if (tagName.equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
                this.setTagID("");
                tagID = null;
                // Block type, number and length move to disableEditAsText, not the
                // disablePropertySheet used in the tag branch, and access mode is re-enabled.
                getBlockType().disableEditAsText();
                getBlockNumber().disableEditAsText();
                getVariableLength().disableEditAsText();
                getAccessMode().enablePropertySheet();

                // For digital components the block type is set first, which assigns its own
                // default number. The number is then overwritten with the block type constant
                // followed by 1, built by string concatenation.
                if (component instanceof DigitalComponent) {
                    ((LogoComponent) component).getBlockType().setValue(Logo8.BLOCKTYPE_DIGITAL_INPUT);
                    ((LogoComponent) component).getBlockNumber().setValue(Logo8.BLOCKTYPE_DIGITAL_INPUT + 1);
                }           
                if (component instanceof AnalogComponent) {
                    ((LogoComponent)component).getBlockType().setValue(Logo8.BLOCKTYPE_ANALOG_INPUT);
                    ((LogoComponent)component).getBlockNumber().setValue(Logo8.BLOCKTYPE_ANALOG_INPUT + 1);
                }
            } else {
                // A name that is not in the tag table copies nothing, but it still falls through
                // to locking the four properties.
                TVariable variable = LogoBindingProperty.getVariableMap().get(tagName);
                if (null != variable) {
                    // A mismatch returns before anything is copied or locked. With the undo flag
                    // set, setValue to the default tag runs updateVariable again through the
                    // default branch.
                    if (!isComponentTypeMatchBlockTypes(variable)) {
                        if (isUndoAction) {
                            setValue(TagSelectPropertyEditor.DEFAULT_TAG);
                        }
                        return;
                    }
                    // Order matters. Block type goes first because its setValue assigns a default
                    // block number and access mode. The following two lines overwrite those.
                    // Length goes last because block number and access mode changes each reset
                    // length to 1.
                    this.setTagID(variable.getId());
                    getBlockType().setValue(variable.getBlockType().getValue());
                    getBlockNumber().setValue(variable.getBlockNum().getValue());
                    getAccessMode().setValue(variable.getType().getValue());
                    // The stored length is text parsed by Integer.valueOf, so non-numeric text
                    // throws NumberFormatException.
                    getVariableLength().setValue(Integer.valueOf(variable.getLength().getValue()));
                }
                getBlockType().disablePropertySheet();
                getBlockNumber().disablePropertySheet();
                getAccessMode().disablePropertySheet();
                getVariableLength().disablePropertySheet();
            }
        }

        /**
         * Digital components need a block type in DIGITAL_BLOCKTYPES and analog components one in
         * ANALOG_BLOCKTYPES. The match is exact and case-sensitive. Any other component accepts
         * every block type.
         */
        private boolean isComponentTypeMatchBlockTypes(TVariable variable) {
            String blocktype = variable.getBlockType().getValue();
            if (component instanceof DigitalComponent) {
                for (String blockTypeItem : Logo8.DIGITAL_BLOCKTYPES) {
                    if (blocktype.equals(blockTypeItem)) {
                        return true;
                    }
                }
                return false;
            } else if (component instanceof AnalogComponent) {
                for (String blockTypeItem : Logo8.ANALOG_BLOCKTYPES) {
                    if (blocktype.equals(blockTypeItem)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {

            // MessageFormat inserts both arguments unchanged; for example wgtID w1 and tag T give
            // updateTagID("w1","T").
            String template = "updateTagID(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        /**
         * The sibling properties are fetched from the component on every call and cast to the
         * classes in this file.
         */
        private BlockType getBlockType() {
            return (BlockType) ((LogoComponent) component).getBlockType();
        }

        private BlockNumber getBlockNumber() {
            return (BlockNumber) ((LogoComponent) component).getBlockNumber();
        }

        private VariableLength getVariableLength() {
            return (VariableLength) ((LogoComponent) component).getLength();
        }

        private AccessMode getAccessMode() {
            return (AccessMode) ((LogoComponent) component).getAccessMode();
        }

        
    }


    /**
     * Stores the chosen block type. Setting it reconfigures Mode, AccessMode and BlockNumber to
     * fit that type.
     */
    public static class BlockType extends BasicStringProperty {

        public BlockType(Component compObj, boolean isEnable) {
            super("PROPERTY_BlockType", compObj, ComponentConstants.BINDING_SET, isEnable);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", BlockTypePropertyEditor.class);
            // Tells the editor whether to offer digital or analog types; other components set no
            // type hint.
            if (component instanceof DigitalComponent) {
                setValue(BlockTypePropertyEditor.COMPONENT_TYPE, Logo8.DIGITAL);
            } else if (component instanceof AnalogComponent) {
                setValue(BlockTypePropertyEditor.COMPONENT_TYPE, Logo8.ANALOG);
            }

            setName(propertyName);
            disableEditAsText();
        }

        @Override
        public void setValue(String val) {

            // The value is stored first because BlockNumber.getBlockType reads it back through the
            // component when the block number editor is rebuilt below.
            String oldVal = propertyValue;
            propertyValue = val;

            // Mode may be absent and is null-checked; access mode is dereferenced directly, so it
            // must exist.
            Mode modeProp = (Mode) component.getProperty("PROPERTY_Mode");
            AccessMode accessModeProp = (AccessMode) ((LogoComponent) component).getAccessMode();

            if (modeProp != null) {
                // Input, shift register, cursor key and function key types force Mode to false and
                // lock it. Every other type leaves Mode's value and calls disableEditAsText.
                if (Logo8.BLOCKTYPE_DIGITAL_INPUT.equals(val)
                        || Logo8.BLOCKTYPE_ANALOG_INPUT.equals(val)
                        || "Shift Register".equals(val)
                        || "Cursor Key".equals(val)
                        || "Function Key".equals(val)) {
                            modeProp.setValue(Boolean.FALSE);
                            modeProp.disablePropertySheet();
                } else {
                    modeProp.disableEditAsText();
                }
            }

            // <editor-fold defaultstate="collapsed" desc=" when select certain block types, need update access mode ">
            accessModeProp.disablePropertySheet();
            // Access mode is disabled first. Bit-addressed types keep it disabled and set bit
            // access. Other types re-run initialPropertyItem, which restores canEditAsText from
            // the enabled flag.
            if (Logo8.BLOCKTYPE_DIGITAL_INPUT.equals(val)
                    || Logo8.BLOCKTYPE_DIGITAL_MARKER.equals(val)
                    || "Cursor Key".equals(val)
                    || Logo8.BLOCKTYPE_DIGITAL_OUTPUT.equals(val)
                    || "Function Key".equals(val)
                    || "Shift Register".equals(val)) {
                       // If the access mode actually changes, AccessMode.setValue also resets
                       // length to 1.
                       accessModeProp.setValue(Logo8.ACCESSMODE_BIT);
            } else {
                accessModeProp.initialPropertyItem(String.class);
                // Only analog components get an access mode chosen here: byte and dword variable
                // types map to byte and dword access, and any other type maps to word. Digital
                // components keep their previous access mode in this branch.
                if (component instanceof AnalogComponent) {
                    if (Logo8.BLOCKTYPE_VARIABLE_BYTE.equals(val)) {
                        accessModeProp.setValue(Logo8.ACCESSMODE_BYTE);
                    } else if (Logo8.BLOCKTYPE_VARIABLE_DWORD.equals(val)) {
                        accessModeProp.setValue(Logo8.ACCESSMODE_DWORD);
                    } else {
                        accessModeProp.setValue(Logo8.ACCESSMODE_WORD);
                    }
                }
            }
            //</editor-fold>

            if (Logo8.BLOCKTYPE_VARIABLE.equals(val)
                    || Logo8.BLOCKTYPE_VARIABLE_WORD.equals(val)
                    || Logo8.BLOCKTYPE_VARIABLE_DWORD.equals(val)
                    || Logo8.BLOCKTYPE_VARIABLE_BYTE.equals(val)) {
                // Variable-area types switch to the VM editor. Other types rebuild the normal
                // block number editor. Both then get the default number for the type.
                getBlockNumber().changeToVMEditor();
            } else {
                getBlockNumber().initialPropertyItem(String.class);
            }
            getBlockNumber().setValueByBlockType(val);

            // Analog max and min limits are recomputed after a type change.
            if (component instanceof AnalogComponent) {
                ((AnalogComponent) component).refreshMaxMinProperty();
            }

            // Everything above runs on every call, even when the value is unchanged. The event
            // fires only when a previous non-null value differs, so the first assignment from null
            // fires nothing.
            if (oldVal != null && !oldVal.equals(val)) {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public String getValue() {
            return propertyValue;
        }

        public String[] getAvailableBlockTypes() {
            return ((LogoComponent) component).getAvailableBlockTypes();
        }

        private BlockNumber getBlockNumber() {
            return (BlockNumber) ((LogoComponent) component).getBlockNumber();
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {

            String template = "updateBlockType(\"{0}\",\"{1}\")";
            // The JavaScript receives a range derived from the block type by DataBindingUtils, not
            // the block type text itself.
            String range = DataBindingUtils.getRangeByBlockType(newVal);
            String js_api = MessageFormat.format(template, wgtID, range);
            return js_api;
        }

        /**
         * Two BlockType instances are equal when their values match. compareTo returns a boolean,
         * not an ordering, and it calls equals on the other object's value, so that value must be
         * non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof BlockType) {
                return compareTo((BlockType) obj);
            } else {
                return false;
            }
        }
    
        public boolean compareTo(BlockType blocktype) {
            return blocktype.getValue().equals(propertyValue);
        }
    }

    /**
     * Holds the block number or VM address text. Its editor and display name change with the
     * current block type.
     */
    public static class BlockNumber extends BasicStringProperty {

        public BlockNumber(Component compObj, boolean isEnable) {
            super("PROPERTY_BlockNumber", compObj, ComponentConstants.BINDING_SET, isEnable);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", BlockNumberPropertyEditor.class);
            // The editor receives the current block type text, or an empty string when none is
            // set.
            setValue(BlockNumberPropertyEditor.BLOCKTYPE, getBlockType());
            setDisplayName(getCompNodeName("PROPERTY_BlockNumber"));
            setName(propertyName);

            TagName tagName = ((LogoComponent) component).getTagName();
            // If the component is bound to a tag with a non-empty id, the property is fully
            // disabled; otherwise it gets disableEditAsText. A null id counts as unbound.
            if (tagName != null && tagName.getTagID() != null && !tagName.getTagID().equals("")) {
                this.disablePropertySheet();
            } else {
                this.disableEditAsText();
            }
        }

        @Override
        public void setValue(String val) {
            // A real change resets length to 1 before the event fires. The first assignment from
            // null does neither.
            String oldVal = propertyValue;
            propertyValue = val;

            if (oldVal != null && !oldVal.equals(val)) {
                ((LogoComponent) component).getLength().setValue(Integer.valueOf(1));
                fire(propertyName, oldVal, val);
                
            }
        }

        /**
         * Set the default block number for the given block type.
         *
         * @param blockType
         */
        public void setValueByBlockType(String blockType) {
            // Variable-area types start at 0.0. Cursor and function keys use their prefix constant
            // followed by 1. Shift register uses its prefix followed by 1.1. Any other type uses
            // the block type text followed by 1.
            if (Logo8.BLOCKTYPE_VARIABLE.equals(blockType)
                    || Logo8.BLOCKTYPE_VARIABLE_WORD.equals(blockType)
                    || Logo8.BLOCKTYPE_VARIABLE_DWORD.equals(blockType)
                    || Logo8.BLOCKTYPE_VARIABLE_BYTE.equals(blockType)) {
                setValue("0.0");
            } else if("Cursor Key".equals(blockType)) {
                setValue(Logo8.BLOCKNUM_CURSOR_KEY + "1");
            } else if("Function Key".equals(blockType)) {
                setValue(Logo8.BLOCKNUM_FUNCTION_KEY + "1");
            } else if("Shift Register".equals(blockType)) {
                setValue(Logo8.BLOCKNUM_SHIFT_REGISTER + "1.1");
            } else {
                setValue(blockType + "1");
            }
        }

        @Override
        public String getValue() {
            return propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "updateBlockNumber(\"{0}\",\"{1}\")";
            // The JavaScript receives an address derived by DataBindingUtils from the block number
            // or VM text.
            String address = DataBindingUtils.getAddressByBlockNumberOrVM(newVal);
            String js_api = MessageFormat.format(template, wgtID, address);
            return js_api;
        }

        /**
         * Switches to the VM editor under the PROPERTY_Vm display name, never editable as text. It
         * passes the current enabled flag and block type to the editor.
         */
        public void changeToVMEditor() {
            setValue("propertyEditor", VMPropertyEditor.class);
            setDisplayName(getCompNodeName("PROPERTY_Vm"));
            setValue("canEditAsText", Boolean.FALSE);
            setValue(VMPropertyEditor.ENABLED, enabled);
            setValue(BlockNumberPropertyEditor.BLOCKTYPE, getBlockType());
            setName(propertyName);
        }

        /**
         * Clears enabled permanently, so a later changeToVMEditor passes false to the VM editor
         * too.
         */
        @Override
        public void disablePropertySheet() {
            enabled = false;
            setValue("canEditAsText", Boolean.valueOf(false));
            setValue(VMPropertyEditor.ENABLED, Boolean.valueOf(false));
            setName(propertyName);
        }

        /**
         * Returns an empty string when the block type property is missing or has no value.
         */
        public String getBlockType() {
            ComponentProperty property = component.getProperty("PROPERTY_BlockType");
            if(null == property) {
                return "";
            }
            Object obj = property.getValue();
            if(null == obj) {
                return "";
            }
            return (String)obj;
        }
        
    }

    /**
     * Holds the access mode text. A change to it resets the bound length.
     */
    public static class AccessMode extends BasicStringProperty {

        public AccessMode(Component compObj, boolean isEnable) {
            super("PROPERTY_AccessMode", compObj, ComponentConstants.BINDING_SET, isEnable);
        }

        public AccessMode(Component compObj, boolean isEnable, boolean isVisible) {
            super("PROPERTY_AccessMode", compObj, ComponentConstants.BINDING_SET, isEnable, isVisible);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", AccessModePropertyEditor.class);
            // Editable as text only while the enabled flag is set.
            setValue("canEditAsText", enabled);
            setName(propertyName);
        }

        @Override
        public void setValue(String val) {

            String oldVal = propertyValue;
            propertyValue = val;
            // A real change from a non-null value resets length to 1 and then fires; the first
            // assignment from null does neither.
            if (oldVal != null && !oldVal.equals(val)) {
                ((LogoComponent) component).getLength().setValue(Integer.valueOf(1));
                fire(propertyName, oldVal, val);
               
            }
        }

        @Override
        public String getValue() {
            return propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "updateAccessMode(\"{0}\",\"{1}\")";
            // The JavaScript receives a type name derived from the access mode by
            // DataBindingUtils.
            String type = DataBindingUtils.getTypeByAccessMode(newVal);
            String js_api = MessageFormat.format(template, wgtID, type);
            return js_api;
        }
    }

    /**
     * Integer length of the binding, starting at 1. Block number and access mode changes reset it
     * to 1.
     */
    public static class VariableLength extends BasicIntegerProperty {

        public VariableLength(Component compObj, boolean isEnable) {
            super("PROPERTY_Length", compObj, ComponentConstants.BINDING_SET, isEnable);
            // Set after super so the default is 1 whatever the parent constructor assigned.
            propertyValue = 1;
        }

        public VariableLength(Component compObj, boolean isEnable, boolean isVisible) {
            super("PROPERTY_Length", compObj, ComponentConstants.BINDING_SET, isEnable, isVisible);
            propertyValue = 1;
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", LengthPropertyEditor.class);
            setValue("canEditAsText", enabled);
            // The block type, number and access mode hints for the editor start blank here.
            setValue(LengthPropertyEditor.BLOCK_TYPE, "");
            setValue(LengthPropertyEditor.BLOCK_NUMBER, "");
            setValue(LengthPropertyEditor.ACCESS_MODE, "");
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {

            String template = "updateLength(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal.toString());
            return js_api;
        }

        /**
         * This and the two getters below dereference the getProperty result directly, so each
         * named property must be registered on the component.
         */
        public String getBlockType() {
            ComponentProperty cp = component.getProperty("PROPERTY_BlockType");
            return (String) cp.getValue();
        }

        public String getBlockNumber() {
            return (String) component.getProperty("PROPERTY_BlockNumber").getValue();
        }

        public String getAccessMode() {
            return (String) component.getProperty("PROPERTY_AccessMode").getValue();
        }

        /**
         * Two lengths are equal when their Integer values are equal; compareTo returns a boolean,
         * not an ordering.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof VariableLength) {
                return compareTo((VariableLength) obj);
            } else {
                return false;
            }
        }
        public boolean compareTo(VariableLength variableLength) {
            return variableLength.getValue().equals(propertyValue);
        }
    }

    /**
     * Boolean mode flag, starting false. BlockType forces it false and locks it for input, key and
     * shift register types.
     */
    public static class Mode extends BasicBooleanProperty {

        public Mode(Component compObj, boolean isEnable) {
            super("PROPERTY_Mode", compObj, ComponentConstants.BINDING_SET, isEnable);
            propertyValue = false;
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("canEditAsText", enabled);
            setName(propertyName);          
        }

        @Override
        public String getJSInterface(String wgtID, Boolean newVal) {
            String template = "updateMode(\"{0}\",\"{1}\")";
            // newVal is written as true or false inside quotes; a null newVal throws.
            String js_api = MessageFormat.format(template, wgtID, newVal.toString());
            return js_api;
        }

    }
}
