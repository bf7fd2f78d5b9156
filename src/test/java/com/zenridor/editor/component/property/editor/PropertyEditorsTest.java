/*
 * Exercises the custom editors the property sheet opens: colour chooser, location dialog, image
 * file chooser, time format, bar colour bands and analog text format. Each test sets their Swing
 * parts as a user would, presses dialog buttons found by their text and writes the editor's value
 * back to the property. It then checks the resulting script, events, files copied into the
 * project, or the dialog's layout and state on reopening. FindComponents searches depth-first, so
 * field indexes follow layout order.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.editor.actions.ImagePropertiesUtil;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.ImageComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.property.ActiveProject;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.FindComponents;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.PropertyEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The custom editors the property sheet opens, applied as the sheet applies them.
 */
public class PropertyEditorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aColourChosenInTheColourEditorGoesToThePage() {
        RectangleComponent rectangle = new RectangleComponent();
        ComponentProperty borderColor = rectangle.getProperty("PROPERTY_BorderColor");
        ColorPropertyEditor editor = new ColorPropertyEditor();
        editor.setValue(borderColor.getValue());
        ((JColorChooser) editor.getCustomEditor()).setColor(new Color(255, 128, 0));
        borderColor.setValue(editor.getValue());

        // The sheet shows a bracketed RGB triple while the script gets hex: 255,128,0 becomes
        // #ff8000.
        assertEquals("[255,128,0]", editor.getAsText());
        assertEquals("updateBorderColor(\"" + rectangle.getId() + "\",\"#ff8000\")",
                borderColor.getJSInterface(rectangle.getId(), borderColor.getValue()));
    }

    @Test
    public void theLocationDialogMovesTheComponent() {
        RectangleComponent rectangle = new RectangleComponent();
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        PropertyChangeListener listener = events::add;
        rectangle.getLocation().addListener(listener);
        PairPropertyEdit editor = new PairPropertyEdit();
        editor.attachEnv(PropertyEnv.create(rectangle.getLocation()));
        editor.setValue(rectangle.getLocation().getValue());
        Container dialog = (Container) editor.getCustomEditor();
        // Fields 0 and 1 are x and y, in layout order.
        List<JTextField> fields = FindComponents.find(dialog, JTextField.class);
        fields.get(0).setText("120");
        fields.get(1).setText("40");
        FindComponents.click(dialog, "Save");
        // The test expects exactly one event in all, named "Location" and carrying the new point,
        // after both Save and this write-back.
        rectangle.getLocation().setValue((Point) editor.getValue());

        assertEquals(1, events.size());
        assertEquals("Location", events.get(0).getPropertyName());
        assertEquals(new Point(120, 40), events.get(0).getNewValue());
        rectangle.getLocation().removeListener(listener);
    }

    @Test
    public void anImagePickedFromAFileIsCopiedIntoTheProjectOnlyOnOk() throws Exception {
        // The project sits in a subfolder, so the picture written in the temporary root lies
        // outside it.
        ActiveProject project = new ActiveProject(tmp.newFolder("project"), null);
        try {
            File img = new File(project.folder, "img");
            File picture = new File(tmp.getRoot(), "logo.png");
            // A 2x2 image is enough for a real PNG file to choose.
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
            ImageComponent image = new ImageComponent();
            ComponentProperty property = image.getProperty("PROPERTY_Image");
            FilePropertyEdit editor = new FilePropertyEdit();
            editor.attachEnv(PropertyEnv.create(property));
            editor.setValue(property.getValue());
            // The dialog around this panel calls it with the option pressed as the event source.
            Constructor<?> panel = Class.forName(FilePropertyEdit.class.getName() + "$CustomizedFileChooser")
                    .getDeclaredConstructor(FilePropertyEdit.class, FilePropertyEdit.class);
            // The panel is a non-public inner class, so reflection is used to build it, with the
            // same editor as both outer instance and argument.
            panel.setAccessible(true);
            ActionListener chooser = (ActionListener) panel.newInstance(editor, editor);
            FindComponents.find((Container) chooser, JFileChooser.class).get(0).setSelectedFile(picture);

            // With no img folder to copy into, nothing is registered or applied.
            chooser.actionPerformed(new ActionEvent(NotifyDescriptor.OK_OPTION, ActionEvent.ACTION_PERFORMED, "OK"));
            // assertSame shows the value object was not replaced, and the image registry stays
            // empty.
            assertSame(property.getValue(), editor.getValue());
            assertTrue(ImagePropertiesUtil.getInstance().keySet().isEmpty());

            img.mkdir();
            // With the folder present, Cancel still copies nothing and keeps the old value.
            chooser.actionPerformed(new ActionEvent(NotifyDescriptor.CANCEL_OPTION, ActionEvent.ACTION_PERFORMED, "Cancel"));
            assertSame(property.getValue(), editor.getValue());
            assertEquals(0, img.list().length);

            // OK now copies the picture into img under the name kept as its real path and
            // registers that name.
            chooser.actionPerformed(new ActionEvent(NotifyDescriptor.OK_OPTION, ActionEvent.ACTION_PERFORMED, "OK"));
            property.setValue(editor.getValue());
            String copy = ((ImageObj) property.getValue()).getRealPath();
            assertTrue(new File(img, copy).isFile());
            assertTrue(ImagePropertiesUtil.getInstance().containsKey(copy));
            // The script points at the copy through the relative path "img/".
            assertEquals("updateBgImg(\"" + image.getId() + "\",\"img/" + copy + "\")",
                    property.getJSInterface(image.getId(), property.getValue()));
        } finally {
            project.close();
        }
    }

    @Test
    public void aTimeFormatTextThatNamesNoUnitShowsAsHours() {
        TimeFormatPropertyEdit editor = new TimeFormatPropertyEdit();
        // "2" shows as seconds; empty text and "33", which name no unit, store "0" and show hours.
        editor.setAsText("2");
        assertEquals("Seconds(s)", editor.getAsText());
        for (String text : new String[]{"", "33"}) {
            editor.setAsText(text);
            assertEquals(text, "0", editor.getValue());
            assertEquals(text, "Hours(h)", editor.getAsText());
        }
    }

    @Test
    public void theBarColourDialogRefusesAnEmptyRangeAndForgetsWhatWasCancelled() {
        AnalogBarComponent bar = new AnalogBarComponent();
        AnalogBarDynamicColorEdit editor = new AnalogBarDynamicColorEdit();
        editor.setValue(bar.getBarColor().getValue());
        Container dialog = (Container) editor.getCustomEditor();
        List<JTextField> fields = FindComponents.find(dialog, JTextField.class);
        // Field 5 holds the end of the last band, expected as "100"; clearing it leaves an empty
        // range, so "+" must not add a band and the count stays six.
        fields.get(5).setText("");
        FindComponents.click(dialog, "+");
        assertEquals(6, FindComponents.find(dialog, JTextField.class).size());
        // Cancel drops the edit; reopening rebuilds the fields from the editor's value, restoring
        // "100".
        FindComponents.click(dialog, "Cancel");

        dialog = (Container) editor.getCustomEditor();
        fields = FindComponents.find(dialog, JTextField.class);
        assertEquals(6, fields.size());
        assertEquals("100", fields.get(5).getText());
    }

    @Test
    public void theFormatDialogShowsTheCurrentValueWithItsButtonsAndTypedTextIsParsed() {
        AnalogTextFormatPropertyEdit editor = new AnalogTextFormatPropertyEdit();
        editor.setValue(new TextFormatObj(".", 2, "655.35"));
        Window dialog = (Window) editor.getCustomEditor();
        // pack lays the window out so the bounds are real; Save must then lie inside the window
        // and not overlap the symbol box.
        dialog.pack();
        JButton save = FindComponents.find(dialog, JButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().get();
        Rectangle saveBounds = SwingUtilities.convertRectangle(save.getParent(), save.getBounds(), dialog);
        JComboBox symbol = FindComponents.find(dialog, JComboBox.class).get(0);
        assertTrue(new Rectangle(dialog.getSize()).contains(saveBounds));
        assertFalse(saveBounds.intersects(SwingUtilities.convertRectangle(symbol.getParent(), symbol.getBounds(), dialog)));

        editor.setValue(new TextFormatObj(":", 1, "6553:5"));
        // Calling getCustomEditor again is expected to refresh the same dialog, so the combo box
        // taken earlier now shows ":".
        editor.getCustomEditor();
        assertEquals(":", symbol.getSelectedItem());
        save.doClick();
        // Saving keeps the symbol position 1 of "6553:5".
        assertEquals(Integer.valueOf(1), ((TextFormatObj) editor.getValue()).getSymbPlace());

        editor = new AnalogTextFormatPropertyEdit();
        editor.setValue(new TextFormatObj(",", 0, "65535"));
        // Typed text is parsed: "655.35" gives symbol "." two places from the end, replacing ","
        // and 0.
        editor.setAsText("655.35");
        assertEquals(".", ((TextFormatObj) editor.getValue()).getSymbol());
        assertEquals(Integer.valueOf(2), ((TextFormatObj) editor.getValue()).getSymbPlace());
    }

    @Test
    public void theLocationDialogReopensWithTheCurrentValue() {
        RectangleComponent rectangle = new RectangleComponent();
        PairPropertyEdit editor = new PairPropertyEdit();
        editor.attachEnv(PropertyEnv.create(rectangle.getLocation()));
        editor.setValue(new Point(10, 20));
        Container dialog = (Container) editor.getCustomEditor();
        FindComponents.find(dialog, JTextField.class).get(0).setText("120");
        // Cancel drops the typed 120, and reopening after setValue shows 30 and 40 rather than 10
        // or 120.
        FindComponents.click(dialog, "Cancel");
        editor.setValue(new Point(30, 40));

        List<JTextField> fields = FindComponents.find((Container) editor.getCustomEditor(), JTextField.class);
        assertEquals("30", fields.get(0).getText());
        assertEquals("40", fields.get(1).getText());
    }
}
