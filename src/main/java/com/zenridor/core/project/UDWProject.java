/*
 * Lets the NetBeans project system treat a folder as a project: its lookup carries the project and
 * a logical view of the folder's .cmp pages. Page order and titles come from project.udw, which
 * readProjectFile parses again on each call instead of caching. removePage rewrites that file, and
 * the view's folder listener then rebuilds the page list.
 */
package com.zenridor.core.project;

import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A project: a folder holding project.udw and, beside it, one {@code <page>.cmp} per page.
 */
public class UDWProject implements Project {

    public static final String PROJECT_FILE = "project.udw";

    private final FileObject projectDir;
    private final Lookup lookup;

    public UDWProject(FileObject projectDir) {
        this.projectDir = projectDir;
        // Lookups.fixed keeps both objects for the project's lifetime; the project UI finds the
        // view there as a LogicalViewProvider.
        this.lookup = Lookups.fixed(this, new PagesView());
    }

    @Override
    public FileObject getProjectDirectory() {
        return projectDir;
    }

    @Override
    public Lookup getLookup() {
        return lookup;
    }

    /**
     * @return the titles of the pages in project order; index 0 is the home page
     */
    public List<String> getPages() {
        List<String> titles = new ArrayList<String>();
        for (TPage page : readProjectFile(projectDir).getPages()) {
            titles.add(page.getPageTitle());
        }
        return titles;
    }

    /**
     * @return project.udw of the folder, null when it cannot be read
     */
    public static TProjectObj readProjectFile(FileObject projectDir) {
        try {
            // The whole file is read as UTF-8 text for the shared XML converter; only an
            // IOException from reading is caught, giving null.
            return ConverterUtil.converyToJavaBean(projectDir.getFileObject(PROJECT_FILE).asText("UTF-8"), TProjectObj.class);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Takes the page out of the folder's project.udw; the other pages keep their order.
     */
    public static void removePage(FileObject projectDir, String pageName) throws IOException {
        TProjectObj project = readProjectFile(projectDir);
        // Matching is by page name, the .cmp base name, not by title, and every entry with that
        // name goes; the file is rewritten only when something was removed.
        if (project != null && project.getPages().removeIf(page -> pageName.equals(page.getPageName()))) {
            // The stream replaces the file's whole content, and the change it causes makes the
            // project view re-sort its pages.
            try (OutputStream out = projectDir.getFileObject(PROJECT_FILE).getOutputStream()) {
                ConverterUtil.convertToXml(project, out);
            }
        }
    }

    /**
     * The project view: the project's .cmp pages, those of project.udw first in project order.
     */
    private final class PagesView implements LogicalViewProvider {

        @Override
        public Node createLogicalView() {
            // With false the keys are built synchronously when the children are first asked for;
            // the root's lookup carries the project for actions invoked on it.
            AbstractNode root = new AbstractNode(Children.create(new PagesFactory(), false), Lookups.singleton(UDWProject.this));
            root.setDisplayName(projectDir.getName());
            return root;
        }

        @Override
        public Node findPath(Node root, Object target) {
            // getNodes(true) makes the children compute their keys first, so this also works on a
            // view never expanded; target may be a page's DataObject or its primary FileObject.
            for (Node node : root.getChildren().getNodes(true)) {
                DataObject page = node.getLookup().lookup(DataObject.class);
                if (page != null && (page == target || page.getPrimaryFile().equals(target))) {
                    return node;
                }
            }
            return null;
        }
    }

    private final class PagesFactory extends ChildFactory<FileObject> {

        // Pages added, deleted or renamed, or a changed project.udw, show at once.
        private final FileChangeListener listener = new FileChangeAdapter() {

            @Override
            public void fileDataCreated(FileEvent fe) {
                refresh(false);
            }

            @Override
            public void fileChanged(FileEvent fe) {
                refresh(false);
            }

            @Override
            public void fileDeleted(FileEvent fe) {
                refresh(false);
            }

            @Override
            public void fileRenamed(FileRenameEvent fe) {
                refresh(false);
            }
        };

        PagesFactory() {
            // The weak wrapper lets the factory be collected while the folder lives on; the
            // listener field keeps the listener alive as long as the factory.
            projectDir.addFileChangeListener(FileUtil.weakFileChangeListener(listener, projectDir));
        }

        @Override
        protected boolean createKeys(List<FileObject> keys) {
            final List<String> order = new ArrayList<String>();
            // An unreadable project.udw leaves order empty, so every page then sorts by name
            // alone.
            TProjectObj project = readProjectFile(projectDir);
            if (project != null) {
                for (TPage page : project.getPages()) {
                    order.add(page.getPageName());
                }
            }
            for (FileObject file : projectDir.getChildren()) {
                if ("cmp".equals(file.getExt())) {
                    keys.add(file);
                }
            }
            // Pages in project.udw sort by their index there, the rest get order.size() and
            // follow, ties broken by name: order [home, setup] with files setup.cmp, alarm.cmp,
            // home.cmp and zz.cmp gives home (0), setup (1), then alarm and zz (both 2).
            keys.sort(Comparator.comparingInt((FileObject file) -> {
                int index = order.indexOf(file.getName());
                return index < 0 ? order.size() : index;
            }).thenComparing(FileObject::getName));
            return true;
        }

        @Override
        protected Node createNodeForKey(FileObject key) {
            try {
                return DataObject.find(key).getNodeDelegate().cloneNode();
            } catch (DataObjectNotFoundException ex) {
                // Deleted between listing and showing.
                return null;
            }
        }
    }
}
