/*
 * Hosts one page editor in the IDE window system. It ties a page data object to a ViewPanel scene,
 * a component palette, an explorer/action lookup and the save and close flow. init must run in a
 * fixed order: the action controller comes first, then the layout, the palette, the lookups that
 * read both, and finally the browser editor, which builds the scene from a fresh resolution or
 * from the saved .cmp component file. Saving writes HTML through the scene and clears the
 * new-created flag, so the page is read back from the .cmp file when opened again. Window
 * persistence stores and restores the .cmp path.
 */
package com.zenridor.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.ui.action.LWEPasteAction;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.actions.ContextActionController;
import com.zenridor.editor.actions.ExplorerSceneListener;
import com.zenridor.editor.browser.ViewPanel;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.palette.ComponentPaletteActions;
import com.zenridor.editor.palette.ComponentPaletteDnDHandler;
import com.zenridor.editor.palette.PaletteGroupFactory;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Keymap;

import org.netbeans.api.actions.Savable;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.netbeans.spi.palette.PaletteActions;
import org.netbeans.spi.palette.PaletteController;
import org.netbeans.spi.palette.PaletteFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.PasteAction;
import org.openide.explorer.ExplorerManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;

public class UDWEditorTopComponent extends UdwpTopComponent implements ExplorerManager.Provider {

    protected ContextActionController actionController;
    protected PaletteController compPalette = null;
    protected ViewPanel viewPanel;
    protected UdwPageDataObject obj;

    public UDWEditorTopComponent(UdwPageDataObject udw) {
        init(udw);
    }

    public UDWEditorTopComponent() {
    }

    /**
     * The order matters: initLookups reads the palette set by initPaletteController and the action
     * controller made here, and initBrowserEditor uses the controller's explorer manager and
     * action map.
     */
    protected void init(UdwPageDataObject udw) {
        obj = udw;

        setDisplayName(udw.getNodeDelegate().getDisplayName());
        setName(udw.getName());
        actionController = new ContextActionController();
        initComponents(this);
        initPaletteController(this);
        initLookups(this);
        initBrowserEditor();
    }

    @Override
    public Action[] getActions() {
        return null;
    }

    /**
     * A Savable in the lookup marks unsaved changes. With no display name the scene is discarded
     * without asking. Otherwise Cancel or dismissing the dialog keeps the editor open, No discards
     * the scene and closes, and Yes saves and then closes.
     */
    @Override
    public boolean canClose() {
        Lookup lk = getLookup();
        if (lk.lookup(Savable.class) != null) {
            if (null == dataObj().getNodeDelegate().getDisplayName()) {
                BasicScene editor = viewPanel.getScene();
                editor.remove();
                return true;
            }
            String msg = dataObj().getNodeDelegate().getDisplayName() +
                     " " + LWEI18N.getInstance().getProperty("i18n.page.modified_save",
                    " is modified.Do you want to save it?");
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_CANCEL_OPTION);
            Object result = DialogDisplayer.getDefault().notify(nd);
            if ((result == NotifyDescriptor.CANCEL_OPTION) || (result == NotifyDescriptor.CLOSED_OPTION)) {
                return false;
            } else if (result == NotifyDescriptor.NO_OPTION) {
                BasicScene editor = viewPanel.getScene();
                editor.remove();
                return true;
            }
            saveImpl();
            return true;
        }
        return true;
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();

        // remove the unsaved tagref of the page
        cleanUnsavePageTagRefMap();
    }

    /**
    * clear the unsave tagRef info
    */
    private void cleanUnsavePageTagRefMap() {
        // Both the data object and its primary file must exist, because the page name used as the
        // map key comes from the file name.
        if ((null != this.dataObj()) && (null != this.dataObj().getPrimaryFile())) {
            String pageName = this.dataObj().getPrimaryFile().getName();
            VmReference.getInstance().removePageRefInUnsavePageTagRefMap(pageName);
        }
    }

    /**
     * A newly created page takes its size from the resolution string and writes an initial .cmp
     * file. An existing page reads its components and the pageWidth and pageHeight entries from
     * that file. The last ViewPanel argument tells the two cases apart.
     */
    protected void initBrowserEditor() {
        UdwPageDataObject dataObject = obj;
        String rootPath = dataObject.getWorkingDir().getAbsolutePath();
        String pageName = dataObject.getPrimaryFile().getName();
        String filePath = rootPath + File.separator + pageName + ".cmp";
        Map resultMap = new HashMap();
        if (dataObject.isNewCreated()) {
            int width = getPageWidthFromUdwData(dataObject);
            int height = getPageHeightFromUdwData(dataObject);
            viewPanel = new ViewPanel(resultMap, dataObject, rootPath, pageName, width, height, false);
            ComponentSaver.initPageXmlFile(width, height, filePath);
        } else {
            resultMap = ComponentReader.getComponentsFromXml(new File(filePath));
            int width = Integer.parseInt(resultMap.get("pageWidth").toString());
            int height = Integer.parseInt(resultMap.get("pageHeight").toString());
            viewPanel = new ViewPanel(resultMap, dataObject, rootPath, pageName, width, height, true);
        }
        BasicScene editor = viewPanel.getScene();
        // The explorer listener only receives add, remove and selection-change events from the
        // scene.
        editor.addObjectSceneListener(new ExplorerSceneListener(getExplorerManager(), editor),
                new ObjectSceneEventType[]{ObjectSceneEventType.OBJECT_ADDED,
                    ObjectSceneEventType.OBJECT_REMOVED,
                    ObjectSceneEventType.OBJECT_SELECTION_CHANGED});
        JScrollPane editorPane = new JScrollPane(viewPanel);
        initJScrollPane(editorPane);
        this.add(editorPane);
        // The controller's actions are installed on the scene view's action map, so they take
        // effect when the canvas has focus.
        ActionMap map = editor.getView().getActionMap();
        actionController.setupActionMap(map);
    }

   /**
    * init the JScrollPane
    * @param editorPane 
    */
   private void initJScrollPane(JScrollPane editorPane) {
       editorPane.setBorder(null);
       editorPane.getViewport().setBorder(null);
       InputMap im = editorPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
       im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
       im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
       im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
       im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
   }

    /**
     * Expects a resolution of the form W*H and parses the text before the asterisk. For example,
     * "1024*768" gives 1024; a string without '*' makes substring throw.
     */
    protected int getPageWidthFromUdwData(UdwPageDataObject obj) {
        String resolution = obj.getResolution().trim();
        return Integer.parseInt(resolution.substring(0, resolution.indexOf("*")));
    }

    /**
     * Parses the text after the asterisk, so "1024*768" gives 768.
     */
    protected int getPageHeightFromUdwData(UdwPageDataObject obj) {
        String resolution = obj.getResolution().trim();
        return Integer.parseInt(resolution.substring(resolution.indexOf("*") + 1, resolution.length()));
    }

    /**
     * Initialize the UI component pallette.
     * @param tc
     */
    protected void initPaletteController(final UDWEditorTopComponent tc) {
        PaletteActions compActions = new ComponentPaletteActions();
        Node compRoot = new AbstractNode(Children.create(new PaletteGroupFactory(), false));
        tc.setCompPalette(PaletteFactory.createPalette(compRoot, compActions, null, new ComponentPaletteDnDHandler()));
    }

    /**
     * Init all the lookups.
     * @param tc
     */
    protected static void initLookups(UDWEditorTopComponent tc) {
        ActionMap map = tc.getActionMap();

        Lookup[] looks = new Lookup[]{
                    Lookups.fixed(new Object[]{tc.getCompPalette(), tc.dataObj()}),
                    tc.getActionController().createExplorerLookup(map), tc.udwLkp
                };
        tc.associateLookup(new ProxyLookup(looks));
    }

    /**
     * Sets the layout of the editor.
     * @param tc
     */
    protected static void initComponents(UDWEditorTopComponent tc) {
        tc.setLayout(new BorderLayout());
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();

        // The view panel is re-read before use and the refresh is skipped when none exists yet.
        viewPanel = this.getViewPanel();

        if (null != viewPanel) {
            this.refreshPage();
        }
    }

    @Override
    protected void componentOpened() {
        TopComponentGroup group =
                WindowManager.getDefault().findTopComponentGroup("UDWEditor");

        if (group != null) {
            group.open();
        }
    }

    /**
     * Walks the scene's layers and their child widgets and collects the components of selected
     * LogoWidgets and LineWidgets. The current selection is copied first so that entries can be
     * removed from the copy. The selection is set to the leftover objects and then to the
     * collected components, so the collected components are what stays selected.
     */
    protected void refreshPage() {
        List<Widget> layoutwidgets = viewPanel.getScene().getChildren();
        if (null != layoutwidgets && layoutwidgets.size() > 0) {
            HashSet selectedComp = new HashSet();
            Set selectedObjects = viewPanel.getScene().getSelectedObjects();
            HashSet temp = new HashSet(selectedObjects);
            for (int i = 0; i < layoutwidgets.size(); i++) {
                Widget layoutwidget = layoutwidgets.get(i);

                List<Widget> widgets = layoutwidget.getChildren();
                if (null != widgets && widgets.size() > 0) {
                    for (int j = 0; j < widgets.size(); j++) {
                        ObjectState state = widgets.get(j).getState();

                        if (state.isSelected()) {
                            if (widgets.get(j) instanceof LogoWidget) {
                                LogoWidget widget = (LogoWidget) widgets.get(j);
                                selectedComp.add(widget.getComp());
                                temp.remove(widget.getComp());
                                widget.setState(state);
                            } else if (widgets.get(j) instanceof LineWidget) {
                                LineWidget widget = (LineWidget) widgets.get(j);
                                selectedComp.add(widget.getComp());
                                temp.remove(widget.getComp());
                                widget.setState(state);
                            }
                        }
                    }
                }
            }
            viewPanel.getScene().setSelectedObjects(temp);
            viewPanel.getScene().setSelectedObjects(selectedComp);
        }
    }

    /**
     * Persists the UI structure as html to the local file system, used by the save operation.
     */
    protected void persistentDomToHtmlFile() {
        BasicScene editor = viewPanel.getScene();
        editor.saveToPage();
    }

    public void updateBrowserSize(int width, int height) {
        getViewPanel().updateSize(width, height);
    }

    /**
     * @return the compPalette
     */
    public PaletteController getCompPalette() {
        return compPalette;
    }

    /**
     * @param compPalette the compPalette to set
     */
    public void setCompPalette(PaletteController compPalette) {
        this.compPalette = compPalette;
        compPalette.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("selectedItem".equals(evt.getPropertyName())) {
                    Lookup selItem = compPalette.getSelectedItem();
                    if (null != selItem) {
                        LineComponent selNode =
                                selItem.lookup(LineComponent.class);
                        if (null != selNode) {
                            viewPanel.getScene().getSceneMouseAdapterManager().setIsDrawing(true);
                        } else {
                            viewPanel.getScene().getSceneMouseAdapterManager().setIsDrawing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * @return the viewPanel
     */
    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    /**
     * Writes the page through the scene and waits one second. It then marks the page as no longer
     * new so the next open reads the .cmp file, and converts the target file to a FileObject. Only
     * an interruption of the wait is caught.
     */
    protected void save(File f) {
        try {


            persistentDomToHtmlFile();
            Thread.sleep(1000);


            obj.setNewCreated(false);
            FileUtil.toFileObject(FileUtil.normalizeFile(f));

        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public ContextActionController getActionController() {
        return actionController;
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return actionController.getExplorerManager();
    }

    public void saveImpl() {
        final FileObject primaryFile = obj.getPrimaryFile();
        final File toFile = FileUtil.toFile(primaryFile);

        save(toFile);

        // The title is updated later on the event dispatch thread, after the save call has
        // returned.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                String name = updateTitle(false);
                setDisplayName(name);
            }
        });

    }

    public DataObject dataObj() {
        return obj;
    }

    @Override
    public GraphScene getScene() {
        return viewPanel.getScene();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("TopComponent.WebPage");
    }

    @Override
    protected void readProperties(Properties p) {

        // The stored path points at the page's .cmp file; a path that no longer exists is ignored.
        // A found page is marked not new so init reads its components, and it is then opened and
        // selected.
        p.getProperty("version");
        String path = p.getProperty("path");

        File f = new File(path);
        if (f.exists()) {
            FileObject page = FileUtil.toFileObject(FileUtil.normalizeFile(f));
            try {
                UdwPageDataObject udw = (UdwPageDataObject) DataObject.find(page);
                udw.setNewCreated(false);
                init(udw);
                ProjectUtilities.openAndSelectNewObject(udw);
            } catch (DataObjectNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    protected void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
        // Stores the same .cmp path that initBrowserEditor reads, built from the working directory
        // and the primary file name.
        p.setProperty("path", obj.getWorkingDir().getAbsolutePath() + File.separator + obj.getPrimaryFile().getName() + ".cmp");
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // When the global keymap maps this keystroke to a paste action, the controller's paste
        // action is refreshed before normal key handling runs.
        Keymap km = Lookup.getDefault().lookup(Keymap.class);

        Action action = km != null ? km.getAction(ks) : null;
        if (action != null && (action instanceof PasteAction
				|| action instanceof LWEPasteAction)){
            getActionController().updatePasteAction();
        }
        
        return super.processKeyBinding(ks, e, condition, pressed);
    }

}
