package com.zenridor.editor.actions;

import com.zenridor.common.LWEConfUtils;
import com.zenridor.editor.TestDialogDisplayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The zoom actions store --fontsize in default_options of the installed application's conf,
 * found from netbeans.home as the launcher sets it.
 */
public class ZoomFontServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File etc;

    @Before
    public void setUp() throws Exception {
        // netbeans.home points at app/platform and the confs go in its sibling app/etc, the layout
        // in which the code looks for them.
        File app = tmp.newFolder("app");
        new File(app, "platform").mkdir();
        etc = new File(app, "etc");
        etc.mkdir();
        System.setProperty("netbeans.home", new File(app, "platform").getPath());
        TestDialogDisplayer.NOTIFIED.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("netbeans.home");
        // Resets the branding the second test sets, so it does not carry over into other tests.
        NbBundle.setBranding(null);
    }

    @Test
    public void zoomTo150ThenBackTo100RewritesTheLauncherOption() throws Exception {
        // The conf has no --fontsize, so getFontSize is null and the 100% action is disabled,
        // since 100% is the size already in use.
        File conf = writeConf("editorapp.conf", "default_userdir=\"${DEFAULT_USERDIR_ROOT}/dev\"",
                "default_options=\"--branding editorapp -J-Xms24m -J-Xmx64m\"");
        assertNull(LWEConfUtils.getFontSize());
        assertFalse(SystemAction.get(ZoomFont100Action.class).isEnabled());

        // 150% adds " --fontsize 20" at the end of default_options and leaves the other line as it
        // was; it also sends one information notice, and after it only the 150% action is
        // disabled.
        SystemAction.get(ZoomFont150Action.class).actionPerformed(null);

        assertEquals(Arrays.asList("default_userdir=\"${DEFAULT_USERDIR_ROOT}/dev\"",
                "default_options=\"--branding editorapp -J-Xms24m -J-Xmx64m --fontsize 20\""), read(conf));
        assertEquals("20", LWEConfUtils.getFontSize());
        assertEquals(NotifyDescriptor.INFORMATION_MESSAGE, TestDialogDisplayer.NOTIFIED.get(0).getMessageType());
        assertTrue(SystemAction.get(ZoomFont100Action.class).isEnabled());
        assertTrue(SystemAction.get(ZoomFont120Action.class).isEnabled());
        assertFalse(SystemAction.get(ZoomFont150Action.class).isEnabled());

        // The existing value is replaced in place; the 100% action turning disabled shows that 12
        // is the 100% size.
        ZoomFontService.updateFontSize("12");

        assertEquals("default_options=\"--branding editorapp -J-Xms24m -J-Xmx64m --fontsize 12\"", read(conf).get(1));
        assertFalse(SystemAction.get(ZoomFont100Action.class).isEnabled());
    }

    @Test
    public void theConfNamedAfterTheBrandingIsChosen() throws Exception {
        // Two confs in etc; the branding "editorapp" picks editorapp.conf, and other.conf must
        // keep its own --fontsize 16.
        File branded = writeConf("editorapp.conf", "default_options=\"--branding editorapp\"");
        File other = writeConf("other.conf", "default_options=\"--fontsize 16\"");
        NbBundle.setBranding("editorapp");

        LWEConfUtils.storeProperty2DefaultOptions("--fontsize", "20");

        assertEquals("default_options=\"--branding editorapp --fontsize 20\"", read(branded).get(0));
        assertEquals("default_options=\"--fontsize 16\"", read(other).get(0));
    }

    private File writeConf(String name, String... lines) throws Exception {
        File conf = new File(etc, name);
        // Written and read as ISO-8859-1, so each byte maps to one char and the lines compare
        // exactly.
        Files.write(conf.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
        return conf;
    }

    private List<String> read(File conf) throws Exception {
        return Files.readAllLines(conf.toPath(), StandardCharsets.ISO_8859_1);
    }
}
