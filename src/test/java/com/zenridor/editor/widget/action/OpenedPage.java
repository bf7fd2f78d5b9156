package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.PageProject;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.palette.PaletteController;
import org.openide.nodes.Node;

/**
 * A page opened in its editor as the project view opens it, and the mouse and keys of the
 * editor's scene view. As a rule it opens the page of a new project before each test and closes
 * it after.
 */
public class OpenedPage extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private final String pageName;
    public PageProject project;
    public UDWEditorTopComponent editor;
    public BasicScene scene;

    /** The rule opening pageName, the only page of a project in a temporary folder. */
    public OpenedPage(String pageName) {
        this.pageName = pageName;
    }

    /** Opens the page of a new project holding it alone. */
    public OpenedPage(File folder, String pageName) throws Exception {
        this(new PageProject(folder, pageName), pageName);
    }

    public OpenedPage(PageProject project, String pageName) throws Exception {
        this.pageName = pageName;
        open(project);
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        open(new PageProject(folder.getRoot(), pageName));
    }

    @Override
    protected void after() {
        try {
            close();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        } finally {
            folder.delete();
        }
    }

    private void open(PageProject pages) throws Exception {
        project = pages;
        editor = project.open(pageName);
        scene = editor.getViewPanel().getScene();
        PageProject.onEdt(scene::validate);
    }

    /** Runs a script in the editing page and returns its result as a string. */
    public String script(String script) {
        return String.valueOf(editor.getViewPanel().getBrowser().getWebEngine().executeAndWait(script));
    }

    /** Closes the editor, dropping unsaved changes. */
    public void close() throws Exception {
        project.closeAll();
    }

    /**
     * Adds a copy of the component at (x, y) as a drop from the palette does, but records no undo
     * step, and returns the copy.
     */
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

    /**
     * Draws a line with the Line tool of the palette: a click at each vertex, the mouse moving
     * between them, and a right click off the line at the end.
     */
    public LineComponent drawLine(Point... vertices) throws Exception {
        Set<Object> before = onEdt(() -> {
            selectTool(editor.getCompPalette(), LineComponent.class);
            return new HashSet<Object>(scene.getObjects());
        });
        Point last = null;
        for (Point vertex : vertices) {
            if (last != null) {
                mouse(MouseEvent.MOUSE_MOVED, last, MouseEvent.NOBUTTON, 0, 0);
                mouse(MouseEvent.MOUSE_MOVED, new Point((last.x + vertex.x) / 2, (last.y + vertex.y) / 2), MouseEvent.NOBUTTON, 0, 0);
                mouse(MouseEvent.MOUSE_MOVED, vertex, MouseEvent.NOBUTTON, 0, 0);
            }
            click(vertex, MouseEvent.BUTTON1);
            last = vertex;
        }
        click(new Point(last.x + 40, last.y + 40), MouseEvent.BUTTON3);
        return (LineComponent) added(before);
    }

    private Object added(Set<Object> before) throws Exception {
        return onEdt(() -> {
            scene.validate();
            for (Object obj : scene.getObjects()) {
                if (!before.contains(obj)) {
                    return obj;
                }
            }
            throw new AssertionError("nothing was added");
        });
    }

    private static void selectTool(PaletteController palette, Class<?> tool) {
        Node root = palette.getRoot().lookup(Node.class);
        for (Node category : root.getChildren().getNodes(true)) {
            for (Node item : category.getChildren().getNodes(true)) {
                if (item.getLookup().lookup(tool) != null) {
                    palette.setSelectedItem(category.getLookup(), item.getLookup());
                    return;
                }
            }
        }
        throw new AssertionError("no palette item for " + tool);
    }

    /** The component of the type at the location. */
    public <T extends Component> T find(Class<T> type, Point location) throws Exception {
        return onEdt(() -> {
            for (Object obj : scene.getObjects()) {
                if (type.isInstance(obj) && location.equals(((Component) obj).getLocation().getValue())) {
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
            PageProject.onEdt(() -> {
                JComponent view = scene.getView();
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
                        KeyEvent.CHAR_UNDEFINED));
            });
        }
    }

    public void mouse(int id, Point point, int button, int clickCount, int modifiers) throws Exception {
        PageProject.onEdt(() -> {
            JComponent view = scene.getView();
            view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), modifiers, point.x, point.y,
                    clickCount, false, button));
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
}
