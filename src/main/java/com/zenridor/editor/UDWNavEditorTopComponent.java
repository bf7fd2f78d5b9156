/*
 * Opens a nav page in an editor tab and keeps that tab restorable. initBrowserEditor reads the
 * page's .cmp file through ComponentReader, builds a NavViewPanel from the result, and binds its
 * scene to the explorer with ExplorerSceneListener. writeProperties saves the .cmp path, and
 * readProperties finds that file again and calls init with its data object. The component palette
 * is built separately, from NavPaletteGroupFactory groups.
 */
package com.zenridor.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ExplorerSceneListener;
import com.zenridor.editor.browser.NavViewPanel;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.palette.ComponentPaletteActions;
import com.zenridor.editor.palette.ComponentPaletteDnDHandler;
import com.zenridor.editor.palette.NavPaletteGroupFactory;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JScrollPane;

import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.netbeans.spi.palette.PaletteActions;
import org.netbeans.spi.palette.PaletteFactory;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

public class UDWNavEditorTopComponent extends UDWEditorTopComponent {

	public UDWNavEditorTopComponent() {
	}

	public UDWNavEditorTopComponent(UdwPageDataObject udw) {
		init(udw);
	}

	@Override
	protected void initPaletteController(UDWEditorTopComponent tc) {
		PaletteActions compActions = new ComponentPaletteActions();
		// The false argument makes the group children load synchronously, so the palette root is
		// filled before the palette is created.
		Node compRoot = new AbstractNode(Children.create(new NavPaletteGroupFactory(), false));
		// A null filter leaves every palette item visible; drops onto the scene go through
		// ComponentPaletteDnDHandler.
		tc.setCompPalette(PaletteFactory.createPalette(compRoot, compActions, null, new ComponentPaletteDnDHandler()));
	}

	@Override
	protected void initBrowserEditor() {
		// Create page model from file .cmp with list of components and page
		// information
		UdwPageDataObject dataObject = obj;
		// The .cmp path is derived from the data object; for example, working dir /p/pages and
		// primary file home.udw give /p/pages/home.cmp, because getName drops the extension.
		String rootPath = dataObject.getWorkingDir().getAbsolutePath();
		String pageName = dataObject.getPrimaryFile().getName();
		String filePath = rootPath + File.separator + pageName
				+ ".cmp";
		// Api from component reader
		Map resultMap = ComponentReader.getComponentsFromXml(new File(filePath));

		// The file must list at least one component, or get(0) throws. ComponentReader moves any
		// PageComponent to index 0, and that element must be a NavPageComponent for this cast to
		// hold.
		NavPageComponent navPageComponentFromXml = (NavPageComponent)((ArrayList)resultMap.get("componentList")).get(0);
		navPageComponentFromXml.setName(LWEI18N.getInstance().getProperty("i18n.COMPONENT_NavPage", "Nav Page"));
		
		// Width and height come back as attribute strings, so a non-numeric value throws
		// NumberFormatException here.
		int width = Integer.parseInt(resultMap.get("pageWidth").toString());
		int height = Integer.parseInt(resultMap.get("pageHeight").toString());

		// Create ViewPanel.
		viewPanel = new NavViewPanel(resultMap, dataObject, rootPath, pageName, width, height, true);

		// Create view for page.
		BasicScene editor = viewPanel.getScene();
		
		// Bind scene with explorer
		editor.addObjectSceneListener(new ExplorerSceneListener(getExplorerManager(), editor), new ObjectSceneEventType[]{ObjectSceneEventType.OBJECT_ADDED, ObjectSceneEventType.OBJECT_REMOVED, ObjectSceneEventType.OBJECT_SELECTION_CHANGED});

		// Add to layout
		JScrollPane editorPane = new JScrollPane(viewPanel);
		// Clearing both borders lets the panel sit flush inside the tab.
		editorPane.setBorder(null);
		editorPane.getViewport().setBorder(null);
		this.add(editorPane);

		// Active global actions.
		ActionMap map = editor.getView().getActionMap();
		// Hands the scene view's ActionMap to actionController, so the global actions it sets up
		// apply to this view.
		actionController.setupActionMap(map);
	}

	private static void initComponents(final UDWNavEditorTopComponent tc) {
		tc.setLayout(new BorderLayout());
	}

	@Override
	public NavViewPanel getViewPanel() {
		// The cast relies on initBrowserEditor having stored a NavViewPanel in viewPanel.
		return (NavViewPanel) viewPanel;
	}

	@Override
	protected void readProperties(java.util.Properties p) {
		p.getProperty("version");
		String path = p.getProperty("path");
		File f = new File(path);
		// When the saved file no longer exists, no page is reopened and the tab stays empty.
		if (f.exists()) {
			FileObject page = FileUtil.toFileObject(FileUtil.normalizeFile(f));
			try {
				UdwPageDataObject udw = (UdwPageDataObject) DataObject.find(page);
				// Marks the page as existing before init runs, since it is being restored rather
				// than created.
				udw.setNewCreated(false);
				init(udw);
				ProjectUtilities.openAndSelectNewObject(udw);
			} catch (DataObjectNotFoundException ex) {
				Exceptions.printStackTrace(ex);
			}
		}
	}

	@Override
	protected void writeProperties(java.util.Properties p) {
		p.setProperty("version", "1.0");
		// Stores the same .cmp path that initBrowserEditor reads, so readProperties can locate the
		// page again.
		p.setProperty("path", obj.getWorkingDir().getAbsolutePath() + File.separator + obj.getPrimaryFile().getName() + ".cmp");
	}
	
       @Override
	public HelpCtx getHelpCtx() {
            return new HelpCtx("TopComponent.Navigator");
	}

}
