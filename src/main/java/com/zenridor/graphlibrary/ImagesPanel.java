/*
 * Offers two ways to pick an image: a tree of the library folder, built recursively by createNode,
 * and a file chooser limited to the suffixes ImageIO can read. Both tabs pass a picked regular
 * file to select, which records its absolute path for getSelectedFile and shows a preview scaled
 * to fit PREVIEW_SIZE. The constructor then preselects initialPath, searching the tree with
 * findPath before falling back to the chooser.
 */
package com.zenridor.graphlibrary;

import com.zenridor.common.LWEI18N;
import com.zenridor.libs.UdwLocalFileSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Picks an image: from the image library (the folders under UdwLocalFileSystem.GRAPH_FOLDER) or
 * from the user's own files. The image picked last is shown beside the two tabs.
 */
public class ImagesPanel extends JPanel {

    private static final int PREVIEW_SIZE = 160;
    private final String[] imageSuffixes = ImageIO.getReaderFileSuffixes();
    private final JTree libraryTree;
    private final JFileChooser fileChooser = new JFileChooser();
    private final JLabel preview = new JLabel("", SwingConstants.CENTER);
    /**
     * Null until select runs; both tabs set it, so it holds whichever pick came last.
     */
    private String selectedFile;

    /**
     * @param initialPath the image shown at first: selected in the library when it is there,
     * otherwise in the file chooser
     */
    public ImagesPanel(String initialPath) {
        super(new BorderLayout(10, 10));
        // Without an installed library the root holds null and has no children, so the library tab
        // is empty.
        DefaultMutableTreeNode root = createNode(null == UdwLocalFileSystem.GRAPH_FOLDER ? null : new File(UdwLocalFileSystem.GRAPH_FOLDER));
        libraryTree = new JTree(root);
        libraryTree.setRootVisible(false);
        libraryTree.setShowsRootHandles(true);
        libraryTree.addTreeSelectionListener(e -> {
            TreePath path = e.getNewLeadSelectionPath();
            // Clearing the selection gives a null path; folders are ignored, so only an image file
            // changes the pick.
            if (null != path) {
                File file = (File) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (file.isFile()) {
                    select(file);
                }
            }
        });

        // With the buttons hidden, a pick takes effect through the listener below as soon as the
        // chooser's selected file changes.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter(LWEI18N.getInstance().getProperty("i18n.ImagesPanel.images", "Images"), imageSuffixes));
        fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, e -> {
            // Directories also change the selected file; only regular files are picked.
            if (null != fileChooser.getSelectedFile() && fileChooser.getSelectedFile().isFile()) {
                select(fileChooser.getSelectedFile());
            }
        });

        JTabbedPane tabs = new JTabbedPane();
        JScrollPane libraryPane = new JScrollPane(libraryTree);
        tabs.addTab(LWEI18N.getInstance().getProperty("i18n.ImagesPanel.library", "Graph Library"), libraryPane);
        tabs.addTab(LWEI18N.getInstance().getProperty("i18n.ImagesPanel.files", "My Files"), fileChooser);
        add(tabs, BorderLayout.CENTER);
        preview.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));
        add(preview, BorderLayout.EAST);

        File initial = null == initialPath ? null : new File(initialPath);
        // The tree holds absolute Files and File.equals compares paths, so the initial path is
        // made absolute first; a differently spelled path is not found.
        TreePath initialInLibrary = null == initial ? null : findPath(root, initial.getAbsoluteFile());
        if (null != initialInLibrary) {
            // Setting the selection fires the tree listener, so select already records and
            // previews the initial image.
            libraryTree.setSelectionPath(initialInLibrary);
            libraryTree.scrollPathToVisible(initialInLibrary);
        } else if (null != initial && initial.isFile()) {
            // This fires the chooser listener as well; a path neither in the library nor an
            // existing file leaves nothing picked.
            fileChooser.setSelectedFile(initial);
            tabs.setSelectedComponent(fileChooser);
        }
    }

    /** The absolute path of the image picked, null when none is. */
    public String getSelectedFile() {
        return selectedFile;
    }

    private void select(File file) {
        selectedFile = file.getAbsolutePath();
        ImageIcon icon = new ImageIcon(selectedFile);
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        // Only larger images shrink, keeping their aspect ratio: 320x240 gives scale 0.5 and
        // 160x120, while 100x50 stays as is; an unreadable file reports -1 and is not scaled.
        if (width > PREVIEW_SIZE || height > PREVIEW_SIZE) {
            double scale = (double) PREVIEW_SIZE / Math.max(width, height);
            icon = new ImageIcon(icon.getImage().getScaledInstance((int) (width * scale), (int) (height * scale), Image.SCALE_SMOOTH));
        }
        preview.setIcon(icon);
    }

    /** A node for the folder or image file, with its sub-folders and images in name order. */
    private DefaultMutableTreeNode createNode(File file) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(file) {
            @Override
            public String toString() {
                return null == file ? "" : file.getName();
            }
        };
        // listFiles gives null for a plain file or an unreadable folder, which makes the node a
        // leaf; non-image files are left out.
        File[] children = null == file ? null : file.listFiles(child -> child.isDirectory() || isImage(child));
        if (null != children) {
            Arrays.sort(children);
            for (File child : children) {
                node.add(createNode(child));
            }
        }
        return node;
    }

    private boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        for (String suffix : imageSuffixes) {
            // Both sides are lowercased, so "Photo.PNG" matches the suffix png.
            if (name.endsWith("." + suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private TreePath findPath(DefaultMutableTreeNode node, File file) {
        // Depth-first, returning the first node whose File equals the target; the null root never
        // matches.
        if (file.equals(node.getUserObject())) {
            return new TreePath(node.getPath());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreePath path = findPath((DefaultMutableTreeNode) node.getChildAt(i), file);
            if (null != path) {
                return path;
            }
        }
        return null;
    }
}
