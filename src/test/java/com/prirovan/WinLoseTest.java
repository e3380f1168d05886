/*
 * Plays stage 0 four times in one test, each time forcing a different ending by writing the game's
 * static fields directly, then stepping until the matching message shows and returning to the
 * title. The helpers share the game's static state, so each round starts where toTitle left the
 * previous one. The stage records in stg_clr and stg_rnd carry across rounds and are checked after
 * the rounds that should change them.
 */
package com.prirovan;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WinLoseTest {
    /** Selects through the player's messages, or lets the computer act, until the message shows. */
    static void until(String mes) {
        // Capped at 200 steps so a message that never shows fails at the assertion instead of
        // hanging; while ordr_id is below 24 Enter is pressed, otherwise frames run.
        for (int i = 0; i < 200 && !mes.equals(iCanvas.pb_str[0]); i++) {
            if (iCanvas.ordr_id < 24) Game.key(VK_ENTER); else Game.frames(10);
        }
        assertEquals(mes, iCanvas.pb_str[0]);
    }

    static String lng(int sec, int idx) {
        return iCanvas.GetLng((byte) sec, (byte) idx);
    }

    /** From the stage select to the first player unit's turn on stage 0. */
    static void startStage() {
        Game.keys(VK_ENTER, VK_ENTER, VK_A);
        Game.frames(45);
        Game.sortie();
    }

    static void waitAction() {
        Game.keys(VK_ENTER, VK_A, VK_DOWN, VK_DOWN, VK_ENTER);
    }

    static void toTitle() {
        for (int i = 0; i < 40 && !Game.at(21, 0); i++) Game.key(VK_ENTER);
        assertTrue(Game.at(21, 0));
        assertEquals(-1, Game.file("sv_ordr.dat@0")[0]);
    }

    @Test
    void eachOfTheFourConditionsEndsTheStage() throws Exception {
        Game.start();
        Game.frames(45);

        startStage();
        Game.turnOf(0);
        // Setting fnd[0] before the wait action is what brings up message 13,5 in place of a
        // normal turn end.
        iCanvas.fnd[0] = 1;
        waitAction();
        until(lng(13, 5));
        until(lng(13, 10));
        toTitle();
        assertEquals(0, iCanvas.stg_clr[0]);

        startStage();
        Game.turnOf(25);
        // On turn 25, zeroing u_n_prm[0][0] and [8][0] while setting [1][0] to 1 leads to message
        // 13,7.
        iCanvas.u_n_prm[0][0] = 0;
        iCanvas.u_n_prm[8][0] = 0;
        iCanvas.u_n_prm[1][0] = 1;
        until(lng(13, 7));
        toTitle();

        startStage();
        Game.turnOf(0);
        iCanvas.fnd[1] = 0;
        waitAction();
        until(lng(13, 6));
        until(lng(13, 9));
        toTitle();
        // stg_clr[0] was 0 after the first round; this round must raise it to 2, set stg_clr[1]
        // and leave a positive stg_rnd[0].
        assertEquals(2, iCanvas.stg_clr[0]);
        assertEquals(1, iCanvas.stg_clr[1]);
        int record = iCanvas.stg_rnd[0];
        assertTrue(record > 0);

        startStage();
        Game.turnOf(0);
        iCanvas.u_n_prm[24][0] = 0;
        iCanvas.u_n_prm[25][0] = 1;
        Game.keys(VK_ENTER, VK_A, VK_ENTER, VK_ENTER, VK_ENTER, VK_ENTER);
        until(lng(13, 8));
        until(lng(24, 3));
        until("エル：勝ったわ！");
        toTitle();
        Game.keys(VK_LEFT, VK_RIGHT);
        // Left then right at the title puts the first stage's name and its stg_rnd[0] move count
        // into pb_str[0].
        assertEquals("はじめの戦い\n最少" + iCanvas.stg_rnd[0] + "手", iCanvas.pb_str[0]);
    }
}
