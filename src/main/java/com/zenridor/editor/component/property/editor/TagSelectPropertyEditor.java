/*
 * Lets the user pick a tag, the name of a variable from LogoBindingProperty, for a component.
 * Which variables are offered depends on whether that component is digital. attachEnv must run
 * first: it reads the component from the feature descriptor, builds tooltips in step with getTags,
 * and registers this object as the in-place editor factory; until then no component is set and
 * only the default tag is offered. The stored value is a tag name in which the localized default
 * label becomes DEFAULT_TAG, and getAsText maps it back. The inner combo box loads getTags in
 * connect and reports commit or cancel through the action commands "success" and "failure".
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.DigitalComponent;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.libs.Logo8;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.JTextComponent;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.explorer.propertysheet.editors.EnhancedPropertyEditor;

public class TagSelectPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory{

    /**
     * Stored, language-independent form of the default tag; users see the localized label instead.
     */
    public static String DEFAULT_TAG = "Private Tag";
    /**
     * Current value; becomes "" when null is set.
     */
    private String tagname = "";
    /**
     * Index-aligned with the array from getTags, so tooltip i describes tag i.
     */
    private ArrayList<String> tooltips;

    /**
     * Created on the first request and then reused, so every caller gets the same combo box.
     */
    private InplaceEditor ed;
    /**
     * Feature-descriptor key under which the edited Component is passed in.
     */
    public static final String COMPONENT = "component";

    private Component component = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        // The value must be a Component or null; with null, isOffered rejects every variable.
        component = (Component) env.getFeatureDescriptor().getValue(COMPONENT);

        List<TVariable> variableList = LogoBindingProperty.getVariables();
        // With no variables, no renderer is stored, and the combo box keeps its default renderer.
        if(null != variableList && variableList.size() > 0){
            ComboboxToolTipRender renderer = new ComboboxToolTipRender();
            // Entry 0, for the default tag, is empty. The following entries are for the tags
            // getTags offers, in the same order, each as "blockNum;type;length".
            tooltips = new ArrayList<String>();
            // Placeholder that matches tag 0, the default label.
            tooltips.add("");
            for (int i = 0; i < variableList.size(); i++) {
                // Uses the same filter as getTags so the indexes line up: for variables A
                // (offered), B (not) and C (offered), tags are [default, A, C] and tooltips are
                // ["", A's, C's].
                if (isOffered(variableList.get(i))) {
                    tooltips.add(variableList.get(i).getBlockNum().getValue() + ";"
                            + variableList.get(i).getType().getValue() + ";"
                            + variableList.get(i).getLength().getValue());
                }
            }
            renderer.setTooltips(tooltips);

            // connect reads this key and installs the renderer on the combo box.
            env.getFeatureDescriptor().setValue("customListCellRendererSupport", renderer);
        }

        env.registerInplaceEditorFactory(this);
    }

    @Override
    public Object getValue() {
        return tagname;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the value without firing a property change.
        if(value == null) {
            tagname = "";
            return;
        }
        if (value instanceof String) {
            this.tagname = (String) value;
            // Maps the localized label back to DEFAULT_TAG, so a translated default label is
            // stored as "Private Tag".
            this.tagname = tagname.equals(LWEI18N.getInstance().
                    getProperty("i18n.TagSelectPropertyEditor.DEFAULT_TAG", DEFAULT_TAG)) ? DEFAULT_TAG : tagname;
            firePropertyChange();
            return;
        }
        // Any value that is neither null nor a String is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public String getAsText(){
        if(tagname == null) return "";
        // Reverse of the mapping in setValue: the stored DEFAULT_TAG is shown as the localized
        // label.
        return tagname.equals(DEFAULT_TAG) ? LWEI18N.getInstance().
                getProperty("i18n.TagSelectPropertyEditor.DEFAULT_TAG", DEFAULT_TAG) : tagname;
    }

    @Override
    public void setAsText(String value){
        // Goes through setValue, so the default label is normalized and a change is fired.
        setValue(value);
    }

    @Override
    public String[] getTags() {
        List<TVariable> variableList = LogoBindingProperty.getVariables();
        List<String> tags = new ArrayList<String>();
        // The first tag is always the localized default label, which setValue stores as
        // DEFAULT_TAG.
        tags.add(LWEI18N.getInstance().
                    getProperty("i18n.TagSelectPropertyEditor.DEFAULT_TAG", DEFAULT_TAG));
        // i runs from 1 and reads i - 1.
        for(int i = 1; i < variableList.size() + 1; i++){

            if(isOffered(variableList.get(i - 1))){
                tags.add(variableList.get(i - 1).getName());
            }
        }
        String result[] = new String[tags.size()];
        return tags.toArray(result);
    }

    /**
     * Digital components exclude analog block types, and all other components exclude digital
     * block types. With no component no variable is offered.
     */
    private boolean isOffered(TVariable variable) {
        // False while no component is attached, so getTags then offers only the default tag.
        return null != component
                && (component instanceof DigitalComponent ?
                    !(Arrays.asList(Logo8.ANALOG_BLOCKTYPES).contains(variable.getBlockType().getValue()))
                    :
                    !(Arrays.asList(Logo8.DIGITAL_BLOCKTYPES).contains(variable.getBlockType().getValue()))
                    );
    }

    @Override
    public InplaceEditor getInplaceEditor() {
        if(null == ed){
            // Created with tableUI false, so none of the table-cell setup applies.
            ed = new TagComboInplaceEditor(false);
        }
        return ed;
    }


    /**
     * Combo box used as the in-place editor. connect binds it to a property editor and env, and it
     * reports commit or cancel through action events whose command is "success" or "failure".
     */
    public class TagComboInplaceEditor extends JComboBox implements InplaceEditor, FocusListener, AncestorListener {

        /**
         * Keys the combo box handles itself: up, down, page up and page down, each both pressed
         * and released.
         */
        final KeyStroke[] cbKeyStrokes = new KeyStroke[]{KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true), KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, true), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, true)};
        protected PropertyEditor editor;
        protected PropertyEnv env;
        /**
         * True only during connect, so that filling the model fires no action events.
         */
        private boolean connecting = false;
        /** <code>true</code> if JComboBox.getEditor().getItem() will return the value we want.*/
        private final boolean isAutoComplete;
        protected PropertyModel mdl;
        /**
         * Decides whether an ancestor listener and text-field focus handling are used.
         */
        private boolean tableUI;
        private boolean strictAutoCompleteMatching;
        /**
         * Pending popup task; while it is set, focusLost does not fire an action event.
         */
        private PopupChecker checker = null;
        private boolean needLayout = false;
        boolean inSetUI = false;
        /**
         * Cache for getTextFieldBackground.
         */
        private Color tfBg;

        public TagComboInplaceEditor(boolean tableUI) {
            if (tableUI) {
                this.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
            }

            // When this system property is true, a heavyweight popup is used.
            if (Boolean.getBoolean("netbeans.ps.combohack")) {
                this.setLightWeightPopupEnabled(false);
            }

            // Focus events are enabled only for this exact class, not for subclasses.
            if (this.getClass() == TagComboInplaceEditor.class) {
                this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
            }

            this.tableUI = tableUI;
            if (tableUI) {
                this.updateUI();
            }

            this.isAutoComplete = ComboBoxAutoCompleteSupport.install(this);

            String lafId = UIManager.getLookAndFeel().getID();
            // Writes a global UIManager value, so it affects popups throughout the application
            // under these two look-and-feels.
            if ("Aqua".equals(lafId) || "Metal".equals(lafId)) {
                UIManager.put("PopupMenu.consumeEventOnClose", Boolean.TRUE);
            }
        }

        @Override
        public void addNotify() {
            super.addNotify();
            // Only an editable combo box has a text editor whose focus changes matter here.
            if (this.isEditable() && this.getClass() == TagComboInplaceEditor.class) {
                this.getEditor().getEditorComponent().addFocusListener(this);
            }
            this.getLayout().layoutContainer(this);
        }

        @Override
        public void removeNotify() {
            // Hides the popup before removal and detaches the focus listener that addNotify
            // attached.
            this.setPopupVisible(false);
            super.removeNotify();
            this.getEditor().getEditorComponent().removeFocusListener(this);
        }

        public void connect(PropertyEditor pe, PropertyEnv env) {
            this.connecting = true;
            try {
                this.env = env;
                this.editor = pe;
                // The model holds a snapshot of the tags; changes to the variables show only after
                // the next connect.
                this.setModel(new DefaultComboBoxModel(pe.getTags()));

                // Editable if an EnhancedPropertyEditor allows editing tagged values; otherwise
                // only if the descriptor's "canEditAsText" is TRUE.
                boolean editable = editor instanceof EnhancedPropertyEditor?((EnhancedPropertyEditor)editor).supportsEditingTaggedValues():(env == null?false:Boolean.TRUE.equals(env.getFeatureDescriptor().getValue("canEditAsText")));
                boolean noAutoComplete = null != env && Boolean.FALSE.equals(env.getFeatureDescriptor().getValue("canAutoComplete"));
                // A non-editable combo box matches auto-complete input strictly.
                this.strictAutoCompleteMatching = !editable;
                this.setEditable(editable);
                this.setActionCommand("success");
                // env is dereferenced here without a check, so connect needs a non-null env.
                Object customRendererSupport = env.getFeatureDescriptor().getValue("customListCellRendererSupport");
                if (customRendererSupport != null) {
                    this.setRenderer((ListCellRenderer)customRendererSupport);
                }

                // Selects the editor's current text, or the first tag when that text is null.
                this.reset();
            } finally {
                // Cleared in finally, so events work again even if connect throws.
                this.connecting = false;
            }

        }

        public void fireActionEvent() {
            // No events are fired during connect or after clear.
            if (this.connecting || this.editor == null) {
                return;
            }

            if (this.editor == null) {
                return;
            }

            // A commit through the text editor is reported with the same "success" command as a
            // selection.
            if ("comboBoxEdited".equals(this.getActionCommand())) {
                this.setActionCommand("success");
            }

            super.fireActionEvent();
        }
        private boolean in_setSelectedItem = false;

        /** Uses a re-entrancy flag so that a nested selection is ignored while a value increment is in effect on the env. */
        public void setSelectedItem(Object o) {
            try {
                // Re-entrant call: the nested selection is dropped when the env carries a
                // SpinnerModel "valueIncrement"; otherwise it goes ahead.
                if (this.in_setSelectedItem) {
                    this.in_setSelectedItem = false;
                    if (this.supportsValueIncrement(this.env)) {
                        return;
                    }
                }

                this.in_setSelectedItem = true;

                // A null target falls back to tag 0, the default label.
                if (o == null && this.editor != null && this.editor.getTags() != null && this.editor.getTags().length > 0) {
                    o = this.editor.getTags()[0];
                }

                // If the target is still null because there are no tags, the selection is left
                // unchanged.
                if (o != null) {
                    super.setSelectedItem(o);
                }

            } finally {
                this.in_setSelectedItem = false;
            }

        }

        public JComponent getComponent() {
            return this;
        }

        public void clear() {
            // After clear, fireActionEvent does nothing and reset selects nothing.
            this.editor = null;
            this.env = null;
        }

        public Object getValue() {
            // When the combo box is not editable, the selected item is returned. When it is
            // editable with auto-complete, the typed text is matched against the items: an
            // in-range match returns that item; no match under strict matching returns the
            // selected item, or else the editor's text; any other case returns the raw editor
            // item.
            if (this.isEditable()) {
                if (this.isAutoComplete) {
                    Object editorItem = this.getEditor().getItem();
                    if (null != editorItem) {
                        int selItem = ComboBoxAutoCompleteSupport.findMatch(this, editorItem.toString());
                        if (selItem < 0 || selItem >= this.getItemCount()) {
                            if (this.strictAutoCompleteMatching) {
                                int selIndex = this.getSelectedIndex();
                                return selIndex >= 0 ? this.getSelectedItem() : (null != this.editor ? this.editor.getAsText() : null);
                            }
                        } else {
                            return this.getItemAt(selItem);
                        }
                    }
                }

                return this.getEditor().getItem();
            } else {
                return this.getSelectedItem();
            }
        }

         public void setValue(Object o) {
            // Programmatic selection is bracketed so the auto-complete support ignores it.
            ComboBoxAutoCompleteSupport.setIgnoreSelectionEvents(this, true);
            this.setSelectedItem(o);
            ComboBoxAutoCompleteSupport.setIgnoreSelectionEvents(this, false);
        }


        public boolean supportsTextEntry() {
            return this.isEditable();
        }

        public void reset() {
            String targetValue = null;
            if (this.editor != null) {
                targetValue = this.editor.getAsText();
            }

            // Only this exact class honours "initialEditValue", which replaces the editor's text
            // as the target.
            if (this.getClass() == TagComboInplaceEditor.class && this.env != null && this.env.getFeatureDescriptor() != null) {
                String initialEditValue = (String) this.env.getFeatureDescriptor().getValue("initialEditValue");
                if (initialEditValue != null) {
                    targetValue = initialEditValue;
                }
            }

            this.setSelectedItem(targetValue);
        }

        public KeyStroke[] getKeyStrokes() {
            return this.cbKeyStrokes;
        }

        public PropertyEditor getPropertyEditor() {
            return this.editor;
        }

        public PropertyModel getPropertyModel() {
            return this.mdl;
        }

        public void setPropertyModel(PropertyModel pm) {
            this.mdl = pm;
        }

        public void showPopup() {
            try {
                // If showPopup throws a NullPointerException, it is retried later on the event
                // thread.
                super.showPopup();
            } catch (NullPointerException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        TagComboInplaceEditor.super.showPopup();
                    }
                });
            }

        }

        public boolean isKnownComponent(java.awt.Component c) {
            return c == this.getEditor().getEditorComponent();
        }

        protected void installAncestorListener() {
            // In table mode, this object listens itself, and ancestorAdded schedules a
            // PopupChecker.
            if (this.tableUI) {
                this.addAncestorListener(this);
            } else {
                super.installAncestorListener();
            }

        }

        public void addFocusListener(FocusListener fl) {
            // A listener is dropped only while both inSetUI and tableUI are true.
            if (!this.inSetUI || !this.tableUI) {
                super.addFocusListener(fl);
            }

        }

        private void prepareEditor() {
            java.awt.Component c = this.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                JTextComponent jtc = (JTextComponent) c;
                String s = jtc.getText();
                // Selects all existing text, so typing replaces it.
                if (s != null && s.length() > 0) {
                    jtc.setSelectionStart(0);
                    jtc.setSelectionEnd(s.length());
                }

                if (this.tableUI) {
                    jtc.setBackground(this.getBackground());
                } else {
                    jtc.setBackground(this.getTextFieldBackground());
                }

                if (this.tableUI) {
                    jtc.requestFocus();
                }
            }

            if (this.getLayout() != null) {
                this.getLayout().layoutContainer(this);
            }

            this.repaint();
        }

        public void focusGained(FocusEvent e) {
            this.prepareEditor();
            // Opens the popup on focus unless a SpinnerModel value increment is configured.
            if(null == env || !this.supportsValueIncrement(this.env)){
                this.showPopup();
            }
        }

        public void focusLost(FocusEvent e) {
            java.awt.Component c = e.getOppositeComponent();
            // Focus moving into the combo box, its text editor or the combo box itself is ignored;
            // any other move cancels the edit, and the event is fired only if no PopupChecker is
            // pending.
            if (!this.isAncestorOf(c)) {
               if(c != this.getEditor().getEditorComponent()){
                    if(c == this){
                        return;
                    }

                    this.setActionCommand("failure");
                    this.getEditor().getEditorComponent().removeFocusListener(this);
                    if (this.checker == null) {
                        this.fireActionEvent();
                    }
                }
            }

        }

        public void firePopupMenuCanceled() {
            super.firePopupMenuCanceled();
            if (this.isEditable()) {
                // After a cancelled popup, focus passes to the text editor if the combo box itself
                // holds it.
                java.awt.Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (this.isDisplayable() && focus == this) {
                    this.getEditor().getEditorComponent().requestFocus();
                }
            }

        }

        public void processKeyEvent(KeyEvent ke) {
            super.processKeyEvent(ke);
            // Escape cancels the edit with the "failure" command.
            if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.setActionCommand("failure");
                this.fireActionEvent();
            }

        }

        public void ancestorAdded(AncestorEvent event) {
            // Queued so the check runs after the events currently pending.
            this.checker = new PopupChecker();
            SwingUtilities.invokeLater(this.checker);
        }

        public void ancestorMoved(AncestorEvent event) {
            if (this.needLayout && this.getLayout() != null) {
                this.getLayout().layoutContainer(this);
            }

        }

        public void ancestorRemoved(AncestorEvent event) {
        }

        public void paintChildren(Graphics g) {
            // When unfocused and the editor paints its own value, the child components are skipped
            // so only paintValue shows.
            if (this.editor != null && !this.hasFocus() && this.editor.isPaintable()) {
                return;
            }

            super.paintChildren(g);
        }

        public void paintComponent(Graphics g) {
            if (this.editor != null && !this.hasFocus() && this.editor.isPaintable()) {
                Insets ins = this.getInsets();
                Color c = g.getColor();

                try {
                    g.setColor(this.getBackground());
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                } finally {
                    g.setColor(c);
                }

                // The value is painted inside the insets: for width 100 with left and right insets
                // of 2, the rectangle is 96 wide.
                this.editor.paintValue(g, new Rectangle(ins.left, ins.top, this.getWidth() - (ins.right + ins.left), this.getHeight() - (ins.top + ins.bottom)));
            } else {
                super.paintComponent(g);
            }

        }

        Color getTextFieldBackground() {
            // Lookup order is "TextField.background", then "text", then white; the first result is
            // cached.
            if (this.tfBg == null) {
                this.tfBg = UIManager.getColor("TextField.background");
                if (this.tfBg == null) {
                    this.tfBg = UIManager.getColor("text");
                }

                if (this.tfBg == null) {
                    this.tfBg = Color.WHITE;
                }
            }

            return this.tfBg;
        }

        boolean supportsValueIncrement(PropertyEnv env) {
            if (null != env && null != env.getFeatureDescriptor()) {
                Object o = env.getFeatureDescriptor().getValue("valueIncrement");
                // Only a SpinnerModel under "valueIncrement" counts.
                return o instanceof SpinnerModel;
            } else {
                return false;
            }
        }

        private class PopupChecker implements Runnable {

            PopupChecker() {
            }

            public void run() {
                Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                // checker is cleared only when the active window contains this combo box;
                // otherwise it stays set and keeps suppressing the event in focusLost.
                if (null != w && w.isAncestorOf(TagComboInplaceEditor.this)) {
                    if (TagComboInplaceEditor.this.isShowing() && !TagComboInplaceEditor.this.isPopupVisible()) {
                        if (TagComboInplaceEditor.this.isEditable()) {
                            TagComboInplaceEditor.this.prepareEditor();
                        }

                        TagComboInplaceEditor.this.showPopup();
                    }

                    TagComboInplaceEditor.this.checker = null;
                }

            }
        }
    }

    @Override
    public boolean isPaintable() {
        // True only on macOS, which enables the paintValue path of the inner combo box.
        return LWEPropertyEditorUtils.isMacOs();
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        // Draws the localized text, so the default tag shows as its translated label.
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }
}
