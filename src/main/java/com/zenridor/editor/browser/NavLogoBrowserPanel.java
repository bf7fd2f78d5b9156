/*
 * Shows the navigation page the same way as its parent panel, but replaces the scene setup. On
 * each successful load it fills the page's menu title and log-off link with translated text from
 * LWEI18N instead of calling resizeMain, and it sets no custom user agent. The text is written by
 * a jQuery-style script run in the page. If that script throws, the page is reloaded once for the
 * life of the panel, and the script runs again after the reload succeeds.
 */
package com.zenridor.editor.browser;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.browser.jsEngine.JsEngine;

import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

public class NavLogoBrowserPanel extends LogoBrowserPanel {

    /**
     * An instance field, so across all loads of this panel at most one reload is made.
     */
    private boolean reloaded;

    public NavLogoBrowserPanel(String rootPath, String pageName, int width, int height) {
        super(rootPath, pageName, width, height);
    }

    @Override
    protected void createSceneView() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webView = new WebView();
                webView.setPrefSize(viewWidth, viewHeight);
                // getWebEngine returns this wrapper only after this runnable has run.
                webEngine = new UDWWebEngine(webView.getEngine());
                webView.getEngine()
                        .getLoadWorker()
                        .stateProperty()
                        .addListener(new ChangeListener<Worker.State>() {

                            @Override
                            public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState,
                                    Worker.State newState) {
                                // Runs after every successful load, including the reload started
                                // by the catch below.
                                if (newState == Worker.State.SUCCEEDED) {
                                    // 国际化
                                    i18nForNavPage(webView.getEngine());
                                }
                            }
                        });
                webView.getEngine().setOnStatusChanged(new EventHandler<WebEvent<String>>() {

                    @Override
                    public void handle(final WebEvent<String> event) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

                webView.getEngine()
                        .getLoadWorker()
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

    private void i18nForNavPage(WebEngine engine) {
        String navtitle = LWEI18N.getInstance().getProperty("i18n.navPage.navigation", "Navigation");
        String logOff = LWEI18N.getInstance().getProperty("i18n.navPage.logoff", "logOff");
        // The translations are escaped for their single-quoted script literals. The page must
        // provide $ with jQuery-style html and css.
        StringBuilder script = new StringBuilder("$('.menuTitle h2').html('" + JsEngine.escapeJs(navtitle) + "');");
        script.append("$('#logOff a').html('").append(JsEngine.escapeJs(logOff)).append("');");

        // 非英文语言时调整菜单标题样式
        if (!LWEI18N.getInstance().getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            script.append("$('.menuTitle').css('height','77px');");
            script.append("$('.menuTitle').css('font-size','1.2em');");
        }
        try {
            // Runs on the JavaFX thread, because the load listener calls this method from there.
            engine.executeScript(script.toString());

        } catch (Exception e) {
            System.out.println(e);
            // A failed script reloads the page once, which runs this method again on success; a
            // page whose script fails again after it is left as loaded.
            if (!reloaded) {
                reloaded = true;
                engine.reload();
            }
        }
    }
}
