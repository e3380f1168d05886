package com.ixvano.ui;

import com.prirovan.pcPF;

/**
 * Frame
 */
public abstract class Frame {
    /**
     * SOFT KEY1 2
     */
    public static final int SOFT_KEY_1 = 0;
    public static final int SOFT_KEY_2 = 1;

    /**
     * setSoftLabel
     *
     * @param key int
     * @param lab String
     */
    public void setSoftLabel(int key, String lab) {
        // Any other key value is ignored. Labels go to static pcPF fields, shared by all frames.
        if (key == SOFT_KEY_1) pcPF.soft_label_key1 = lab;
        if (key == SOFT_KEY_2) pcPF.soft_label_key2 = lab;
    }

    /**
     * processEvent
     *
     * @param type int
     * @param param int
     */
    public abstract void processEvent(int type, int param);
}
