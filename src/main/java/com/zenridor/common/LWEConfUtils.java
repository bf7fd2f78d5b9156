package com.zenridor.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Reads and rewrites launcher options in the default_options line of the application's
 * etc/&lt;app&gt;.conf. The launcher reads that file at start, so changes apply after a restart.
 */
public class LWEConfUtils {

    private static final String DEFAULT_OPTIONS = "default_options=";

    /**
     * The value of "--fontsize" in default_options, or null when it is not set or there is no
     * conf file.
     */
    public static String getFontSize() {
        File conf = getConfFile();
        if (conf == null || !conf.isFile()) {
            return null;
        }
        try {
            for (String line : Files.readAllLines(conf.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.startsWith(DEFAULT_OPTIONS)) {
                    Matcher m = optionPattern("--fontsize").matcher(line);
                    return m.find() ? m.group(2) : null;
                }
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Sets "option value" in default_options: an option already there gets the new value,
     * otherwise it is appended inside the quotes. A conf without default_options gets the line.
     * Writing a conf the user may not change throws AccessDeniedException.
     */
    public static void storeProperty2DefaultOptions(String option, String value) throws IOException {
        File conf = getConfFile();
        if (conf == null) {
            throw new FileNotFoundException("No application conf file found");
        }
        List<String> lines = Files.readAllLines(conf.toPath(), StandardCharsets.ISO_8859_1);
        String setting = option + " " + value;
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith(DEFAULT_OPTIONS)) {
                continue;
            }
            Matcher m = optionPattern(option).matcher(line);
            int end = line.lastIndexOf('"');
            if (m.find()) {
                line = line.substring(0, m.start()) + m.group(1) + setting + line.substring(m.end());
            } else if (end > DEFAULT_OPTIONS.length()) {
                line = line.substring(0, end) + " " + setting + line.substring(end);
            } else {
                line = DEFAULT_OPTIONS + "\"" + setting + "\"";
            }
            lines.set(i, line);
            found = true;
            break;
        }
        if (!found) {
            lines.add(DEFAULT_OPTIONS + "\"" + setting + "\"");
        }
        Files.write(conf.toPath(), lines, StandardCharsets.ISO_8859_1);
    }

    /**
     * Group 1 is the quote or blank before the option, group 2 its value.
     */
    private static Pattern optionPattern(String option) {
        return Pattern.compile("([\"\\s])" + Pattern.quote(option) + "\\s+([^\\s\"]+)");
    }

    /**
     * The launcher sets netbeans.home to the platform cluster, whose parent holds etc/. The conf
     * is named after the branding; without one, the single conf file there is taken.
     */
    private static File getConfFile() {
        String home = System.getProperty("netbeans.home");
        if (home == null) {
            return null;
        }
        File etc = new File(new File(home).getAbsoluteFile().getParentFile(), "etc");
        String branding = NbBundle.getBranding();
        if (branding != null) {
            File conf = new File(etc, branding + ".conf");
            if (conf.isFile()) {
                return conf;
            }
        }
        File[] confs = etc.listFiles((dir, name) -> name.endsWith(".conf"));
        return (confs != null && confs.length == 1) ? confs[0] : null;
    }
}
