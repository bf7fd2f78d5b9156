/*
 * Confirms and carries out deletion of either selected project-tree page nodes or editor component
 * nodes. It is registered through the lookup as an ExtendedDelete, so the platform calls delete
 * with the current selection. The method first sorts the selection into one of two branches. Pages
 * close any open editor whose name matches the page and destroy the node, while components are
 * removed from the current editor scene and recorded as one undoable edit. Each branch ends by
 * clearing the selection in the matching explorer windows, and vetoes from those windows are
 * ignored.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.DeleteUndoableEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.netbeans.modules.project.ui.ProjectTab;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExtendedDelete;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Handles delete for two kinds of selection: project tree pages (FilterNode) and components from
 * the editor's explorer. It returns true, whether or not anything was deleted, unless the
 * selection holds a node of neither kind.
 */
@ServiceProvider(service = ExtendedDelete.class)
public class LWEExtendedDelete implements ExtendedDelete {

    /**
     * An empty array passes the first loop with isProjectTreeNode false, so an empty selection
     * reaches the component confirmation with nothing to remove.
     */
    public boolean delete ( Node[] nodes ) throws IOException {
        boolean isProjectTreeNode = false;
        // A node that is neither a FilterNode nor a ComponentNode is not ours: false lets the
        // platform delete the selection. If a ComponentNode holds a PageComponent, the whole call
        // returns without asking or deleting anything.
        for ( Node node : nodes ) {
            if ( node instanceof FilterNode ) {
                isProjectTreeNode = true;
            } else if ( !(node instanceof ComponentNode) ) {
                return false;
            } else if ( ((ComponentNode) node).getComp() instanceof PageComponent ) {
                return true;
            }
        }
        // Deleting a node from project tree
        String message = LWEI18N.getInstance().getProperty("i18n.dialog.deletpage.confirm.msg", "Are you sure want to delete selected pages:");
        String title = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.title", "Delete");
        // The name list starts with one space and adds a space before each name, so pages A and B
        // give the message followed by "  A B?". Every selected node's display name is listed,
        // including any ComponentNode in a mixed selection.
        String pageNameStr =" ";
       if (isProjectTreeNode) {
           for (int i=0; i < nodes.length; i++) {
               pageNameStr = pageNameStr +" ";
               pageNameStr = pageNameStr + nodes[i].getDisplayName();
           }
            NotifyDescriptor descPage = new NotifyDescriptor.Confirmation(message.concat(pageNameStr).concat("?"), 
                                              title, 
                                              NotifyDescriptor.YES_NO_OPTION);
            Object confirm1 = DialogDisplayer.getDefault().notify(descPage);
           if (confirm1 == NotifyDescriptor.YES_OPTION) {
            // An exception from one node stops the loop and is only printed; nodes already
            // destroyed stay destroyed, and the method still returns true.
            try {
                for ( Node node : nodes ) {
                    if ( node instanceof FilterNode ) {
                        // Each page's editor is found by comparing the editor's name with the
                        // page's display name; only the first match has its scene removed, and
                        // this happens before the node is destroyed.
                        Set<TopComponent> mOpenedStuff = WindowManager.getDefault().getRegistry().getOpened();
                        if(mOpenedStuff != null){
                            Iterator mItr = mOpenedStuff.iterator(); 
                            while ( mItr.hasNext() ) { 
                                Object mDelTopComponent = mItr.next(); 
                                if ( mDelTopComponent instanceof UDWEditorTopComponent ) { 
                                    UDWEditorTopComponent mDelEditor = (UDWEditorTopComponent) mDelTopComponent;
                                    if ( mDelEditor.getName().equals(node.getDisplayName())){
                                        BasicScene editor =  mDelEditor.getViewPanel().getScene();
                                        editor.remove();
                                        break;
                                    }
                                } 
                            }
                        }
                        node.destroy();
                    } 
                }
                // Cleared afterwards so project explorers do not keep the destroyed nodes
                // selected.
                clearSelectedPageNodes();
            } catch ( Exception exp ) {
                Exceptions.printStackTrace(exp);
            }
        }
        return true;    
    }   
        
        //Deleting a node from explorer tree
        message = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.msg", "Are you sure want to delete these components");
        title = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.title", "Delete");

        NotifyDescriptor desc = new NotifyDescriptor.Confirmation(message, 
                                                  title, 
                                                  NotifyDescriptor.YES_NO_OPTION);

        Object confirm = DialogDisplayer.getDefault().notify(desc);
        List<Component> deletedComps = new ArrayList<Component>();
        BasicScene scene = getEditScene();
        if ( confirm == NotifyDescriptor.YES_OPTION ) {
            try {
                for ( Node node : nodes ) {
                    // This cast holds because the first loop returned false for other node types,
                    // and any FilterNode sent control to the page branch.
                    ComponentNode compNode = (ComponentNode) node;
                    Component comp = compNode.getComp();
                    deleteComponent(scene, comp);
                    deletedComps.add(comp);
                }
                // A single edit covering the whole batch of removed components is registered with
                // the scene.
                DeleteUndoableEdit undoable = new DeleteUndoableEdit(scene, deletedComps);
                UdwUtils.addUdwEdit(undoable, scene);
                clearSelectedComponentNodes();
            } catch ( Exception exp ) {
                Exceptions.printStackTrace(exp);
            }

        }
        return true;
    }
    
    /**
     * Returns the current editor's scene only when it is a BasicScene, and null when there is no
     * current editor or its scene is of another type.
     */
    private BasicScene getEditScene () {
        UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
        if (null != udwpTopComponent && udwpTopComponent.getScene() instanceof BasicScene) {
            return (BasicScene)udwpTopComponent.getScene();
        }
        return null;
    }
    
    private void delWidgetFromEditor(BasicScene scene, Component comp) {
        scene.removeComponent(comp);
    }

    /**
     * The first loop in delete already returns on any PageComponent, so every component passed in
     * from there reaches removeComponent.
     */
    private void deleteComponent (BasicScene scene,Component comp) {

        if ( !(comp instanceof  PageComponent ) ) {
            delWidgetFromEditor(scene,  comp);
        } 
    }
    
       
    // Clear the node selection in the opened project explorer windows
    private void clearSelectedPageNodes () {
        // Every opened ProjectTab is cleared, not only the one that held the selection; a veto
        // from one explorer ends the loop, leaving later ones uncleared, and is ignored.
        try {
            Set<TopComponent> mOpenedStuff = WindowManager.getDefault().getRegistry().getOpened();
            if (mOpenedStuff != null) {
                Iterator mItr = mOpenedStuff.iterator();
                while (mItr.hasNext()) {
                    Object mDelTopComponent = mItr.next();
                    if (mDelTopComponent instanceof ProjectTab) {
                        ExplorerManager em = ((ProjectTab) mDelTopComponent).getExplorerManager();
                        em.setSelectedNodes(new Node[] {});
                    }
                }
            }
        } catch (PropertyVetoException e) {
        }
    }
    
    /**
     * Treats the current editor as a UDWEditorTopComponent and empties its explorer selection so
     * removed components are no longer selected; a veto is ignored.
     */
    private void clearSelectedComponentNodes() {
        try {
            UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
            ExplorerManager em = ((UDWEditorTopComponent)udwpTopComponent).getExplorerManager();
            em.setSelectedNodes(new Node[] {});
        } catch (PropertyVetoException e) {
        }
    }
}
