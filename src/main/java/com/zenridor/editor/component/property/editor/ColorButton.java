/*
 * A 75 by 20 pixel color field: a swatch filled with the selected color beside a "..." button.
 * Clicking either opens SimpleColorChooser with the current color, and a chosen color replaces it
 * and repaints the swatch, after which getSelectColor returns it. A null starting color falls back
 * to AnalogBarDynamicColorProperty.DEFAULT_COLOR.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ColorButton extends JPanel implements ActionListener,MouseListener{

    private JPanel colorBox ;
    private JButton btn;
    private static final int HEIGHT = 20;
    private Color selectedColor;

    public ColorButton() {
        this(AnalogBarDynamicColorProperty.DEFAULT_COLOR);
    }

    public ColorButton(Color c) {
        setLayout(null);
        // Absolute layout: the swatch takes x 0 to 55 and the button the remaining 20 pixels.
        setBounds(new Rectangle(0, 0, 75, HEIGHT));
        setBorder(BorderFactory.createLineBorder(Color.black));
        selectedColor = null==c?AnalogBarDynamicColorProperty.DEFAULT_COLOR:c;
        colorBox = new JPanel();
        btn = new JButton("...");
        colorBox.setBounds(0, 0, 55, HEIGHT);
        btn.setBounds(55, 0, 20, HEIGHT);
        colorBox.setBackground(selectedColor);
        // The swatch's border matches its fill, so only the panel's outer black border frames it.
        colorBox.setBorder(BorderFactory.createLineBorder(selectedColor));
        
        btn.addActionListener(this);
        colorBox.addMouseListener(this);
        add(colorBox);
        add(btn);
    }

    public Color getSelectColor() {
        return selectedColor;
    }

    public void setSelectColor(Color c) {
        selectedColor = c;
        colorBox.setBackground(selectedColor);
        colorBox.setBorder(BorderFactory.createLineBorder(selectedColor));
        colorBox.setForeground(c);
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        Color color = SimpleColorChooser.showDialog(this, LWEI18N.getInstance().getProperty("i18n.ColorButton.ChooseColor", "Choose Color"), selectedColor);
        // A null result leaves the current color unchanged.
        if (null != color) {
            setSelectColor(color);
        }
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // actionPerformed never reads its event, so passing null is enough to open the chooser
        // from a click on the swatch.
        actionPerformed(null);
   }

    @Override
    public void mousePressed(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }
}
