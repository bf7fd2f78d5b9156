/**
 * The module's help set. Each help id the editor names (its windows, the image library dialog and
 * the components) has a page here.
 */
@HelpSetRegistration(helpSet = "editor-hs.xml", position = 3000)
package com.zenridor.editor.docs;

import org.netbeans.api.javahelp.HelpSetRegistration;
