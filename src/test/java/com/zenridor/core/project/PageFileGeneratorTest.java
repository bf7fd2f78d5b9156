/*
 * Tests the files PageFileGenerator writes into a project folder. createEditPage writes an editing
 * page with its script, library and images, and generatPageHtmlBySave writes the runtime page from
 * a body string.
 */
package com.zenridor.core.project;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The page files written into a project folder.
 */
public class PageFileGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aMissingEditingPageIsWrittenWithItsFilesAndAnExistingOneIsKept() throws Exception {
        File folder = tmp.getRoot();
        // A home.html that already exists must come through createEditPage unchanged.
        Files.write(new File(folder, "home.html").toPath(), "mine".getBytes(StandardCharsets.UTF_8));

        PageFileGenerator.getIncetence().createEditPage(folder, "home");
        PageFileGenerator.getIncetence().createEditPage(folder, "nav");

        assertEquals("mine", read(new File(folder, "home.html")));
        // The nav page gets the nav element. The shared script files and images are written too,
        // and each image must be non-empty.
        assertTrue(read(new File(folder, "nav.html")).contains("<nav id=\"nav\""));
        assertTrue(read(new File(folder, "jquery.min.js")).contains("jQuery v3.7.1"));
        assertTrue(read(new File(folder, "editor.js")).contains("function getRuntimeBody()"));
        for (String image : new String[]{"Default.png", "uibg5.png", "uibg2.png"}) {
            assertTrue(image, new File(folder, "img/" + image).length() > 0);
        }
    }

    @Test
    public void theRuntimePageWrapsTheBodyAndAMissingBodyLeavesItAsItWas() throws Exception {
        File page = new File(tmp.getRoot(), "home.htm");

        PageFileGenerator.getIncetence().generatPageHtmlBySave(page.getPath(), "<div id=\"main\"></div>");
        String written = read(page);
        // The body string sits between the body tags, on lines of its own, in a page that starts
        // with the HTML5 doctype.
        assertTrue(written, written.startsWith("<!DOCTYPE html>") && written.contains("<body>\n<div id=\"main\"></div>\n</body>"));

        // A null body leaves the file exactly as the previous call wrote it.
        PageFileGenerator.getIncetence().generatPageHtmlBySave(page.getPath(), null);
        assertEquals(written, read(page));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
