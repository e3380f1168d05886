/*
 * Decodes an image from the bytes in Connector.buf_sp. The two-argument getImage hands data_len
 * bytes, from an offset read out of the name, to the panel's toolkit. It then waits on a
 * MediaTracker for at most one second and returns the wrapped image, loaded or not. The
 * one-argument form returns null.
 */
package com.ixvano.ui;

import com.prirovan.pcPF;

import java.awt.MediaTracker;

import javax.microedition.io.Connector;

/**
 * MediaManager
 */
public final class MediaManager {

    Image img;

    /**
     * getImage
     *
     * @param img_name String
     * @param data_len int
     * @return MediaImage
     */
    public static final MediaImage getImage(String img_name, int data_len) {
        String idx = img_name.substring("scratchpad:///0;pos=".length());
        
        int number = 0;
        try {
            number = Integer.parseInt(idx);
        } catch (Exception e) {
        }
        
        
        MediaImage mi = new MediaImage();
        mi.img = new Image();
        mi.img.img = pcPF.pnl.getToolkit().createImage(Connector.buf_sp, number, data_len);

        MediaTracker mt_scr = new MediaTracker(pcPF.pnl);
        mt_scr.addImage(mi.img.img, number);

        try {
            mt_scr.waitForAll(1000); // 最大1秒待つ
        } catch (Exception e) {
        }

        return mi;
    }

    /**
     * getImage
     *
     * @param img_name String
     * @return MediaImage
     */
    public static final MediaImage getImage(String img_name) {
        return null;
    }

}
