package com.zenridor.editor.actions;

import com.zenridor.common.LWEProperties;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Read page information and list of components back.
 *
 */
public class ComponentReader {

	/**
	 * Read xml file.
	 *
	 * @param file xml file.
	 * @return Page metadata.
	 */
	public static Map getComponentsFromXml(File file) {
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = null;
		try {
			document = builder.build(file.getAbsoluteFile());
		} catch (final JDOMException e) {
			// A file that cannot be read or parsed fails the read with its cause, so opening the
			// page reports that cause.
			throw new IllegalArgumentException(e);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
		Element root = document.getRootElement();

		Map resultMap = new HashMap();
		final List resultList = new ArrayList();
		resultMap.put("componentList", resultList);
		// The root must carry width and height, or this throws NullPointerException. Both are kept
		// as strings.
		resultMap.put("pageWidth", root.getAttribute("width").getValue());
		resultMap.put("pageHeight", root.getAttribute("height").getValue());

		// Without a Components element, the map still holds an empty componentList.
		if (root.getChildren("Components") == null || root.getChildren("Components").isEmpty()) {
			return resultMap;
		}

		// Only the first Components element is read.
		Element components = (Element) root.getChildren("Components").get(0);

		List<Element> componentList = components.getChildren();
		Component comp;
		for (final Element element : componentList) {
			// A component that fails to load fails the whole read.
			comp = (Component) getComponentFromElement(element);
			if (comp instanceof PageComponent) {
				// Page components go to the front so callers can take index 0 as the page. With
				// several, the last one read ends up first.
				resultList.add(0, comp);
			} else {
				resultList.add(comp);
			}
		}

		return resultMap;
	}

	/**
	 * Get component from xml.
	 *
	 * @param component Component element.
	 * @return Component.
	 */
	private static Object getComponentFromElement(Element component) {
		String compClass = component.getAttribute("class").getValue();
		try {
            if(compClass.contains(".component.")){//When the component is part of the original component package, the classpath is changed to the configured component package
                // For example, "a.b.component.Button" becomes the configured ComponentPackageName
                // plus ".Button".
                String compName = compClass.substring(compClass.lastIndexOf(".")+1);
                compClass = LWEProperties.getInstance().getProperty("ComponentPackageName") + "." +compName;
            }
			// Loads without static initialization. The class must extend Component and have an
			// accessible no-arg constructor for newInstance.
			Class<? extends Component> compClazz = Class.forName(compClass, false, ComponentReader.class.getClassLoader())
					.asSubclass(Component.class);
			Component comp = compClazz.newInstance();
			List<Element> propertyList = component.getChildren("ComponentProperty");
			setComponentPropertys(comp, propertyList);
			return comp;
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException(ex);
		} catch (InstantiationException ex) {
			throw new IllegalArgumentException(ex);
		} catch (IllegalAccessException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Set component properties
	 *
	 * @param comp Component.
	 * @param propertyList Component properties.
	 */
	private static void setComponentPropertys(Component comp, List<Element> propertyList) {
		List<ComponentProperty> cpList = comp.getPropertyList();

		// For each property the component declares, the first element with a matching id sets its
		// value. Unmatched properties keep their defaults, and unknown ids are ignored.
		for (final ComponentProperty cp : cpList) {
			for (final Element element : propertyList) {
				if (element.getAttribute("id") != null
					&& cp.getId().equals(element.getAttribute("id").getValue())) {
					// A matching element must have a value attribute, or this throws
					// NullPointerException.
					Attribute propertyValue = element.getAttribute("value");
					cp.setValue(cp.getPropertyValueFromXmlString(propertyValue.getValue()));
					break;
				}
			}
		}

	}
}
