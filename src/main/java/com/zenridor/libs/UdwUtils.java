package com.zenridor.libs;

import com.zenridor.editor.component.ComponentNode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import org.netbeans.api.visual.graph.GraphScene;
import org.openide.awt.UndoRedo;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The current page editor, the undo manager of each editor, and the page file writing.
 */
public final class UdwUtils {

    private static UdwpTopComponent currentEditor;

    private UdwUtils() {
    }

    /**
     * @return the editor activated last that is still open, null if none
     */
    public static UdwpTopComponent getCurrentEditor() {
        return currentEditor;
    }

    static void setCurrentEditor(UdwpTopComponent editor) {
        currentEditor = editor;
    }

    static void forgetEditor(UdwpTopComponent editor) {
        if (currentEditor == editor) {
            currentEditor = null;
        }
    }

    /**
     * Records the edit with the undo manager of the open editor whose scene is source, or whose
     * scene holds the component of source when it is a component node.
     */
    public static void addUdwEdit(UndoableEdit edit, Object source) {
        Object sceneObject = source instanceof ComponentNode ? ((ComponentNode) source).getComp() : null;
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof UdwpTopComponent) {
                UdwpTopComponent editor = (UdwpTopComponent) tc;
                GraphScene scene = editor.getScene();
                if (scene == source || (sceneObject != null && scene.findWidget(sceneObject) != null)) {
                    editor.getUndoRedo().undoableEditHappened(new UndoableEditEvent(source, edit));
                    return;
                }
            }
        }
    }

    /**
     * @return the undo manager of the current editor, null if there is none
     */
    public static UndoRedo.Manager getUndoRedoMgr() {
        return currentEditor == null ? null : currentEditor.getUndoRedo();
    }

    /**
     * Writes a page file holding only the page and its size.
     */
    public static void initPageXmlFile(int width, int height, String path) {
        Document document = XMLUtil.createDocument("Page", null, null, null);
        Element page = document.getDocumentElement();
        setAttribute(document, page, "width", String.valueOf(width));
        setAttribute(document, page, "height", String.valueOf(height));
        persistenceXmlFile(path, document);
    }

    /**
     * Writes the document to the file at path, encoded in UTF-8.
     */
    public static void persistenceXmlFile(String path, Document document) {
        try (OutputStream out = new FileOutputStream(path)) {
            XMLUtil.write(document, out, "UTF-8");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Sets the attribute name of the element node to value.
     */
    public static void setAttribute(Document document, Node node, String name, String value) {
        Attr attribute = document.createAttribute(name);
        attribute.setValue(value);
        node.getAttributes().setNamedItem(attribute);
    }
}
