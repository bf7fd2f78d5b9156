package com.zenridor.core.project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.windows.TopComponent;

/**
 * A copy of the repository's example project, as a user opens it.
 */
public class ExampleProject {

    public final File folder;
    public final UDWProject project;

    public ExampleProject(File folder) throws IOException {
        this.folder = folder;
        FileUtils.copyDirectory(new File("example"), folder);
        project = (UDWProject) ProjectManager.getDefault().findProject(dir());
    }

    public FileObject dir() {
        return FileUtil.toFileObject(FileUtil.normalizeFile(folder));
    }

    public DataObject page(String name) throws IOException {
        return DataObject.find(dir().getFileObject(name + ".cmp"));
    }

    /** The open windows of the given type showing the page, once the queued events have run. */
    public static <T extends TopComponent> List<T> editorsOf(Class<T> type, DataObject page) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        List<T> editors = new ArrayList<T>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (type.isInstance(tc) && tc.getLookup().lookup(DataObject.class) == page) {
                editors.add(type.cast(tc));
            }
        }
        return editors;
    }
}
