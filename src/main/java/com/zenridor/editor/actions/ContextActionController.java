package com.zenridor.editor.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.DeleteUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.DefaultEditorKit;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.PasteType;

/**
 * The clipboard and delete actions of one editor window. Copy, cut and delete act on the nodes
 * selected in the window's explorer manager; cut also removes the components from the page as
 * one undo step. Paste pastes the clipboard into the page through the selected node.
 */
public class ContextActionController {

    private final ExplorerManager manager = new ExplorerManager();
    private final Action pasteAction = new PastePerformer();

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    /**
     * The lookup of the selected nodes and of map, for the window's lookup.
     */
    public Lookup createExplorerLookup(ActionMap map) {
        return ExplorerUtils.createLookup(manager, map);
    }

    /**
     * Puts the copy, cut, paste and delete performers into map under the keys that the
     * platform's clipboard and delete actions look for.
     */
    public void setupActionMap(ActionMap map) {
        map.put(DefaultEditorKit.copyAction, new ClipboardPerformer(ExplorerUtils.actionCopy(manager), false));
        map.put(DefaultEditorKit.cutAction, new ClipboardPerformer(ExplorerUtils.actionCut(manager), true));
        map.put(DefaultEditorKit.pasteAction, pasteAction);
        map.put("delete", ExplorerUtils.actionDelete(manager, true));
        manager.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (ExplorerManager.PROP_SELECTED_NODES.equals(evt.getPropertyName())) {
                    updatePasteAction();
                }
            }
        });
        updatePasteAction();
    }

    /**
     * Enables paste when the selected node accepts what the clipboard holds now.
     */
    public void updatePasteAction() {
        pasteAction.setEnabled(getPasteTypes().length > 0);
    }

    private static Clipboard getClipboard() {
        Clipboard clipboard = Lookup.getDefault().lookup(Clipboard.class);
        return clipboard != null ? clipboard : Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Every component node offers the same paste into its page, so the first selected one is
     * asked.
     */
    private PasteType[] getPasteTypes() {
        Node[] nodes = manager.getSelectedNodes();
        Transferable contents = getClipboard().getContents(this);
        if (nodes.length == 0 || contents == null) {
            return new PasteType[0];
        }
        return nodes[0].getPasteTypes(contents);
    }

    private class PastePerformer extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            PasteType[] types = getPasteTypes();
            if (types.length > 0) {
                try {
                    types[0].paste();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Runs the explorer's copy or cut, enabled as it is, and then updates paste. A cut then
     * removes the selected components, except the page, from the current editor's page.
     */
    private class ClipboardPerformer extends AbstractAction implements PropertyChangeListener {

        private final Action delegate;
        private final boolean cut;

        ClipboardPerformer(Action delegate, boolean cut) {
            this.delegate = delegate;
            this.cut = cut;
            setEnabled(delegate.isEnabled());
            delegate.addPropertyChangeListener(this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if ("enabled".equals(evt.getPropertyName())) {
                setEnabled(delegate.isEnabled());
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Node[] nodes = manager.getSelectedNodes();
            delegate.actionPerformed(e);
            if (cut) {
                BasicScene scene = (BasicScene) UdwUtils.getCurrentEditor().getScene();
                List<Component> removed = new ArrayList<Component>();
                for (Node node : nodes) {
                    Component comp = ((ComponentNode) node).getComp();
                    if (!(comp instanceof PageComponent)) {
                        scene.removeComponent(comp);
                        removed.add(comp);
                    }
                }
                if (!removed.isEmpty()) {
                    UdwUtils.addUdwEdit(new DeleteUndoableEdit(scene, removed), scene);
                }
            }
            updatePasteAction();
        }
    }
}
