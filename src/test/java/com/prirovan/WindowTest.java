/*
 * Checks the keypad and soft-key buttons against the running game by sending synthetic mouse press
 * and release events to each button's listeners. click builds one MouseEvent at (5,5) and calls
 * every registered listener, so no real window input is needed. The test then reads the static key
 * arrays and button labels the game updates.
 */
package com.prirovan;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.jupiter.api.Test;

class WindowTest {
    static void click(Button b, boolean press) {
        MouseEvent e = new MouseEvent(b, press ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false);
        for (MouseListener l : b.getMouseListeners()) {
            if (press) l.mousePressed(e); else l.mouseReleased(e);
        }
    }

    @Test
    void keypadButtonsPressKeysAndSoftKeysShowTheGamesLabels() throws Exception {
        Game.start();
        Game.frames(45);
        // Each soft-key label is its prefix followed by text from the game's language table, or by
        // str_sk_non when the key has none.
        assertEquals(pcPF.str_sk1 + iCanvas.GetLng((byte) 20, (byte) 46), pcPF.btn_sk1.getLabel());
        assertEquals(pcPF.str_sk2 + pcPF.str_sk_non, pcPF.btn_sk2.getLabel());

        click(pcPF.btn_6, true);
        assertEquals(4, iCanvas.gkey_bf[0]);
        assertEquals(1, com.ixvano.ui.Display.key_state[com.ixvano.ui.Display.KEY_6]);
        click(pcPF.btn_6, false);
        assertEquals(0, com.ixvano.ui.Display.key_state[com.ixvano.ui.Display.KEY_6]);
        // Frames must run so the game reads the released key before mn_key[6] is checked.
        Game.frames(3);
        assertEquals(0, iCanvas.mn_key[6]);

        click(pcPF.btn_sk1, true);
        click(pcPF.btn_sk1, false);
        Game.frames(3);
        // The soft key moves the game to state 25, 0 and its label switches to entry 49 of section
        // 20.
        assertTrue(Game.at(25, 0));
        assertEquals(pcPF.str_sk1 + iCanvas.GetLng((byte) 20, (byte) 49), pcPF.btn_sk1.getLabel());
    }
}
