package com.zenridor.core.filetype.page;

import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.services.page.UDWEditorService;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.windows.CloneableTopComponent;

/**
 * A page: its components are kept in {@code <page>.cmp} in the project folder.
 */
@MIMEResolver.ExtensionRegistration(displayName = "Page Files", mimeType = UdwPageDataObject.MIME_TYPE, extension = {"cmp"}, position = 300)
@DataObject.Registration(mimeType = UdwPageDataObject.MIME_TYPE, displayName = "Page Files", position = 300)
@ActionReferences({
    @ActionReference(path = "Loaders/" + UdwPageDataObject.MIME_TYPE + "/Actions",
            id = @ActionID(category = "System", id = "org.openide.actions.OpenAction"), position = 100),
    @ActionReference(path = "Loaders/" + UdwPageDataObject.MIME_TYPE + "/Actions",
            id = @ActionID(category = "Edit", id = "org.openide.actions.DeleteAction"), position = 200)
})
public class UdwPageDataObject extends MultiDataObject {

    public static final String MIME_TYPE = "text/x-udw-page";

    private boolean newCreated;

    public UdwPageDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        // A page is new while nothing was written to its .cmp.
        newCreated = pf.getSize() == 0;
        getCookieSet().add(new Open());
    }

    @Override
    protected Node createNodeDelegate() {
        return new DataNode(this, Children.LEAF, getLookup());
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    /**
     * Deletes the page with its editing and runtime pages, and takes it out of the project and of
     * its tag references.
     */
    @Override
    protected void handleDelete() throws IOException {
        FileObject folder = getPrimaryFile().getParent();
        String name = getPrimaryFile().getName();
        super.handleDelete();
        for (String ext : new String[]{"html", "htm"}) {
            FileObject file = folder.getFileObject(name, ext);
            if (file != null) {
                file.delete();
            }
        }
        UDWProject.removePage(folder, name);
        VmReference.getInstance().removePage(FileUtil.toFile(folder), name);
    }

    /**
     * @return the folder of the page, which is the project folder
     */
    public File getWorkingDir() {
        return FileUtil.toFile(getPrimaryFile().getParent());
    }

    public boolean isNewCreated() {
        return newCreated;
    }

    public void setNewCreated(boolean newCreated) {
        this.newCreated = newCreated;
    }

    /**
     * @return the page size of the project as "W*H"
     */
    public String getResolution() {
        return UDWProject.readProjectFile(getPrimaryFile().getParent()).getResolution();
    }

    private final class Open implements OpenCookie {

        @Override
        public void open() {
            // Runs after the event being handled: a window that the window system restores calls
            // this (ProjectUtilities.openAndSelectNewObject) before it is added to its mode, and
            // only then the service finds it open instead of making a second editor.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    PageFileGenerator.getIncetence().createEditPage(getWorkingDir(), getPrimaryFile().getName());
                    UDWEditorService<UdwPageDataObject> service = Lookup.getDefault().lookup(UDWEditorService.class);
                    CloneableTopComponent editor = service.openNewEditor(UdwPageDataObject.this);
                    editor.open();
                    editor.requestActive();
                }
            });
        }
    }
}
