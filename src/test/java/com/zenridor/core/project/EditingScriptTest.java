/*
 * Checks the editing page's script by running JavaScript through a browser panel's engine and
 * comparing the strings it returns. Before every test, loadPage writes the home editing page into
 * a fresh temporary folder, builds a LogoBrowserPanel on the event thread and keeps its loaded
 * engine in page. Most tests then call script functions directly, or through JsEngine, which
 * drives the same page from Java. One test instead builds two more panels on a page of its own,
 * whose script defines only an empty addDiv.
 */
package com.zenridor.core.project;

import com.zenridor.editor.PageProject;
import com.zenridor.editor.PageView;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.NavLogoBrowserPanel;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.RectangleComponent;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the editing page's script, run in the browser panel an editor uses.
 */
public class EditingScriptTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Engine of the home page loaded in loadPage; each test gets a new one.
     */
    private UDWWebEngine page;

    @Before
    public void loadPage() throws Exception {
        // The editing page file must exist before the panel is built, as the panel is given this
        // folder and the name "home".
        PageFileGenerator.getIncetence().createEditPage(tmp.getRoot(), "home");
        LogoBrowserPanel[] browser = new LogoBrowserPanel[1];
        // The panel is built on the event thread; the one-element array carries it out of the
        // lambda.
        PageProject.onEdt(() -> browser[0] = new LogoBrowserPanel(tmp.getRoot().getPath(), "home", 800, 600));
        page = PageView.loaded(browser[0]);
    }

    @Test
    public void whatTheJavaReadsIsAlwaysAString() {
        page.executeAndWait("addDiv('a1', '10', '20', '<div class=\"udw text\"></div>', '')");

        // An unknown id gives an empty string rather than null. The added div gets its id and a
        // style with the given left and top in pixels.
        assertEquals("", page.executeAndWait("getWidgetHtmlString('missing')"));
        assertEquals("<div class=\"udw text\" id=\"a1\" style=\"left: 10px; top: 20px;\"></div>",
                page.executeAndWait("getWidgetHtmlString('a1')"));
        String body = (String) page.executeAndWait("getRuntimeBody()");
        // The body keeps the style element first, then the main div holding the added widget.
        assertTrue(body, body.startsWith("<style") && body.contains("<div id=\"main\"") && body.contains("id=\"a1\""));
    }

    @Test
    public void resizeMainNeverThrows() {
        // The first two calls pass a null, a non-numeric size and no size at all. The script still
        // reaches the third call, which sets the main div to 780 pixels wide.
        assertEquals("done 780px", page.executeAndWait(
                "resizeMain(null, 'x'); resizeMain(); resizeMain('780', 580); 'done ' + $('#main').css('width')"));
    }

    /**
     * The plain page's script has none of the editing functions. Each panel type gets a second
     * after loading, in which to reload the page if it will. A value set on window afterwards is
     * still there after another second, so the page was not loaded again.
     */
    @Test
    public void aPageWhoseLoadScriptFailsIsReloadedOnceAtMost() throws Exception {
        File plain = tmp.newFile("plain.html");
        Files.write(plain.toPath(), "<html><body><script>function addDiv() {}</script></body></html>".getBytes(StandardCharsets.UTF_8));
        LogoBrowserPanel[] browsers = new LogoBrowserPanel[2];
        PageProject.onEdt(() -> {
            browsers[0] = new LogoBrowserPanel(tmp.getRoot().getPath(), "plain", 800, 600);
            browsers[1] = new NavLogoBrowserPanel(tmp.getRoot().getPath(), "plain", 800, 600);
        });
        for (LogoBrowserPanel browser : browsers) {
            UDWWebEngine plainPage = PageView.loaded(browser);
            Thread.sleep(1000);
            plainPage.executeAndWait("window.kept = 'yes'");
            Thread.sleep(1000);
            assertEquals("yes", plainPage.executeAndWait("window.kept"));
        }
    }

    @Test
    public void quotesAndBackslashesInACopyAndItsTextReachThePageAsWritten() {
        // The copy holds the widget's markup under "html" and a script under "script". The script
        // runs on paste and marks the main div, and the copy lands at left 1200 under the id c1.
        HashMap<String, String> copied = new HashMap<String, String>();
        copied.put("html", "<div class=\"udw text\"><span class=\"txt\"></span></div>");
        copied.put("script", "<script>$(\"#main\").attr(\"data-pasted\", \"yes\")</script>");
        JsEngine js = new JsEngine(page);
        js.insertFromCopiedDiv(copied, "c1", 1200, 20);
        // The text has double quotes and a backslash; the page must show them exactly as the Java
        // string holds them.
        js.updateInputValue("c1", "say \"hi\" to C:\\temp");

        assertEquals("yes 1200px say \"hi\" to C:\\temp", page.executeAndWait(
                "$('#main').attr('data-pasted') + ' ' + $('#c1').css('left') + ' ' + $('#c1 .txt').text()"));
    }

    @Test
    public void aBarScaleLeftNullKeepsItsValue() {
        AnalogBarComponent bar = new AnalogBarComponent();
        new JsEngine(page).addDiv(bar);
        // Script that reports the bar's tick count and its data-min attribute.
        String ticks = "$('#" + bar.getId() + " .tick').length + ' ' + $('#" + bar.getId() + "').attr('data-min')";

        assertEquals("11 0", page.executeAndWait(ticks));
        // The null arguments of each call are left as they were. data-min stays 0 through both
        // calls, while the tick count goes from 11 to 21 to 5.
        page.executeAndWait("setAnalogBarScale('" + bar.getId() + "', '200', null, null)");
        assertEquals("21 0", page.executeAndWait(ticks));
        page.executeAndWait("setAnalogBarScale('" + bar.getId() + "', null, null, '50')");
        assertEquals("5 0", page.executeAndWait(ticks));
    }

    @Test
    public void aLineRedrawnFromItsPointsLosesTheTurnItsOldPointsShowed() {
        LineComponent line = new LineComponent();
        line.setPoints(Arrays.asList(new Point(20, 20), new Point(120, 20)));
        new JsEngine(page).addDiv(line);
        // attr gives undefined when the polyline has no transform, so the expression falls back to
        // 'none'.
        String turn = "$('#" + line.getId() + " polyline').attr('transform') || 'none'";

        page.executeAndWait("rotateLine('" + line.getId() + "', '90', '62', '12')");
        assertEquals("rotate(90 62 12)", page.executeAndWait(turn));
        // Redrawing from the points, with the script the points property gives for its own value,
        // drops the transform set by rotateLine.
        page.executeAndWait(line.getPoints().getJSInterface(line.getId(), line.getPoints().getValue()));
        assertEquals("none", page.executeAndWait(turn));
        page.executeAndWait("rotateLine('" + line.getId() + "', '180', '62', '12')");
        assertEquals("rotate(90 62 12)", page.executeAndWait(turn));
    }

    /**
     * A new rectangle is filled white. While no-fill is on, the fill stays transparent even when a
     * red background is sent. Turning no-fill off brings back white, not the red sent in between.
     */
    @Test
    public void aShapeIsFilledUntilNoFillIsTurnedOn() {
        RectangleComponent rectangle = new RectangleComponent();
        new JsEngine(page).addDiv(rectangle);
        String fill = "$('#" + rectangle.getId() + "').css('background-color')";

        assertEquals("rgb(255, 255, 255)", page.executeAndWait(fill));
        rectangle.getNoFill().setValue(true);
        page.executeAndWait(rectangle.getNoFill().getJSInterface(rectangle.getId(), true));
        assertEquals("rgba(0, 0, 0, 0)", page.executeAndWait(fill));
        page.executeAndWait(rectangle.getBackgroundColor().getJSInterface(rectangle.getId(), Color.red));
        assertEquals("rgba(0, 0, 0, 0)", page.executeAndWait(fill));
        rectangle.getNoFill().setValue(false);
        page.executeAndWait(rectangle.getNoFill().getJSInterface(rectangle.getId(), false));
        assertEquals("rgb(255, 255, 255)", page.executeAndWait(fill));
    }
}
