/*
 * Writes every component of a scene to the page's .cmp XML file, and can also create an initial
 * page file. save builds a Page root element holding a Components element, with one Component
 * element per widget that maps to a component. The pageNode field is set in save before savePage
 * runs, because saveComponent writes the PageComponent's size onto it. Class names are stored as
 * the configured original package plus the simple name, which ComponentReader maps back when it
 * reads the file.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEProperties;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.libs.UdwUtils;

import java.util.List;

import javafx.application.Platform;

import org.netbeans.api.visual.widget.Widget;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Save page widget and all components.
 *
 */
public final class ComponentSaver {

	private final BasicScene page;
	private Node pageNode;

	public ComponentSaver(BasicScene page) {
		this.page = page;
	}

	/**
	 * Create page.xml file.
	 *
	 * @param width page width
	 * @param height page height
	 * @param filePath page.xml file path.
	 */
	public static void initPageXmlFile(final int width, final int height, final String filePath) {
		// Queues the work on the JavaFX application thread and returns at once, so the file may
		// not exist yet when this method returns.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				UdwUtils.initPageXmlFile(width, height, filePath);
			}
		});
	}

	/**
	 * Persist page component as xml file.
	 */
	public void save() {
		Document document = XMLUtil.createDocument("Page", null, null, null);
		// XMLUtil.createDocument was given no namespace or doctype, so the first child is the Page
		// root element.
		pageNode = document.getFirstChild();
		Element pageElement = savePage(document);
		pageNode.appendChild(pageElement);

		// Same <rootPath>/<page>.cmp name that the editor later reads.
		String filePath = page.getRootPath() + "/" + page.getDataObject().getPrimaryFile().getName() + ".cmp";
		UdwUtils.persistenceXmlFile(filePath, document);
	}

	/**
	 * Prepare page xml node.
	 *
	 * @param document
	 * @return
	 */
	private Element savePage(Document document) {
		// Walks the page widget together with its siblings, in their child order; widgets that
		// findComponent maps to no component are left out.
		List<Widget> widgetList = page.getPageWidget().getParentWidget().getChildren();
		Element nodesElement = document.createElement("Components");
		for (final Widget widget : widgetList) {
			Component comp = page.findComponent(widget);
			if (comp != null) {
				Element nodeElement = saveComponent(comp, document);
				nodesElement.appendChild(nodeElement);
			}
		}
		return nodesElement;
	}

	/**
	 * Create component xml node.
	 *
	 * @param comp Component to save.
	 * @param document
	 * @return
	 */
	private Element saveComponent(Component comp, Document document) {
		Element nodeElement = document.createElement("Component");
		UdwUtils.setAttribute(document, nodeElement, "name", comp.getName());
		UdwUtils.setAttribute(document, nodeElement, "id", comp.getId());
		// For example, a class ending in .ButtonComponent is written as the
		// OriginalComponentPackageName property plus .ButtonComponent, or the built-in default
		// package when that property is unset.
		String compName = comp.getClass().getName().substring(comp.getClass().getName().lastIndexOf(".")+1);
		String realCompClass = LWEProperties.getInstance().getProperty("OriginalComponentPackageName", "com.siemens.logo.udwp.editor.component") + "." + compName;
		UdwUtils.setAttribute(document, nodeElement, "class", realCompClass);
              
		saveComponentProperty(comp, document, nodeElement);
		if (comp instanceof PageComponent) {
			// Copies the page's size onto the Page root, where ComponentReader reads pageWidth and
			// pageHeight.
			UdwUtils.setAttribute(document, pageNode, "width", comp.getSize().getValue().width + "");
			UdwUtils.setAttribute(document, pageNode, "height", comp.getSize().getValue().height + "");
		}
		return nodeElement;
	}

	private void saveComponentProperty(Component comp, Document document, Element nodeElement) {
		List<ComponentProperty> plist = comp.getPropertyList();
		for (final ComponentProperty cp : plist) {
			if(cp.getId().equals("PROPERTY_HTML_STR")){//the html string is not written out
				continue;
			}
			// The element is appended before the value check, so a null-valued property still
			// leaves an empty element with no id, which ComponentReader then skips.
			Element propertyElement = document.createElement("ComponentProperty");
			nodeElement.appendChild(propertyElement);
			if (null != cp && null != cp.getValue()) {
				UdwUtils.setAttribute(document, propertyElement, "class", cp.getClass().getName().substring(cp.getClass().getName().lastIndexOf(".")+1));
				UdwUtils.setAttribute(document, propertyElement, "id", cp.getId());
				// Written with getXmlValueFromPropertyValue and read back through
				// getPropertyValueFromXmlString, so the two conversions must stay in step.
				UdwUtils.setAttribute(document, propertyElement, "value", cp.getXmlValueFromPropertyValue());
			}
		}
	}
}
