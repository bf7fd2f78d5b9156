/*
 * Checks how components split their template into an "html" part and a "script" part. Each
 * component is an anonymous subclass whose getTemplate returns an in-memory file holding the given
 * text. The first test shows that newlines are dropped and that a plain script tag counts as the
 * start of the script. The second test shows that a container's markup on its own is its template,
 * and that after a child is added the child's markup follows the container's and the child's
 * script becomes the container's script.
 */
package com.zenridor.editor.component;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

import static org.junit.Assert.assertEquals;

/**
 * The markup and script a component gets from its template.
 */
public class ComponentTemplateTest {

    @Test
    public void aPlainScriptTagStartsTheScript() {
        HashMap<String, String> parts = new RectangleComponent() {
            @Override
            protected FileObject getTemplate() {
                return template("<div class=\"udw rectangle\"></div>\n<script>\ninit();\n</script>\n");
            }
        }.parseTemplate();
        // Line breaks go: the trailing newline after the div, and the ones inside
        // "<script>\ninit();\n</script>", which comes out as "<script>init();</script>".
        assertEquals("<div class=\"udw rectangle\"></div>", parts.get("html"));
        assertEquals("<script>init();</script>", parts.get("script"));
    }

    @Test
    public void aContainerAddsItsChildrensMarkupAndScript() {
        ContainerComponent container = new ContainerComponent() {
            @Override
            protected FileObject getTemplate() {
                return template("<div class=\"udw container\"></div>\n");
            }
        };
        assertEquals("<div class=\"udw container\"></div>", container.getHtmlStr().get("html"));

        // Clears the markup read above before the child is added, so the next read reflects the
        // child.
        container.setHtmlStr(null);
        container.addChild(new RectangleComponent() {
            @Override
            protected FileObject getTemplate() {
                return template("<div class=\"udw rectangle\"></div>\n<script type=\"text/javascript\">init();</script>\n");
            }
        });
        // The child's div comes straight after the container's and its script is the only one,
        // since the container template has none.
        assertEquals("<div class=\"udw container\"></div><div class=\"udw rectangle\"></div>", container.getHtmlStr().get("html"));
        assertEquals("<script type=\"text/javascript\">init();</script>", container.getHtmlStr().get("script"));
    }

    private static FileObject template(String text) {
        try {
            // A memory file system keeps the template off disk; the IOException is wrapped because
            // getTemplate, which calls this, declares none.
            FileObject file = FileUtil.createMemoryFileSystem().getRoot().createData("template.html");
            try (OutputStream out = file.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return file;
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
