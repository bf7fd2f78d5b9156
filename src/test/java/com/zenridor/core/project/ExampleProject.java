package com.zenridor.core.project;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.windows.TopComponent;

/**
 * A copy of the repository's example project in a temporary folder, as a user opens it.
 */
public class ExampleProject extends TemporaryFolder {

    public File folder;
    public UDWProject project;

    @Override
    protected void before() throws Throwable {
        super.before();
        folder = getRoot();
        FileUtils.copyDirectory(new File("example"), folder);
        project = (UDWProject) ProjectManager.getDefault().findProject(dir());
    }

    public FileObject dir() {
        return FileUtil.toFileObject(FileUtil.normalizeFile(folder));
    }

    public DataObject page(String name) throws IOException {
        return DataObject.find(dir().getFileObject(name + ".cmp"));
    }

    /** Replaces project.udw. */
    public void writeProjectFile(String xml) throws IOException {
        Files.write(new File(folder, UDWProject.PROJECT_FILE).toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The open windows of the given type showing the page, waiting up to 10 seconds for the first
     * (an open action runs asynchronously).
     */
    public static <T extends TopComponent> List<T> editorsOf(Class<T> type, DataObject page) throws Exception {
        List<T> editors = new ArrayList<T>();
        for (int i = 0; i < 100 && editors.isEmpty(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (type.isInstance(tc) && tc.getLookup().lookup(DataObject.class) == page) {
                    editors.add(type.cast(tc));
                }
            }
        }
        return editors;
    }
}
