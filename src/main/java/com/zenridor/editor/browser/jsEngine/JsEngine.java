/*
 * Builds JavaScript calls and sends them to the wrapped UDWWebEngine so the HTML editing page
 * follows changes made to components in the Swing editor. These cover adding, moving, resizing,
 * cloning and deleting divs, and updating text, colours, fonts, z-order, rotation and background
 * images. Most methods fill a MessageFormat template with an id and values and pass the result to
 * execute. The methods that need a value back from the page run on the JavaFX thread through
 * Platform.runLater and call executeAndWait there, so they return before that work is done.
 * generateEditingHtml instead serialises the engine's live DOM to an HTML file with a Transformer.
 */
package com.zenridor.editor.browser.jsEngine;

import com.zenridor.core.exceptions.MessageUtil;
import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.widget.action.RotateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.HashMap;

import javafx.application.Platform;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class JsEngine {

    /**
     * Shared by every method here. It is protected so that NavJsEngine can call executeAndWait on
     * it directly.
     */
    protected UDWWebEngine engine;
    /**
     * SWING界面与HTML之间的大小补偿
     */
    public static final int SWING_HTML_SIZE_OFFSET=16;
    /**
     * Added to x and y in addDiv, moveDiv and cloneDiv. At zero, positions pass through unchanged,
     * so x = 40 is sent as "40".
     */
    public static final int SWING_HTML_LOCATION_OFFSET=0;
    /**
     * BROWSER和SWING界面的位置差
     */
    public static final int BROWSER_OFFSET=-9;

    public JsEngine(UDWWebEngine engine) {
        this.engine = engine;
    }

    /**
     * Fire-and-forget path that every update method funnels through; it returns nothing, so
     * methods that need a result call engine.executeAndWait instead.
     */
    public void execute(String script){
        engine.execute(script);
    }
    /**
     * Escapes text for a JS string literal: backslashes first, then both quote kinds, and line
     * breaks as the escapes \r and \n. A null comes back as "null", as MessageFormat prints it.
     */
    public static String escapeJs(String text) {
        // Backslashes must be doubled before quotes are escaped: a quote first becomes \" and a
        // later backslash pass would turn that into \\", which ends the JS literal early.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
    }
    /**
     * 向HTML5编辑环境内画DIV
     * @param comp
     */
    public void addDiv(Component comp) {
        // Without html data nothing is sent, so the page gets no div and no property scripts for
        // this component.
        if (null==comp.getHtmlStr()||comp.getHtmlStr().isEmpty()) {
            return;
        }
        String template = "addDiv(\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\")";
        // Every placeholder sits inside a double-quoted JS literal, so the markup is escaped to
        // stay inside that literal.
        String html = escapeJs(comp.getHtmlStr().get("html"));
        String scriptStr = escapeJs(comp.getHtmlStr().get("script"));
        // Coordinates are concatenated with "" so MessageFormat receives strings and prints them
        // verbatim; a numeric argument would get locale grouping, e.g. 1200 printed as "1,200".
        String script = MessageFormat.format(template,
                comp.getId(), (comp.getLocation().getX().intValue()+SWING_HTML_LOCATION_OFFSET)+"", (comp.getLocation().getY().intValue()+SWING_HTML_LOCATION_OFFSET)+"", html, scriptStr);
        // Each property's JS statement is appended after a semicolon, so the div and its property
        // settings run as one script in a single execute call, e.g. addDiv(...);<property script>.
        for (ComponentProperty prop : comp.getPropertyList()) {
            script += ";" + prop.getJSInterface(comp.getId(), prop.getValue());
        }
        execute(script);
    }
    /**
     * 让指定ID的控件在HTML页面移动
     * @param id
     * @param location
     */
    public void moveDiv(String id,Point location){
        String template = "moveDiv(\"{0}\",\"{1}\",\"{2}\")";
        String script= MessageFormat.format(template, id,(location.x+SWING_HTML_LOCATION_OFFSET)+"", (location.y+SWING_HTML_LOCATION_OFFSET)+"");
        execute(script);
    }

    /**
     * 让指定ID的控件在HTML页面被重新调整大小
     * @param comp
     */
    public void resizeDiv(Component comp){
        String template="resizeDiv(\"{0}\",\"{1}\",\"{2}\")";
        // A PageComponent is resized through resizePageDiv, which takes the same three arguments
        // as resizeDiv.
        if(comp  instanceof PageComponent)
            template="resizePageDiv(\"{0}\",\"{1}\",\"{2}\")";
        // The width and height sent are those returned by RotateManager.switchRotateSize for this
        // component, not necessarily the raw size value.
        Dimension dimension= RotateManager.switchRotateSize(comp, comp.getSize().getValue());
        String script=MessageFormat.format(template,comp.getId(),
                dimension.width+"",dimension.height+"");

         execute(script); 
    }
    /**
     * 让指定ID的ANALOG控件在HTML页面被重新调整大小
     * @param comp
     */
    public void resizeAnalogDiv(Component comp){
        // Same as resizeDiv, but it always calls resizeAnalogDiv and has no PageComponent branch.
        String template="resizeAnalogDiv(\"{0}\",\"{1}\",\"{2}\")";
        Dimension dimension=RotateManager.switchRotateSize(comp, comp.getSize().getValue());
        String script=MessageFormat.format(template,comp.getId(),
                dimension.width+"",dimension.height+"");

        execute(script); 
    }
    /**
     * 拷贝指定ID的DIV的控件
     * @param clonedId
     * @param newId
     * @param x
     * @param y
     */
    public void cloneDiv(String clonedId,String newId,int x,int y){
        // Only the page is changed: the div clonedId is copied under newId at the given position,
        // and no Component model is created here.
        String template="cloneDiv(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
        String script=MessageFormat.format(template,clonedId,newId,
                (x+JsEngine.SWING_HTML_LOCATION_OFFSET)+"",(y+JsEngine.SWING_HTML_LOCATION_OFFSET)+"");
        execute(script);
    }
    /**
     * 更新指定Component的Html
     * @param comp 
     */
    public void updateHtmlStringToComponent(final Component comp) {
        // The query runs inside Platform.runLater, so this method returns at once and comp is
        // updated later on the JavaFX application thread.
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                String template = "getWidgetHtmlString(\"{0}\")";
                String script = MessageFormat.format(template, comp.getId());
                String returnStr = (String) engine.executeAndWait(script);
                // Only a result longer than one character replaces the stored html; null, empty or
                // single-character results leave comp unchanged.
                if (null != returnStr && returnStr.length() > 1) {
                    comp.setHtmlStr(returnStr);
                }
            }
        });
    }
    /**
     * 通过ID拷贝DIV
     * @param htmlStr
     * @param newId
     * @param x
     * @param y
     */
    public void insertFromCopiedDiv(HashMap<String,String> htmlStr,String newId,int x,int y){
        // The html and script entries are escaped before going into double-quoted literals, and
        // the coordinates are turned into strings, as in addDiv.
        String str=escapeJs(htmlStr.get("html"));
        String template="insertFromCopiedDiv(\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\")";
        // The argument order differs from addDiv: html comes first, then newId, x, y and the
        // script.
        String script=MessageFormat.format(template,str,newId,x+"",y+"", escapeJs(htmlStr.get("script")));
        execute(script);
    }
    /**
     * 删除Div
     * @param comp
     */
    public void deleteDiv(Component comp){
        // Built by concatenation into a single-quoted JS literal, not through MessageFormat.
        execute("deleteDiv('"+comp.getId()+"')");
    }
    /**
     * 修改指定ID的DIV的INPUT的值
     * @param id
     * @param newValue
     */
    public void updateInputValue(String id,String newValue){
        String template="updateText(\"{0}\",\"{1}\")";
        // The new value is free text, so it is escaped to stay inside its double-quoted literal.
        String script=MessageFormat.format(template,id,escapeJs(newValue));
        execute(script);
    }
    /**
     * 修改指定控件的DIV的背景图片
     * @param comp
     * @param imgPath
     */
    public void updateBgImg(Component comp,String imgPath){
        String template="";
        String script="";

        // The component with id "main" is the page itself. updatePageBgImg takes no id and gets
        // the full size. Other components get their id, and a size reduced by
        // SWING_HTML_SIZE_OFFSET in each direction, e.g. 100×60 is sent as "84" and "44".
        if(comp.getId().equals("main")){
            template="updatePageBgImg(\"{0}\",\"{1}\",\"{2}\")";
            script=MessageFormat.format(template,imgPath,comp.getSize().getWidth()+"",comp.getSize().getHeight()+"");
        }else{
            template="updateBgImg(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
            script=MessageFormat.format(template,comp.getId(),imgPath,(comp.getSize().getWidth().intValue()-JsEngine.SWING_HTML_SIZE_OFFSET)+"",(comp.getSize().getHeight().intValue()-JsEngine.SWING_HTML_SIZE_OFFSET)+"");
        }

        execute(script);
    }
    /**
     * 修改指定ID的DIV的背景顔色
     * @param id
     * @param color
     */
    public void updateBgColor(String id, String color) {
        String template = "updateBgColor(\"{0}\",\"{1}\")";
        String script = MessageFormat.format(template, id, color);
        execute(script);
    }
    /**
     * 修改指定ID的DIV的字体颜色
     * @param id
     * @param color
     */
    public void updateFontColor(String id, String color) {
        String template = "updateFontColor(\"{0}\",\"{1}\")";
        String script = MessageFormat.format(template, id, color);
        execute(script);
    }
    /**
     * 修改指定ID的DIV的字体类型
     * @param id
     * @param fontFamily
     * @param fontStyle
     * @param fontSize
     */
    public void updateFont(String id, String fontFamily, int fontStyle, int fontSize) {
        String template = "updateFont(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
        String script = MessageFormat.format(template, id, fontFamily, fontStyle, fontSize);
        execute(script);
    }

    /**
     * Runs a ready-made script exactly as given; nothing is formatted here.
     */
    public void updateComponentProperty(String jsInterface) {
        execute(jsInterface);
    }

    public void updateAttribute(String id, String attriName, String newValue) {
        String template = "updateAttribute(\"{0}\",\"{1}\",\"{2}\")";
        String script = MessageFormat.format(template, id, attriName, newValue);
        execute(script);
    }
    /**
     * 修改指定ID的DIV的深度
     * @param id
     * @param zIndex
     */
    public void updateZIndex(String id,int zIndex){
        String template="updateZIndex(\"{0}\",\"{1}\")";
        // The page receives zIndex plus one, so an index of 0 is sent as 1.
        String script=MessageFormat.format(template,id,zIndex+1);
        execute(script);
    }
    /**
     * 生成运行环境的页面
     * @param filePath 
     */
    public void generateRuntimeHtml(final String filePath) {
        // The body markup is read from the page on the JavaFX thread and then passed to
        // PageFileGenerator, which writes filePath. This method returns before the file exists.
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                String htmlBody = (String) engine.executeAndWait("getRuntimeBody()");
                PageFileGenerator.getIncetence().generatPageHtmlBySave(filePath, htmlBody);
            }
        });
    }
    /**
     * 生成编辑页面
     * @param filePath 
     */
    public void generateEditingHtml(String  filePath){
        domToFile(filePath);
    }
    /**
     * 将DOM转成HTML文件
     * @param filePath 
     */
    private void domToFile(String filePath){
        // Failures in opening, writing or transforming are reported through MessageUtil.error
        // rather than thrown, so callers get no exception.
        try {

            DOMSource domSource = new DOMSource(engine.getDocument());
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            StreamResult result=new StreamResult(bytes);
            TransformerFactory tf=TransformerFactory.newInstance();
            Transformer t=tf.newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("cdata-section-elements", "yes");
            // HTML output method, so the DOM is written with HTML serialisation rules rather than
            // as XML.
            t.setOutputProperty(OutputKeys.METHOD, "html");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // The whole document is transformed into memory before the file is opened, so a
            // transform failure never creates or truncates the target file.
            t.transform(domSource, result);
            OutputStreamWriter writer=new OutputStreamWriter(new FileOutputStream(filePath),"UTF-8");
            writer.write(bytes.toString("UTF-8"));
            writer.close();

        } catch (FileNotFoundException ex) {
            MessageUtil.error(ex.toString(), ex);
        } catch (IOException ex) {
            MessageUtil.error(ex.toString(), ex);
        } catch (TransformerException ex) {
            MessageUtil.error(ex.toString(), ex);
        }
    }
    /**
     * 旋转指定角度
     * @param id
     * @param degree
     */
    public void rotate(String id, int degree) {
        String template = "rotate(\"{0}\",\"{1}\")";
        // The degree is concatenated into a string, so it is printed without locale grouping.
        String jsScript = MessageFormat.format(template, id, degree + "");
        execute(jsScript);
    }
    /**
     * 更新main元素上的公司前缀属性
     * @param company 
     */
    public void updateCompanyInfo(String company) {
        // Sets the prefix attribute on #main. The value is escaped for its double-quoted literal.
        String template = "$(\"#main\").attr(\"prefix\", \"{0}\"); ";
        String jsScript = MessageFormat.format(template, escapeJs(company));
        execute(jsScript);
    }
}
