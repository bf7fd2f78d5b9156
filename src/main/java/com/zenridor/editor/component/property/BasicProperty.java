/*
 * Groups common component properties as nested classes: a generated ID, rotation, stacking order,
 * background images, an icon URL and an HTML fragment. Each extends a typed property base and
 * overrides setValue, which decides whether listeners hear of the change through fire, and
 * getJSInterface, which turns a value into a call string for the page. Where present, an XML pair
 * writes the value as parts and reads it back by position. Most of these properties are hidden and
 * in the basic set.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.actions.ComponentIdGenerator;
import com.zenridor.editor.component.property.editor.FilePropertyEdit;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.HashMap;

public class BasicProperty {

	// 组件ID
	public static class IDProperty extends BasicStringProperty {
		/**
		 * Starts with a fresh value from ComponentIdGenerator and is hidden; setValue replaces it
		 * without firing an event.
		 */
		public IDProperty(Component comp) {
			super("PROPERTY_Component_Id", comp, ComponentConstants.BASIC_SET,
					true);
			this.propertyValue = ComponentIdGenerator.getId();
			this.setHidden(true);
		}

		@Override
		public void setValue(String val) {
			this.propertyValue = val;
		}

		public String getValue() {
			return this.propertyValue;
		}
	};

	// 角度转动
	public static class Degree extends BasicIntegerProperty {

		/**
		 * One-shot switch: when false, the next setValue stores silently and turns it back on.
		 */
		private boolean isExecuteJs = true;

		public Degree(Component comp) {
			super("PROPERTY_Degree", comp, ComponentConstants.BASIC_SET, true);
			setValue(0);
			this.setHidden(true);
		}

		/**
		 * With isExecuteJs on, any call with a non-null old value fires, even when the value is
		 * unchanged; e.g. after setIsExecuteJs(false), setValue(90) only stores, and a following
		 * setValue(180) fires 90 to 180.
		 */
		public void setValue(Integer val) {
			Integer oldVal = propertyValue;
			propertyValue = val;
			if (true == isExecuteJs) {
				if (null != oldVal) {
					fire(propertyName, oldVal, val);
				}
			} else {
				isExecuteJs = true;
			}
		}

		public String getJSInterface(String wgtID, Integer newVal) {
			String templ = "rotate(\"{0}\",\"{1}\")";
			// Numbers are appended to "" so MessageFormat inserts them as plain text rather than
			// locale-formatted, e.g. 1200 stays "1200" instead of "1,200".
			String js_api = MessageFormat.format(templ, wgtID, newVal + "");

			if (component instanceof LineComponent) {
				LineComponent lineComp = (LineComponent) component;
				Point point = new Point(lineComp.getCenterPoint());
				// A line rotates with its centre shifted by (-8,-8), e.g. centre (100,50) is sent
				// as 92 and 42.
				point.translate(-8, -8);
				templ = "rotateLine(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
				js_api = MessageFormat.format(templ, wgtID, newVal + "", point.x + "",
						point.y + "");
			}

			return js_api;
		}

		/**
		 * Fires with the current value as both old and new, ignoring isExecuteJs, so listeners are
		 * notified although nothing changed.
		 */
		public void refreshDegreeProperty() {
			Integer oldVal = propertyValue;
			fire(propertyName, oldVal, oldVal);
		}

		public void setIsExecuteJs(boolean isExecuteJs) {
			this.isExecuteJs = isExecuteJs;
		}
	}

	// zIndex
	public static class ZIndex extends BasicIntegerProperty {

		public ZIndex(Component comp) {
			super("PROPERTY_ZIndex", comp, ComponentConstants.BASIC_SET, true);
			setValue(0);
			this.setHidden(true);
		}

		public String getJSInterface(String wgtID, Integer newVal) {
			return "";
		}

		@Override
		public void setValue(Integer newVal) {
			// Negative levels clamp to 0, e.g. -3 is stored as 0; no event is fired, and
			// getJSInterface sends nothing.
			if(newVal < 0){
				newVal = 0;
			}
			this.propertyValue = newVal;
		}
		@Override
		public Integer getValue() {
			return this.propertyValue;
		}
	};

	// 背景图片
	public static class BackgroundImage extends
			ComponentProperty<ImageObj> {

		public BackgroundImage(Component comp) {
			this(comp, "PROPERTY_Image");
		}

		public BackgroundImage(Component comp, String newPropName) {
			this(comp, newPropName, ComponentConstants.VALUES_SET);
		}

		public BackgroundImage(Component comp, String newPropName,
				String newPropGp) {
			super(newPropName, comp, ImageObj.class, newPropGp, true);
		}

		@Override
		public void initialPropertyItem(Class propertyValueType) {
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.disableEditAsText();
			this.setName(this.propertyName);
		}

		public String getJSInterface(String wgtID, ImageObj newVal) {
			String js_api = "";
			String templ = "updateBgImg(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID, this.getFileUrl());
			return js_api;
		}

		@Override
		public void setValue(ImageObj newVal) {
			// A null image is ignored and the old one kept; otherwise the file URL becomes img/
			// plus the real path, e.g. a.png gives img/a.png, which getJSInterface sends instead
			// of newVal. No event is fired.
			if(null != newVal){
				this.propertyValue = newVal;
				setFileUrl("img/" +newVal.getRealPath());
			}
		}

		@Override
		public ImageObj getValue() {
			return this.propertyValue;
		}

		@Override
		public String getXmlValueFromPropertyValue() {
			// Writes four parts in the order copy, real, default and tree path, which
			// getPropertyValueFromXmlString reads back by position.
			return XmlPropertyHandler.getXmlValueFromPropertyValues(this
					.getValue().getCopyPath(), this.getValue().getRealPath(),
					this.getValue().getDefaultPath(), this.getValue()
							.getTreePath());
		}

		@Override
		public ImageObj getPropertyValueFromXmlString(String xmlValue) {
			String[] arr = XmlPropertyHandler
					.getPropertyValueFromXmlString(xmlValue);
			// No parts give an empty two-path image, and two parts give the first two paths with
			// the others empty; any other count is read as four parts.
			if(null == arr || arr.length==0){
				return new ImageObj("","");
			}
			if(arr.length==2){
				return new ImageObj(arr[0], arr[1],"","");
			}
			return new ImageObj(arr[0], arr[1], arr[2], arr[3]);
		}
	};

	// 页面背景图片
	public static class PageBackgroundImage extends BackgroundImage {

		public PageBackgroundImage(Component comp) {
			super(comp, "PROPERTY_PAGE_BG_IMAGE", ComponentConstants.STYLE_SET);
		}

		public String getJSInterface(String wgtID, ImageObj newVal) {
			String js_api = "";
			String templ = "updatePageBgImg(\"{0}\")";
			// Only the file URL is passed, as argument 0, so the widget ID is not part of the
			// call, e.g. updatePageBgImg("img/a.png").
			js_api = MessageFormat.format(templ, this.getFileUrl());
			return js_api;
		}
	};

	// 图标URL
	public static class IconUrl extends BasicStringProperty {
		public IconUrl(Component comp) {
			super("PROPERTY_Icon_Url", comp, ComponentConstants.BASIC_SET,
					true);
			this.setHidden(true);
		}

		@Override
		public void setValue(String val) {
			this.propertyValue = val;
		}

		public String getValue() {
			return this.propertyValue;
		}
	};

	// html串属性,(图表控件属性)
	public static class HtmlStr extends ComponentProperty<HashMap<String,String>> {

		/**
		 * The value is a map keyed "html" and "script"; it starts empty, and setHtml changes that
		 * same map in place without an event.
		 */
		public HtmlStr(Component comp) {
			super("PROPERTY_HTML_STR", comp, HashMap.class,
					ComponentConstants.BASIC_SET, true);
			this.setHidden(true);
			this.propertyValue = new HashMap<String,String>();
		}

		public String getJSInterface(String wgtID, HashMap<String,String> newVal) {
			return "";
		}

		public void setValue(HashMap<String,String> val) {
			this.propertyValue = val;
		}
		public void setHtml(String htmlStr){
			this.propertyValue.put("html", htmlStr);
		}
		
		public String getHtml(){
			return this.propertyValue.get("html");
		}
		
		public HashMap<String,String> getValue() {
			if (this.propertyValue == null)
				return null;

			return this.propertyValue;
		}
		
		@Override
		public String getXmlValueFromPropertyValue() {
			return XmlPropertyHandler.getXmlValueFromPropertyValues(this
					.getValue().get("html"), this.getValue().get("script"));
		}

		@Override
		public HashMap<String,String> getPropertyValueFromXmlString(String xmlValue) {
			String[] arr = XmlPropertyHandler
					.getPropertyValueFromXmlString(xmlValue);
			HashMap<String,String> restoreVal = new HashMap<String,String>();
			// Both keys default to empty text and are filled by position, e.g. a single part
			// "<b>x</b>" gives that html and an empty script.
			restoreVal.put("html", "");
			restoreVal.put("script", "");
			if(null != arr){
				if(arr.length >0){
					restoreVal.put("html", arr[0]);
				}
				if(arr.length >1){
					restoreVal.put("script", arr[1]);
				}
			}
			return restoreVal ;
		}
	}
}
