/*
 * Builds a one-page project with a tag table, drops a customized component on the page and binds
 * it to the table's Motor variable through the same property editor the sheet uses, then saves and
 * closes the editor. It then checks that the runtime page home.htm carries the tag's attributes
 * and that tagref.xml exists. Finally it reopens the page and checks that the scene restores the
 * component's tag reference.
 */
package com.zenridor.editor;

import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.CustomizedComponent;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.actions.Savable;
import org.openide.explorer.propertysheet.PropertyEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A component bound to a tag of the project's tagtable.vm on a page in its editor.
 */
public class TagBindingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    @After
    public void closeEditors() throws Exception {
        // Closes every editor the test opened, answering NO to any save prompt so that nothing
        // left over is written.
        project.closeAll();
    }

    @Test
    public void theBindingIsInTheSavedPageAndItsTagReferenceComesBackWithThePage() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        // One variable, id 3, named Motor; "Motor" is the text given to the tag editor below, and
        // "3" is the tag id that the reopened scene must map the component to.
        Files.write(project.file("tagtable.vm").toPath(), ("<VariableTable><Variable id=\"3\" name=\"Motor\">"
                + "<BlockType>Q</BlockType><BlockNum>Q3</BlockNum><Type>BIT</Type><Length>1</Length>"
                + "</Variable></VariableTable>").getBytes(StandardCharsets.UTF_8));
        UDWEditorTopComponent editor = project.open("home");
        // The page is already loaded by open; this call only returns its engine, which is used
        // after the save to wait on the FX thread.
        UDWWebEngine page = PageView.loaded(editor.getViewPanel().getBrowser());
        PageView.drop(editor.getViewPanel().getScene(), new CustomizedComponent(), 100, 100);
        CustomizedComponent digital = null;
        // The page starts empty, so the one CustomizedComponent the drop added is expected here;
        // if the drop was not accepted, digital stays null and the test fails at getTagName below.
        for (Object object : editor.getViewPanel().getScene().getObjects()) {
            if (object instanceof CustomizedComponent) {
                digital = (CustomizedComponent) object;
            }
        }
        // An effectively final copy, so the lambda can use it.
        CustomizedComponent bound = digital;
        // One invokeAndWait runs activation, edit, save and close in that order, and returns only
        // once all of them have finished.
        PageProject.onEdt(() -> {
            editor.requestActive();
            TagSelectPropertyEditor tagEditor = new TagSelectPropertyEditor();
            // The editor works on the component's own tagName property, and getValue gives what
            // "Motor" converts to, which is what the property is set to.
            tagEditor.attachEnv(PropertyEnv.create(bound.getTagName()));
            tagEditor.setAsText("Motor");
            bound.getTagName().setValue((String) tagEditor.getValue());
            // Save goes through the Savable in the editor's lookup; its checked exception is
            // wrapped because a Runnable cannot throw it, and invokeAndWait passes it on and fails
            // the test.
            try {
                editor.getLookup().lookup(Savable.class).save();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            editor.close();
        });
        // the runtime page is written on the FX thread after the save
        page.executeAndWait("1");
        // Each attribute is looked for as a substring, so neither its order nor its place in the
        // page matters.
        String runtime = new String(Files.readAllBytes(project.file("home.htm").toPath()), StandardCharsets.UTF_8);
        for (String attribute : new String[]{"data-range=\"Q\"", "data-address=\"3\"", "data-type=\"1\""}) {
            assertTrue(attribute, runtime.contains(attribute));
        }
        assertTrue(project.file("tagref.xml").isFile());

        // The first editor is closed, so open finds or makes a new editor, waits for its page and
        // adds it to those closeAll closes.
        UDWEditorTopComponent reopened = project.open("home");
        // A singleton map means the page has exactly one binding, from the first component's id to
        // tag id "3", so the id survived the save and the reload.
        assertEquals(Collections.singletonMap(bound.getId(), "3"),
                ((BasicScene) reopened.getViewPanel().getScene()).getCompTagRef());
    }
}
