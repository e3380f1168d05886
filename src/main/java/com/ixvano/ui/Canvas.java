package com.ixvano.ui;

import com.prirovan.pcPF;

/**
 * Canvas
 */
public abstract class Canvas extends Frame {
    /**
     * getKeypadState
     *
     * @return int
     */
    public int getKeypadState() {
        // Packs key_state into a bit mask with bit i set while key i is held. Example: KEY_UP (17)
        // alone gives 1<<17 = 131072.
        int r = 0;
        for (int i = 0; i < Display.key_state.length; i++) r += (Display.key_state[i]<<i);

        return r;
    }

    /**
     * paint
     *
     * @param g Graphics
     */
    public abstract void paint(Graphics g);

    /**
     * processEvent
     *
     * @param type int
     * @param param int
     */
    public void processEvent(int type, int param) {
    }

    /**
     * repaint
     */
    public void repaint() {
        // Paints synchronously onto pcPF's graphics, then disposes it, so paint must not keep g.
        java.awt.Graphics _g = pcPF.GetGraph();
        Graphics g = new Graphics();
        g.g = _g;

        paint(g);

        pcPF.PaintGraph();
        
        _g.dispose();
        _g = null;

    }
}
