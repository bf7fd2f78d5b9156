/*
 * Lets a property link to one of the project's pages and stores the page name as text. getTags
 * reads the page list from the project in the global action context, or else from the current
 * editor. setAsText also records in the feature descriptor whether the chosen text is the first
 * page.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwUtils;

import java.beans.PropertyEditorSupport;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.Utilities;

/**
 * LinkPagePropertyEdit.java
 *
 *
 */
public class LinkPagePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private String linkedPage;
    /**
     * Kept from attachEnv because setAsText writes to its feature descriptor, so attachEnv must
     * run before setAsText.
     */
    private PropertyEnv env;

    public static final String IS_HOME_PAGE_KEY = "isHomePage";

    public void attachEnv(PropertyEnv env) {
        this.env = env;
    }

    public Object getValue() {
        return linkedPage;
    }

    public void setValue(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            linkedPage = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String getAsText() {
        if (linkedPage == null) {
            return "";
        } else {
            return linkedPage;
        }
    }

    public void setAsText(String value) {

        int selectIndex = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(value + "", getTags());
        // The flag is true only when the text matches the first tag, which is the project's first
        // page.
        env.getFeatureDescriptor().setValue(IS_HOME_PAGE_KEY, selectIndex == 0 ? true : false);

        setValue(value);
    }

    @Override
    public String[] getTags() {
        // Pages come from the project in the global action context, in project order, or from the
        // current editor's while a window whose nodes hold no project, such as the Projects window,
        // is active.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        if (project == null) {
            project = UdwUtils.getCurrentEditor().getLookup().lookup(UDWProject.class);
        }
        // The list is copied into an array in the same order.
        List<String> result = project.getPages();
        String[] pages = new String[result.size()];
        for(int i=0;i<result.size();i++){
            pages[i] = result.get(i);
        }
        return pages;
    }
}
