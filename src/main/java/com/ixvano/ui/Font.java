package com.ixvano.ui;

/**
 * Font
 */
public class Font {

    /**
     * getFont
     *
     * @param font_id int
     * @return Font
     */
    public static Font getFont(int font_id) {
        // font_id is ignored; each call returns a new default Font.
        return new Font();
    }
}
