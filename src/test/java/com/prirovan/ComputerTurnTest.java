/*
 * Lets units 25 and 24 act on their own and counts the frames each spends at scene 22/3 before it
 * leaves. Between these two turns, unit 0 changes key_stat[6] to 3. Unit 24 must then act more
 * than ten frames sooner than unit 25 did.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ComputerTurnTest {
    /** Frames until the computer's unit leaves its turn-start scene by itself. */
    static int framesToAct() {
        int n = 0;
        while (Game.at(22, 3) && n < 100) {
            Game.frames(1);
            n++;
        }
        return n;
    }

    @Test
    void computerUnitsMoveAndAttackByThemselvesAtTheSetSpeed() throws Exception {
        Game.start();
        Game.toDeployment();
        Game.sortie();
        Game.turnOf(25);
        int mira = iCanvas.u_n_prm[1][0];
        int slow = framesToAct();
        Game.turnOf(0);
        assertNotEquals(10, iCanvas.u_n_prm[25][2]);
        // Unit 25 has left column 10 and stands at a Manhattan distance of 1 from unit 1, which
        // has lost HP.
        assertEquals(1, Math.abs(iCanvas.u_n_prm[25][2] - iCanvas.u_n_prm[1][2]) + Math.abs(iCanvas.u_n_prm[25][3] - iCanvas.u_n_prm[1][3]));
        assertTrue(iCanvas.u_n_prm[1][0] < mira);

        Game.keys(VK_ENTER, VK_A, VK_UP, VK_ENTER, VK_DOWN, VK_DOWN, VK_ENTER, VK_UP, VK_ENTER);
        assertEquals(3, iCanvas.key_stat[6]);
        Game.keys(VK_A, VK_UP, VK_UP, VK_UP, VK_ENTER);
        Game.selectToTurnOf(24);
        int fast = framesToAct();
        assertTrue(slow > fast + 10, slow + " " + fast);
    }
}
