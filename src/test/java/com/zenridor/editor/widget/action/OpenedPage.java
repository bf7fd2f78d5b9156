package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.TestDialogDisplayer;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;

/**
 * A page of a project folder opened as a double click opens it (the page's Open, the registered
 * editor service, the real editor window), with the mouse of its scene view.
 */
public class OpenedPage {

    public final UDWEditorTopComponent editor;
    public final BasicScene scene;

    /**
     * Opens folder/pageName.cmp; a project file (800*600) is written when the folder has none,
     * and a missing .cmp is created empty, which makes a new page.
     */
    public OpenedPage(File folder, String pageName) throws Exception {
        File project = new File(folder, "project.udw");
        if (!project.exists()) {
            Files.write(project.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Project resolution=\"800*600\">\n"
                    + "    <Page name=\"" + pageName + "\" title=\"" + pageName + "\"/>\n</Project>\n").getBytes(StandardCharsets.UTF_8));
        }
        File cmp = new File(folder, pageName + ".cmp");
        cmp.createNewFile();
        final DataObject page = DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(cmp)));
        page.getLookup().lookup(OpenCookie.class).open();
        editor = waitFor(() -> onEdt(() -> {
            Object current = UdwUtils.getCurrentEditor();
            return current instanceof UDWEditorTopComponent && ((UDWEditorTopComponent) current).dataObj() == page
                    ? (UDWEditorTopComponent) current : null;
        }));
        scene = (BasicScene) editor.getScene();
        // The scene's changes reach the page only once its script has loaded.
        waitFor(() -> editor.getViewPanel().getBrowser().getWebEngine() != null
                && "function".equals(script("typeof moveDiv")) ? Boolean.TRUE : null);
        onEdt(() -> {
            scene.validate();
            return null;
        });
    }

    /** Runs a script in the editing page and returns its result as a string. */
    public String script(String script) {
        return String.valueOf(editor.getViewPanel().getBrowser().getWebEngine().executeAndWait(script));
    }

    /** Closes the editor, dropping unsaved changes. */
    public void close() throws Exception {
        Object answer = TestDialogDisplayer.answer;
        TestDialogDisplayer.answer = NotifyDescriptor.NO_OPTION;
        try {
            onEdt(() -> editor.close());
        } finally {
            TestDialogDisplayer.answer = answer;
        }
    }

    /** Adds a copy of the component at (x, y) as a drop from the palette does, and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Component> T add(T template, int x, int y) throws Exception {
        return onEdt(() -> {
            T comp = (T) scene.getNewComponentFromTrans(template);
            comp.getLocation().setValue(new Point(x, y));
            comp.setMaxPosition(new Point(scene.getLogoBrowser().getWidth(), scene.getLogoBrowser().getHeight()));
            scene.addComponent(comp);
            scene.validate();
            return comp;
        });
    }

    /** The component of the type at the location (any location when null). */
    public <T extends Component> T find(Class<T> type, Point location) throws Exception {
        return onEdt(() -> {
            for (Object obj : scene.getObjects()) {
                if (type.isInstance(obj) && (location == null || location.equals(((Component) obj).getLocation().getValue()))) {
                    return type.cast(obj);
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " at " + location);
        });
    }

    /** Presses the left button at from, drags it to each point in turn and releases it there. */
    public void drag(Point from, Point... to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1, 1, InputEvent.BUTTON1_DOWN_MASK);
        for (Point point : to) {
            mouse(MouseEvent.MOUSE_DRAGGED, point, MouseEvent.NOBUTTON, 0, InputEvent.BUTTON1_DOWN_MASK);
        }
        mouse(MouseEvent.MOUSE_RELEASED, to[to.length - 1], MouseEvent.BUTTON1, 1, 0);
    }

    /** A click of the button at the point: press, release and click, as the system sends them. */
    public void click(Point point, int button) throws Exception {
        int mask = InputEvent.getMaskForButton(button);
        mouse(MouseEvent.MOUSE_PRESSED, point, button, 1, mask);
        mouse(MouseEvent.MOUSE_RELEASED, point, button, 1, 0);
        mouse(MouseEvent.MOUSE_CLICKED, point, button, 1, 0);
    }

    /** Presses the keys one after the other, each with the modifiers held. */
    public void keys(int modifiers, int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            onEdt(() -> {
                JComponent view = scene.getView();
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
                        KeyEvent.CHAR_UNDEFINED));
                return null;
            });
        }
    }

    public void mouse(int id, Point point, int button, int clickCount, int modifiers) throws Exception {
        onEdt(() -> {
            JComponent view = scene.getView();
            view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), modifiers, point.x, point.y,
                    clickCount, false, button));
            return null;
        });
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
