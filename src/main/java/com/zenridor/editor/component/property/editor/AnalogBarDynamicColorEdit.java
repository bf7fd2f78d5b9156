/*
 * Edits an AnalogBarValueObj, which holds a list of value ranges, each with a color. In the
 * property sheet the editor paints one swatch per color. Its custom editor is a modal dialog,
 * built once and reused, that shows one ColorScopePanel row per range. "+" splits the last range
 * in two, "-" merges the last range into the one before it, and the dialog keeps between one and
 * five rows. Save checks the rows in order, makes each start follow the previous end, and stores a
 * new AnalogBarValueObj that keeps the old maximum and minimum.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.model.AnalogBarValueObj;
import com.zenridor.editor.component.property.model.ScopeColorObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AnalogBarDynamicColorEdit extends PropertyEditorSupport implements ExPropertyEditor
{
    /**
     * Created on the first getCustomEditor call and kept for the life of this editor.
     */
    private ColorDialog colorDialog;

    @Override
    public void attachEnv(PropertyEnv env)
    {
    }

    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }

    @Override
    public String getAsText()
    {
        AnalogBarValueObj value = (AnalogBarValueObj) getValue();
        return value.getDisplayString();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException
    {
        if (str == null)
        {
            throw new IllegalArgumentException("null");
        }
    }

    @Override
    public Component getCustomEditor()
    {
        // The dialog is built once and reused. Its panels are filled from the value on every open,
        // so edits left by a Cancel are not shown again.
        if (null == colorDialog)
        {
            // The constructor already calls initColorPanel, so a refill is needed only on later
            // opens.
            colorDialog = new ColorDialog(this);
        }
        else
        {
            colorDialog.initColorPanel();
        }
        return colorDialog;
    }

    @Override
    public boolean isPaintable()
    {
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle)
    {
        // The cast assumes the edited value is always an AnalogBarValueObj.
        AnalogBarValueObj scObj = (AnalogBarValueObj) getValue();
        List<ScopeColorObj> list = scObj.getScopeColorList(false);

        int i = 0;
        for (ScopeColorObj sc : list)
        {
            paintDisplayColor(g, rectangle, sc.getColor(), i);
            // Swatches sit 15 pixels apart, so three colors start at x offsets 0, 15 and 30.
            i += 15;
        }
    }

    private void paintDisplayColor(Graphics g, Rectangle rectangle, Color fColor, int offSet)
    {
        // The caller's drawing color is saved here and restored after painting.
        Color color = g.getColor();
        // The outline is centered vertically: for a height of 20 it starts 5 pixels down and spans
        // 10 pixels.
        g.drawRect(rectangle.x + offSet, rectangle.y + rectangle.height / 2 - 5, 10, 10);
        g.setColor(fColor);
        // drawRect of size 10 covers 11 pixels, so a 9x9 fill starting one pixel in fits inside
        // the outline.
        g.fillRect(rectangle.x + offSet + 1, rectangle.y + rectangle.height / 2 - 4, 9, 9);
        g.setColor(color);
    }

    private class ColorDialog extends JDialog
    {

        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");
        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");
        private JButton saveBtn;
        private JButton cancelBtn;
        private JButton addBtn;
        private JButton removeBtn;
        private JLabel errorMessage;
        private final String PANEL_TITLE = LWEI18N.getInstance().getProperty("i18n.BAR_PANEL_TITLE", "Color Setting");
        private final String BAR_MESSAGE_CANNOT_EMPTY = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_CANNOT_EMPTY", "Value cannot be empty!");
        private final String BAR_MESSAGE_START_END = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_START_END", "Start value cannot greater than end value!");
        /**
         * Rows in range order: index i sits at grid row i, and checkButtonStatus keeps the list
         * size between 1 and 5.
         */
        private List<ColorScopePanel> colorPanelList = new ArrayList<ColorScopePanel>();
        private JPanel mainPanel; //the panel contains all the other UI components.
        /**
         * This is the same object as the enclosing instance, because the dialog is built with
         * this.
         */
        AnalogBarDynamicColorEdit editor;

        public ColorDialog(AnalogBarDynamicColorEdit editor)
        {
            setTitle(PANEL_TITLE);
            setIconImage(null);
            this.editor = editor;

            mainPanel = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            mainPanel.setLayout(gridBagLayout);
            mainPanel.setPreferredSize(new Dimension(400, 300));

            JPanel btnPanel = setupButtonsPanel();
            //add the panel to the main panel
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            // Row 5 sits below the at most five color rows, 0 to 4.
            gbc.gridy = 5;
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(15, 15, 0, 15);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(btnPanel, gbc);
            mainPanel.add(btnPanel);

            errorMessage = new JLabel("");
            //add the error label to the main panel
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            // The error label goes on row 6, under the buttons.
            gbc.gridy = 6;
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 0, 0, 0);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(errorMessage, gbc);
            mainPanel.add(errorMessage);
            errorMessage.setForeground(Color.red);
            errorMessage.setVisible(true);

            // Must run after setupButtonsPanel and the error label exist, because initColorPanel
            // clears the label and checkButtonStatus uses the buttons.
            initColorPanel();

            add(mainPanel);     //add the main panel to the JDialog
            //set dialog to center
            Toolkit kit = Toolkit.getDefaultToolkit();
            final Dimension screenSize = kit.getScreenSize();
            final int winWidth = (int) this.getPreferredSize().getWidth();
            final int winHeight = (int) this.getPreferredSize().getHeight();
            // Example: a 1920x1080 screen and a 400x300 preferred size place the dialog at (760,
            // 390).
            this.setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height / 2 - winHeight / 2);

            // With a modal dialog, showing it blocks the caller until Save or Cancel hides it.
            setModal(true);
            setResizable(false);
        }

        private void initColorPanel()
        {
            // Drops the panels and message of an earlier open before filling from the value.
            for (ColorScopePanel colorPanel : colorPanelList)
            {
                mainPanel.remove(colorPanel);
            }
            colorPanelList.clear();
            errorMessage.setText("");
            // The current value is read again on each fill, so a saved value shows up on the next
            // open.
            AnalogBarValueObj barValueObj = (AnalogBarValueObj) editor.getValue();
            List<ScopeColorObj> list = barValueObj.getScopeColorList(true);
            for (int i = 0; i < list.size(); i++)
            {
                ScopeColorObj sc = list.get(i);
                // A null entry gets no panel.
                if (null != sc)
                {
                    ColorScopePanel colorPanel = new ColorScopePanel(sc.getStartVal(),
                            sc.getEndVal(),
                            sc.getColor());
                    colorPanelList.add(colorPanel);
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    gbc.weightx = 1.0;
                    gbc.weighty = 0;
                    gbc.fill = GridBagConstraints.BOTH;
                    gbc.insets = new Insets(10, 10, 0, 10);
                    ((GridBagLayout) mainPanel.getLayout()).setConstraints(colorPanel, gbc);
                    mainPanel.add(colorPanel);
                }
            }
            // Resets "+" and "-" for the new row count.
            checkButtonStatus();
        }

        private void removeColorPanel()
        {
            // Needs at least two rows; checkButtonStatus disables "-" at one row. Example: 0..49
            // and 50..100 become one row 0..100 that keeps the first row's color.
            ColorScopePanel removePanel = colorPanelList.get(colorPanelList.size() - 1);
            ColorScopePanel colorPanel = colorPanelList.get(colorPanelList.size() - 2);
            colorPanel.setEndVal(removePanel.getEndVal());
            mainPanel.remove(removePanel);
            colorPanelList.remove(removePanel);
            checkButtonStatus();
            // repaint and validate let the layout drop the removed row on screen.
            mainPanel.repaint();
            mainPanel.validate();
        }

        private void addColorPanel()
        {
            ColorScopePanel colorPanel = colorPanelList.get(colorPanelList.size() - 1);
            // Empty or non-numeric text shows the message, as Save does, instead of failing in
            // parseInt.
            if (!colorPanel.getStartVal().matches("-?\\d+") || !colorPanel.getEndVal().matches("-?\\d+"))
            {
                errorMessage.setText(BAR_MESSAGE_CANNOT_EMPTY);
                return;
            }
            int end = Integer.parseInt(colorPanel.getEndVal());
            int start = Integer.parseInt(colorPanel.getStartVal());
            // A one-value range such as 5..5 cannot be split.
            if (start >= end)
            {
                return;
            }
            // Example: 0..100 gives newEnd 50, so the row becomes 0..50 and the new row 51..100;
            // 4..5 splits into 4..4 and 5..5.
            int newEnd = (end - start) / 2 + start;

            // Keeps newEnd below end so the new range is never empty.
            newEnd = newEnd >= end ? end - 1 : newEnd;
            colorPanel.setEndVal(newEnd + ""); //change the old color panel's value

            //split the last panel's range: the new panel takes the upper half
            ColorScopePanel newColorPanel = new ColorScopePanel(newEnd + 1, end, colorPanel.getColor());

            //add the panel to the main panel
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            // Uses the count before the add, which is the next free row; with at most five rows
            // this stays above the button row.
            gbc.gridy = colorPanelList.size();
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 10, 0, 10);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(newColorPanel, gbc);
            mainPanel.add(newColorPanel);

            colorPanelList.add(newColorPanel);
            // At five rows this disables "+".
            checkButtonStatus();

            mainPanel.repaint();
            mainPanel.validate();
        }

        /**
         * Keeps the panel count between 1 and 5. Each branch sets both buttons, since a reopened
         * dialog can go from five panels straight to one.
         */
        private void checkButtonStatus()
        {
            if (colorPanelList.size() == 5)
            {
                addBtn.setEnabled(false);
                removeBtn.setEnabled(true);
            }
            else if (colorPanelList.size() == 1)
            {
                removeBtn.setEnabled(false);
                addBtn.setEnabled(true);
            }
            else
            {
                addBtn.setEnabled(true);
                removeBtn.setEnabled(true);
            }
        }

        public JPanel setupButtonsPanel()
        {
            JPanel btnPan = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            btnPan.setLayout(gridBagLayout);
            // The button fields are set here and must exist before the first checkButtonStatus
            // call.
            saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    saveFormat();
                }
            });
            cancelBtn = new JButton(CANCEL);
            cancelBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel only hides the dialog. The next open refills the panels from the
                    // value.
                    setVisible(false);
                }
            });
            addBtn = new JButton("+");
            addBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addColorPanel();
                }
            });
            removeBtn = new JButton("-");
            removeBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeColorPanel();
                }
            });

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            // The four buttons share extra width equally.
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(saveBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(cancelBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(addBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            // Only the last button has a right inset, which leaves a margin at the row's end.
            gbc.insets = new Insets(20, 10, 0, 10);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(removeBtn, gbc);

            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);
            btnPan.add(addBtn);
            btnPan.add(removeBtn);
            return btnPan;
        }

        /**
         * Checks ranges in order. On the first empty, non-numeric or reversed range it shows a
         * message and returns, leaving panels adjusted so far as they are.
         */
        private void saveFormat()
        {
            List<ScopeColorObj> list = new ArrayList<ScopeColorObj>();   //initial the scope value list;
            for (int i = 0; i < colorPanelList.size(); i++)
            {
                ColorScopePanel colorPanel = colorPanelList.get(i);
                // Accepts an optional minus sign followed by digits, so "", " 5" and "5.0" all
                // fail.
                if (!colorPanel.getStartVal().matches("-?\\d+") || !colorPanel.getEndVal().matches("-?\\d+"))
                {
                    errorMessage.setText(BAR_MESSAGE_CANNOT_EMPTY);
                    return;
                }
                else if (Integer.parseInt(colorPanel.getStartVal()) > Integer.parseInt(colorPanel.getEndVal()))
                {
                    errorMessage.setText(BAR_MESSAGE_START_END);
                    return;
                }
                else if (i != colorPanelList.size() - 1)
                {
                    ColorScopePanel nextPan = colorPanelList.get(i + 1);
                    // Forces each next start to this end plus one, so ranges stay contiguous:
                    // 0..30 followed by a typed 40..100 becomes 31..100.
                    nextPan.setStartVal(Integer.parseInt(colorPanel.getEndVal()) + 1 + "");
                }
            }
            // Runs only after every row has passed validation, so the list reflects the adjusted
            // starts.
            for (ColorScopePanel colorPanel : colorPanelList)
            {
                //push the bar color value object to the list.
                list.add(colorPanel.getColorScopeValue());
            }

            AnalogBarValueObj oldBarValueObj = (AnalogBarValueObj) editor.getValue();
            // Only the ranges change; the old value's maximum and minimum are passed through
            // unchanged.
            AnalogBarValueObj newBarValueObj = new AnalogBarValueObj(oldBarValueObj.getMaxVal(), oldBarValueObj.getMinVal(), list);

            // PropertyEditorSupport.setValue notifies this editor's listeners of the new value.
            AnalogBarDynamicColorEdit.this.setValue(newBarValueObj);
            editor.setAsText(newBarValueObj.getDisplayString());

            errorMessage.setText("");
            // Hiding the dialog ends the modal wait; the next open refills the rows from the saved
            // value.
            setVisible(false);
        }
    }
}
