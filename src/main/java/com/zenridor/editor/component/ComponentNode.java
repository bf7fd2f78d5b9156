package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.exceptions.MessageUtil;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.actions.ComponentPasteType;
import com.zenridor.editor.component.actions.ComponentTransferable;
import com.zenridor.editor.component.actions.PropertyAction;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.PropertyGroupSet;
import com.zenridor.libs.UdwUtils;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.openide.ErrorManager;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.MultiTransferObject;
import org.openide.util.datatransfer.PasteType;

/**
 * 组件节点
 */
public class ComponentNode extends AbstractNode implements PropertyChangeListener, UndoRedo.Provider {

    /**
     * True while an undo or redo replays a value, so that setValue does not record the replay as a
     * new edit. This flag belongs to each node.
     */
    private boolean undoRedoEvent = false;  // undo or redo

    /** Component reflected in this node. */
    protected Component comp;
    /** The parent scene. */
    private final BasicScene scene;
    /** Icon representing this component. */
    private Image icon;
    /** Absolute path to an icon for the node.*/
    protected String absolutePath;
    protected static final String FILEPATH = "img/";
    /** 粘贴组件(ENG:paste type of component) */
    private PasteAction pasteAction =
            SystemAction.findObject(
            PasteAction.class, true);

    private static String CUSTOMED = "suppressCustomEditor";

    /**
     * A leaf node with no children. It listens to its component so that any property change
     * refreshes the sheet.
     */
    public ComponentNode(BasicScene scene, Component component) {
        super(Children.LEAF);
        this.scene = scene;
        comp = component;
        comp.addPropertyListener(this);

        // The translation key is built from the component name. For example, "Button" gives
        // "i18n.COMPONENT_Button", and the raw name is shown when there is no translation.
        setDisplayName(LWEI18N.getInstance().getProperty("i18n.COMPONENT_" + component.getName(), component.getName()));

    }

    /**
     * Get the absolute path to the icon.
     * 
     * @return the absolute path
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * Set the absolute path to the icon.
     * 
     * @param absolutePath the absolute path
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    /**
     * The same image is returned for every icon type and for the opened state.
     */
    public Image getIcon(int type) {
        return icon;
    }

    public Image getOpenedIcon(int type) {
        return icon;
    }

    /** @return the component reflected in this node */
    public Component getComp() {
        return comp;
    }

    @Override
    protected final Sheet createSheet() {
        Sheet sheet = new Sheet();
        List<ComponentProperty> propList = comp.getPropertyList();

        // 属性集合(ENG:property set)
        HashMap<String, PropertyGroupSet> groups = new HashMap<String, PropertyGroupSet>();
        // The HashMap has no order, so this list keeps the groups in the order their first
        // property appears.
        List<PropertyGroupSet> groupList = new ArrayList<PropertyGroupSet>();

        for (ComponentProperty prop : propList) {
            if (!prop.isVisible()) {
                continue;
            }

            PropertyGroupSet group = groups.get(prop.getPropertyGroup());
            if (null == group) {
                group = new PropertyGroupSet(prop.getPropertyGroup());
                groups.put(prop.getPropertyGroup(), group);
                groupList.add(group);

            }

            try {
                // The "value" name binds reflectively to getValue/setValue on ComponentProperty,
                // using the declared value class.
                UndoableComponentProperty wrap = new UndoableComponentProperty(prop, prop.getValueClassType(), "value");
                group.getPropertyGroup().put(wrap);

            } catch (NoSuchMethodException ex) {
                Exceptions.printStackTrace(ex);
            }

        }

        for (PropertyGroupSet gs : groupList) {
            Sheet.Set propGroup = gs.getPropertyGroup();
            sheet.put(propGroup);
        }

        return sheet;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        notifySheetChange();
    }

    /** Fires the property change for the sheet */
    protected void notifySheetChange() {
        // Tells views that the property sets changed. The new-value array is a fresh default
        // sheet, not this node's sheet.
        firePropertySetsChange(null, Sheet.createDefault().toArray());
    }

    /** @return the name associated with key from the Bundle */
    protected final String getCompNodeName(String key) {
        return BundleUtil.getString(key);
    }

    /**
     * 
     * @return true
     * @see #clipboardCopy
     * @see #clipboardCut
     * @see #canDestroy
     */
    @Override
    public boolean canCut() {
        return true;
    }

    /**
     * 
     * @return true
     * @see #canCut
     * @see #canDestroy
     */
    @Override
    public boolean canCopy() {
        return true;
    }

    /**
     * 
     * @return true
     */
    @Override
    public boolean canDestroy() {
        return true;
    }

    //-----<paste>
    @Override
    public PasteType getDropType(Transferable t, final int action, int index) {
        return super.getDropType(t, action, index);
    }

    /**
     * create pasteTypes
     * @param trans
     * @param s
     */
    protected void createPasteTypes(java.awt.datatransfer.Transferable trans, List<PasteType> s) {
        // pastes get passed an MultiTransferObject that supports both
        // copy and move stuff
        Transferable[] allTrans;
        // A multi-selection arrives as one MultiTransferObject and is expanded here. A single
        // transfer is wrapped in a one-element array.
        if (trans.isDataFlavorSupported(ExTransferable.multiFlavor)) {
            try {
                MultiTransferObject transObj = (MultiTransferObject) trans.getTransferData(ExTransferable.multiFlavor);
                allTrans = new Transferable[transObj.getCount()];
                for (int i = 0; i < allTrans.length; i++) {
                    allTrans[i] = transObj.getTransferableAt(i);
                }
            } catch (UnsupportedFlavorException ex) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                return;
            } catch (IOException ex) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                return;
            }
        } else {
            allTrans = new Transferable[]{trans};
        }

        boolean cut = false;
        List<Component> sourceComponents = null;

        for (int i = 0; i < allTrans.length; i++) {
            Transferable t = allTrans[i];
            boolean metaCompTransfer = false;
            if (t.isDataFlavorSupported(ComponentTransferable.copyFlavor)) {
                // When assertions are on, a copy must not follow a cut in the same transfer.
                assert !cut;
                metaCompTransfer = true;
            } else if (t.isDataFlavorSupported(ComponentTransferable.cutFlavor)) {
                // A meta-component was cut here.
                assert cut || sourceComponents == null;
                // When assertions are on, a cut must not follow a copy that has already produced a
                // component.
                metaCompTransfer = true;
                cut = true;
            }

            if (metaCompTransfer) {
                // Either it is a copy flavor, or a cut flavor

                Component transComp = null;
                try {
                    // The data is read with the first advertised flavor, not the copy or cut
                    // flavor tested above. Anything that is not a Component, or fails to read, is
                    // skipped silently.
                    Object data = t.getTransferData(t.getTransferDataFlavors()[0]);
                    if (data instanceof Component) {
                        transComp = (Component) data;
                    }
                } catch (UnsupportedFlavorException
                        | IOException e) {
                }

                if (transComp != null) {
                    if (sourceComponents == null) {
                        sourceComponents = new LinkedList<>();
                    }
                    Component componentToCopy = transComp;

                    // Duplicate components are dropped using equals, so each component is pasted
                    // once.
                    if (!sourceComponents.contains(componentToCopy)) {
                        sourceComponents.add(componentToCopy);
                    }
                }
            }
        }

        // All collected components go into a single paste type. If nothing usable was found, no
        // paste type is offered.
        if (sourceComponents != null) {
            s.add(new ComponentPasteType(sourceComponents));
        }

    }

    public Transferable clipboardCut() throws IOException {
        return new ComponentTransferable(ComponentTransferable.cutFlavor, comp);
    }

    public Transferable clipboardCopy() throws IOException {
        return new ComponentTransferable(ComponentTransferable.copyFlavor, comp);
    }
//-----</paste>

    //-----<actions>
    /**
     * 
     * @see org.openide.actions.CutAction
     * @see org.openide.actions.PasteAction
     * @see org.openide.actions.CopyAction
     */
    @Override
    public Action[] getActions(boolean context) {

        ArrayList<Action> actions = new ArrayList<Action>();
        actions.add(SystemAction.get(CopyAction.class));
        actions.add(SystemAction.get(CutAction.class));

        Action[] actionArray = new Action[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            actionArray[i] = actions.get(i);
        }

        // The context menu is Copy, Paste, Delete and Properties, in that order.
        return new Action[]{
                    SystemAction.get(CopyAction.class),
                    pasteAction,
                    SystemAction.get(DeleteAction.class),
                    SystemAction.get(PropertyAction.class)};
    }

    //-----</actions>

    //-----<undo & redo> 
    private static UndoRedoHandle undoRedoHandle = new UndoRedoHandle();

    /**
     * undo handle
     */
    private static class UndoRedoHandle {

        private CompoundEdit compEdit = null;
        private int count = 0;

        /**
         * add edit
         * @param edit 
         */
        private void addEdit(UndoableEdit edit) {
            // startEdit must have run first, or compEdit is null.
            count++;
            compEdit.addEdit(edit);
        }

        /**
         * start edit
         */
        private void startEdit() {
            compEdit = new javax.swing.undo.CompoundEdit();
        }

        /**
         * end edit
         */
        private void endEdit() {
            compEdit.end();
            compEdit = null;
            // Resetting the count makes the next edit open a new compound edit.
            count = 0;
        }
    }

    /**
     * @param p 组件属性(ENG:component property)
     * @param oldVal 旧属性值(ENG:old property value)
     * @param val 新属性值(ENG:new property value)
     */
    public void fireUndoEditEvent(UndoableComponentProperty p, Object oldVal, Object val) {
        // The first call of a batch opens a compound edit.
        if (undoRedoHandle.count == 0) {
            undoRedoHandle.startEdit();
        }

        // An unchanged value adds no edit, but still counts as one call of the batch.
        if (Objects.equals(oldVal, val)) {
            undoRedoHandle.count++;
        } else {
            undoRedoHandle.addEdit(new ComponentUndoableEdit(p, oldVal, val));
        }
        // The batch closes once one call per node the property sheet shows (the editor's selected
        // nodes) has arrived, or at once for a node not among them. For example, changing a
        // property with 3 components selected gives 3 setValue calls and one undo step that
        // reverts all three. A batch of unchanged values records no undo step.
        List<Node> shown = Arrays.asList(ExplorerManager.find(scene.getView()).getSelectedNodes());
        if (!shown.contains(this) || undoRedoHandle.count == shown.size()) {
            if (undoRedoHandle.compEdit.isSignificant()) {
                UdwUtils.addUdwEdit(undoRedoHandle.compEdit, this);
            }
            undoRedoHandle.endEdit();
        }

    }

    public UndoRedo getUndoRedo() {
        return UdwUtils.getUndoRedoMgr();
    }

    /**
     * 组件可以撤销的编辑(ENG:EditComponent UndoableEdit)
     * 如果属性改变，组件可以被移动，删除，粘贴。
     *(ENG: An implementation of UndoableEdit which is concerned with moving
     * Components, deleting Component and pasting Component) if
     * Component properties are changed.
     */
    protected class ComponentUndoableEdit extends AbstractUndoableEdit {

        private final Object oldValue;
        private final Object newValue;
        private final UndoableComponentProperty source;

        /**
         * 创建组件可以撤销的编辑(ENG:create component undoable edit)
         * @param source 组件属性(ENG:component property)
         * @param oldValue 旧属性值(ENG:old property value)
         * @param newValue 新属性值(ENG:new property value)
         */
        public ComponentUndoableEdit(UndoableComponentProperty source, Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.source = source;
        }

        @Override
        public boolean canRedo() {
            // This is always true. super.undo and super.redo are not called, so the done/undone
            // state of AbstractUndoableEdit is not tracked.
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() throws CannotUndoException {
            try {
                // Replaying the old value must not record itself as a new edit. Failures are
                // reported and not rethrown.
                undoRedoEvent = true;  // undo flag
                source.setValue(oldValue);
            } catch (IllegalAccessException ex) {
                MessageUtil.info("Undo", ex);

            } catch (IllegalArgumentException ex0) {
                MessageUtil.info("Undo", ex0);

            } catch (InvocationTargetException ex1) {
                MessageUtil.info("Undo", ex1);
            } finally {
                undoRedoEvent = false;
            }
        }

        @Override
        public void redo() throws CannotUndoException {
            try {
                undoRedoEvent = true; // 重做标志位(ENG:whether current action is redo)
                source.setValue(newValue);

            } catch (IllegalAccessException ex) {
                MessageUtil.info("Redo", ex);

            } catch (IllegalArgumentException ex0) {
                MessageUtil.info("Redo", ex0);

            } catch (InvocationTargetException ex1) {
                MessageUtil.info("Redo", ex1);
            } finally {
                undoRedoEvent = false;
            }
        }
    }

    /**
     * The property for us to use...
     */
    public class UndoableComponentProperty extends PropertySupport.Reflection {

        private ComponentProperty prop;

        /**
         * 创建可撤消的组件属性(ENG:create UndoableComponentProperty)
         * 当构造可撤消的组件属性时，
         * 我们不仅要关心值的类型，还要
         * 但不是组件属性的类型。
         *(ENG:construct UndoableComponentProperty when we are only concerned with the type
         * of the value, but not the type of the component property)
         */
        public UndoableComponentProperty(ComponentProperty instance, Class valueType, String property) throws NoSuchMethodException {
            super(instance, valueType, property);
            prop = instance;
        }

        @Override
        public final void setValue(Object val) throws IllegalAccessException,
                IllegalArgumentException,
                InvocationTargetException {
            // If the value is unchanged, nothing is written and no undo edit is recorded, but the
            // call still counts toward the batch of a multiple selection.
            Object old = getValue();

            if (Objects.equals(old, val)) {  // 没有改变(ENG:no changes)
                if (undoRedoEvent == false) {
                    fireUndoEditEvent(this, old, val);
                }
                return;
            }

            super.setValue(val);
            if (undoRedoEvent == false) {
                fireUndoEditEvent(this, old, val);
            }

        }

        @Override
        public Object getValue(String attributeName) {
            // An attribute stored on the ComponentProperty overrides the attribute of the same
            // name on this wrapper.
            Object obj = prop.getValue(attributeName);
            if (obj != null) {
                return obj;
            }

            return super.getValue(attributeName);
        }

        public void setValue(String attributeName, Object value) {
            // Attributes are stored only on the ComponentProperty, never on the wrapper.
            prop.setValue(attributeName, value);
        }

        public boolean canWrite() {
            // The property is writable only while the component property is enabled.
            return prop.isEnabled();
        }

        public String getName() {
            return prop.getName();
        }

        public boolean isHidden() {
            return prop.isHidden();
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // PROPERTY_EDITOR holds an editor class, and a new editor is created on each call. If
            // creation fails, the default editor for the value type is used.
            Class editor = (Class) prop.getValue(ComponentConstants.PROPERTY_EDITOR);
            if (editor != null) {
                try {
                    return (PropertyEditor) editor.newInstance();
                } catch (InstantiationException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IllegalAccessException iex) {
                    Exceptions.printStackTrace(iex);
                }
            }
            return super.getPropertyEditor();
        }

        @Override
        public boolean supportsDefaultValue() {
            // Reset to default is offered only when a default value exists.
            return prop.getDefaultValue() != null;
        }

        @Override
        public void restoreDefaultValue()
                throws IllegalAccessException, InvocationTargetException {
            // This writes to the ComponentProperty directly, bypassing this wrapper's setValue, so
            // restoring the default records no undo edit.
            prop.setValue(prop.getDefaultValue());
        }
    }

}
