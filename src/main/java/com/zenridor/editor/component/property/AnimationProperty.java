/*
 * Groups the property types for analog, analog-bar, slider and on/off widgets. Each nested class
 * holds one editable value, checks it in setValue, and turns a new value into a JavaScript call
 * string in getJSInterface. The numeric classes read the component's other properties through
 * AnalogComponent or AnalogBarComponent casts, so a maximum is refused when it does not exceed the
 * current minimum, and a minimum is refused when it is not below the current maximum. Changing the
 * bar maximum recomputes the bar scale through AnalogBarScaleValueProperty.setValueWithOutJs and
 * pushes the new bounds into the bar colour value. Image properties keep a URL built as img/ plus
 * the value's real path, and text properties map newlines to <br/> and back.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.FilePropertyEdit;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Color;
import java.text.MessageFormat;

@ SuppressWarnings("serial")
public class AnimationProperty {
	
	// Every nested constructor reads this as its group argument. It is a mutable static, so a
	// change affects only properties built afterwards.
	public static String groupKey = ComponentConstants.ANIMATION_SET;
		
	/**
	 * Property implements for Analog Value Bar color
	 * 
	 */
	public static class ForeColorProperty extends BasicColorProperty {
		
		public ForeColorProperty(Component compObj) {
			super("PROPERTY_ANALOG_VAL_BAR_COLOR", compObj, Color.class, groupKey);
			
			// Registers ColorPropertyEditor as the editor and sets red as the starting colour
			// through BasicColorProperty.setValue.
			setValue( "propertyEditor", ColorPropertyEditor.class );
			setValue( Color.red );
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "updateAnalogValBarColor(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID, Utils
					.Color2RGBString(newVal));
			
			return jsAPI;
		}
	}
	
	public static class AnalogBgColorProperty extends BasicColorProperty {
		
		public AnalogBgColorProperty(Component compObj) {
			super("PROPERTY_AnalogBarBackgroundColor",compObj,Color.class,groupKey);
			
			setValue( "propertyEditor", ColorPropertyEditor.class );
			setValue( Color.lightGray );
			
			// Replaces the display name with the one for the generic background colour key, while
			// the property keeps its own key.
			setName(getCompNodeName("PROPERTY_backgroundColor"));
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "updateAnalogBgColor(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID, Utils
					.Color2RGBString(newVal));
			
			return jsAPI;
		}
	}
	
	/**
	 * Property implements for Analog Maximum Value 
	 * 
	 */
	public static class MaxValueProperty extends BasicLongProperty {
		
		/**
		 * These are the clamp bounds used by setValue, and setMaximumMinimum can replace both.
		 */
		private long maximum = 65535;//65535
		private long minimum = 0;
		
		public MaxValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_MAX", compObj, groupKey, true);
			// Starts at 1, above the minimum property's starting value of 0, and is written
			// straight to the field, so setValue's checks do not run.
			propertyValue = 1L;
		}

		@Override
		public void setValue(Long val) {
			// Values above maximum are clamped to it; for example, 70000 becomes 65535 with the
			// default bounds. Values below minimum are not raised, so they fail the range check
			// and the call does nothing.
			val = (val.longValue() > maximum) ? maximum : val.longValue();
			if(val >= minimum && val <= maximum ) {
				
				//deny value when the new value is less than or equal min value
				if(null != ((AnalogComponent)component).getMinVal())
					if(val <= ((AnalogComponent)component).getMinVal().getValue())
						return;
				
				// The new value is stored before fire is called. fire is skipped when there was no
				// previous value or the value did not change.
				Long oldVal = propertyValue;
				propertyValue = val;
				
				if((oldVal != null) && !oldVal.equals(val)) 
					fire(propertyName, oldVal, val);
			}
			
		}

		@Override
		public String getJSInterface(String wgtID, Long newVal) {
			String template = "updateAnalogMaxVal(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID, newVal.toString());
			
			return jsAPI;
		}

		/**
		 * Only replaces the bounds used by later setValue calls and does not re-check the stored
		 * value against them.
		 */
		public void setMaximumMinimum(long maximum,long minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
	}
	
	/**
	 * Property implements for Analog Minimum Value 
	 * 
	 */
	public static class MinValueProperty extends BasicLongProperty {
		
		private long maximum = 65535;//65535
		private long minimum = 0;
		
		public MinValueProperty(String propName, Component compObj, String groupKey, boolean editable) {
			super(propName, compObj, AnimationProperty.groupKey, true);
		}
		
		public MinValueProperty(Component compObj) {
			// Delegates with the standard key and then sets 0 directly on the field, bypassing
			// setValue's range and maximum checks.
			this("PROPERTY_ANALOG_MIN", compObj, groupKey, true);
			propertyValue = 0L;
		}

		@Override
		public void setValue(Long val) {
			// This mirrors the maximum property. Values below minimum are raised to it (-5 becomes
			// 0 with default bounds), and values above maximum are ignored.
			val = (val.longValue() < minimum) ? minimum : val.longValue();
			if(val >= minimum && val <= maximum) {
				
				//deny set value when new value is greater than or equal maximum value
				if(null != ((AnalogComponent)component).getMaxVal())
					if(val>= ((AnalogComponent)component).getMaxVal().getValue())
						return;
				
				Long oldVal = propertyValue;
				propertyValue = val;
				
				if((oldVal != null) && !oldVal.equals(val)) 
					fire(propertyName, oldVal, val);
			}
		}
		
		@Override
		public String getJSInterface(String wgtID, Long newVal) {
			String template = "updateAnalogMinVal(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID, newVal.toString());
			
			return jsAPI;
		}
		
		public void setMaximumMinimum(long maximum,long minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
	}
	
	/**
	 * I Am synchronous with Analog Maximum Value 
	 * 
	 */
	public static class AnalogBarMaxValueProperty extends BasicLongProperty {
		
		private long maximum = 65535;//65535
		private long minimum = 0;
		/**
		 * Holds the scale sent to the page. It stays -1 until the first changed maximum, after
		 * which it holds setScale's result.
		 */
		private long scaleValue = -1;
		
		public AnalogBarMaxValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_BAR_MAX", compObj, groupKey, true);
			propertyValue = 1L;
		}

		@Override
		public void setValue(Long val) {
			val = (val.longValue() > maximum) ? maximum : val.longValue();

			if(val >= minimum && val <= this.maximum ) {
				
				//deny value when the new value is less than or equal min value
				if(null != ((AnalogBarComponent)component).getMinVal())
					if(val <= ((AnalogBarComponent)component).getMinVal().getValue())
						return;
				
				Long oldVal = propertyValue;
				propertyValue = val;
				
				// Only a real change recomputes the scale, fires and updates the bar colour's
				// maximum. setScale runs first, so scaleValue already holds this change's scale
				// when fire is called.
				if((oldVal != null) && !oldVal.equals(val)) { 
					scaleValue = setScale(val) ;
					
					fire(propertyName, oldVal, val);
					
					//set analog bar max value
					if(((AnalogBarComponent)component).getBarColor() != null) {
						((AnalogBarComponent)component).getBarColor().getValue().setMaxVal(val);
					}
				}
			}
		}
		
		//calculate scale value of scale slide when change maximumm value
		private Long setScale(Long val) {
			// If there is no scale property, or its value is 0, the scale is left untouched and
			// the new maximum itself is returned, which then becomes scaleValue.
			if(null != ((AnalogBarComponent)component).getScaleVal() 
					&& ((AnalogBarComponent)component).getScaleVal().getValue().longValue() != 0L ) { //scale 0 is left unchanged
				long scale = ((AnalogBarComponent)component).getScaleVal().getValue();
				
				// A scale larger than the new maximum shrinks to a tenth of it, rounded up; for
				// example, maximum 15 with scale 20 gives ceil(1.5) = 2.
				if(val < scale ) {
					double newScale = 1 * val / 10.0;
					scale = (long) Math.ceil(newScale);
					scale = (scale == 0) ? 1:scale;
				}
				
				// Caps the step count at 10 using integer division; for example, maximum 500 with
				// scale 20 gives 25 steps, so the scale becomes 500/10 = 50.
				if((val/scale) > 10) {
					scale = val/10;
				}
				scale = scale < 1 ? 1:scale;
				
				// Stores the scale without firing, and returns the value left after updateValue's
				// own range limits.
				return ((AnalogBarComponent)component).getScaleVal().setValueWithOutJs(scale);
			}
			
			return val;
		}
		
		@Override
		public String getJSInterface(String wgtID, Long newVal) {
			String template = null;
			String jsAPI = null;
			
			// A value of -1 means no scale has been computed yet, so the fourth argument is null.
			// Otherwise the scale is sent with the maximum, as in
			// setAnalogBarScale("id","500",null,"50").
			if(scaleValue == -1) {
				template = "setAnalogBarScale(\"{0}\",\"{1}\",null,null)";
				jsAPI = MessageFormat.format(template, wgtID, newVal.toString());
			}else{
				template = "setAnalogBarScale(\"{0}\",\"{1}\",null,\"{2}\")";
				jsAPI = MessageFormat.format(template, wgtID, newVal.toString(),scaleValue + "");
			}
			
			return jsAPI;
		}

		public void setMaximumMinimum(long maximum,long minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
	}
	
	/**
	 * I Am synchronous with Analog Minimum Value 
	 * 
	 */
	public static class AnalogBarMinValueProperty extends BasicLongProperty {
		
		private long maximum = 65535;//65535
		private long minimum = 0;
		
		public AnalogBarMinValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_BAR_MIN", compObj, groupKey, true);
			propertyValue = 0L;
		}

		@Override
		public void setValue(Long val) {
			// Applies the same limits as MinValueProperty, but checks against AnalogBarComponent's
			// maximum.
			val = (val.longValue() < minimum) ? minimum : val.longValue();
			if(val >= minimum && val <= this.maximum ) {
				
				//deny set value when new value is greater than or equal maximum value
				if(null != ((AnalogBarComponent)component).getMaxVal())
					if(val >= ((AnalogBarComponent)component).getMaxVal().getValue())
						return;
				
				Long oldVal = propertyValue;
				propertyValue = val;
				
				// Unlike the maximum property, this updates the bar colour's minimum whenever the
				// value is accepted, even if it did not change.
				if((oldVal != null) && !oldVal.equals(val)) 
					fire(propertyName, oldVal, val);
				
				//set analog bar min value
				if(((AnalogBarComponent)component).getBarColor() != null) {
					((AnalogBarComponent)component).getBarColor().getValue().setMinVal(val);
				}
			}
		}
		
		@Override
		public String getJSInterface(String wgtID, Long newVal) {
			// The null slots leave the maximum and the scale out, so only the minimum is sent.
			String template = "setAnalogBarScale(\"{0}\",null,\"{1}\",null)";
			String jsAPI = MessageFormat.format(template, wgtID, newVal.toString());
			
			return jsAPI;
		}
		
		public void setMaximumMinimum(long maximum,long minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
	}
	
	/**
	 * I Am synchronous with Analog Bar Scale
	 * 
	 */
	public static class AnalogBarScaleValueProperty extends BasicLongProperty {
		
		public AnalogBarScaleValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_BAR_SCALE", compObj, groupKey, true);
			propertyValue = 0L;
		}

		@Override
		public void setValue(Long val) {
			// User edits fire a change. setValueWithOutJs is the path setScale uses to adjust the
			// scale without firing.
			updateValue(val,true);
		}
		
		//set scale and not to call js
		public Long setValueWithOutJs(Long val) {
			return updateValue(val,false);
		}
		
		//update scale value
		private Long updateValue(Long val,boolean isExecuteJs) {
			// Scales below 1 are rejected: null is returned and the stored value is left as it
			// was.
			if(val < 1L ) return null;
			
			//limit scale to the value range and to at most 50 steps
			if(null != ((AnalogBarComponent)component).getMaxVal()) {
				if(null != ((AnalogBarComponent)component).getMinVal()) {
					// With a range of 1000, a scale of 2000 is cut to 1000, and a scale of 5 (200
					// steps) becomes 1000/50 = 20. Neither limit applies unless the component has
					// both bounds.
					long maxValue = ((AnalogBarComponent)component).getMaxVal().getValue() - ((AnalogBarComponent)component).getMinVal().getValue();
					if(val > maxValue) {
						val = maxValue;
					}
					
					if((maxValue/val) > 50) {
						val = maxValue/50;
					}
				}
			}
				
			Long oldVal = propertyValue;
			propertyValue = val;
			
			// The new value is stored in both modes; only the flag decides whether fire is called.
			if(isExecuteJs && (oldVal != null) && !oldVal.equals(val)) { 
				fire(propertyName, oldVal, val);
			}
			
			return val;
		}
		
		@Override
		public String getJSInterface(String wgtID, Long newVal) {
			String template = "setAnalogBarScale(\"{0}\",null,null,\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID, newVal.toString());
			
			return jsAPI;
		}
	}
	
		
	/**
	 * Property implements for Single State Image, where is only one image located
	 * and uses the name of this property, like Handler Image, Background Image 
	 * 
	 */
	private static class ImageProperty extends ComponentProperty<ImageObj> {

		public ImageProperty(Component compObj, String name) {
			super(name, compObj, ImageObj.class, groupKey, true);
		}

		@Override
		public void setValue(ImageObj val) {
			// A null image is ignored, keeping the previous value and URL. Otherwise the file URL
			// becomes img/ followed by the image's real path.
			if( null != val ){
				propertyValue = val;
				setFileUrl("img/" + val.getRealPath());
			}
		}

		@Override
		public String getXmlValueFromPropertyValue() {
			// Writes the copy, real, default and tree paths in that order, and
			// getPropertyValueFromXmlString reads them back by position.
			return XmlPropertyHandler.getXmlValueFromPropertyValues(this.getValue().getCopyPath(),
					this.getValue().getRealPath(), this.getValue().getDefaultPath(), this.getValue().getTreePath());
		}

		@Override
		public ImageObj getPropertyValueFromXmlString(String xmlValue) {
			String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
			// Missing data gives an ImageObj with two empty paths. A two-element array fills the
			// default and tree paths with empty strings.
			if(null == arr || arr.length == 0){
				return new ImageObj("","");
			}
			
			if(arr.length == 2){
				return new ImageObj( arr[0], arr[1], "", "");
			}else{
				return new ImageObj( arr[0], arr[1], arr[2], arr[3]);
			}
		}

		@Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// No script is produced here; each image subclass supplies its own call.
			return "";
		}
	}
	
	/**
	 * Property implements for Slider Background Image
	 * 
	 */
	public static class SliderBgImageProperty extends ImageProperty {
		public SliderBgImageProperty(Component compObj) {
			super(compObj, "PROPERTY_SLIDER_BG_IMAGE");
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			// Registers the file editor rooted at img/ and turns off text editing before the label
			// is set from the slider background key.
			setValue( "propertyEditor", FilePropertyEdit.class );
			setValue( FilePropertyEdit.FILEPATH, "img/" );
			
			disableEditAsText();
			
			setName( getCompNodeName("PROPERTY_SLIDER_BG_IMAGE"));
		}


		@Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			String template = "updateSliderBgImage(\"{0}\",\"{1}\")";
			// Uses getFileUrl rather than newVal, so the URL is the one set by the last non-null
			// setValue.
			String js_api = MessageFormat.format(template, wgtID, getFileUrl());
			
			return js_api;
		}
	}
	
	/**
	 * Property implements for Slider Handle Image
	 * 
	 */
	public static class SliderHandlerImageProperty extends ImageProperty {
		
		public SliderHandlerImageProperty(Component compObj) {
			super(compObj, "PROPERTY_SLIDER_HDL_IMG");
		}

		@Override
		public void initialPropertyItem(Class valueType) {

			setValue( "propertyEditor", FilePropertyEdit.class );
			setValue( FilePropertyEdit.FILEPATH, "img/" );
			
			disableEditAsText();
			
			setName(getCompNodeName("PROPERTY_SLIDER_HDL_IMG"));
		}

		@Override
		public String getJSInterface(String wgtID, ImageObj newVal) {

			String template = "updateSliderHandlerImage(\"{0}\",\"{1}\")";
			// As with the background image, the URL comes from getFileUrl, not from newVal.
			String js_api = MessageFormat.format(template, wgtID, getFileUrl());
			
			return js_api;
		}
	}
	
	/**
	 * Property implements for Analog Switch Image
	 * 
	 */
	public static class OnImage extends ImageProperty {
		
		public OnImage(Component compObj){
			super(compObj,"PROPERTY_ON_IMAGE");
		}

		@Override
		public void initialPropertyItem(Class valueType) {

			setValue( "propertyEditor", FilePropertyEdit.class );
			setValue( FilePropertyEdit.FILEPATH, "img/" );
			
			// Turns off text editing through the canEditAsText value directly, where the other
			// image properties call disableEditAsText.
			setValue("canEditAsText",Boolean.FALSE);
			
			// The label is the raw property key, not one looked up through getCompNodeName.
			setName(propertyName);
		}

		@Override
		public String getJSInterface(String wgtID, ImageObj newVal) {

			String template = "updateOnImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, getFileUrl());
			
			return js_api;
		}

	}
	
	/**
	 * Property implements for Analog Switch Image
	 * 
	 */
	public static class OffImage extends ImageProperty {
		
		public OffImage(Component compObj){
			super(compObj,"PROPERTY_OFF_IMAGE");
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			
			setValue( "propertyEditor", FilePropertyEdit.class );
			setValue( FilePropertyEdit.FILEPATH, "img/" );
			
			disableEditAsText();
			
			setName(propertyName);
		}

		@Override
		public String getJSInterface(String wgtID, ImageObj newVal) {

			String template = "updateOffImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, getFileUrl());
			
			return js_api;
		}
	}

	/**
	 * Property implements for Analog On Switch Text
	 * 
	 */
	public static class OnText extends BasicStringProperty {
		
		public OnText(Component compObj){
			super("PROPERTY_ON_TEXT",compObj,groupKey,true);
		}
		
		@Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "updateOnText(\"{0}\",\"{1}\")";
			// The text is filtered by filterJsStrInput before formatting. Then every newline in
			// the whole call string becomes <br/>.
			String js_api = MessageFormat.format(template, wgtID, filterJsStrInput(newVal));
			
			js_api = js_api.replace("\n", "<br/>");
			
			return js_api;
		}

		@Override
		public String getValue() {

			// Turns <br/> back into newlines, so callers see multi-line text even when the stored
			// value holds the break tag.
			String val = this.propertyValue.replace("<br/>", "\n");
			return val;
		}
	}
		
	/**
	 * Property implements for Analog Off Switch Text
	 * 
	 */
	public static class OffText extends BasicStringProperty {
		
		public OffText(Component compObj){
			super("PROPERTY_OFF_TEXT",compObj,groupKey,true);
		}
		
		@Override
		public String getJSInterface(String wgtID, String newVal) {
			// Emits two calls with the same id and text: updateOffText first, then updateText.
			String template = "updateOffText(\"{0}\",\"{1}\");updateText(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, filterJsStrInput(newVal));
			
			js_api = js_api.replace("\n", "<br/>");
			
			return js_api;
		}

		@Override
		public String getValue() {
			// Applies the same <br/> to newline mapping as OnText.getValue.
			String val = this.propertyValue.replace("<br/>", "\n");
			return val;
		}
	}
}
