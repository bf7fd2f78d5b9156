package com.zenridor.core.project.model;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.OutputStream;
import java.io.StringReader;

import org.openide.util.Exceptions;

/**
 * Reads project.udw into its beans, and writes them back in the same form.
 */
public class ConverterUtil {

    /**
     * @return the bean that the XML text holds, null when it does not hold one
     */
    public static <T> T converyToJavaBean(String xml, Class<T> c) {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        // JAXB finds its implementation through the context class loader, which inside the
        // application does not see the libraries of this module.
        thread.setContextClassLoader(c.getClassLoader());
        try {
            JAXBContext context = JAXBContext.newInstance(c);
            return c.cast(context.createUnmarshaller().unmarshal(new StringReader(xml)));
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        } finally {
            thread.setContextClassLoader(old);
        }
    }

    /**
     * Writes the bean to out as indented XML in UTF-8, the form that converyToJavaBean reads.
     */
    public static void convertToXml(Object bean, OutputStream out) {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(bean.getClass().getClassLoader());
        try {
            Marshaller marshaller = JAXBContext.newInstance(bean.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(bean, out);
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            thread.setContextClassLoader(old);
        }
    }
}
