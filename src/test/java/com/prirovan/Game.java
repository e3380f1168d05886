package com.prirovan;

import com.ixvano.ui.Display;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.DebugGraphics;

/**
 * Starts the program as pcPF.main does, on a scratchpad of its own, with iPF's thread paused
 * so that a test paints the frames and presses the keys one by one.
 */
public class Game {
    static iCanvas canvas;

    static void start() throws Exception {
        start(Files.createTempDirectory("sp"));
    }

    static void start(Path dir) throws Exception {
        pcPF.sp_path = dir.resolve("PForces.scr").toString();
        iPF.run_flg = false;
        pcPF.main(null);
        while (Display.disp_frame == null) Thread.sleep(10);
        canvas = (iCanvas) Display.disp_frame;
        frames(1);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) canvas.repaint();
    }

    /** Presses and releases a desktop key, then lets the game run for a few frames. */
    static void key(int awt) {
        KeyEvent e = new KeyEvent(pcPF.pc_pf, KeyEvent.KEY_PRESSED, 0, 0, awt, KeyEvent.CHAR_UNDEFINED);
        Display.keyPress(e);
        frames(1);
        Display.keyReleas(e);
        frames(3);
    }

    static void keys(int... awt) {
        for (int k : awt) key(k);
    }

    /** Presses select through a player unit's messages until unit id starts its action. */
    static void selectToTurnOf(int id) {
        for (int i = 0; i < 300 && !(at(22, 3) && iCanvas.ordr_id == id); i++) {
            if (iCanvas.ordr_id < 24) key(KeyEvent.VK_ENTER); else frames(10);
        }
        turnOf(id);
    }

    /** From the first start to the deployment of stage 0, skipping the opening messages. */
    static void toDeployment() {
        frames(45);
        keys(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER, KeyEvent.VK_ENTER, KeyEvent.VK_A);
        frames(45);
    }

    /** Deployment menu: sortie, yes. */
    static void sortie() {
        keys(KeyEvent.VK_ENTER, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);
    }

    /** Runs frames until unit id starts its action (scene 22/3). */
    static void turnOf(int id) {
        for (int i = 0; i < 3000 && !(at(22, 3) && iCanvas.ordr_id == id); i++) frames(1);
        if (!(at(22, 3) && iCanvas.ordr_id == id)) throw new AssertionError("no turn of " + id + " at " + iCanvas.scn[0] + "/" + iCanvas.scn[1] + " unit " + iCanvas.ordr_id + " " + iCanvas.pb_str[0]);
    }

    static boolean at(int s0, int s1) {
        return iCanvas.scn[0] == s0 && iCanvas.scn[1] == s1;
    }

    /** Runs one frame and returns the strings drawn on the game's screen image, one a line. */
    static String drawn() {
        StringBuilder s = new StringBuilder();
        java.awt.Image shown = iCanvas.img_arr[0].img;
        iCanvas.img_arr[0].img = new BufferedImage(shown.getWidth(null), shown.getHeight(null), BufferedImage.TYPE_INT_RGB) {
            @Override
            public java.awt.Graphics getGraphics() {
                return recording(super.getGraphics(), s);
            }
        };
        frames(1);
        iCanvas.img_arr[0].img = shown;
        return s.toString();
    }

    /** Draws through g and appends each string drawn, one a line, to s. */
    static java.awt.Graphics recording(java.awt.Graphics g, StringBuilder s) {
        return new DebugGraphics(g) {
            @Override
            public void drawString(String str, int x, int y) {
                s.append(str).append('\n');
            }
        };
    }

    static byte[] file(String name) {
        return iCanvas.LoadF(name);
    }
}
