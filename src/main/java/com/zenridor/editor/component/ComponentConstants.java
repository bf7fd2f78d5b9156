/*
 * Collects the shared string constants of the component editor: display names for property groups,
 * the keys that name component properties, and property-editor title keys. The group names are
 * resolved through LWEI18N, each with an English text passed beside its key; every other value is
 * a plain literal. ComponentNode reads PROPERTY_EDITOR as a per-property attribute holding a
 * PropertyEditor class to instantiate, and uses the default editor when it is absent. No two
 * constants here share a value.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;

/*
 * 尽量使用这些声明，这样可以使代码更加的紧凑和可以读。
 */
public class ComponentConstants {

    //-----<editor>
    public static final String PROPERTY_EDITOR = "propertyEditor";
    //-----</editor>

    //<i18n>
    public static final String BASIC_SET                = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BasicSet"           , "Basic");
    /**
     * These group names call LWEI18N during class initialization, so they are not compile-time
     * constants: each is resolved once, when ComponentConstants is first used, and later changes
     * to the loaded translations do not reach them. Other classes read them at run time instead of
     * copying them in.
     */
    public static final String PROPERTIES_SET           = LWEI18N.getInstance().getProperty("i18n.PROPERTY_PropertiesSet"       , "Properties");
    public static final String LAYOUT_SET               = LWEI18N.getInstance().getProperty("i18n.PROPERTY_LayoutSet"           , "Layout");
    /**
     * Its lookup key is i18n.ANIMATION_SET, without the PROPERTY_ part the neighbouring keys
     * carry, so translation files must use this exact key.
     */
    public static final String ANIMATION_SET            = LWEI18N.getInstance().getProperty("i18n.ANIMATION_SET"                , "Animation");
    public static final String VARIABLE_SET             = LWEI18N.getInstance().getProperty("i18n.PROPERTY_VariableSet"          , "Variable");
    public static final String BINDING_SET              = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BindingSet"           , "Binding");
    public static final String ACCESSCONTROL_SET        = LWEI18N.getInstance().getProperty("i18n.PROPERTY_AccesscontrolSet"     , "Access Control");
    public static final String STYLE_SET                = LWEI18N.getInstance().getProperty("i18n.PROPERTY_StyleSet"             , "Styles");
    public static final String VALUES_SET               = LWEI18N.getInstance().getProperty("i18n.PROPERTY_ValuesSet"            , "Values");
    //</i18n>

    //-----<property name>
    // external name of component
    public static final String PROPERTY_COMPONENT_ID      = "PROPERTY_Component_Id";
    // zIndex
    public static final String PROPERTY_ZINDEX            = "PROPERTY_ZIndex";
    // html
    public static final String PROPERTY_HTML_STR           = "PROPERTY_HTML_STR";
    // icon
    public static final String PROPERTY_ICON_URL        = "PROPERTY_Icon_Url";
    // name
    public static final String PROPERTY_NAME            = "PROPERTY_Name";
    // X scale
    public static final String PROPERTY_INTX            = "PROPERTY_IntX";
    // location
    public static final String PROPERTY_LOCATION        = "PROPERTY_Location";
    // size
    public static final String PROPERTY_SIZE            = "PROPERTY_Size";
    // resolution
    public static final String PROPERTY_RESOLUTION      = "PROPERTY_Resolution";
    // Y scale
    public static final String PROPERTY_INTY               = "PROPERTY_IntY";
    // url
    public static final String PROPERTY_URL                = "PROPERTY_Url";
    // image
    public static final String PROPERTY_IMAGE            = "PROPERTY_Image";
    // value
    public static final String PROPERTY_VALUE            = "PROPERTY_Value";
    // text
    public static final String PROPERTY_TEXT            = "PROPERTY_Text";
    // width
    public static final String PROPERTY_WIDTH            = "PROPERTY_Width";
    // height
    public static final String PROPERTY_HEIGHT            = "PROPERTY_Height";

    // draw
    // rotate degree
    public static final String PROPERTY_DEGREE            = "PROPERTY_Degree";
    // draw line weight
    public static final String PROPERTY_DRAW_WEIGHT = "PROPERTY_Draw_Weight";
    // draw Begin arrow style
    public static final String PROPERTY_DRAW_BEGIN_STYLE = "PROPERTY_Draw_Begin_Style";
    // draw End arrow style
    public static final String PROPERTY_DRAW_END_STYLE = "PROPERTY_Draw_End_Style";
    // draw color
    public static final String PROPERTY_DRAW_COLOR = "PROPERTY_Draw_Color";
    // draw dashed
    public static final String PROPERTY_DRAW_DASHED = "PROPERTY_Draw_Dashed";
    // draw points
    public static final String PROPERTY_DRAW_POINTS = "PROPERTY_Draw_Points";
    // border width
    public static final String PROPERTY_BORDER_WIDTH = "PROPERTY_BorderWidth";
    // border style
    public static final String PROPERTY_BORDER_STYLE = "PROPERTY_BorderStyle";
    // Border Color
    public static final String PROPERTY_BORDER_COLOR = "PROPERTY_BorderColor";
    // transparency
    public static final String PROPERTY_TRANSPARENCY        = "PROPERTY_Transparency";
    // No fill
    public static final String PROPERTY_NOFILL = "PROPERTY_NoFill";
    // min size
    public static final String PROPERTY_MIN_SIZE = "PROPERTY_MIN_SIZE";
    // max size
    public static final String PROPERTY_MAX_SIZE = "PROPERTY_MAX_SIZE";
    // min position
    public static final String PROPERTY_MIN_POSITION = "PROPERTY_MIN_POSITION";
    // max position
    public static final String PROPERTY_MAX_POSITION = "PROPERTY_MAX_POSITION";

    // font
    public static final String PROPERTY_FONT = "PROPERTY_Font";
    // text color
    public static final String PROPERTY_TEXTCOLOR = "PROPERTY_TextColor";
    /**
     * Plain string literals like these are compile-time constants, so javac copies their values
     * into every class that uses them; after changing one, those classes must be recompiled too.
     */
    public static final String PROPERTY_ANALOGBAR_BGCOLOR = "PROPERTY_AnalogBarBackgroundColor";
    /**
     * The value starts with a lower-case 'background', unlike the capitalised words after
     * PROPERTY_ in most neighbours; keys compare case-sensitively, so refer to the constant rather
     * than retyping the string.
     */
    public static final String PROPERTY_BACKGROUNDCOLOR = "PROPERTY_backgroundColor";
    //canEditAsText
    public static final String PROPERTY_CANEDITASTEXT = "canEditAsText";

    // mode
    public static final String PROPERTY_MODE = "PROPERTY_Mode";
    // format
    public static final String PROPERTY_FORMAT        = "PROPERTY_Format";
    // tag id
    public static final String PROPERTY_TAGID        = "PROPERTY_Tag_Id";
    // tag name
    public static final String PROPERTY_TAGNAME        = "PROPERTY_Tag_Name";
    // blockType
    public static final String PROPERTY_BLOCKTYPE = "PROPERTY_BlockType";
    // access mode
    public static final String PROPERTY_ACCESSMODE = "PROPERTY_AccessMode";
    // block number
    public static final String PROPERTY_BLOCKNUMBER = "PROPERTY_BlockNumber";
    // length
    public static final String PROPERTY_LENGTH        = "PROPERTY_Length";
    // PROPERTY_VM
    public static final String PROPERTY_VM = "PROPERTY_Vm";
    // block format
    public static final String PROPERTY_BLOCK_FORMAT = "PROPERTY_BlockFormat";

    // on image
    public static final String PROPERTY_ON_IMAGE = "PROPERTY_ON_IMAGE";
    // off image
    public static final String PROPERTY_OFF_IMAGE = "PROPERTY_OFF_IMAGE";
    // on text
    public static final String PROPERTY_ON_TEXT = "PROPERTY_ON_TEXT";
    // off text
    public static final String PROPERTY_OFF_TEXT = "PROPERTY_OFF_TEXT";
    // on url
    public static final String PROPERTY_ON_URL = "PROPERTY_ON_Url";
    // off url
    public static final String PROPERTY_OFF_URL = "PROPERTY_OFF_Url";

    // background image
    public static final String PROPERTY_PAGE_BG_IMAGE = "PROPERTY_PAGE_BG_IMAGE";
    /**
     * From here to PROPERTY_ANALOG_TEXT_FORMAT each value repeats its constant's name exactly, so
     * a search by either finds the other.
     */
    public static final String PROPERTY_ANALOG_MAX = "PROPERTY_ANALOG_MAX";
    public static final String PROPERTY_ANALOG_MIN = "PROPERTY_ANALOG_MIN";
    public static final String PROPERTY_ANALOG_BAR_MAX = "PROPERTY_ANALOG_BAR_MAX";
    public static final String PROPERTY_ANALOG_BAR_MIN = "PROPERTY_ANALOG_BAR_MIN";
    public static final String PROPERTY_ANALOG_BAR_SCALE = "PROPERTY_ANALOG_BAR_SCALE";
    public static final String PROPERTY_ANALOG_START = "PROPERTY_ANALOG_START";
    public static final String PROPERTY_ANALOG_END = "PROPERTY_ANALOG_END";
    public static final String PROPERTY_ANALOG_VAL_BAR_COLOR = "PROPERTY_ANALOG_VAL_BAR_COLOR";
    public static final String PROPERTY_GAIN = "PROPERTY_GAIN";
    public static final String PROPERTY_OFFSET = "PROPERTY_OFFSET";
    public static final String PROPERTY_UNIT = "PROPERTY_UNIT";
    public static final String PROPERTY_TIME_FORMAT = "PROPERTY_TIME_FORMAT";
    /**
     * The two slider image keys abbreviate differently, BG_IMAGE for one and HDL_IMG for the
     * other, in both name and value.
     */
    public static final String PROPERTY_SLIDER_BG_IMAGE = "PROPERTY_SLIDER_BG_IMAGE";
    public static final String PROPERTY_SLIDER_HDL_IMG = "PROPERTY_SLIDER_HDL_IMG";
    public static final String PROPERTY_ANALOG_TEXT_FORMAT = "PROPERTY_ANALOG_TEXT_FORMAT";
    
    /**
     * Unlike the analog keys, these three store mixed-case values such as PROPERTY_Link, while
     * PROPERTY_NAV_TEXT_COLOR below stays upper case; search by value with the exact case.
     */
    public static final String PROPERTY_LINK = "PROPERTY_Link";
    public static final String PROPERTY_LINK_TEXT = "PROPERTY_Link_Text";
    public static final String PROPERTY_NAV_DISPLAY_STYLE = "PROPERTY_Nav_Display_Style";
    public static final String PROPERTY_NAV_TEXT_COLOR = "PROPERTY_NAV_TEXT_COLOR";

    // Navigation control
    public final static String PARAM_NAV_LEFT_STYLE = "PROPERTY_NAV_LEFT_STYLE";
    /**
     * This field and the one above are named PARAM_ yet hold values beginning PROPERTY_, the same
     * prefix as the property-name keys.
     */
    public final static String PARAM_NAV_RIGHT_STYLE = "PROPERTY_NAV_RIGHT_STYLE";
    //-----</property name>


    //-----<property editor title>
    public final static String VMPROPERTYEDITOR_VB = "VMPROPERTYEDITOR_Vb";
    /**
     * Property-editor title keys, per the section marker; unlike the group names at the top they
     * are not resolved through LWEI18N here, so these fields hold the raw keys and any translation
     * has to happen where they are used.
     */
    public final static String VMPROPERTYEDITOR_BITS = "VMPROPERTYEDITOR_Bits";
    public static final String VMPROPERTYEDITOR_OK = "VMPROPERTYEDITOR_Ok";
    public static final String VMPROPERTYEDITOR_CANCEL = "VMPROPERTYEDITOR_Cancel";
    //-----</property editor title>
}
