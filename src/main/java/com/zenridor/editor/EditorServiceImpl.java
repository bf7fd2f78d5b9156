/*
 * Opens page editors: an editor already open in the "editor" mode under the page's name is
 * returned instead of a new one, a primary file named nav.cmp gets the UDWNavEditorTopComponent,
 * and any other page gets the UDWEditorTopComponent.
 */
package com.zenridor.editor;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.services.page.UDWEditorService;

import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.CloneableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@ServiceProvider(service = UDWEditorService.class)
public class EditorServiceImpl extends UDWEditorService<UdwPageDataObject>{

   @Override
    public CloneableTopComponent openNewEditor(UdwPageDataObject udw) {
        final Mode editorMode = WindowManager.getDefault().findMode("editor");
        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(editorMode)) {
            if (tc.getName() != null && tc.getName().equals(udw.getName())) {
                return (CloneableTopComponent)tc;
            }
        }
        if (udw.getPrimaryFile().getNameExt().equals("nav.cmp")) {
            return new UDWNavEditorTopComponent(udw);
        }
        return new UDWEditorTopComponent(udw);
    }

}
