package com.zenridor.libs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Properties;

import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.netbeans.api.visual.graph.GraphScene;
import org.openide.awt.UndoRedo;
import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.CloneableTopComponent;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * An editor window of one page. It has its own undo manager, a lookup (udwLkp) that the
 * subclasses put into their window lookup, holding the page's project and, while the page has
 * unsaved changes, its Savable. Open editors come back after a restart: writeExternal records
 * what writeProperties gives, readExternal hands it to readProperties.
 */
public abstract class UdwpTopComponent extends CloneableTopComponent {

    /** Id of the platform's Properties window. */
    private static final String PROPERTIES_ID = "properties";
    /** Id of the platform's Palette window, from which components are dropped on the editor. */
    private static final String PALETTE_ID = "CommonPalette";
    /** Follows the name of a page with unsaved changes. */
    private static final String DIRTY_MARK = " *";

    static {
        TopComponent.getRegistry().addPropertyChangeListener(new PropertiesWindowContext());
    }

    private final InstanceContent udwContent = new InstanceContent();
    protected final Lookup udwLkp = new AbstractLookup(udwContent);
    private final UndoRedo.Manager undoRedo = new UndoRedo.Manager();
    private Project project;

    public InstanceContent getUdwLkp() {
        return udwContent;
    }

    public abstract GraphScene getScene();

    public abstract void saveImpl();

    protected abstract void readProperties(Properties p);

    protected abstract void writeProperties(Properties p);

    /**
     * The window title: the page name, followed by " *" while the page has unsaved changes.
     */
    public String updateTitle(boolean modified) {
        String name = getDisplayName() != null ? getDisplayName() : getName();
        if (name.endsWith(DIRTY_MARK)) {
            name = name.substring(0, name.length() - DIRTY_MARK.length());
        }
        return modified ? name + DIRTY_MARK : name;
    }

    @Override
    public UndoRedo.Manager getUndoRedo() {
        return undoRedo;
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_ONLY_OPENED;
    }

    @Override
    protected String preferredID() {
        return "UDWEditor";
    }

    /**
     * Becomes the current editor. On its first activation the project that owns the page goes
     * into udwLkp.
     */
    @Override
    protected void componentActivated() {
        super.componentActivated();
        UdwUtils.setCurrentEditor(this);
        DataObject page = getLookup().lookup(DataObject.class);
        if (project == null && page != null) {
            project = FileOwnerQuery.getOwner(page.getPrimaryFile());
            if (project != null) {
                udwContent.add(project);
            }
        }
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        UdwUtils.forgetEditor(this);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        Properties p = new Properties();
        writeProperties(p);
        out.writeObject(p);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        readProperties((Properties) in.readObject());
    }

    /**
     * The Properties window shows the activated nodes but activates none of its own, so while it
     * is active the global context, its lookup, would hold no project. While an editor is active,
     * the Properties window's own activated nodes are kept the editor's nodes, each with the
     * editor's project added, so they are its lookup from the moment it becomes active. The
     * Palette window, active while a component is dropped and its properties first show, is given
     * the same nodes, those of the current editor when the Palette becomes active. Once no editor
     * is left they activate none again.
     */
    private static final class PropertiesWindowContext implements PropertyChangeListener {

        /** Set while the nodes are given, whose change the registry reports again. */
        private boolean updating;

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (updating || !(TopComponent.Registry.PROP_ACTIVATED.equals(evt.getPropertyName())
                    || TopComponent.Registry.PROP_ACTIVATED_NODES.equals(evt.getPropertyName()))) {
                return;
            }
            TopComponent active = TopComponent.getRegistry().getActivated();
            if (active != null && PALETTE_ID.equals(WindowManager.getDefault().findTopComponentID(active))) {
                active = UdwUtils.getCurrentEditor();
            }
            Node[] nodes = null;
            if (active instanceof UdwpTopComponent) {
                UdwpTopComponent editor = (UdwpTopComponent) active;
                Node[] shown = editor.getActivatedNodes();
                if (shown != null && editor.project != null) {
                    nodes = new Node[shown.length];
                    for (int i = 0; i < shown.length; i++) {
                        nodes[i] = new FilterNode(shown[i], null,
                                new ProxyLookup(shown[i].getLookup(), Lookups.singleton(editor.project)));
                    }
                }
            } else if (UdwUtils.getCurrentEditor() != null) {
                // Another window is active while an editor is open: the nodes stay.
                return;
            }
            updating = true;
            try {
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    String id = WindowManager.getDefault().findTopComponentID(tc);
                    if (PROPERTIES_ID.equals(id) || PALETTE_ID.equals(id)) {
                        tc.setActivatedNodes(nodes);
                    }
                }
            } finally {
                updating = false;
            }
        }
    }
}
