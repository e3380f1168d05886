/*
 * Calls iCanvas's rule methods directly on stage 0 after deployment, covering turn order, move
 * range, damage and counters. Unit positions and fields are set by hand. The four tests share one
 * game and JUnit fixes no order between them, so each test sets every value it reads before
 * calling a rule.
 */
package com.prirovan;

import static com.prirovan.iCanvas.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the turns rest on, on stage 0 as deployment leaves it. */
class RulesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
        Game.toDeployment();
    }

    /**
     * u_n_prm[id][2] and [3] hold the unit's column and row, stored as bytes.
     */
    static void place(int id, int x, int y) {
        u_n_prm[id][2] = (byte) x;
        u_n_prm[id][3] = (byte) y;
    }

    @Test
    void turnOrderPutsLivingUnitsFirstThenTheFaster() {
        MkMvLst();
        // With all units alive, the order is 25, 0, 1, 8, 24. Setting unit 0's HP to 0 removes it
        // from ordr_arr. Its HP is restored right after MkMvLst so the other tests still see it
        // alive.
        assertArrayEquals(new byte[]{25, 0, 1, 8, 24}, java.util.Arrays.copyOf(ordr_arr, 5));
        byte hp = u_n_prm[0][0];
        u_n_prm[0][0] = 0;
        MkMvLst();
        u_n_prm[0][0] = hp;
        assertArrayEquals(new byte[]{25, 1, 8, 24}, java.util.Arrays.copyOf(ordr_arr, 4));
    }

    @Test
    void moveRangeStopsAtBlockingTerrainAndEnemies() {
        ordr_id = 0;
        place(0, 12, 7);
        place(24, 13, 8);
        MkRng((byte) 0);
        // With unit 0 at (12,7) and unit 24 at (13,8), the range leaves (14,6) at 0 while (14,7)
        // and (15,6) stay reachable. The enemy's square reads -1.
        assertEquals(0, can_sq[14][6]);
        assertTrue(can_sq[14][7] > 0);
        assertTrue(can_sq[15][6] > 0);
        assertEquals(-1, can_sq[13][8]);
        place(0, 3, 3);
        MkRng((byte) 0);
        // From (3,3), the square (3,2) is blocked yet (3,1) is reached by another way round.
        assertEquals(0, can_sq[3][2]);
        assertTrue(can_sq[3][1] > 0);
        sel_itm = 1;
        place(0, 13, 6);
        // With sel_itm 1, MkRng(1) from (13,6) reaches (15,6) again.
        MkRng((byte) 1);
        assertTrue(can_sq[15][6] > 0);
        place(0, 9, 7);
        place(24, 9, 7);
    }

    @Test
    void damageTakesGuardTerrainAndAffinity() {
        scn[0] = 23;
        scn[1] = 1;
        ordr_id = 0;
        tgt_ordr_id = 24;
        place(0, 8, 7);
        sel_itm = 0;
        Slt();
        assertEquals(0, slt_arr[5]);
        assertTrue(slt_arr[3] > 0);
        int hp = u_n_prm[24][0];
        // The expected damage is the attacker's slt_arr[2] plus its terrain value, minus the
        // target's slt_arr[3] and its terrain value, times 12/10 in integer arithmetic, and at
        // least 1. For example, (10 + 0 - 4 - 1) * 12 / 10 = 6.
        int expect = (slt_arr[2] + GetMapEf((byte) 0, (byte) -1, (byte) -1, (byte) 2) - slt_arr[3]
                - GetMapEf((byte) 24, (byte) -1, (byte) -1, (byte) 3)) * 12 / 10;
        FlwBtlBtl((byte) 9);
        assertEquals(Math.max(1, expect), hp - u_n_prm[24][0]);

        // With sel_itm 5, slt_arr[5] becomes 1 and the guard slt_arr[3] drops to 0. Setting the
        // target's u_n_prm[24][4] to 9 also zeroes the guard.
        sel_itm = 5;
        Slt();
        assertEquals(1, slt_arr[5]);
        assertEquals(0, slt_arr[3]);
        sel_itm = 0;
        u_n_prm[24][4] = 9;
        Slt();
        assertEquals(0, slt_arr[3]);
    }

    @Test
    void counterNeedsReadinessOppositeSidesNoHealAndRange() {
        ordr_id = 0;
        tgt_ordr_id = 24;
        place(0, 8, 7);
        place(24, 9, 7);
        slt_arr[4] = 1;
        u_n_prm[24][4] = 8;
        // A counter is found, with cntr_itm 3, when slt_arr[4] is 1, the target's u_n_prm[][4] is
        // not -1, the units are adjacent and they are on opposite sides. Each later check breaks
        // one of these conditions in turn.
        assertTrue(ChckCntrAt());
        assertEquals(3, cntr_itm);
        u_n_prm[24][4] = -1;
        assertFalse(ChckCntrAt());
        u_n_prm[24][4] = 8;
        slt_arr[4] = 2;
        assertFalse(ChckCntrAt());
        slt_arr[4] = 1;
        place(0, 7, 7);
        assertFalse(ChckCntrAt());
        tgt_ordr_id = 1;
        u_n_prm[1][4] = 8;
        place(1, 7, 6);
        assertFalse(ChckCntrAt());
    }
}
