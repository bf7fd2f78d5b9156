package com.zenridor.editor.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.libs.UdwUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.util.Exceptions;

/**
 * Link scene with explorer view. Active related nodes for selected components.
 *
 */
public class ExplorerSceneListener implements ObjectSceneListener {

	/**
	 * Keeps a flat list of ComponentNodes under the explorer root in step with the scene, and
	 * mirrors scene selection into the explorer.
	 */
	private final ExplorerManager mgr;
	private final Children rootChild;
        private final BasicScene scene;
        
        //Get undo manager for undo/redo
        private UndoRedo.Manager getUndoredoMgr() {
                 return UdwUtils.getUndoRedoMgr();
        }
      
	/**
	 * Listener of node changing. Called when Node created/removed/reordered.
	 */
	private class ExplorerNodeListener implements NodeListener {

		public void childrenAdded(NodeMemberEvent ev) {
			System.out.println("Node added....");
		}

		public void childrenRemoved(NodeMemberEvent ev) {
			System.out.println("Node removed....");
		}

		public void childrenReordered(NodeReorderEvent ev) {
			System.out.println("Node reordered....");
		}

		public void nodeDestroyed(NodeEvent ev) {
			System.out.println("Node destoryed....");
		}

		public void propertyChange(PropertyChangeEvent evt) {
		}
	}

	/**
	 * Constructor.
	 *
	 * @param mgr Node manager
	 * @param scene Scene
	 */
	public ExplorerSceneListener(ExplorerManager mgr, BasicScene scene) {
		this.mgr = mgr;
		this.rootChild = new Children.Array();
                this.scene = scene;

		//Initial root node.
		mgr.setRootContext(new AbstractNode(rootChild));

		//Load components.
		initNodes();
	}

	/**
	 * Load components from scene model objects, and refresh tree node in
	 * explorer view.
	 */
	private void initNodes() {

		// Only Component objects become nodes, in the scene set's iteration order.
		Set<?> objs = scene.getObjects();
		List<Node> nodes = new ArrayList<Node>();
		for (Object obj : objs) {
			if (obj instanceof Component) {
				ComponentNode node = new ComponentNode(scene, (Component) obj);
				nodes.add(node);

				//Active node listener.
				installNodeListener(node);
			}
		}

		//Do update.
		Node[] nodeArr = new Node[nodes.size()];
		for (int i = 0; i < nodes.size(); i++) {
			nodeArr[i] = nodes.get(i);
		}
		rootChild.add(nodeArr);
	}

	/**
	 * Active node listener.
	 *
	 * @param node Node.
	 */
	private void installNodeListener(Node node) {
		node.addNodeListener(new ExplorerNodeListener());
	}

	public void objectAdded(ObjectSceneEvent event, Object addedObject) {
		//Update nodes: add single node & refresh view.

		if (addedObject instanceof Component) {
			ComponentNode node = new ComponentNode(scene, (Component) addedObject);
			installNodeListener(node);

			Node[] nodeArr = new Node[]{node};
			// New nodes are appended at the end, whatever their widget order in the scene.
			rootChild.add(nodeArr);

			//Focus.
			event.getObjectScene().getView().requestFocus();
		}
	}

	/**
	 * Get node by widget.
	 *
	 * @param widget Selection widget.
	 * @return Node.
	 */
	private Node getNode(Widget widget) {
		for (Node node : rootChild.getNodes()) {
			if (node instanceof ComponentNode) {
				// Matches by identity against the component behind the widget, in a linear scan
				// over all nodes.
				if (((ComponentNode) node).getComp() == scene.findComponent(widget)) {
					return node;
				}
			}
		}
		return null;
	}

	public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
		//Update nodes: delete single node & refresh view.

		Widget wgt = scene.findWidget(removedObject);
		// instanceof also rejects null. Without a widget, no node is removed.
		if (wgt instanceof Widget) {
			Node node = getNode(wgt);
			try {
				if (node != null) {
					// The node is destroyed first, then dropped from the root children.
					node.destroy();
					rootChild.remove(new Node[]{node});
				}
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}

			//Focus.
			event.getObjectScene().getView().requestFocus();
		}
	}

	public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {
		//avoid reselect
		if (avoidReselect(previousSelection, newSelection)){
			return;
		}

		// Build select node.
		List<Node> nodes = new ArrayList<Node>();
		for (Object obj : newSelection) {
			Widget wgt = scene.findWidget(obj);
			if (wgt instanceof Widget) {
				Node node = getNode(wgt);
				if (node != null) {
					nodes.add(node);
				}
			}
		}

		try {

			//Do update.			
			Node[] nodeArr = new Node[nodes.size()];
			for (int i = 0; i < nodes.size(); i++) {
				nodeArr[i] = nodes.get(i);
			}

			// An empty or unmatched selection leaves the explorer selection unchanged.
			if (nodeArr.length > 0) {
				mgr.setSelectedNodes(nodeArr);
				//Focus.
				event.getObjectScene().getView().requestFocus();
			}
		} catch (PropertyVetoException ex) {
			// ExplorerManager can veto the selection. The veto is only logged and the old
			// selection stays.
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * If selection is not change, avoid to reselect again.
	 *
	 * @param previousSelection previous selection
	 * @param newSelection new selection
	 * @return true if previous selection is equals to new selection otherwise
	 * false
	 */
	private boolean avoidReselect(Set<Object> previousSelection, Set<Object> newSelection) {
		// Compares element counts, so order is ignored.
		if (CollectionUtils.isEqualCollection(previousSelection, newSelection)){
			return true;
		}
		return false;
	}

	public void highlightingChanged(ObjectSceneEvent event, Set<Object> previousHighlighting, Set<Object> newHighlighting) {
	}

	public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject, Object newHoveredObject) {
	}

	public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject, Object newFocusedObject) {
		if (newFocusedObject != null) {
			//Focus: get.
			event.getObjectScene().getView().requestFocus();
		}
	}

	public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState, ObjectState newState) {
	}
}
