/*
 * Tests a page editor opened through PageProject. A dropped component shows in the editing page at
 * its drop point, and a page saved and closed reopens with the same components, ids, location and
 * text. Components are dropped through PageView.drop and then looked up again in the scene by
 * droppedComponent. The page is read through the editor's browser engine.
 */
package com.zenridor.editor;

import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.actions.Savable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Components dropped on a page show in its editing page, and a saved page comes back as it was.
 */
public class PageEditingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDroppedComponentShowsAtTheDropPoint() throws Exception {
        UDWEditorTopComponent editor = new PageProject(tmp.getRoot(), "home").open("home");
        UDWWebEngine page = PageView.loaded(editor.getViewPanel().getBrowser());

        RectangleComponent rectangle = new RectangleComponent();
        // Drops at (120, 80); the div's left and top must come out as 120px and 80px.
        PageView.drop(editor.getViewPanel().getScene(), rectangle, 120, 80);

        // Looked up in the scene rather than taken from the instance handed to drop.
        Component dropped = droppedComponent(editor, RectangleComponent.class);
        String div = "$('#" + dropped.getId() + "')";
        // split(' ')[1] takes the second class name, which for a rectangle is rectangle.
        assertEquals("rectangle 120px 80px", page.executeAndWait(
                div + ".attr('class').split(' ')[1] + ' ' + " + div + ".css('left') + ' ' + " + div + ".css('top')"));
    }

    @Test
    public void aSavedPageReopensWithTheSameComponents() throws Exception {
        PageProject project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        UDWWebEngine saved = PageView.loaded(editor.getViewPanel().getBrowser());
        PageView.drop(editor.getViewPanel().getScene(), new RectangleComponent(), 40, 50);
        PageView.drop(editor.getViewPanel().getScene(), new TextComponent(), 300, 200);
        TextComponent text = droppedComponent(editor, TextComponent.class);
        Component rectangle = droppedComponent(editor, RectangleComponent.class);
        // The text is set on the event thread before the save, so the save holds it.
        PageProject.onEdt(() -> text.getInplaceTextProperty().setValue("Saved text"));

        // The save runs before the close in the same event-thread task, and a failed save stops
        // the test there.
        PageProject.onEdt(() -> {
            try {
                editor.getLookup().lookup(Savable.class).save();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            editor.close();
        });
        // the runtime page is written on the FX thread after the save
        saved.executeAndWait("1");
        // The runtime page holds the rectangle's id and the saved text.
        String runtime = new String(Files.readAllBytes(project.file("home.htm").toPath()), StandardCharsets.UTF_8);
        assertTrue(runtime.contains(rectangle.getId()) && runtime.contains("Saved text"));

        UDWEditorTopComponent reopened = project.open("home");
        UDWWebEngine page = PageView.loaded(reopened.getViewPanel().getBrowser());
        // The reopened page keeps the drop point and the text component's id.
        assertEquals(new Point(40, 50), droppedComponent(reopened, RectangleComponent.class).getLocation().getValue());
        assertEquals(text.getId(), droppedComponent(reopened, TextComponent.class).getId());
        assertEquals("40px 50px Saved text", page.executeAndWait("$('#" + rectangle.getId() + "').css('left') + ' ' + $('#"
                + rectangle.getId() + "').css('top') + ' ' + $('#" + text.getId() + " .txt').text()"));
    }

    /**
     * Returns the first scene object of the given type, so each test keeps at most one of each
     * type on the page. Fails if there is none.
     */
    private static <T extends Component> T droppedComponent(UDWEditorTopComponent editor, Class<T> type) {
        for (Object object : editor.getViewPanel().getScene().getObjects()) {
            if (type.isInstance(object)) {
                return type.cast(object);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the page");
    }
}
