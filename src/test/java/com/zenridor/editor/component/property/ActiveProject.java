package com.zenridor.editor.component.property;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.openide.filesystems.FileUtil;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * A project folder whose project is in Utilities.actionsGlobalContext(), as while the user edits
 * a page of it: an activated window holds the project in its lookup.
 */
public class ActiveProject {

    public final File folder;
    public final UDWProject project;
    private final TopComponent window;

    /** A project with the pages "home" (Home) and "page2" (Page 2) and the given tagtable.vm. */
    public ActiveProject(File folder, String tagtable) throws Exception {
        this.folder = folder;
        write("project.udw", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Project resolution=\"800*600\">\n"
                + "    <Page name=\"home\" title=\"Home\"/>\n    <Page name=\"page2\" title=\"Page 2\"/>\n</Project>\n");
        if (null != tagtable) {
            write("tagtable.vm", tagtable);
        }
        project = new UDWProject(FileUtil.toFileObject(FileUtil.normalizeFile(folder)));
        window = new TopComponent(Lookups.singleton(project));
        SwingUtilities.invokeAndWait(() -> {
            window.open();
            window.requestActive();
        });
    }

    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.close());
    }

    private void write(String name, String content) throws IOException {
        Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
