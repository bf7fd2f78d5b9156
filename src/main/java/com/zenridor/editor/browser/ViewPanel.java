/*
 * Overlays a transparent editing scene on a browser panel showing a local HTML page, with both
 * sized to the same area. The constructor creates the browser, hands it to the EditScene, and
 * places the scene's view in a transparent glass panel that is added above the browser. updateSize
 * keeps the browser, glass panel, scene and scene view in step when the area changes.
 */
package com.zenridor.editor.browser;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * 浏览器与画布叠放的面板
 *
 */
public class ViewPanel extends JLayeredPane {

    protected BasicScene scene;
    protected LogoBrowserPanel browserPanel;
    protected JPanel glassPanel;
    protected JComponent sceneView;

    /**
     * Leaves every field null, so subclasses that use it must build the browser, scene and panels
     * themselves.
     */
    protected ViewPanel() {
    }

    /**
     * Creates a view panel.
     *
     */
    public ViewPanel(Map resultMap, UdwPageDataObject dataObject, String rootPath, String pageName, int width, int height, boolean isReopen) {
        this.setLayout(new OverlayLayout(this));
        this.setBounds(0, 0, width, height);

        this.browserPanel = new LogoBrowserPanel(rootPath, pageName, width, height);
        this.browserPanel.setBounds(0, 0, width, height);

        this.glassPanel = new JPanel();
        // The glass panel starts 5 pixels lower than the browser, and updateSize keeps that
        // offset.
        this.glassPanel.setBounds(0, 5, width, height);
        this.glassPanel.setOpaque(false);
        this.scene = new EditScene(resultMap, dataObject, browserPanel, isReopen);
        scene.setOpaque(false);

        scene.setMaximumBounds(new Rectangle(width, height));
        scene.setMaximumSize(new Dimension(width, height));

        this.sceneView = scene.createView();
        // Unlike the scene, the view gets a maximum far above the panel size, so its layout is not
        // capped by the initial width and height.
        sceneView.setMaximumSize(new Dimension(10000, 10000));
        sceneView.setBounds(0, 0, width, height);

        this.sceneView.setOpaque(false);
        this.sceneView.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                dispatchEvent(e);
            }
        });
        this.glassPanel.add(sceneView);

        // Added first, so it has the lower index in the layer and is painted over the browser.
        this.add(glassPanel);
        this.add(browserPanel);

    }

    /**
     * 更新view大小
     */
    public void updateSize(int width, int height) {
        setBounds(0, 0, width, height);
        browserPanel.updateSize(width, height);
        glassPanel.setBounds(0, 5, width, height);
        scene.setMaximumBounds(new Rectangle(width, height));
        scene.setMaximumSize(new Dimension(width, height));
        scene.updateViewSize(width, height);
        // For 800 by 600, the view prefers 790 by 590, which is 10 less than the panel in each
        // direction.
        sceneView.setPreferredSize(new Dimension(width - 10, height - 10));
        sceneView.repaint();

    }

    public BasicScene getScene() {
        return scene;
    }

    public LogoBrowserPanel getBrowser() {
        return browserPanel;
    }
}
