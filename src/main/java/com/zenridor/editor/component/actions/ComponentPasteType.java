/*
 * Pastes a list of copied components into the current editor scene. paste() defers the work to the
 * Swing event queue. There, initOffset computes one offset from the bounding box of all copied
 * components, so the group lands at the mouse, or steps 10 px diagonally when pasting again at a
 * recorded mouse spot. doPaste then copies each component into the scene, moves it by that offset
 * and records one undoable edit. Nav items are pasted only into a NavEditScene, and other
 * components only into other scenes. The static lastMouseLocations map is shared by every
 * instance.
 */
package com.zenridor.editor.component.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.LogoComponent;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.editor.widget.action.undo.PasteAddUndoableEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.api.visual.widget.Widget;
import org.openide.util.Exceptions;
import org.openide.util.datatransfer.PasteType;

public class ComponentPasteType extends PasteType {

	/**
	 * doPaste(List) sorts this list in place by z-index, so the caller's list is reordered too.
	 */
	private final List<Component> comps;
	/**
	 * Written by initOffset and read by getNewLocation, so initOffset must run before any
	 * component is placed.
	 */
	private int offset_x;
	private int offset_y;
	/**
	 * Keyed by "x,y". It holds both raw mouse screen points and stepped paste positions, and
	 * entries are only ever added.
	 */
	private static final Map<String,Point> lastMouseLocations = new HashMap<String,Point>();
	/**
	 * Collects every component this instance adds; paste() hands the whole set to the scene as its
	 * selection.
	 */
	private final HashSet<Object> selectedComps = new HashSet<Object>();

	public ComponentPasteType(List<Component> comps) {
		this.comps = comps;
	}

	@Override
	public Transferable paste() throws IOException {
		// The components are added later on the event queue, so paste() returns null before any of
		// them exist.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// initOffset reads comps.get(0), so comps must be non-empty.
				initOffset(comps);

				try {
					doPaste(comps);
				} catch (IOException ex) {
					// An IOException is only printed, and the mouse position is still recorded and
					// the selection still set afterwards.
					Exceptions.printStackTrace(ex);
				}

				// The pointer is read again here, so if the mouse moved, the recorded spot can
				// differ from the one initOffset used.
				Point mouseLocation = getMouseLocation();
				// Recording the mouse spot makes the next paste at the same spot take the
				// stepped-offset path in initOffset.
				lastMouseLocations.put(mouseLocation.x + "," + mouseLocation.y, mouseLocation);

				// Requires an open editor whose scene is a BasicScene; otherwise getEditScene
				// returns null.
				getEditScene().setSelectedObjects(selectedComps);
			}
		});

		return null;
	}

	// skip components that don't belong in the current kind of scene
	private void doPaste(Component component) throws IOException {
		BasicScene scene = getEditScene();

		// && binds tighter than ||. A page is skipped outside a NavEditScene by the first clause,
		// and inside one by the second, so a PageComponent is skipped in either kind of scene.
		if (((component instanceof NavItemComponent) || (component instanceof PageComponent)) && !(scene instanceof NavEditScene)
				|| !(component instanceof NavItemComponent) && (scene instanceof NavEditScene)) {
			return;
		}

		Component comp = scene.getNewComponentFromTrans(component);
		Point newPosition = getNewLocation(comp, scene);

		if (comp instanceof LineComponent) {
			LineComponent lineComp = (LineComponent) comp;

			// A line is moved by shifting every control point by the same delta, on copies, so the
			// source points are not changed. For example, old (10,20) and new (40,60) give a delta
			// of (30,40), so (15,25) becomes (45,65).
			ArrayList<Point> controlPoints = new ArrayList<Point>(lineComp.getPoints().getValue());
			Point oldPosition = comp.getLocation().getValue();
			int pointCount = controlPoints.size();

			int dx = newPosition.x - oldPosition.x;
			int dy = newPosition.y - oldPosition.y;
			for (int i = 0; i < pointCount; i++) {
				Point controlPoint = new Point(controlPoints.get(i));
				controlPoint.translate(dx, dy);
				controlPoints.set(i, controlPoint);
			}
			lineComp.setPoints(controlPoints);

			Widget newWidget = scene.addComponent(comp);
			// The line's location, size and center are taken from the widget's preferred bounds
			// after it is added, not from newPosition.
			updatePropsByBounds(lineComp, newWidget.getPreferredBounds());
		} else {
			Widget newWidget = scene.addComponent(comp);
			newWidget.setPreferredLocation(newPosition);
			// The widget is placed first, then the component's own location is updated to match.
			newWidget.resolveBounds(newPosition, new Rectangle(comp.getSize().getValue().width, comp.getSize().getValue().height));
			comp.getLocation().setValue(newPosition);

			if (comp instanceof LogoComponent) {
				((LogoComponent) comp).refreshTagName();
			}
		}

		selectedComps.add(comp);
		UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
	}

	/**
	 * Swaps out-of-order pairs so the list ends ascending by z-index, and lower layers are added
	 * first. For example, [3,1,2] becomes [1,3,2] and then [1,2,3].
	 */
	private void sortPastedCompsByZIndex(List<Component> components) {
		for (int i = 0; i < components.size() - 1; i++) {
			for (int j = i + 1; j < components.size(); j++) {
				if (components.get(i).getZIndex().getValue() > components.get(j).getZIndex().getValue()) {
					Component temp = components.get(i);
					components.set(i, components.get(j));
					components.set(j, temp);
				}
			}
		}
	}

	/**
	 * Same placement as the single-component doPaste, but all pasted components share one
	 * PasteAddUndoableEdit instead of one edit each.
	 */
	private void doPaste(List<Component> components) throws IOException {
		BasicScene scene = getEditScene();
		List<Component> undoComps = new ArrayList<Component>();

		sortPastedCompsByZIndex(components);

		for (Component component : components) {
			if (((component instanceof NavItemComponent) || (component instanceof PageComponent)) && !(scene instanceof NavEditScene)
					|| !(component instanceof NavItemComponent) && (scene instanceof NavEditScene)) {
				continue;
			}

			Component comp = scene.getNewComponentFromTrans(component);
			Point newPosition = getNewLocation(comp, scene);

			if (comp instanceof LineComponent) {
				LineComponent lineComp = (LineComponent) comp;

				ArrayList<Point> controlPoints = new ArrayList<Point>(lineComp.getPoints().getValue());
				Point oldPosition = comp.getLocation().getValue();
				int pointCount = controlPoints.size();

				int dx = newPosition.x - oldPosition.x;
				int dy = newPosition.y - oldPosition.y;
				for (int i = 0; i < pointCount; i++) {
					Point controlPoint = new Point(controlPoints.get(i));
					controlPoint.translate(dx, dy);
					controlPoints.set(i, controlPoint);
				}
				lineComp.setPoints(controlPoints);

				Widget newWidget = scene.addComponent(comp);
				updatePropsByBounds(lineComp, newWidget.getPreferredBounds());
			} else {
				Widget newWidget = scene.addComponent(comp);
				newWidget.setPreferredLocation(newPosition);
				newWidget.resolveBounds(newPosition, new Rectangle(comp.getSize().getValue().width, comp.getSize().getValue().height));
				comp.getLocation().setValue(newPosition);

				if (comp instanceof LogoComponent) {
					((LogoComponent) comp).refreshTagName();
				}
			}

			// Skipped components are left out of both the undo list and the selection.
			undoComps.add(comp);
			selectedComps.add(comp);
		}

		UdwUtils.addUdwEdit(new PasteAddUndoableEdit(undoComps, scene), scene);
	}

	// comp's location.x and location.y and height and width have update
	private void updatePropsByBounds(LineComponent comp, Rectangle bounds) {
		// set centerPoint
		Point point = new Point(bounds.getLocation());
		Dimension size = bounds.getSize();
		
		// The center is the top-left plus half the size, using integer division. For example,
		// bounds at (10,10) with size 31x20 give (25,20).
		point.translate(size.width / 2, size.height / 2);
		comp.setCenterPoint(point);
		
		// change location without executing js
		comp.getLocation().setIsExecuteJs(false);
		comp.getLocation().setValue(bounds.getLocation());

		// change size without executing js
		comp.getSize().setIsExecuteJs(false);
		comp.getSize().setValue(size);
		
		// reset degree without executing js
		comp.getDegree().setIsExecuteJs(false);
		comp.getDegree().setValue(0);
	}

	private BasicScene getEditScene() {
		UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
		// Returns null when there is no current editor or its scene is not a BasicScene.
		if (null != udwpTopComponent && udwpTopComponent.getScene() instanceof BasicScene) {
			return (BasicScene) udwpTopComponent.getScene();
		}

		return null;
	}

	// get mouse point On Screen
	private Point getMouseLocation() {
		Point mouseLo = MouseInfo.getPointerInfo().getLocation();
		return new Point(mouseLo.x, mouseLo.y);
	}

	private Point getNewLocation(Component component, BasicScene scene) {
		if (component instanceof NavItemComponent) {
			// Nav items ignore the shared offset and go to the scene's insert location, which is
			// also written into the component here.
			Point newPosition = ((NavEditScene) scene).getInsertLocation();
			component.getLocation().setValue(newPosition);
			return newPosition;
		}
		Point originalLocation = getOriginalLocation(component);
		// Every other component keeps its place relative to the group. For example, original
		// (50,80) with offset (120,-30) gives (170,50).
		return new Point(originalLocation.x + offset_x, originalLocation.y + offset_y);
	}

	private Point getOriginalLocation(Component component) {
		return component.getLocation().getValue();
	}

	// calculate the offset values
	private void initOffset(List<Component> comps) {
		// getEditScene
		BasicScene scene = getEditScene();

		Point mouseLocation = getMouseLocation();

		Point sceneLocation = scene.getView().getLocationOnScreen();

		Rectangle browserSize = scene.getBounds();

		// The bounding box spans all copied components, including ones doPaste will later skip.
		int minX = comps.get(0).getLocation().getValue().x;
		int minY = comps.get(0).getLocation().getValue().y;
		int maxX = comps.get(0).getLocation().getValue().x + comps.get(0).getSize().getWidth();
		int maxY = comps.get(0).getLocation().getValue().y + comps.get(0).getSize().getHeight();
		
		for (int i = 1; i < comps.size(); i++) {
			int x = comps.get(i).getLocation().getValue().x;
			int y = comps.get(i).getLocation().getValue().y;
			int x1 = comps.get(i).getLocation().getValue().x + comps.get(i).getSize().getWidth();
			int y1 = comps.get(i).getLocation().getValue().y + comps.get(i).getSize().getHeight();
			
			if (minX > x) {
				minX = x;
			}

			if (minY > y) {
				minY = y;
			}

			if (maxX < x1) {
				maxX = x1;
			}

			if (maxY < y1) {
				maxY = y1;
			}
		}
		
		Rectangle widgetSize = new Rectangle();
		widgetSize.setLocation(minX, minY);
		widgetSize.setSize(maxX - minX, maxY - minY);
		
		Point widgetLocation;
		// Point.equals compares x and y. If the current screen point was recorded before, the
		// group's top-left is tried at +10,+10, then +20,+20, and so on, until no "x,y" key
		// matches. For example, with the top-left at (100,50) and "110,60" already recorded, the
		// result is (120,70).
		if (lastMouseLocations.containsValue(mouseLocation)) {
			int offx = 10;
			int offy = 10;
			int x;
			int y;
			while (true) {
				x = minX + offx;
				y = minY + offy;
				if (lastMouseLocations.containsKey(x + "," + y)) {
					offx += 10;
					offy += 10;
				} else {
					break;
				}
			}
			mouseLocation = new Point(x, y);
			// The chosen stepped spot is recorded so the next repeat paste steps further still.
			lastMouseLocations.put(x + "," + y, mouseLocation);
			widgetLocation = new Point(mouseLocation.x, mouseLocation.y);
		} else {
			// The mouse screen point minus the view's screen origin gives a scene-relative target.
			widgetLocation = new Point(mouseLocation.x - sceneLocation.x, mouseLocation.y - sceneLocation.y);
		}

		// The offset below is computed from widgetLocation after this call, which also receives
		// the group's box and the scene bounds.
		BasicScene.keepWidgetInWindow(widgetLocation, widgetSize, browserSize);

		// The offset is the target top-left minus the group's top-left. For example, box top-left
		// (100,50) and target (300,200) give (200,150).
		offset_x = widgetLocation.x - minX;
		offset_y = widgetLocation.y - minY;
	}

	public boolean isContainPage() {
		for (Component comp : comps) {
			// Returns false for an empty list.
			if (comp instanceof PageComponent || comp instanceof NavPageComponent) {
				return true;
			}
		}

		return false;
	}
}
