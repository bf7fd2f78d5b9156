/*
 * Keeps the key/value pairs of the img.pts file in the current project's directory. A single
 * instance is cached, but the loaded Properties and the file path are static and shared. Each
 * getInstance call recomputes the expected path and builds a new instance when it differs, which
 * reloads from the other project's file. Values change in memory through setProperty and reach
 * disk only when saveProperties is called.
 */
package com.zenridor.editor.actions;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

public class ImagePropertiesUtil {
    private static ImagePropertiesUtil instance;
    private static Properties properties = null;
    private static String filePath = "";
    
    private ImagePropertiesUtil() {
        // For example, project directory /work/demo gives /work/demo/img.pts on a system whose
        // separator is a slash.
        filePath = getProjectPath() + File.separatorChar + "img.pts";
        if(!loadProperties()) {
            System.out.println("No properties found!");
        }
    }
    private ImagePropertiesUtil(UDWProject udwProject) {
        filePath = org.openide.filesystems.FileUtil.toFile(udwProject.getProjectDirectory()).getPath() + File.separatorChar + "img.pts";
        if(!loadProperties()) {
            System.out.println("No properties found!");
        }
    }
    
    public static ImagePropertiesUtil getInstance(UDWProject udwProject){
        String newPath = org.openide.filesystems.FileUtil.toFile(udwProject.getProjectDirectory()).getPath() + File.separatorChar + "img.pts";
        // The instance is also rebuilt whenever the project path differs from the cached filePath,
        // so switching projects reloads that project's file.
        if (instance ==null){
            instance = new ImagePropertiesUtil(udwProject);
        }else if (!newPath.equals(filePath)){
            instance = new ImagePropertiesUtil(udwProject);
        }
        return instance;
    }
    
    public static ImagePropertiesUtil getInstance(){
        String newPath = getProjectPath() + File.separatorChar + "img.pts";
        if (instance ==null){
            instance = new ImagePropertiesUtil();
        }else if (!newPath.equals(filePath)){
            instance = new ImagePropertiesUtil();
        }
        return instance;
    }
    
    public Properties getProperties(){
        return properties;
    }
    
    private static String getProjectPath(){
           // Lookup returns null when no UDWProject is in the global selection, and the next line
           // then throws NullPointerException.
           UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
           return org.openide.filesystems.FileUtil.toFile(project.getProjectDirectory()).getPath();           
    }
    
    private boolean loadProperties() {
        try {
            // A fresh Properties is assigned before loading, so a missing or unreadable file
            // leaves an empty set rather than the previous project's values.
            properties = new Properties();
            try (FileInputStream appStream = new FileInputStream(filePath)) {
                properties.load(appStream);
            }
        } catch(IOException ioe) {
            System.out.println("loading " + filePath + " failed");
            return false;
        }
        return true;
    }
    
    public boolean saveProperties(){
        File propertyFile = new File(filePath);
        if(propertyFile!=null){
            FileWriter fw;
            try {
                fw = new FileWriter(propertyFile);
                // Overwrites the whole file with the current in-memory set, under the header
                // comment "img".
                properties.store(fw, "img");
                fw.flush();
                fw.close();
            } catch (IOException ex) {
                System.out.println("loading " + filePath + " failed");
                Exceptions.printStackTrace(ex);
                return false;
            }
        }
        return true;
    }
    
    public void setProperty(String key, String value) {
        // Changes stay in memory until saveProperties runs.
        properties.setProperty(key, value);
    }  
    
    public String getProperty(String key ){
        return properties.getProperty(key);
    }
    
    public boolean containsKey(String key){
        return properties.containsKey(key);
    }
    
    public Set keySet(){
        return properties.keySet();
    }
}
