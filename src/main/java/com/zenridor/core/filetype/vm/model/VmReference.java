package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.openide.filesystems.FileUtil;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * Which tag each component of a page is bound to (component id to tag id). Saved references
 * live in the project folder in tagref.xml, one Page element per page:
 * {@code <TagReferences><Page name="main"><Reference component="c1" tag="1"/></Page></TagReferences>}.
 * Changes not saved yet are kept here per page until the page is saved or closed.
 */
public class VmReference {

    private static final String FILE_NAME = "tagref.xml";
    private static final VmReference INSTANCE = new VmReference();
    private final Map<String, Map<String, String>> unsavePageTagRefMap = new HashMap<String, Map<String, String>>();

    public static VmReference getInstance() {
        return INSTANCE;
    }

    /**
     * The saved references of a page as a new map the caller may change; empty when the page has
     * none or its project is unknown.
     */
    public Map<String, String> getCompTagMapByPageName(String pageName) {
        Map<String, String> map = new HashMap<String, String>();
        Element page = findPage(readReferences(getProjectFolder(pageName)), pageName);
        if (null != page) {
            for (Object reference : page.getChildren("Reference")) {
                Element element = (Element) reference;
                map.put(element.getAttributeValue("component"), element.getAttributeValue("tag"));
            }
        }
        return map;
    }

    public synchronized void updateUnsavePageTagRefMap(String pageName, Map<String, String> map) {
        unsavePageTagRefMap.put(pageName, new HashMap<String, String>(map));
    }

    public synchronized void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavePageTagRefMap.remove(pageName);
    }

    /**
     * Writes the page's references to tagref.xml in its project folder, replacing those saved
     * before; the other pages' references stay.
     */
    public synchronized void updateAndSaveTagRefMap(String pageName, Map<String, String> map) {
        unsavePageTagRefMap.remove(pageName);
        File folder = getProjectFolder(pageName);
        if (null == folder) {
            Logger.getLogger(VmReference.class.getName()).log(Level.WARNING, "No project for page {0}", pageName);
            return;
        }
        Document document = readReferences(folder);
        Element old = findPage(document, pageName);
        if (null != old) {
            document.getRootElement().removeContent(old);
        }
        Element page = new Element("Page").setAttribute("name", pageName);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            page.addContent(new Element("Reference").setAttribute("component", entry.getKey())
                    .setAttribute("tag", entry.getValue()));
        }
        document.getRootElement().addContent(page);
        save(folder, document);
    }

    /**
     * Takes the page's references out of tagref.xml in the project folder and out of those not
     * saved yet; the other pages' references stay.
     */
    public synchronized void removePage(File folder, String pageName) {
        unsavePageTagRefMap.remove(pageName);
        Document document = readReferences(folder);
        Element page = findPage(document, pageName);
        if (null != page) {
            document.getRootElement().removeContent(page);
            save(folder, document);
        }
    }

    private void save(File folder, Document document) {
        try (OutputStream out = new FileOutputStream(new File(folder, FILE_NAME))) {
            new XMLOutputter(Format.getPrettyFormat()).output(document, out);
        } catch (IOException ex) {
            Logger.getLogger(VmReference.class.getName()).log(Level.WARNING, "Cannot save tag references", ex);
        }
    }

    /** The folder's tagref.xml, or an empty document when it is missing or unreadable. */
    private Document readReferences(File folder) {
        File file = null == folder ? null : new File(folder, FILE_NAME);
        if (null != file && file.isFile()) {
            try {
                return new SAXBuilder().build(file);
            } catch (JDOMException | IOException ex) {
                Logger.getLogger(VmReference.class.getName()).log(Level.WARNING, "Cannot read " + file, ex);
            }
        }
        return new Document(new Element("TagReferences"));
    }

    private Element findPage(Document document, String pageName) {
        for (Object page : document.getRootElement().getChildren("Page")) {
            if (pageName.equals(((Element) page).getAttributeValue("name"))) {
                return (Element) page;
            }
        }
        return null;
    }

    /**
     * The folder of the open editor showing the page, the current editor first; else the folder
     * of the project in the global context; null when neither is known.
     */
    private File getProjectFolder(String pageName) {
        List<TopComponent> editors = new ArrayList<TopComponent>();
        if (null != UdwUtils.getCurrentEditor()) {
            editors.add(UdwUtils.getCurrentEditor());
        }
        editors.addAll(TopComponent.getRegistry().getOpened());
        for (TopComponent editor : editors) {
            UdwPageDataObject page = editor.getLookup().lookup(UdwPageDataObject.class);
            if (null != page && page.getPrimaryFile().getName().equals(pageName)) {
                return page.getWorkingDir();
            }
        }
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        return null == project ? null : FileUtil.toFile(project.getProjectDirectory());
    }
}
