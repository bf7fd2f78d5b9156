package com.zenridor.core.filetype.vm.model;

/**
 * Reads tagtable.vm into its beans, as project.udw is read.
 */
public class ConverterUtil {

    /**
     * The bean of class clazz that xml describes, or null when xml cannot be read as one.
     */
    public static Object converyToJavaBean(String xml, Class clazz) {
        return com.zenridor.core.project.model.ConverterUtil.converyToJavaBean(xml, clazz);
    }
}
