/*
 * Properties of a navigation item: text colour, linked page, link text and display style. Each one
 * produces a JavaScript call that updates the widget. ItemLink resolves a page title to its page
 * name by reading project.udw from the working directory of the current editor's page. Setting a
 * link also copies it into the item's link text.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.LinkPagePropertyEdit;
import com.zenridor.editor.component.property.editor.NavDisplayStyleEditor;
import com.zenridor.libs.UdwUtils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

public class NavItemProperty {

    public static class TextColor extends BasicColorProperty {

        public TextColor(Component compObj) {
            // Starts white, and the colour editor is set in the constructor rather than in
            // initialPropertyItem.
            super("PROPERTY_NAV_TEXT_COLOR", compObj, Color.class, ComponentConstants.BASIC_SET);
            setValue(Color.white);
            setValue("propertyEditor", ColorPropertyEditor.class);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "updateNavItemFontColor(\"{0}\",\"{1}\")";
            // The colour is sent as the text produced by Utils.Color2RGBString.
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            return js_api;
        }

    }

    public static class ItemLink extends BasicStringProperty {

        public ItemLink(Component compObj) {
            super("PROPERTY_Link", compObj, ComponentConstants.VALUES_SET, true);

        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", LinkPagePropertyEdit.class);
            setName(propertyName);
            disableEditAsText();
        }

        @Override
        public void setValue(String val) {

            String oldVal = propertyValue;
            propertyValue = val;
            // A null value is stored without an event. A non-null change fires first and then
            // mirrors the value into the item's link text property.
            if (val != null && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
                 ((NavItemComponent) component).getLinkText().setValue(val);
            }

        }

        /**
         * The home page case sends a fixed label and skips the project lookup. Every other title
         * is looked up, and both the link and the title are escaped for JavaScript.
         */
        @Override
        public String getJSInterface(String wgtID, String newTitle) {

            String link = "Link not found!";
            // An unset isHomePage attribute counts as false. The home page gets a fixed label
            // instead of a lookup.
            boolean isSelectHomePage = Boolean.TRUE.equals(this.getValue("isHomePage"));
            if(isSelectHomePage) {
                link = "Home Page";
                return MessageFormat.format("updateNavItemLink(\"{0}\",\"{1}\",\"{2}\")", wgtID, link, JsEngine.escapeJs(newTitle));
            }

            link = getLinkByPageTitle(newTitle);
            String template = "updateNavItemLink(\"{0}\",\"{1}\",\"{2}\")";
            String js_api = MessageFormat.format(template, wgtID, JsEngine.escapeJs(link), JsEngine.escapeJs(newTitle));
            return js_api;
        }

        /**
         * If reading fails, the trace is reported and a null content is passed on to the
         * converter.
         */
        private TProjectObj getProjectObj(String projectPath) {
            String path = projectPath + File.separator + "project.udw";
            File f = new File(path);
            String content = null;
            try {
                content = FileUtils.readFileToString(f);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            TProjectObj projectObj = ConverterUtil.converyToJavaBean(content, TProjectObj.class);
            return projectObj;
        }

        /**
         * Uses the active editor's page data object to locate the project. The first page whose
         * title equals newTitle wins. A title with no match returns the same "Link not found!"
         * text as the default.
         */
        private String getLinkByPageTitle(String newTitle) {
            UDWEditorTopComponent udwpTopComponent = (UDWEditorTopComponent)UdwUtils.getCurrentEditor();
            UdwPageDataObject obj = (UdwPageDataObject) udwpTopComponent.dataObj();
            TProjectObj projectObj = getProjectObj(obj.getWorkingDir().getPath());
            if (null != projectObj) {
                List<TPage> pages = projectObj.getPages();
                if (null != pages && pages.size() > 0) {
                    for (int i = 0; i < pages.size(); i++) {
                        TPage page = pages.get(i);
                        if (page.getPageTitle().equals(newTitle)) {
                            return page.getPageName();
                        }
                    }
                }
            }
            return "Link not found!";
        }
    }

    /**
     * Link text of the item, defaulting to the i18n value for i18n.ItemLink.Val, or to Link when
     * that key is absent.
     */
    public static class ItemText extends BasicStringProperty {

        public ItemText(Component compObj) {
            super("PROPERTY_Link_Text", compObj, ComponentConstants.VALUES_SET, true);

            setValue(LWEI18N.getInstance().getProperty("i18n.ItemLink.Val", "Link"));
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "updateNavItmeText(\"{0}\",\"{1}\")";

            // Quotes and backslashes go as character references, which the page reads as html.
            String js_api = MessageFormat.format(template, wgtID, filterJsStrInput(newVal));
            js_api = js_api.replace("\n", "");
            js_api = js_api.replace("<br/>", "");
            return js_api;
        }

        @Override
        public String getValue() {
            // The stored text keeps any <br/> tags; only the returned copy drops them.
            // propertyValue must be non-null here.
            String val = propertyValue.replace("<br/>", "");
            return val;
        }
    }

    public static class NavDisplayStyle extends BasicStringProperty {

        public NavDisplayStyle(Component compObj) {
            super("PROPERTY_Nav_Display_Style", compObj, ComponentConstants.STYLE_SET, true);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", NavDisplayStyleEditor.class);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String val) {
            // Only "1" gives true; any other text gives false, and val must be non-null.
            boolean flag = val.equals("1");
            String template = "updateNavDisplayStyle(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, Boolean.valueOf(flag));
            return js_api;
        }
    }
}
