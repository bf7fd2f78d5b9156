package com.zenridor.editor;

import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.palette.ComponentPaletteDnDHandler;

import java.awt.Point;
import java.lang.reflect.Field;

import org.netbeans.api.visual.action.AcceptProvider;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.action.WidgetAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.lookup.Lookups;

/**
 * The page an editor shows in its WebView, and drops onto a scene as the palette makes them.
 */
public final class PageView {

    private PageView() {
    }

    /** Waits until the page and its script have loaded, then returns the engine the scene uses. */
    public static UDWWebEngine loaded(LogoBrowserPanel browser) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            UDWWebEngine engine = browser.getWebEngine();
            if (engine != null && "completefunction".equals(engine.executeAndWait("document.readyState + typeof addDiv"))) {
                return engine;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the editing page did not load: " + browser.getPagePath());
    }

    /**
     * Drops comp at (x, y) on the scene through the scene's accept action, carrying it as the
     * palette's drag handler does.
     */
    public static void drop(BasicScene scene, Component comp, int x, int y) throws Exception {
        ExTransferable transferable = ExTransferable.create(ExTransferable.EMPTY);
        new ComponentPaletteDnDHandler().customize(transferable, Lookups.singleton(comp));
        AcceptProvider provider = null;
        for (WidgetAction action : scene.getActions().getActions()) {
            if (action.getClass().getName().equals("org.netbeans.modules.visual.action.AcceptAction")) {
                Field field = action.getClass().getDeclaredField("provider");
                field.setAccessible(true);
                provider = (AcceptProvider) field.get(action);
            }
        }
        AcceptProvider accept = provider;
        PageProject.onEdt(() -> {
            scene.validate();
            Point point = new Point(x, y);
            if (accept.isAcceptable(scene, point, transferable) == ConnectorState.ACCEPT) {
                accept.accept(scene, point, transferable);
            }
        });
    }
}
