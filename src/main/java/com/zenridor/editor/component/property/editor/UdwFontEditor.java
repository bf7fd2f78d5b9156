/*
 * Font property editor that only changes how the value is painted: it draws the font's name, size
 * and localized style as text, centred vertically in the given rectangle. getStyleName turns the
 * style bits into that localized label.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.netbeans.beaninfo.editors.FontEditor;
import org.openide.util.Utilities;

public class UdwFontEditor extends FontEditor {
    /**
     * Paint the representation of the value.
     */
    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        // Saved so it can be restored after drawing.
        Font originalFont = g.getFont();

        Font font = (Font) getValue();
        // With no font, setValue(null) is called and nothing is drawn.
        if (font == null){
               setValue(null);
               return;
        }

        // For example, Dialog bold at size 12 gives "Dialog 12 Bold".
        String text = font.getName() + " " + font.getSize() + " " + getStyleName(font.getStyle());

        Font paintFont = font == null ? originalFont : font;

        assert (paintFont != null) : "paintFont must exist.";

        FontMetrics fm = g.getFontMetrics(paintFont);

        // A font too tall for the rectangle is measured at size 12 instead.
        if (fm.getHeight() > rectangle.height) {
            if (Utilities.isMac()) {
                paintFont = new Font(paintFont.getName(), paintFont.getStyle(), 12);
            } else {
                paintFont = paintFont.deriveFont(12f);
            }

            fm = g.getFontMetrics(paintFont);
        }

        // Draws using the graphics' current font name with the value's style and size, while the
        // centring uses the metrics of paintFont.
        Font newFont = new Font(originalFont.getName(), font.getStyle(), font.getSize());
        g.setFont(newFont);

        // Baseline is y + (height − fm height) / 2 + ascent: for y 0, height 20, fm height 16 and
        // ascent 12, it is 14.
        g.drawString(
                text,
                rectangle.x,
                rectangle.y + ((rectangle.height - fm.getHeight()) / 2) + fm.getAscent());
        g.setFont(originalFont);
    }

    private String getStyleName(int i){
        // Bold is tested first, so a style of BOLD|ITALIC (3) gives BoldItalic.
        if((i & Font.BOLD) > 0){
            if((i & Font.ITALIC) > 0){
                return LWEI18N.getInstance().
                        getProperty("i18n.font.style.BoldItalic", "BoldItalic");
            }


            return LWEI18N.getInstance().
                    getProperty("i18n.font.style.Bold", "Bold");
        }

        if((i & Font.ITALIC) > 0){
            return LWEI18N.getInstance().
                    getProperty("i18n.font.style.Italic", "Italic");
        }

        return LWEI18N.getInstance().
                getProperty("i18n.font.style.Plain", "Plain");
    }
}
