/*
 * Abstract base shared by the component properties. It extends FeatureDescriptor so the localized
 * name, hidden flag and editor attributes live on the descriptor, while it keeps the typed value,
 * group, default and owning component itself. Subclasses supply value setting, XML conversion and
 * the JavaScript for a new value, and report changes through fire, which calls weakly held
 * listeners synchronously. The constructor resolves the name and then calls the overridable
 * initialPropertyItem, so overrides run before the subclass's own field initializers and must not
 * depend on them.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.property.model.ImageObj;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.openide.util.WeakListeners;

/*
 * 所有元件属性类的父类
 */
public abstract class ComponentProperty<T> extends FeatureDescriptor {

    /**
     * Listeners are stored as weak wrappers in a synchronized list, so a listener with no other
     * reference can be collected without being removed. The map finds the wrapper of a listener
     * for its removal.
     */
    private List listeners = Collections.synchronizedList(new LinkedList());
    /**
     * Keys are held weakly, so an entry vanishes once its listener is no longer referenced
     * elsewhere.
     */
    private Map wrappers = Collections.synchronizedMap(new WeakHashMap());
    protected T propertyValue;                      //属性值
    protected String propertyGroup;         //属性组名
    /**
     * Starts as an empty string, so the first setFileUrl with any other path fires.
     */
    protected String filePath = "";            //图片元件的图片路径
    protected final String FILEPATH = "img/"; //图片统一存放的相对路径
    private String id;
    protected String propertyName;
    protected Component component;
    protected Boolean enabled = true;
    protected Class valueClassType;
    protected T propertyDefaultValue;
    protected Boolean visible = true;


    //获取属性的XML值
    abstract public String getXmlValueFromPropertyValue();

    //设置属性的封装值到属性
    abstract public void setValue(T newVal);

    //由XML值解析出属性值
    abstract public T getPropertyValueFromXmlString(String propValue);

    /**
     * Builds the script that applies newVal to widget wgtID in the page; properties with nothing
     * to send return an empty string.
     */
    abstract public String getJSInterface(String wgtID, T newVal);

    /**
     * 绑定属性组和显示名
     */
    public ComponentProperty(String id,
                             Component comp,
                             Class valueclass,
                             String group_key,
                             boolean enabled,
                             T defaultValue,
                             boolean visible) {
        this.setId(id);
        propertyName = getCompNodeName(id);
        component = comp;
        propertyGroup = group_key;
        valueClassType = valueclass;
        this.enabled = enabled;
        propertyDefaultValue = defaultValue;
        this.visible = visible;
        // propertyName is assigned before this call because the default initialPropertyItem names
        // the descriptor with it.
        initialPropertyItem(valueclass);
    }

    public ComponentProperty(String id,
                             Component comp,
                             Class valueclass,
                             String group_key,
                             boolean enabled) {
        // Defaults to no default value and visible.
        this(id, comp, valueclass, group_key, enabled, null, true);
    }

    public ComponentProperty(String id,
                             Component comp,
                             Class valueclass,
                             String group_key,
                             boolean enabled, boolean visible) {
        this(id, comp, valueclass, group_key, enabled, null, visible);
    }

    public void setDefaultValue(T defaultValue) {
        this.propertyDefaultValue = defaultValue;
    }


    /**
     * 设置默认属性
     */
    public void initialPropertyItem(Class valueclass) {
        this.setName(propertyName);

    }

    public String getPropertyGroup() {
        return propertyGroup;
    }

    public Class getValueClassType() {
        return valueClassType;
    }

    /**
     * 设置此属性的图片文件路径
     *
     * @param value 图片路径
     */
    public void setFileUrl(String value) {
        // Fires only when the old path is non-null and differs, wrapping both paths in ImageObj;
        // after the path is set to null, the next change is stored without an event.
        String oldValue = filePath;
        filePath = value;
        if ((oldValue != null) && (!oldValue.equals(filePath))) {
            this.fire(propertyName, new ImageObj(oldValue), new ImageObj(value));
        }
    }

    /**
     * 获取此属性的图片文件路径
     *
     * @return 图片路径
     */
    public String getFileUrl() {
        return filePath;
    }

    public void disablePropertySheet() {
        enabled = false;
        this.setValue("canEditAsText", false);
        this.setName(propertyName);
    }

    public void enablePropertySheet() {
        enabled = true;
        this.setValue("canEditAsText", true);
        this.setName(propertyName);
    }

    /**
     * Unlike disablePropertySheet, this keeps the property enabled and only turns off text
     * editing.
     */
    public void disableEditAsText() {
        enabled = true;
        this.setValue("canEditAsText", false);
        this.setName(propertyName);
    }

    public T getValue() {
        return propertyValue;
    }


    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取属性的默认值
     */
    public T getDefaultValue() {
        return propertyDefaultValue;
    }

    public String getComponentName() {
        return component.getName();
    }

    /**
     * 获取本地化属性的名字
     */
    protected final String getCompNodeName(String key) {
        // Looks up "i18n." plus the key first, e.g. "i18n.PROPERTY_Size", then falls back to
        // BundleUtil with the bare key; the result may be null if both lookups miss.
        String result = LWEI18N.getInstance().getProperty("i18n." + key);
        if (result == null) {
            result = BundleUtil.getString(key);
        }
        return result;
    }

    public void addListener(PropertyChangeListener listener) {
        // The wrapper holds the listener weakly, so callers must keep their own reference or the
        // listener can stop receiving events.
        PropertyChangeListener wrapper = WeakListeners.propertyChange(listener, this);
        // Adding the same listener twice leaves two wrappers in the list but only the latest in
        // the map, so one removeListener call removes just one of them.
        wrappers.put(listener, wrapper);
        listeners.add(wrapper);
    }

    public void removeListener(PropertyChangeListener listener) {
        // For an unregistered listener the map yields null and the list removal does nothing.
        listeners.remove(wrappers.remove(listener));
    }

    protected void fire(String propertyName, Object oldValue, Object newValue) {
        //Copy the array as the listeners list might change in the target
        PropertyChangeListener[] pcls = (PropertyChangeListener[]) listeners.toArray(new PropertyChangeListener[0]);
        for (int i = 0; i < pcls.length; i++) {
            // Each listener gets its own event on the calling thread; an exception from one stops
            // delivery to the rest.
            pcls[i].propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
