/*
 * Adapts JsEngine to the navigation page. It adds calls that add, insert, copy, relink and reorder
 * nav items and set the display side, and it overrides the text, font-colour and runtime-export
 * methods so that they call nav-specific page functions. Scripts still go through the inherited
 * execute. Runtime export reads getRuntimeNavBody() on the JavaFX thread and hands the result to
 * PageFileGenerator.generatNavHtml.
 */
package com.zenridor.editor.browser.jsEngine;

import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.widget.NavItemWidget;

import java.text.MessageFormat;

import javafx.application.Platform;

public class NavJsEngine extends JsEngine {

    
    public NavJsEngine( UDWWebEngine engine) {
        super(engine);
    }
    /**
     * 添加按钮
     */
    public void addNavItem(NavItemWidget widget){
        // In a MessageFormat pattern, '' yields one literal quote, so the escaped html arrives as a
        // single-quoted JS string: addNavItem("id",'<html>').
        String template="addNavItem(\"{0}\",''{1}'')";
        // The markup comes from the widget's component html map; if that map has no "html" entry,
        // escapeJs turns the null into the text "null".
        String script=MessageFormat.format(template,widget.getId(),escapeJs(widget.getComp().getHtmlStr().get("html")));
        execute(script);
    }
    /**
     * 指定位置插入按钮
     * @param id
     * @param position
     * @param htmlStr
     */
    public void insertNavItem(String id,int position,String htmlStr){
        // Here too '' puts the escaped html inside single quotes in the generated JS.
        String template="insertNavItem(\"{0}\",\"{1}\",''{2}'')";
        String script=MessageFormat.format(template,id,position+"",escapeJs(htmlStr));
        
        execute(script);
    }
    /**
     * 从复制的按钮插入新按钮
     * @param htmlStr
     * @param newId
     */
    public void insertFromCopiedDiv(String htmlStr,String newId){
        // The markup is escaped, because it ends up inside a single-quoted JS literal.
        String str=escapeJs(htmlStr);
        String template="insertNavItemFromCopiedItem(\"{0}\",''{1}'')";
        String script=MessageFormat.format(template,newId, str);
        execute(script);
    }
    
    public void updateNavItemLink(String id,String linkPage,String text){
        String template="updateNavItemLink(\"{0}\",\"{1}\",\"{2}\")";
        // The link page and the text are escaped for their double-quoted literals.
        String script=MessageFormat.format(template,id,escapeJs(linkPage),escapeJs(text));
        execute(script);
    }
    
    public void sortNavItems(String id, int position,boolean isMoveDown){
        // Placeholder {2} is left unquoted, so isMoveDown reaches the page as a JS boolean true or
        // false rather than a string.
        String template = "sortNavItems(\"{0}\",\"{1}\",{2})";
        String script=MessageFormat.format(template,id,position + "",isMoveDown+"");
        execute(script);
    }
    
    @Override
    public void updateInputValue(String id, String newValue){
        // Same arguments as the base method, but the page function called is updateNavItmeText.
        String template="updateNavItmeText(\"{0}\",\"{1}\")";
        String script=MessageFormat.format(template,id,escapeJs(newValue));
        execute(script);
    }
    
    @Override
    public void updateFontColor(String id, String color) {
        String template = "updateNavItemFontColor(\"{0}\",\"{1}\")";
        String script = MessageFormat.format(template, id, color);
        execute(script);
    }
    
    @Override
    public void generateRuntimeHtml(final String filePath) {
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                String htmlBody = (String) engine.executeAndWait("getRuntimeNavBody()");
                PageFileGenerator.getIncetence().generatNavHtml(filePath, htmlBody);
            }
        });
    }
    
    public void updateNavDisplayStyle(boolean isRight){
        String template="updateNavDisplayStyle({0})";
        // The boolean is printed as true or false without quotes, so the page receives a JS
        // boolean.
        String script=MessageFormat.format(template,isRight);
        execute(script);
    }
}
