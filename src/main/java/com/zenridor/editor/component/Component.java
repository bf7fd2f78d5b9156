/*
 * Abstract base for every editor component. It owns the property list and the basic identity,
 * bounds and HTML properties. It also turns a template file, found through the NetBeans
 * InstalledFileLocator, into a map of "html" and "script" strings, optionally filling
 * MessageFormat placeholders. Subclasses append their own properties after the base constructor
 * has run, set TemplateFile, and call parseTemplate from getHtmlStr, caching the result in
 * htmlStr. Listeners are attached by iterating propertyList, so only properties that are present
 * at that moment receive them.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.BoundsProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NameProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public abstract class Component implements ComponentAPI {
    
    /**
     * These defaults seed maxDimension and minDimension, which in turn seed maxSize and minSize.
     * Subclasses replace the minimum through minSize.setValue.
     */
    public static final int MAX_DIMENSION_WIDTH=600;
    public static final int MAX_DIMENSION_HEIGHT=600;
    public static final int MIN_DIMENSION_WIDTH=50;
    public static final int MIN_DIMENSION_HEIGHT=50;
    
    protected boolean resizeAble = false;
    protected String TemplateFolder = "component/";
    protected String TemplateFile;
    protected String htmlTemplate;
    protected String iconFileName = "";
    
    /**
     * The order matters: the base constructor adds its eleven properties first, then subclass
     * constructors append theirs. getProperty returns the first match in this order.
     */
    protected List<ComponentProperty> propertyList = new ArrayList<ComponentProperty>();

    protected BasicProperty.IDProperty id = new BasicProperty.IDProperty(this);
    protected BasicProperty.ZIndex zIndex = new BasicProperty.ZIndex(this);
    /**
     * Holds the map returned by parseTemplate. Subclasses treat a missing or "null" html entry as
     * a signal to rebuild it.
     */
    protected BasicProperty.HtmlStr htmlStr = new BasicProperty.HtmlStr(this);
	
    protected NameProperty nameProp = new NameProperty(this);
    protected BoundsProperty.Location location = new BoundsProperty.Location(this);
    protected ComponentProperty size = new BoundsProperty.Size(this);
    protected ComponentProperty degree = new BasicProperty.Degree(this);
    
    protected Dimension maxDimension = new Dimension(MAX_DIMENSION_WIDTH,MAX_DIMENSION_HEIGHT);
    protected Dimension minDimension = new Dimension(MIN_DIMENSION_WIDTH,MIN_DIMENSION_HEIGHT);
    protected BoundsProperty.MaxSize maxSize = new BoundsProperty.MaxSize(this,maxDimension);
    protected BoundsProperty.MinSize minSize = new BoundsProperty.MinSize(this,minDimension);
    protected BoundsProperty.MaxPosition maxPosition = new BoundsProperty.MaxPosition(this,new Point(0, 0));
    protected BoundsProperty.MinPosition minPosition = new BoundsProperty.MinPosition(this,new Point(0, 0));
    
    public Component() {
        this("");
    }

    /**
     * Field initializers have already run when this body executes, so every property object exists
     * here. The name is hidden from the property sheet but stays in propertyList.
     */
    public Component(String name) {
        this.nameProp.setValue(name);
        
        this.propertyList.add(nameProp);
        this.propertyList.add(location);
        this.propertyList.add(size);
        this.propertyList.add(degree);
        this.propertyList.add(maxSize);
        this.propertyList.add(minSize);
        this.propertyList.add(maxPosition);
        this.propertyList.add(minPosition);
        this.propertyList.add(zIndex);
        this.propertyList.add(id);
        this.propertyList.add(htmlStr);
        this.nameProp.disablePropertySheet();
        
    }
    
    protected FileObject getTemplate() {
        // The path is TemplateFolder plus TemplateFile, for example "component/circle.html",
        // looked up under this class's package name as the code name base.
        File template = InstalledFileLocator.getDefault().locate(this.TemplateFolder + this.TemplateFile, this.getClass().getPackage().getName(), false);
        return FileUtil.toFileObject(template);
    }

    protected HashMap<String,String> parseTemplate(Object[] replaceArgs) {
        return doParseTemplate(replaceArgs);
    }
    
    protected HashMap<String,String> parseTemplate() {
        return doParseTemplate(null);
    }
    
    /**
     * Reads the template line by line and joins lines with no separator. Non-script lines are
     * either kept as written (null args) or formatted with MessageFormat. If the file cannot be
     * found or read, including the case where templ is null and the stream call throws, the error
     * is printed and an empty map without "html" is returned.
     */
    private HashMap<String,String> doParseTemplate(Object[] replaceArgs) { 
        FileObject templ = getTemplate();
        HashMap<String,String> templateStr = new HashMap<String,String>(); 
        // This local htmlTemplate shadows the field of the same name; the field is never changed
        // here.
        String htmlTemplate = "", scriptStr = "";
        
        BufferedReader inputStream = null;
        try {
            inputStream = new BufferedReader(new InputStreamReader(templ.getInputStream()));
            String line = null;
            Boolean inScript = false;
            while ((line = inputStream.readLine()) != null) {
                // matches() must cover the whole line. "<script type=\"text/javascript\">" and "<
                // script>" match, but "<scripts>" does not.
                if(line.matches(".*<\\s*script[\\s>].*")) {
                    inScript = true;
                }
                // inScript is never reset, so the opening line and every line after it, including
                // closing tags and any later markup, go into "script" without formatting.
                if(inScript) {
                    scriptStr = scriptStr + line;
                }
                else {
                    if (replaceArgs == null) { 
                        htmlTemplate = htmlTemplate + line;
                    } 
                    else {
                        try{ 
                            MessageFormat form = new MessageFormat(line);
                            htmlTemplate = htmlTemplate + form.format(replaceArgs);
                        }
                        catch(Exception e){
                            htmlTemplate = htmlTemplate + line;
                        }
                    }     
                }
            }
            templateStr.put("html", htmlTemplate);
            templateStr.put("script", scriptStr);
            inputStream.close();
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return templateStr;
    }
    
    @Override
    public void setHtmlStr(String htmlStr) {
        this.htmlStr.setHtml(htmlStr);
    }

    @Override
    public String getHtml() {
        return this.htmlStr.getHtml();
    }
    
    @Override
    public boolean isResizeAble() {
        return resizeAble;
    }

    @Override
    public void setResizeAble(boolean resizeAble) {
        this.resizeAble = resizeAble;
    }
    
    @Override
    public List<ComponentProperty> getPropertyList() {
        return propertyList;
    }
    
    @Override
    public void addPropertyListener(PropertyChangeListener wgt){
        for(ComponentProperty prop : propertyList){
            prop.addListener(wgt);
        }
    }
    
    @Override
    public void removePropertyListener(PropertyChangeListener wgt){
        for(ComponentProperty prop : propertyList){
            prop.removeListener(wgt);
        }
    }

    @Override
    public String getId() {
        return this.id.getValue();
    }
    
    @Override
    public void setId(String id){
        this.id.setValue(id);
    }
    
    @Override
     public String getName() {
        return this.nameProp.getValue();
    }
    
    @Override
    public void setName(String name){
        this.nameProp.setValue(name);
    }
    
    @Override
    public BoundsProperty.Location getLocation() {
        return this.location;
    }
    
    @Override
    public void setLocation(Point point){
        this.location.setValue(point);
    }
    
    @Override
    public BoundsProperty.Size getSize() {
        return (BoundsProperty.Size)this.size;
    }
    
    @Override
    public BasicProperty.Degree getDegree() {
        return (BasicProperty.Degree)this.degree;
    }
    
    @Override
    public BasicProperty.ZIndex getZIndex() {
        return this.zIndex;
    }
    
    //Looks up a property by id, ignoring case
    @Override
    public ComponentProperty getProperty(String id) {
        // The scan runs in list order and returns null when nothing matches. Both id and every
        // property id must be non-null, or toLowerCase throws.
        for (ComponentProperty property : propertyList) {
            if (property.getId().toLowerCase().equals(id.toLowerCase())) {
                return property;
            }
        }
        return null;
    }
    
    //Minimum size, falling back to minDimension when no property is set
    @Override
    public Dimension getComponentMinSize(){
        if(null == minSize){
            return minDimension;
        }
        return minSize.getValue();
    }
    
    //Maximum size, falling back to maxDimension when no property is set
    @Override
    public Dimension getComponentMaxSize(){   
        if(null == maxSize){
            return maxDimension;
        }
        return maxSize.getValue();
    }
    
    @Override
    public void setMaxPosition(Point pos){ 
        maxPosition.setValue(pos);
    }
    
    @Override
    public List<Component> getChildren(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void addChild(Component c){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Components without their own help topic return null; the subclasses here return keys such as
     * "Component.Circle".
     */
    public String GetHelpID() {
        return null;
    }
    
    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }
}
