/*
 * Runs JavaScript in a JavaFX WebEngine from any thread. A call made on the JavaFX thread runs at
 * once. Other calls are queued there, either without waiting or, in executeAndWait, with the
 * caller blocked until the script has run and its result is set. Script errors are reported
 * through MessageUtil and leave the result null.
 */
package com.zenridor.editor.browser;

import com.zenridor.core.exceptions.MessageUtil;

import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;

public class UDWWebEngine {

    private final WebEngine engine;

    /**
     * Package-private, so only panels in this package create wrappers.
     */
    UDWWebEngine(WebEngine engine) {
        this.engine = engine;
    }

    private class JSCommand {

        private String script;
        private Object result;

        private void execute() {
            try {
                // Carriage returns and line feeds are removed, so the whole script runs as a
                // single line.
                result = engine.executeScript(script.replaceAll("\r", "").replaceAll("\n", ""));
            } catch (Exception e) {
                MessageUtil.error("[=JS Error=]: " + e, e);
            }
        }
    }

    public void execute(String script) {
        final JSCommand command = new JSCommand();
        command.script = script;

        if (Platform.isFxApplicationThread()) {
            command.execute();
        } else {
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    command.execute();
                }
            });
        }

    }

    public Object executeAndWait(String script) {
        final JSCommand command = new JSCommand();
        command.script = script;

        if (Platform.isFxApplicationThread()) {
            command.execute();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    command.execute();
                    latch.countDown();
                }
            });
            try {
                // Blocks until the queued runnable counts down. If the wait is interrupted, the
                // stack trace is printed and whatever result is set by then, possibly null, is
                // returned.
                latch.await();
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return command.result;
    }

    public Document getDocument() {
        return engine.getDocument();
    }
}
