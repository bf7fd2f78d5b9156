package com.zenridor.editor;

import com.zenridor.editor.component.Component;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/**
 * A project folder with empty pages, opened in page editors as the project view opens them.
 */
public class PageProject {

    public final File folder;
    private final List<UDWEditorTopComponent> editors = new ArrayList<UDWEditorTopComponent>();

    /** A project of 800*600 pages with the given names, each with an empty .cmp. */
    public PageProject(File folder, String... pages) throws Exception {
        this.folder = folder;
        StringBuilder udw = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Project resolution=\"800*600\">\n");
        for (String page : pages) {
            udw.append("    <Page name=\"").append(page).append("\" title=\"").append(page).append("\"/>\n");
            new File(folder, page + ".cmp").createNewFile();
        }
        udw.append("</Project>\n");
        Files.write(new File(folder, "project.udw").toPath(), udw.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens the page as a double click does and returns its editor, the current one, once its
     * editing page has loaded.
     */
    public UDWEditorTopComponent open(String page) throws Exception {
        DataObject dob = DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(new File(folder, page + ".cmp"))));
        dob.getLookup().lookup(OpenCookie.class).open();
        for (int i = 0; i < 100; i++) {
            onEdt(() -> { });
            UdwpTopComponent editor = UdwUtils.getCurrentEditor();
            if (editor instanceof UDWEditorTopComponent && ((UDWEditorTopComponent) editor).dataObj() == dob) {
                editors.add((UDWEditorTopComponent) editor);
                PageView.loaded(((UDWEditorTopComponent) editor).getViewPanel().getBrowser());
                return (UDWEditorTopComponent) editor;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no editor opened " + page);
    }

    /** Closes the editors this project opened, dropping their changes. */
    public void closeAll() throws Exception {
        TestDialogDisplayer.answer = NotifyDescriptor.NO_OPTION;
        onEdt(() -> editors.forEach(UDWEditorTopComponent::close));
    }

    public File file(String name) {
        return new File(folder, name);
    }

    /** The components of the type on the editor's page, in the order they were added. */
    public static List<Component> components(UDWEditorTopComponent editor, Class<?> type) {
        BasicScene scene = editor.getViewPanel().getScene();
        List<Component> found = new ArrayList<Component>();
        for (Object comp : scene.getObjects()) {
            if (type.isInstance(comp)) {
                found.add((Component) comp);
            }
        }
        found.sort((a, b) -> scene.getZIndex(scene.findWidget(a)) - scene.getZIndex(scene.findWidget(b)));
        return found;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
