/*
 * Stacks the navigation page under a transparent editing scene, like its parent, but uses the
 * navigation browser and NavEditScene and caps the scene view at the given width and height. The
 * getters narrow the inherited fields to those types, and the casts hold because the constructor
 * always stores these subclasses.
 */
package com.zenridor.editor.browser;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.NavEditScene;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class NavViewPanel extends ViewPanel {

    /**
     * Builds its fields through the parent's no-argument constructor, so it repeats the parent's
     * layout steps itself with the navigation types.
     */
    public NavViewPanel(Map resultMap, UdwPageDataObject dataObject, String rootPath, String pageName, int width, int height, boolean isReopen) {
        this.setLayout(new OverlayLayout(this));
        this.setBounds(0, 0, width, height);

        this.browserPanel = new NavLogoBrowserPanel(rootPath, pageName, width, height);
        this.browserPanel.setBounds(0, 0, width, height);

        this.glassPanel = new JPanel();
        this.glassPanel.setBounds(0, 5, width, height);
        this.glassPanel.setOpaque(false);

        this.scene = new NavEditScene(resultMap, dataObject, (NavLogoBrowserPanel) browserPanel, isReopen);
        scene.setOpaque(false);

        scene.setMaximumBounds(new Rectangle(width, height));
        scene.setMaximumSize(new Dimension(width, height));

        this.sceneView = scene.createView();
        sceneView.setMaximumSize(new Dimension(width, height));
        sceneView.setBounds(0, 0, width, height);

        this.sceneView.setOpaque(false);
        this.sceneView.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Inside the listener this calls the panel's own dispatchEvent, passing wheel
                // events from the scene view on to this panel.
                dispatchEvent(e);
            }
        });
        this.glassPanel.add(sceneView);

        // Added before the browser, so it gets the lower index in the layer and is painted on top
        // of it.
        this.add(glassPanel);
        this.add(browserPanel);

    }

    @Override
    public NavEditScene getScene() {
        return (NavEditScene) this.scene;
    }

    @Override
    public NavLogoBrowserPanel getBrowser() {
        return (NavLogoBrowserPanel) this.browserPanel;
    }
}
