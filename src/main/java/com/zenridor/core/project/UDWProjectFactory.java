package com.zenridor.core.project;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.lookup.ServiceProvider;

/**
 * Recognizes a folder holding project.udw as a project.
 */
@ServiceProvider(service = ProjectFactory.class)
public class UDWProjectFactory implements ProjectFactory {

    @Override
    public boolean isProject(FileObject projectDirectory) {
        return projectDirectory.getFileObject(UDWProject.PROJECT_FILE) != null;
    }

    @Override
    public Project loadProject(FileObject projectDirectory, ProjectState state) throws IOException {
        return isProject(projectDirectory) ? new UDWProject(projectDirectory) : null;
    }

    @Override
    public void saveProject(Project project) throws IOException, ClassCastException {
        // The project keeps no state of its own: project.udw is only read.
    }
}
