package com.ixvano.ui;

/**
 * MediaImage
 */
public class MediaImage {
    /**
     * img
     */
    public Image img;

    /**
     * getImage
     *
     * @return Image
     */
    public Image getImage() {
        return img;
    }

    /**
     * Does nothing; the image can be used straight after getImage.
     */
    public void use() {

    }
}
