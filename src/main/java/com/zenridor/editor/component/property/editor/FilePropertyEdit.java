/*
 * Edits an ImageObj property in a property sheet: its text form is the file name of the image's
 * project copy, and its custom editor is a modal dialog that wraps an ImagesPanel for choosing an
 * image. On OK with a selection, the image gets a key from an MD5 of its name plus byte length. If
 * ImagePropertiesUtil already holds that key, the existing copy is reused; otherwise the file is
 * copied into the project folder named by the descriptor's filePath attribute and then recorded.
 * The key is left in realPath before setAsText builds the new ImageObj, so setAsText ignores its
 * input until a selection has set realPath.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.actions.ImagePropertiesUtil;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.graphlibrary.ImagesPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;

public class FilePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Joined directly to the file name with nothing in between, so a value of "images/" yields a
     * path ending in images/ab12cd34.png.
     */
    private String filePath;
    /**
     * Attribute key that attachEnv reads from the feature descriptor.
     */
    public static String FILEPATH = "filePath";
    public static String DEFAULT_IMAGE = "DEFAULT_IMAGE";

    /**
     * Name of the project copy chosen by the last OK in the chooser; null until then, and kept for
     * later setAsText calls.
     */
    private String realPath;
    static File lastCurrentDir;
    static String filechooserpath;

    /**
     * The cast expects the descriptor attribute to be a String or absent.
     */
    public void attachEnv(PropertyEnv pe) {
        filePath = (String) pe.getFeatureDescriptor().getValue(FILEPATH);
    }
    
    /**
     * Shows only the copy's file name, and an empty string when there is no value or no copy path.
     */
    @Override
    public String getAsText() {
        ImageObj image = (ImageObj) getValue();
        if (image == null) {
            return "";
        }
        File file = image.getCopyPath();
        if (file == null) {
            return "";
        }
        return file.getName();
    }
    
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
        if (null == realPath) {
            return;
        }
        ImageObj obj = (ImageObj) getValue();
        if(null == obj){
            setValue(ImageObj.createDefaultImage("Default.png"));
            return;
        }
        setValue(new ImageObj(text,realPath,obj.getDefaultPath(),null));
    }
    
    @Override
    public Component getCustomEditor() {
        CustomizedFileChooser chooser = new CustomizedFileChooser(this);
        DialogDescriptor graphDlgDescriptor = new DialogDescriptor(chooser,
                LWEI18N.getInstance().getProperty("i18n.dialog.graphlibrary.graphlibrary", "Graph Library"),
                true, null, NotifyDescriptor.CANCEL_OPTION, 0, null, chooser);
        graphDlgDescriptor.setHelpCtx(new HelpCtx("DialogDescriptor.GraphLibrary"));
        return DialogDisplayer.getDefault().createDialog(graphDlgDescriptor);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * Wraps the text in double quotes and puts a backslash before each backslash and quote, so
     * a"b\c becomes "a\"b\\c"; the 2 + 2n capacity covers the case where every character is
     * escaped.
     */
    static String stringify(String in) {
        StringBuilder buf = new StringBuilder(1 + 1 + in.length() * 2);
        buf.append('"');
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (c == '\\' || c == '"') {
                buf.append('\\');
            }
            buf.append(c);
        }
        buf.append('"');
        return buf.toString();
    }

    /**
     * Keeps leading characters while their total byte count under the platform default charset
     * stays within length, looking at no more than length characters. For example, with one-byte
     * characters and length 6, "abcdefgh" gives "abcdef"; a name shorter than length makes
     * substring throw.
     */
    private String getSubString(String name, int length) {
        int len = 0;
        int len2 = 0;
        String tempStr1 = "";
        String tempStr2 = "";
        for (int i = 0; i < length; i++) {
            tempStr1 = name.substring(i, i + 1);
            len2 = tempStr1.getBytes().length;
            len += len2;
            if (len > length) {
                break;
            }
            tempStr2 += tempStr1;
        }
        return tempStr2;
    }

    /**
     * As an inner class, it reads getValue and writes realPath on the enclosing editor, the same
     * instance held in edit.
     */
    private class CustomizedFileChooser extends JPanel implements ActionListener {

        private FilePropertyEdit edit;
        private ImagesPanel imageChooser;

        public CustomizedFileChooser(FilePropertyEdit editor) {

            edit = editor;

            this.setMinimumSize(new Dimension(400, 300));

            // The chooser opens on the current image's copy path, or on the default image's path
            // when there is no value.
            ImageObj image = (ImageObj) getValue();
            if (image != null) {
                imageChooser = new ImagesPanel(image.getCopyPath().getPath());

            } else {
                imageChooser = new ImagesPanel(ImageObj.createDefaultImage("Default.png").getCopyPath().getPath());
            }

            add(imageChooser);

            initMenuPanel();

            // Computes a position that centers the panel's preferred size on the screen.
            Dimension size = getPreferredSize();
            int width = size.width;
            int height = size.height;
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            int screenWidth = screenSize.width;
            int screenHeight = screenSize.height;
            setLocation(screenWidth / 2 - width / 2, screenHeight / 2 - height / 2);
        }

        /**
         * 判断给定目录是否存在指定的文件
         */
        private boolean isExist(File directory, String fileName) {
            // Linear scan that requires an exact, case-sensitive match of the file name.
            File[] fileList = directory.listFiles();
            boolean isExist = false;
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    File file = fileList[i];
                    if (file.getName().equals(fileName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            return isExist;
        }

        /**
         * Hashes the base name and appends counters until the name is free, so a taken name abc
         * becomes abc1, then abc12, then abc123. A name longer than 8 bytes is then shortened to
         * its first 6 bytes plus "~" and a counter. If that took ten or more tries, it restarts
         * from the last counter with a 5-byte prefix.
         */
        private File getNewFile(File file) {
            String fileName = file.getName();
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = Utils.MD5(fileName);
            UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
            String absolutePath = org.openide.filesystems.FileUtil.toFile(project.getProjectDirectory()).getPath();
            File directory = new File(absolutePath + "/" + filePath);
            if (isExist(directory, fileName + "." + getExtName(file.getName()))) {
                int i = 1;
                do {
                    fileName += i;
                    i++;
                } while (isExist(directory, fileName + "." + getExtName(file.getName())));
            }
            String originFileName = fileName;
            if (fileName.getBytes().length > 8) {
                int i = 1;
                do {
                    fileName = getSubString(originFileName, 6) + "~" + i;
                    i++;
                } while (isExist(directory, fileName + "." + getExtName(file.getName())));

                if (i > 10) {
                    --i;
                    do {
                        fileName = getSubString(originFileName, 5) + "~" + i;
                        i++;
                    } while (isExist(directory, fileName + "." + getExtName(file.getName())));
                }

            }

            return new File(absolutePath + "/" + filePath + fileName + "." + getExtName(file.getName()));
        }

        /**
         * The loop does not stop at a match, so the last matching file in the listing wins; an
         * unreadable folder gives null.
         */
        public File isExistPic(File originalFile, File destfolder) {
            File[] files = destfolder.listFiles();
            File existFile = null;
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (compareImage(originalFile, files[i])) {
                        existFile = files[i];
                    }
                }
            }
            return existFile;
        }

        /**
         * Compares only the raster data buffers, by element count and then element by element, so
         * dimensions are not compared and a 2x8 and a 4x4 image with the same elements count as
         * equal. Any exception, including one from a file ImageIO cannot read, yields false.
         */
        private boolean compareImage(File fileA, File fileB) {
            BufferedImage biA, biB;
            DataBuffer dbA, dbB;
            try {
                biA = ImageIO.read(fileA);
                dbA = biA.getData().getDataBuffer();
                int sizeA = dbA.getSize();
                biB = ImageIO.read(fileB);
                dbB = biB.getData().getDataBuffer();
                int sizeB = dbB.getSize();
                if (sizeA == sizeB) {
                    for (int i = 0; i < sizeA; i++) {
                        if (dbA.getElem(i) != dbB.getElem(i)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Errors are reported and return false, so the caller can tell the copy did not happen.
         * Both streams are closed on every path.
         */
        private boolean copyFile(File source, File dest) {
            int byteread = 0;
            int bytesum = 0;
            try (InputStream inStream = new FileInputStream(source);
                    FileOutputStream fs = new FileOutputStream(dest)) {
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, and only byteread bytes are written, so the
                // last partial chunk is copied exactly; an existing dest is truncated by
                // FileOutputStream.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                return true;
            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            return false;
        }

        /**
         * Adds an empty panel with 10-pixel padding after the image chooser.
         */
        private void initMenuPanel() {

            JPanel menuPanel = new JPanel();
            menuPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            menuPanel.setLayout(new BorderLayout());
            add(menuPanel, BorderLayout.SOUTH);
        }

        /**
         * On OK, copies the selected image into the project unless it is already
         * registered there, then applies it as the edited value. Cancel and closing change nothing.
         *
         * @param e the triggering action event, whose source is the dialog option pressed
         */
        public void actionPerformed(ActionEvent e) {
            String selectedImage = imageChooser.getSelectedFile();
            if (e.getSource() == DialogDescriptor.OK_OPTION && null != selectedImage && !selectedImage.isEmpty()) {
                File originalFile = new File(selectedImage);
                // The project is checked by key alone; whether the copied file still exists is not
                // examined.
                String fileName = isImgExistInProject(originalFile);
                if (null == fileName) {
                    File f = getNewImgFile(originalFile);
                    // A failed copy registers and applies nothing.
                    if (!copyFile(originalFile, f)) {
                        return;
                    }
                    String value = getImageFileInfoStr(originalFile);
                    ImagePropertiesUtil.getInstance().setProperty(getUniqueFileName(originalFile), value);
                    ImagePropertiesUtil.getInstance().saveProperties();
                    // Both branches leave the same key in realPath, because getNewImgFile names
                    // the copy with getUniqueFileName.
                    realPath = f.getName();
                } else {
                    realPath = fileName;
                }
                // The original full path becomes the text, and setAsText pairs it with realPath in
                // the new ImageObj.
                edit.setAsText(originalFile.getPath());
                setVisible(false);
            }
        }
    }

    private String isImgExistInProject(File originalFile) {
        String key = getUniqueFileName(originalFile);
        if (ImagePropertiesUtil.getInstance().containsKey(key)) {
            return key;
        }
        return null;
    }

    private String getUniqueFileName(File originalFile) {
        // For example, logo.jpeg of 1200 bytes hashes "logo.jpeg1200" and keeps 8 characters, then
        // adds ".jpg". Files with the same name and size share a key regardless of content or
        // folder.
        String name = originalFile.getName() + originalFile.length();
        return Utils.MD5(name).substring(0, 8) + "." + getExtName(originalFile.getName());
    }

    private String getImageFileInfoStr(File picture) {
        // Stored as name, modification time in milliseconds and length joined by dashes, such as
        // logo.png-<millis>-1200.
        return picture.getName() + "-" + picture.lastModified() + "-" + picture.length();
    }

    /**
     * The project is looked up in the global action context, and the copy lands at project path,
     * separator, filePath, then the key.
     */
    private File getNewImgFile(File file) {
        String fileName = getUniqueFileName(file);
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        String absolutePath = org.openide.filesystems.FileUtil.toFile(project.getProjectDirectory()).getPath();

        return new File(absolutePath + File.separator + filePath + fileName);
    }

    private String getExtName(String name) {
        // With no dot, lastIndexOf returns -1 and the whole name is returned; only lowercase
        // "jpeg" is mapped, so "JPEG" stays as it is.
        String ext = name.substring(name.lastIndexOf(".") + 1);
        if ("jpeg".equals(ext)) {
            ext = "jpg";
        }
        return ext;
    }
}
