/*
 * Models a picture property as a copy file plus real, default and tree paths, any of which may be
 * unset. Two images are equal when their real paths match, with a null path read as ""; the other
 * paths are ignored. createDefaultImage returns a default picture from a static cache keyed by
 * file name, so every caller asking for one name gets the same shared instance.
 */
package com.zenridor.editor.component.property.model;

import com.zenridor.libs.UdwLocalFileSystem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * PICTURE property model object
 * expression : real path, copy file, default name
 *    Note that, if copy file is null , just show it from real path.
 * 
 * 
 */
public class ImageObj {
   
    private File copyPath;
    private String realPath;
    private String defaultPath;
    private String treePath;
    /**
     * Static and shared by every caller; entries are only ever added, never replaced.
     */
    private static Map<String, ImageObj> cache = new HashMap<String, ImageObj>();
    
    public ImageObj(String realPath) {
        this.realPath = realPath;
    }
    
    public ImageObj(String copyPath, String defaultPath) {
        this.copyPath = new File(copyPath);
        this.defaultPath = defaultPath;
    }
    
    public ImageObj(String copyPath, String realPath, String defaultPath, String treePath) {
        this.copyPath = new File(copyPath);
        this.realPath = realPath;
        this.defaultPath = defaultPath;
        this.treePath = treePath;
    }

    /**
     * A null real path reads as "", which is what equality compares.
     */
    public String getRealPath() {
        return null == realPath ? "" : realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public File getCopyPath() {
        return copyPath;
    }

    public void setCopyPath(File copyPath) {
        this.copyPath = copyPath;
    }

    public String getDefaultPath() {
        return null == defaultPath ? "" : defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }
    
    /* 重写equals方法 */
    public boolean equals(Object obj) {
        // Copy, default and tree paths play no part in equality.
        if(null != obj && obj instanceof ImageObj) {
            return compareTo((ImageObj)obj);
        }
        return false;
    }
    
    /**
     * The argument must not be null; equals performs that check before calling here.
     */
    public boolean compareTo(ImageObj image) {
        // A null real path reads as "" on both sides, so two images without a real path are
        // equal.
        return image.getRealPath().equals(getRealPath());
    }

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }
    
    /**
     * The first call for a name builds an image whose copy file is GRAPH_FOLDER/Build-In
     * Graph/Default/fileName, whose real and default paths are both fileName, and whose tree path
     * is null. Later calls return that same object, so changes made through its setters are seen
     * by every holder.
     */
    public static ImageObj createDefaultImage(String fileName) {
        String defaultImagePath = UdwLocalFileSystem.GRAPH_FOLDER + File.separator + "Build-In Graph" + File.separator + "Default" + File.separator + fileName;
            ImageObj image;
            if(cache.get(fileName) == null) {
                image = new ImageObj(defaultImagePath, fileName, fileName, null);
                cache.put(fileName, image);
            }else {
                image = cache.get(fileName);
            }
        return image;
    }
   
}
