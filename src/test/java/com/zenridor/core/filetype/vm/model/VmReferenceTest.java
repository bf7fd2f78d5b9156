/*
 * Checks that VmReference keeps one tag reference map per page and writes them to tagref.xml in
 * the active project's folder, where saving a page replaces its whole map and leaves other pages'
 * maps untouched.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.editor.component.property.ActiveProject;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VmReferenceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savingAPageReplacesOnlyItsTagReferencesInTheProjectFolder() throws Exception {
        // Closed in finally, so a failed assertion still releases the project opened on the
        // temporary folder.
        ActiveProject project = new ActiveProject(tmp.getRoot(), null);
        try {
            VmReference references = VmReference.getInstance();
            references.updateAndSaveTagRefMap("start", Collections.singletonMap("c1", "3"));
            references.updateAndSaveTagRefMap("second", Collections.singletonMap("c9", "7"));
            Map<String, String> home = references.getCompTagMapByPageName("start");
            home.remove("c1");
            home.put("c2", "3");
            references.updateAndSaveTagRefMap("start", home);

            assertTrue(new File(tmp.getRoot(), "tagref.xml").isFile());
            // The saved map for start is c2 alone, so c1 was replaced rather than merged.
            assertEquals(Collections.singletonMap("c2", "3"), references.getCompTagMapByPageName("start"));
            assertEquals(Collections.singletonMap("c9", "7"), references.getCompTagMapByPageName("second"));
        } finally {
            project.close();
        }
    }
}
