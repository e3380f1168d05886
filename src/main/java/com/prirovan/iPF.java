/*
 * Runs the application on a new thread that shows an iCanvas through Display.setCurrent and then
 * polls every 40 ms. While run_flg is true, it repaints when iCanvas.rpnt is 0 and calls terminate
 * when rpnt is -1.
 */
package com.prirovan;

import com.ixvano.ui.Display;
import com.ixvano.ui.IApplication;

//wrapper

public class iPF extends IApplication implements Runnable {
    @Override
    public void start() {
        new Thread(this).start();
    }

    public static boolean run_flg = true;

    public void run() {
        iCanvas c = new iCanvas();
        Display.setCurrent(c);

        while (true) {
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
            if (run_flg) {
                if (iCanvas.rpnt == 0) {
                    c.repaint();
                }

                if (iCanvas.rpnt == -1) {
                    terminate();
                }
            }
        }
    }
}
