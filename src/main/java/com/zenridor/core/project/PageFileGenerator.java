package com.zenridor.core.project;

import com.zenridor.core.exceptions.MessageUtil;
import com.zenridor.editor.component.property.model.ImageObj;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Writes the page files of a project folder: the editing page an editor loads (with the script,
 * jQuery and default images beside it) and, on save, the runtime page around the editing page's
 * body.
 */
public class PageFileGenerator {

    private static final String TEMPLATE_FOLDER = "template/";
    private static final String JQUERY = "/META-INF/resources/webjars/jquery/3.7.1/jquery.min.js";
    private static final String BODY_MARK = "<!--BODY-->";
    private static final String[] DEFAULT_IMAGES = {"Default.png", "uibg5.png", "uibg2.png"};
    private static final PageFileGenerator INSTANCE = new PageFileGenerator();

    public static PageFileGenerator getIncetence() {
        return INSTANCE;
    }

    /**
     * Writes the runtime page at path (e.g. /project/home.htm).
     */
    public void generatPageHtmlBySave(String path, String body) {
        writeRuntimePage(path, body);
    }

    /**
     * Writes the runtime navigation page at path (/project/nav.htm).
     */
    public void generatNavHtml(String path, String body) {
        writeRuntimePage(path, body);
    }

    /**
     * Writes whatever the editing page of pageName lacks in workingDir: the page itself from the
     * page template (the navigation template for "nav"), jquery.min.js, editor.js and the default
     * images under img/. Existing files are kept.
     */
    public void createEditPage(File workingDir, String pageName) {
        try {
            String template = "nav".equals(pageName) ? "nav.html" : "page.html";
            copyIfMissing(TEMPLATE_FOLDER + template, new File(workingDir, pageName + ".html"));
            copyIfMissing(JQUERY, new File(workingDir, "jquery.min.js"));
            copyIfMissing(TEMPLATE_FOLDER + "editor.js", new File(workingDir, "editor.js"));
            for (String image : DEFAULT_IMAGES) {
                File target = new File(new File(workingDir, "img"), image);
                if (!target.exists()) {
                    FileUtils.copyFile(ImageObj.createDefaultImage(image).getCopyPath(), target);
                }
            }
        } catch (IOException ex) {
            MessageUtil.error(ex.toString(), ex);
        }
    }

    private void copyIfMissing(String resource, File target) throws IOException {
        if (!target.exists()) {
            try (InputStream in = getClass().getResourceAsStream(resource)) {
                if (null == in) {
                    throw new IOException("Missing resource " + resource);
                }
                FileUtils.copyInputStreamToFile(in, target);
            }
        }
    }

    /**
     * A null body (the page's script failed) leaves the file as it was.
     */
    private void writeRuntimePage(String path, String body) {
        if (null == body) {
            MessageUtil.error("No page body for " + path, null);
            return;
        }
        try (InputStream in = getClass().getResourceAsStream(TEMPLATE_FOLDER + "runtime.htm")) {
            String page = IOUtils.toString(in, StandardCharsets.UTF_8).replace(BODY_MARK, body);
            FileUtils.writeStringToFile(new File(path), page, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            MessageUtil.error(ex.toString(), ex);
        }
    }
}
