/*
 * Module installer that overrides no lifecycle hooks.
 */
package com.zenridor.editor;

import org.openide.modules.ModuleInstall;

public class Installer extends ModuleInstall {
}
