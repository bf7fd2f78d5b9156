/*
 * Tests the save and close behaviour of a page editor opened through PageProject. Dropping a
 * component makes the page dirty, which shows as " *" after the title and as a Savable in both the
 * editor's lookup and Savable.REGISTRY. Saving, with Ctrl+S or by answering yes when closing,
 * writes home.cmp and removes that Savable from both. TestDialogDisplayer.answer sets the reply to
 * the close prompt before the close happens.
 */
package com.zenridor.editor;

import com.zenridor.editor.component.TextComponent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.actions.Savable;
import org.openide.NotifyDescriptor;

import static com.zenridor.editor.PageProject.onEdt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A changed page shows a dirty title; Ctrl+S saves it, and closing it asks whether to save.
 */
public class CloseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    /**
     * Closes every editor the test opened, so none carries over into the next test.
     */
    @After
    public void closeEditors() throws Exception {
        project.closeAll();
    }

    @Test
    public void ctrlSSavesTheChangedPageAndClearsItsMark() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        PageView.drop(editor.getViewPanel().getScene(), new TextComponent(), 40, 40);
        assertTrue(editor.getDisplayName().endsWith(" *"));
        Savable changes = editor.getLookup().lookup(Savable.class);
        // The dirty state is also in the global registry, not only in the editor's lookup.
        assertTrue(Savable.REGISTRY.lookupAll(Savable.class).contains(changes));

        // Sends the key stroke to the editor as a user would.
        UndoTest.press(editor, "ctrl S");

        assertTrue(read(project.file("home.cmp")).contains("TextComponent"));
        assertFalse(editor.getDisplayName().endsWith("*"));
        assertNull(editor.getLookup().lookup(Savable.class));
        assertFalse(Savable.REGISTRY.lookupAll(Savable.class).contains(changes));
    }

    @Test
    public void closePromptCancelKeepsNoDropsYesSaves() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        PageView.drop(editor.getViewPanel().getScene(), new TextComponent(), 40, 40);
        Savable dropped = editor.getLookup().lookup(Savable.class);

        // Cancel keeps the editor open and writes nothing.
        TestDialogDisplayer.answer = NotifyDescriptor.CANCEL_OPTION;
        assertFalse(close(editor));
        assertTrue(editor.isOpened());
        assertFalse(read(project.file("home.cmp")).contains("TextComponent"));

        // No closes the editor without saving, and its pending change leaves the registry.
        TestDialogDisplayer.answer = NotifyDescriptor.NO_OPTION;
        assertTrue(close(editor));
        assertFalse(read(project.file("home.cmp")).contains("TextComponent"));
        assertFalse(Savable.REGISTRY.lookupAll(Savable.class).contains(dropped));

        // Reopened from disk, the page lacks the discarded text, so a new drop is needed to make
        // it dirty again.
        UDWEditorTopComponent reopened = project.open("home");
        PageView.drop(reopened.getViewPanel().getScene(), new TextComponent(), 40, 40);
        Savable saved = reopened.getLookup().lookup(Savable.class);
        TestDialogDisplayer.answer = NotifyDescriptor.YES_OPTION;
        assertTrue(close(reopened));
        assertTrue(read(project.file("home.cmp")).contains("TextComponent"));
        assertFalse(Savable.REGISTRY.lookupAll(Savable.class).contains(saved));
    }

    private static boolean close(UDWEditorTopComponent editor) throws Exception {
        boolean[] closed = new boolean[1];
        // close runs on the event thread; the one-element array carries its result out of the
        // lambda.
        onEdt(() -> closed[0] = editor.close());
        return closed[0];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
