/*
 * Embeds a JavaFX WebView in a Swing panel and shows one local HTML page, rootPath/pageName.html,
 * opened as a file URL. The constructor creates the JFXPanel and then queues the WebView setup and
 * the page load on the JavaFX thread, so both run there, in that order, after construction
 * returns. When a load succeeds, the page's resizeMain script is called with the panel size minus
 * 20 in each direction. If that script throws, the page is reloaded once. Swing sizing happens on
 * the caller's thread, while WebView changes are always handed to the JavaFX thread.
 */
package com.zenridor.editor.browser;

import java.awt.Dimension;
import java.io.File;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LogoBrowserPanel extends JPanel {

    protected static final String HTML_PREFIX = "file:///";
    protected String rootPath;
    protected String pageName;
    protected String pagePath;

    protected int viewWidth;
    protected int viewHeight;
    protected UDWWebEngine webEngine;
    protected JFXPanel jfxPanel;
    protected WebView webView;

    private static final String USER_AGENT
            = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.44 (KHTML, like Gecko) JavaFX/8.0 Safari/537.44";

    public LogoBrowserPanel(String rootPath, String pageName, int width, int height) {
        // Keeps the JavaFX runtime alive after its last window closes. Without this, JavaFX could
        // shut down and panels created later could no longer queue work on it.
        Platform.setImplicitExit(false);
        this.viewWidth = width;
        this.viewHeight = height;
        this.rootPath = rootPath;
        this.pageName = pageName;
        // For example, root /site and page nav give /site/nav.html, using the platform's
        // separator.
        this.pagePath = rootPath + File.separator + pageName + ".html";
        initComponents();
    }

    protected void initComponents() {
        // Creating the JFXPanel starts the JavaFX toolkit, which must be running before
        // createSceneView and loadURL hand work to Platform.runLater.
        this.jfxPanel = new JFXPanel();
        createSceneView();
        this.setBounds(0, 0, viewWidth, viewHeight);
        this.jfxPanel.setLocation(0, 0);
        // Queued after the scene setup, so the WebView exists when the load runs.
        loadURL(HTML_PREFIX + pagePath);
        this.add(jfxPanel);
    }

    protected void createSceneView() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webView = new WebView();
                webView.setPrefSize(viewWidth, viewHeight);
                final WebEngine engine = webView.getEngine();
                webView.getEngine().getUserAgent();
                webView.getEngine().setUserAgent(USER_AGENT);
                webEngine = new UDWWebEngine(engine);

                /**
                 * 页面加载完成后调整页面主体大小
                 */
                engine.getLoadWorker().stateProperty().addListener(
                        new ChangeListener<Worker.State>() {

                            // Belongs to the one listener that serves every load of this engine,
                            // so at most one reload happens in the panel's life.
                            private boolean reloaded;

                            @Override
                            public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState,
                                    Worker.State newState) {
                                if (newState == Worker.State.SUCCEEDED) {
                                    // With an 800 by 600 view this builds resizeMain(780,580), and
                                    // the loaded page has to define that function.
                                    String str = "resizeMain(" + (viewWidth - 20) + "," + (viewHeight - 20) + ")";
                                    try {
                                        engine.executeScript(str);
                                    } catch (Exception e) {
                                        // A script error triggers one reload, which calls this
                                        // listener again once it succeeds; a page whose script
                                        // fails again after it is left as loaded.
                                        if (!reloaded) {
                                            reloaded = true;
                                            engine.reload();
                                        }
                                    }
                                }
                            }
                        });
                engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {

                    @Override
                    public void handle(final WebEvent<String> event) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

                engine.getLoadWorker()
                        .workDoneProperty()
                        .addListener(new ChangeListener<Number>() {

                            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
                jfxPanel.setScene(new Scene(webView));
            }
        });
    }

    public void updateSize(final int width, final int height) {

        // The WebView is resized later on the JavaFX thread, while the Swing bounds below change
        // at once on the caller's thread.
        updateWebViewSize(width, height);
        this.setBounds(0, 0, width, height);
        this.jfxPanel.setLocation(0, 0);
        this.jfxPanel.setPreferredSize(new Dimension(width, height));
    }

    private void updateWebViewSize(final int width, final int height) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webView.resize(width, height);
            }
        });
    }

    protected void loadURL(final String url) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String encodeUrl = url;
                // Percent is escaped first so that the %23, %26 and %3F added next are not turned
                // into %2523 and the like. A path containing # or ? is then read as part of the
                // file name, not as a fragment or query.
                encodeUrl = encodeUrl.replace("%", "%25");
                encodeUrl = encodeUrl.replace("#", "%23");
                encodeUrl = encodeUrl.replace("&", "%26");
                encodeUrl = encodeUrl.replace("?", "%3F");

                webView.getEngine().load(encodeUrl);
            }
        });
    }

    /**
     * Null until the queued scene setup has run on the JavaFX thread.
     */
    public UDWWebEngine getWebEngine() {
        return webEngine;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPageName() {
        return pageName;
    }
}
