/*
 * Marks components whose text can be edited in place and exposes the string property to edit.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicStringProperty;

public interface IInplaceEditorComponent {
    public BasicStringProperty getInplaceTextProperty();
}
