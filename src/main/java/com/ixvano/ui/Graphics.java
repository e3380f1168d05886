package com.ixvano.ui;

/**
 * Graphics
 */
public class Graphics {
    /**
     * g
     */
    public java.awt.Graphics g;

    /**
     * The 16 basic colours: 0 black, 1 blue, 2 lime, 3 aqua, 4 red, 5 fuchsia, 6 yellow, 7 white,
     * 8 gray, 9 navy, 10 green, 11 teal, 12 maroon, 13 purple, 14 olive, 15 silver.
     */
    private static final int[] COLORS = {
        0x000000, 0x0000ff, 0x00ff00, 0x00ffff, 0xff0000, 0xff00ff, 0xffff00, 0xffffff,
        0x808080, 0x000080, 0x008000, 0x008080, 0x800000, 0x800080, 0x808000, 0xc0c0c0
    };

    private int org_x = 0;
    private int org_y = 0;

    public static int getColorOfName(int name) {
        return COLORS[name];
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    public void setColor(int c) {
        g.setColor(new java.awt.Color(c));
    }

    /**
     * Font carries no data, so every Font is drawn with full-width glyphs of about 24 px.
     */
    public void setFont(Font f) {
        g.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 24));
    }

    /**
     * Sets an absolute origin: later drawing is placed relative to (x, y).
     */
    public void setOrigin(int x, int y) {
        g.translate(x - org_x, y - org_y);
        org_x = x;
        org_y = y;
    }

    public void drawString(String str, int x, int y) {
        g.drawString(str, x, y);
    }

    public void drawImage(Image img, int x, int y) {
        g.drawImage(img.img, x, y, null);
    }

    /**
     * Copies the w x h region at (sx, sy) of img to (dx, dy).
     */
    public void drawImage(Image img, int dx, int dy, int sx, int sy, int w, int h) {
        g.drawImage(img.img, dx, dy, dx + w, dy + h, sx, sy, sx + w, sy + h, null);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    /**
     * Drawing goes to an off-screen image that Canvas.repaint shows after paint, so lock and
     * unlock have nothing to do.
     */
    public void lock() {
    }

    public void unlock(boolean b) {
    }

    public void dispose() {
        g.dispose();
    }
}
