package com.ixvano.ui;

import com.prirovan.pcPF;

/**
 * Image
 */
public class Image {

    /**
     * img
     */
    public java.awt.Image img;

    /**
     * createImage
     *
     * @param x int
     * @param y int
     * @return Image
     */
    public static Image createImage(int x, int y) {

        Image i = new Image();
        // pcPF.pnl must exist. Component.createImage returns null while the component is not
        // displayable.
        i.img = pcPF.pnl.createImage(x, y);

        return i;
    }

    /**
     * dispose
     */
    public void dispose() {
        // After dispose img is null, so the other methods here throw.
        img.flush();
        img = null;
    }

    /**
     * getGraphics
     *
     * @return Graphics
     */
    public Graphics getGraphics() {
        Graphics g = new Graphics();

        g.g = img.getGraphics();

        return g;
    }

    /**
     * getHeight
     *
     * @return int
     */
    public int getHeight() {
        // Returns -1 while the image size is not yet known.
        return img.getHeight(pcPF.pnl);
    }

    /**
     * getWidth
     *
     * @return int
     */
    public int getWidth() {
        return img.getWidth(pcPF.pnl);
    }

}
