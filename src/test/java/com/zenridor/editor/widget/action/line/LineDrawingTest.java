package com.zenridor.editor.widget.action.line;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.action.OpenedPage;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.palette.PaletteController;
import org.openide.nodes.Node;

public class LineDrawingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OpenedPage page;

    @Before
    public void open() throws Exception {
        page = new OpenedPage(folder.getRoot(), "page");
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void eachClickOfTheLineToolAddsOneVertex() throws Exception {
        onEdt(() -> {
            selectTool(page.editor.getCompPalette(), LineComponent.class);
            return null;
        });
        List<Point> clicks = Arrays.asList(new Point(100, 100), new Point(300, 120), new Point(320, 300));
        Point last = null;
        for (Point click : clicks) {
            if (last != null) {
                Point halfway = new Point((last.x + click.x) / 2, (last.y + click.y) / 2);
                page.mouse(MouseEvent.MOUSE_MOVED, last, MouseEvent.NOBUTTON, 0, 0);
                page.mouse(MouseEvent.MOUSE_MOVED, halfway, MouseEvent.NOBUTTON, 0, 0);
                page.mouse(MouseEvent.MOUSE_MOVED, click, MouseEvent.NOBUTTON, 0, 0);
            }
            page.click(click, MouseEvent.BUTTON1);
            last = click;
        }
        // A right click ends the line.
        page.click(new Point(500, 500), MouseEvent.BUTTON3);

        LineComponent line = onEdt(() -> {
            for (Object obj : page.scene.getObjects()) {
                if (obj instanceof LineComponent) {
                    return (LineComponent) obj;
                }
            }
            return null;
        });
        assertEquals(clicks, line.getPoints().getValue());

        // The finished line is one undo step.
        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertFalse(onEdt(() -> page.scene.getObjects().contains(line)));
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
}
