/*
 * Keyboard handler for the editor scene that detects Ctrl+A to select every top-level component
 * except the page, and moves the selection 10 pixels per arrow key press. keyPressed first updates
 * the two-key state held in lastKeyDown, then always passes the event on to the arrow-key mover,
 * so a single press can do both. Moves go through the scene or, for lines, through the line
 * widget, and all edits from one press are grouped into one compound edit.
 */
package com.zenridor.editor.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.IGroupable;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

public class SceneKeyBoardListener extends WidgetAction.Adapter{
    /**
     * Holds the first of Ctrl or A seen while waiting for the other, or 0 when idle. Other keys
     * leave it untouched and releases never reset it, so Ctrl, Left, A still selects all, and A
     * then Ctrl works too.
     */
    int lastKeyDown;
    
    public SceneKeyBoardListener(){
       
    }
    
    @Override
    public WidgetAction.State keyPressed(Widget widget, WidgetAction.WidgetKeyEvent event){
        int currentKeyDown = event.getKeyCode(); 
        if(lastKeyDown == 0){
            if(KeyEvent.VK_CONTROL == currentKeyDown|| KeyEvent.VK_A == currentKeyDown){
                lastKeyDown = currentKeyDown;
            }
        }else{
            if((KeyEvent.VK_CONTROL == currentKeyDown|| KeyEvent.VK_A == currentKeyDown) && (lastKeyDown != currentKeyDown)){
                // for ctrl + A, trigger the select all topcompoment's children widget
                selectAll(widget);
                lastKeyDown = 0;//reset  
            }
        }
        // move widget by key board events: up, down, left, right
        moveWidgetByKeyPress(widget,event);
        return super.keyPressed(widget, event);
    }
    
    private void selectAll(Widget widget) {
        // The widget must be the BasicScene itself, since it is cast directly.
        BasicScene scene = (BasicScene)widget;
        Collection<Component> list = scene.getNodes();
        Set<Component> set = new HashSet<Component>();
        for (Component comp : list) {
            if (!(comp instanceof PageComponent)) {// the page component should not be selected
                Widget wgt = scene.findWidget(comp); 
                // Only widgets outside a group container are taken, and each one also becomes the
                // focused object, so the last one iterated keeps focus.
                if (!(wgt instanceof IGroupable) || ((IGroupable)wgt).getContainerWidget() == null) {
                    scene.setFocusedObject(comp);
                    set.add(comp);
                }
            }
        }
        // False as the second argument replaces the current selection rather than inverting it.
        scene.userSelectionSuggested(set, false);
    } 
    
    private void moveWidgetByKeyPress(Widget widget, WidgetAction.WidgetKeyEvent event){
        // Runs on every key press, but does nothing without a selection or for a non-arrow key.
        Set components =  ((BasicScene)widget.getScene()).getSelectedObjects();
        if (components.size() < 1){
            return;
        }
        
        int currentKeyDown = event.getKeyCode();
        if (currentKeyDown == KeyEvent.VK_LEFT||
            currentKeyDown == KeyEvent.VK_UP||
            currentKeyDown == KeyEvent.VK_RIGHT||
            currentKeyDown == KeyEvent.VK_DOWN){

            // Collecting each component's edit here lets one undo step revert the whole key press;
            // null edits from line moves are skipped.
            CompoundEdit compoundEdit = new CompoundEdit();
            for (Iterator iterator = components.iterator(); iterator.hasNext();) {
                Component comp = (Component) iterator.next();
                Point oldLocation = comp.getLocation().getValue();
                Point newLocation = getSuggestedLocation(comp, currentKeyDown);
                LogoUndoableEdit undoable = moveWidget(newLocation, oldLocation, widget, comp);
                if (null != undoable) {
                    compoundEdit.addEdit(undoable);
                }
            }
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, widget.getScene());  
        }
        
    }
    
    private Point getSuggestedLocation(Component comp, int keyCode) {
        Point suggestedLocation = new Point(comp.getLocation().getValue());
        
        if ( keyCode == KeyEvent.VK_LEFT ) {
            suggestedLocation.x -= 10;
        } else if ( keyCode == KeyEvent.VK_UP ) {
            suggestedLocation.y -= 10;
        } else if ( keyCode == KeyEvent.VK_RIGHT ) {
            suggestedLocation.x += 10;
        } else if ( keyCode == KeyEvent.VK_DOWN ) {
            suggestedLocation.y += 10;
        }
        
        // Negative coordinates are clamped to zero, so a component at (5, 30) moved left ends at
        // (0, 30) rather than (-5, 30).
        suggestedLocation.x = suggestedLocation.x < 0 ? 0 : suggestedLocation.x;
        suggestedLocation.y = suggestedLocation.y < 0 ? 0 : suggestedLocation.y;
        
        return suggestedLocation; 
    }
    
    private LogoUndoableEdit moveWidget ( Point suggestedLocation, Point oldLocation,
                                    Widget widget, Component comp) {
        
        BasicScene scene = (BasicScene) widget.getScene();
        // The suggested point is passed with the component's size and the scene bounds before it
        // is used, so whatever this call does to it applies to both branches below.
        BasicScene.keepWidgetInWindow(suggestedLocation, 
                                       new Rectangle(comp.getSize().getValue()), 
                                       scene.getBounds());
        // Lines move through their widget, which builds its own undo edit; other components move
        // through the scene and record their old location for undo.
        if (comp instanceof LineComponent) {// line
            LineWidget lineWidget = (LineWidget)scene.findWidget(comp);
            LogoUndoableEdit undoable = lineWidget.moveLine ( oldLocation, suggestedLocation);
            lineWidget.setLineHidden();
            return undoable;
        } else { //not line
            scene.moveComponent(comp, suggestedLocation);
            return new MoveUndoableEdit ( scene, comp, oldLocation );
        }
    } 
    
    @Override
    public WidgetAction.State keyReleased(Widget widget, WidgetAction.WidgetKeyEvent event){
        return super.keyReleased(widget, event);
    }
}
