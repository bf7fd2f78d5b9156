/*
 * Declares the single operation of supplying an array of default Component instances.
 */
package com.zenridor.editor.component;

/**
 * 描述组件(ENG:Description of component)
 */
public interface ComponentFactory {

    Component [] createDefaultComponents ();
}
