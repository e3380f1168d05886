/*
 * Checks unit 0's move phase on stage 0. It covers the range shown at scene 22/4, a move and its
 * undo, the keypad keys that jump the cursor, cycling through units with their drawn labels, the
 * page and settings keys, and waiting, which costs a fund.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlayerTurnTest {
    /**
     * pos[10] and pos[11] hold the cursor's column and row.
     */
    static void cursor(int x, int y) {
        assertEquals(x, iCanvas.pos[10]);
        assertEquals(y, iCanvas.pos[11]);
    }

    @Test
    void moveUndoOverlaysKeypadJumpsAndWait() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(0);
        Game.key(VK_ENTER);
        assertTrue(Game.at(22, 4));
        // can_sq is indexed [x][y]. The unit's own square (5,7) holds 5, (5,3) is reachable and
        // (5,2), one row further, is 0.
        assertEquals(5, iCanvas.can_sq[5][7]);
        assertTrue(iCanvas.can_sq[5][3] > 0);
        assertEquals(0, iCanvas.can_sq[5][2]);

        Game.keys(VK_UP, VK_ENTER);
        assertEquals(6, iCanvas.u_n_prm[0][3]);
        Game.key(VK_ENTER);
        // Moving up puts unit 0 on row 6. A at scene 25/5 undoes the move and puts it back on row
        // 7.
        assertTrue(Game.at(25, 5));
        Game.key(VK_A);
        assertTrue(Game.at(22, 4));
        assertEquals(iCanvas.GetLng((byte) 4, (byte) 2), iCanvas.pb_str[0]);
        assertEquals(7, iCanvas.u_n_prm[0][3]);

        // Keypad 7 jumps to the corner (0,0), 3 to (19,14), and * back to the unit at (5,7).
        Game.key(VK_7);
        cursor(0, 0);
        Game.key(VK_3);
        cursor(19, 14);
        Game.key(VK_MULTIPLY);
        cursor(5, 7);
        for (int n = 0; n < 4; n++) {
            Game.key(VK_ADD);
            // map_rv is a flat map 20 columns wide holding unit ids. For example, (9,7) is entry 9
            // + 7*20 = 149.
            int id = iCanvas.map_rv[iCanvas.pos[10] + iCanvas.pos[11] * 20];
            assertEquals(iCanvas.ordr_arr[n], id);
            // Game.drawn records the strings drawn in one frame. The label must show the unit's
            // name, its class text, a language-table word and its HP.
            assertTrue(Game.drawn().contains(iCanvas.u_name[id] + " " + iCanvas.uc_str[iCanvas.u_prm[id][0]]
                    + iCanvas.GetLng((byte) 4, (byte) 11) + iCanvas.u_n_prm[id][0]), iCanvas.u_name[id]);
        }
        Game.key(VK_MULTIPLY);

        for (int page = 1; page <= 4; page++) {
            Game.key(VK_S);
            // Each S moves key_stat[3] one page on, through 1, 2, 3 and then 0.
            assertEquals(page % 4, iCanvas.key_stat[3]);
        }
        Game.key(VK_LEFT);
        Game.key(VK_S);
        assertEquals(1, iCanvas.key_stat[2]);

        short funds = iCanvas.fnd[0];
        Game.keys(VK_MULTIPLY, VK_A, VK_DOWN, VK_DOWN, VK_ENTER);
        assertEquals("エルは待機した", iCanvas.pb_str[0]);
        Game.key(VK_ENTER);
        // Waiting takes one fund and leaves u_n_prm[0][4] at 8.
        assertEquals(funds - 1, iCanvas.fnd[0]);
        assertEquals(8, iCanvas.u_n_prm[0][4]);
    }
}
