/*
 * Binds components to controller addresses by driving the property-sheet editors as a user would,
 * then checks the update scripts that the block type, block number and access mode properties
 * produce. The tests cover picking area and number from tag lists, entering an address in the
 * variable-memory dialog and picking a named tag from an active project's tagtable. They also
 * cover the page titles offered to links and the upper limit the length editor allows. Each editor
 * gets attachEnv with its property before use, and each edited value is written back to the
 * property explicitly, as the sheet does. Tests that need a project open an ActiveProject in the
 * temporary folder and close it in finally.
 */
package com.zenridor.editor.component.property;

import com.zenridor.core.ui.EditableNumericSpinner;
import com.zenridor.core.ui.IntegerJTextField;
import com.zenridor.editor.component.AnalogValueComponent;
import com.zenridor.editor.component.CustomizedComponent;
import com.zenridor.editor.component.LogoComponent;
import com.zenridor.editor.component.property.editor.BlockNumberPropertyEditor;
import com.zenridor.editor.component.property.editor.BlockTypePropertyEditor;
import com.zenridor.editor.component.property.editor.LengthPropertyEditor;
import com.zenridor.editor.component.property.editor.LinkPagePropertyEdit;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.editor.component.property.editor.VMPropertyEditor;

import java.awt.Container;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding components to the controller through the property editors the property sheet uses.
 */
public class BindingPropertiesTest {

    /**
     * Two variables: id 7 "Speed", a WORD in VW at 20.0, and id 3 "Motor", a BIT at Q3; the tag
     * test relies on Motor being the only digital one.
     */
    private static final String TAGTABLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<VariableTable>\n"
            + "    <Variable id=\"7\" name=\"Speed\">\n"
            + "        <BlockType>VW</BlockType><BlockNum>20.0</BlockNum><Type>WORD</Type><Length>1</Length>\n"
            + "    </Variable>\n"
            + "    <Variable id=\"3\" name=\"Motor\">\n"
            + "        <BlockType>Q</BlockType><BlockNum>Q3</BlockNum><Type>BIT</Type><Length>1</Length>\n"
            + "    </Variable>\n"
            + "</VariableTable>\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void digitalValueBindsToQ3() {
        CustomizedComponent comp = new CustomizedComponent();
        BlockTypePropertyEditor typeEditor = new BlockTypePropertyEditor();
        typeEditor.attachEnv(PropertyEnv.create(comp.getBlockType()));
        // The area choices must include "Q"; once Q is set, the number editor is expected to offer
        // twenty choices, and only their count is checked.
        assertTrue(Arrays.asList(typeEditor.getTags()).contains("Q"));
        typeEditor.setAsText("Q");
        comp.getBlockType().setValue(typeEditor.getValue());

        BlockNumberPropertyEditor numberEditor = new BlockNumberPropertyEditor();
        numberEditor.attachEnv(PropertyEnv.create(comp.getBlockNumber()));
        assertEquals(20, numberEditor.getTags().length);
        numberEditor.setAsText("Q3");
        comp.getBlockNumber().setValue(numberEditor.getValue());

        // A digital Q3 binding is expected to give area "Q", address "3" and width "1".
        assertBinding(comp, "Q", "3", "1");
    }

    @Test
    public void analogValueBindsToVW10ThroughTheAddressDialog() {
        AnalogValueComponent comp = new AnalogValueComponent();
        comp.getBlockType().setValue("VW");

        VMPropertyEditor addressEditor = new VMPropertyEditor();
        addressEditor.attachEnv(PropertyEnv.create(comp.getBlockNumber()));
        addressEditor.setValue(comp.getBlockNumber().getValue());
        Container dialog = (Container) addressEditor.getCustomEditor();
        EditableNumericSpinner byteSpinner = FindComponents.find(dialog, EditableNumericSpinner.class).get(0);
        // An out-of-range start is clamped, not refused: 900 is expected to come back as 849.
        byteSpinner.setInitialValue(900);
        assertEquals("the last word of variable memory starts at byte 849", 849, byteSpinner.getValue());
        byteSpinner.setInitialValue(10);
        // Only the OK click commits the dialog; the editor's value is then copied into the
        // property as the sheet would.
        FindComponents.click(dialog, "OK");
        comp.getBlockNumber().setValue(addressEditor.getValue());

        // Area "VW" at byte 10 is expected to give area "V", address "10.0" and width "16", so the
        // word size ends up in the access mode.
        assertBinding(comp, "V", "10.0", "16");
    }

    @Test
    public void aTagOfTagtableBindsAndLocksTheBlockFieldsUntilPrivateTag() throws Exception {
        // The tag editor finds tagtable.vm through the project that this window puts in the global
        // context.
        ActiveProject project = new ActiveProject(tmp.getRoot(), TAGTABLE);
        try {
            CustomizedComponent comp = new CustomizedComponent();
            TagSelectPropertyEditor tagEditor = new TagSelectPropertyEditor();
            PropertyEnv env = PropertyEnv.create(comp.getTagName());
            tagEditor.attachEnv(env);
            assertArrayEquals("a digital component is offered digital tags only",
                    new String[]{"Private Tag", "Motor"}, tagEditor.getTags());
            // The tooltip joins block number, type and length from the tagtable with semicolons,
            // so Motor gives "Q3;BIT;1".
            ListCellRenderer renderer = (ListCellRenderer) env.getFeatureDescriptor().getValue("customListCellRendererSupport");
            JLabel motorItem = (JLabel) renderer.getListCellRendererComponent(new JList(), "Motor", 1, false, false);
            assertEquals("Q3;BIT;1", motorItem.getToolTipText());

            tagEditor.setAsText("Motor");
            comp.getTagName().setValue((String) tagEditor.getValue());
            // Choosing Motor copies its id "3" into the tag property and its address into the
            // block fields, which then lock.
            assertEquals("3", comp.getTagName().getTagID());
            assertBinding(comp, "Q", "3", "1");
            assertFalse(comp.getBlockType().isEnabled());
            assertFalse(comp.getBlockNumber().isEnabled());

            // Choosing "Private Tag" unlocks the block fields again.
            tagEditor.setAsText("Private Tag");
            comp.getTagName().setValue((String) tagEditor.getValue());
            assertTrue(comp.getBlockType().isEnabled());
            assertTrue(comp.getBlockNumber().isEnabled());
        } finally {
            // Closing in finally keeps a failing test from leaving this project active for the
            // tests after it.
            project.close();
        }
    }

    @Test
    public void aLinkOffersTheProjectsPageTitles() throws Exception {
        ActiveProject project = new ActiveProject(tmp.getRoot(), null);
        try {
            // The offered names are the page titles, not the page names, in the order project.udw
            // lists them.
            assertArrayEquals(new String[]{"Home", "Page 2"}, new LinkPagePropertyEdit().getTags());
        } finally {
            project.close();
        }
    }

    @Test
    public void theAddressDialogStartsFromTheAddressAsItIsNow() {
        AnalogValueComponent comp = new AnalogValueComponent();
        comp.getBlockType().setValue("VW");
        VMPropertyEditor addressEditor = new VMPropertyEditor();
        addressEditor.attachEnv(PropertyEnv.create(comp.getBlockNumber()));
        // A lone "." is expected to be dropped, leaving empty text.
        addressEditor.setAsText(".");
        assertEquals("", addressEditor.getAsText());

        addressEditor.setValue("");
        Container dialog = (Container) addressEditor.getCustomEditor();
        EditableNumericSpinner byteSpinner = FindComponents.find(dialog, EditableNumericSpinner.class).get(0);
        assertEquals(0, byteSpinner.getValue());
        // The spinner comes from the dialog built earlier, so the second getCustomEditor call is
        // what the test relies on to refresh that same spinner to 20.
        addressEditor.setAsText("20");
        addressEditor.getCustomEditor();
        assertEquals(20, byteSpinner.getValue());
        FindComponents.click(dialog, "OK");
        // OK with byte 20 gives "20.0", the same form the first analog test bound.
        assertEquals("20.0", addressEditor.getValue());
    }

    @Test
    public void aLengthIsANumberUpToTheWordsOrDoubleWordsLeftInVariableMemory() {
        LengthPropertyEditor lengthEditor = new LengthPropertyEditor();
        lengthEditor.setAsText("3");
        assertEquals(3, lengthEditor.getValue());
        assertEquals("3", lengthEditor.getAsText());

        // Worked: taking the highest start for this area from the message, words step 2 bytes from
        // 20, so (848-20)/2+1 = 415; double words step 4, so (844-20)/4+1 = 207.
        assertEquals("words from VW20 to VW848", 415, maxLength("VW", "WORD"));
        assertEquals("double words from VD20 to VD844", 207, maxLength("VD", "DWORD"));
    }

    /** The largest length the length field takes for a block at byte 20. */
    private static int maxLength(String blockType, String accessMode) {
        // The length property carries block type, number and access mode as extra values under the
        // editor's keys; typing 9999 into the in-place field and reading it back yields the cap
        // the editor applies.
        ComponentProperty length = new AnalogValueComponent().getLength();
        length.setValue(LengthPropertyEditor.BLOCK_TYPE, blockType);
        length.setValue(LengthPropertyEditor.BLOCK_NUMBER, "20.0");
        length.setValue(LengthPropertyEditor.ACCESS_MODE, accessMode);
        LengthPropertyEditor lengthEditor = new LengthPropertyEditor();
        lengthEditor.attachEnv(PropertyEnv.create(length));
        lengthEditor.setValue(1);
        InplaceEditor inplace = lengthEditor.getInplaceEditor();
        inplace.connect(lengthEditor, null);
        ((IntegerJTextField) inplace.getComponent()).setText("9999");
        return (Integer) inplace.getValue();
    }

    /** The scripts that record the binding on the component's element of the page. */
    private static void assertBinding(LogoComponent comp, String area, String address, String width) {
        // Each script names the component by its id and carries the bound value as a quoted
        // string.
        String id = comp.getId();
        assertEquals("updateBlockType(\"" + id + "\",\"" + area + "\")", js(comp.getBlockType()));
        assertEquals("updateBlockNumber(\"" + id + "\",\"" + address + "\")", js(comp.getBlockNumber()));
        assertEquals("updateAccessMode(\"" + id + "\",\"" + width + "\")", js(comp.getAccessMode()));
    }

    private static String js(ComponentProperty property) {
        // Reads the property's current value, so the script reflects what setValue last stored.
        return property.getJSInterface(property.component.getId(), property.getValue());
    }
}
