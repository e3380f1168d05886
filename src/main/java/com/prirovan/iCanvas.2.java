package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Graphics;

/**
 * Canvas whose state is all static; PntAlwys composes each frame into image 0 and rebuilds image 7
 * when anim[5] is 0.
 */
public class iCanvas extends Canvas {

	public static int[] anim = new int[21];
	
	/**
	 * pos[0], pos[1] are the view origin in squares and pos[4], pos[5] the cursor inside the 10x7
	 * view. pos[10], pos[11] index the 20-column map, and pos[12], pos[13] both -1 mean nothing is
	 * stored.
	 */
	public static byte[] pos = new byte[14];
	public static byte[] key_stat = new byte[8];
	public static byte[][][] M_TP_TBL;

	public static byte[] gkey_bf = new byte[8];

	public static byte map_back = 0;
	public static byte[][] map_vw;
	public static byte[][] map_ty;
	public static byte[] map_rv;
	public static byte[][] can_sq = null;
	public static byte[][] rt_arr = new byte[2][17];
	public static byte rt_max = 0;

	public static byte[][] u_prm = null;
	public static String[] u_name = null;
	public static String[] uc_str;
	public static String[] u_pic_arr;
	public static byte[][] u_cnflct_arr;
	public static String[] map_nm_arr;
	public static byte[][] u_n_prm = null;

	public static String[] i_name = null;
	public static byte[][] i_prm = null;
	public static byte[] ordr_arr = new byte[40];
	public static byte ordr_id = 0;
	public static byte sel_itm = 0;
	public static byte tmp_itm;

	public static byte stg_max = 0;
	public static byte[] stg_clr = null;
	public static byte win = 0;

	public static byte[] scn = new byte[9];
	public static String[] pb_str;

	public static byte[] mn_key = new byte[9];

	public static short ev_max;
	public static byte[][] ev_key;
	public static byte[] ev_tmp = new byte[3];

	/**
	 * Runs in three phases: key-buffer handling first, then the image 7 rebuild, then drawing into
	 * image 0. Image 0 is drawn over image 7, so image 7 must be ready first.
	 */
	public static void PntAlwys() {
		boolean tmpbl00 = false;
		if (scn[0] == 21) {
			if (scn[2] == 0 && anim[4] == 40) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 22) {
			if (scn[1] == 1 && scn[2] == 0 && anim[4] == 40) {
				tmpbl00 = true;
			}
			if (scn[1] == 2 && anim[4] == 20) {
				tmpbl00 = true;
			}
			if (scn[1] == 12 && pos[12] == -1 && pos[13] == -1 && anim[4] == 10) {
				// This runs once: after the copy, pos[12] and pos[13] are no longer -1, so later
				// frames skip it.
				pos[12] = pos[10];
				pos[13] = pos[11];
				SetM((byte) 4);
				MkDwMes(pb_str[0], (byte) 1);
			}

			// The trigger frame depends on key_stat[6]: 0 gives anim[4] 21, 1 gives 16, 2 gives
			// 11. Only unit indices 24 and up pass this test.
			if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)
					&& win == 0) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 23) {
			if (scn[1] == 1 || scn[1] == 3) {
				if (anim[0] % 3 == 0) {
					Slt();
				}
			}
			if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)) {
				tmpbl00 = true;
			}
		}

		if (scn[0] == 24) {
			if (scn[1] == 3 || scn[1] == 5) {
				if (ordr_id >= 24 && anim[4] == (21 - key_stat[6] * 5)) {
					tmpbl00 = true;
				}
			}
		}

		// clear the key buffer so the automatic turn proceeds
		if (tmpbl00 == true) {
			// A fresh array drops any pending keys before key 9 is queued.
			gkey_bf = new byte[8];
			SetKeyBuf((byte) 9);
		}

		if (anim[5] == 0) {
			Graphics tmpg00 = GetImg((byte) 7).getGraphics();

			if (scn[0] == 21) {
				if (scn[2] == 1) {
					DwGrp2(GetLng((byte) 30, (byte) 10), 0);

					InitImg(GetLng((byte) 30, (byte) 14), (byte) 8, (short) 0,
							(short) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
							(byte) 0);

					for (int a = 0; a < stg_max; a++) {
						if (stg_clr[a] < 3) {
							tmpg00.setColor(Graphics.getColorOfName(0));
							// Stage a sits in grid cell 18 - a, five 48x42 cells per row. a = 0
							// gives cell 18, drawn at x 144, y 125. More than 19 stages would give
							// negative cells.
							tmpg00.drawRect((18 - a) % 5 * 48,
									(18 - a) / 5 * 42 - 1, 48, 42);
							tmpg00.setColor(Graphics.getColorOfName(7));
							tmpg00.drawRect((18 - a) % 5 * 48 + 1,
									(18 - a) / 5 * 42, 46, 40);
							// The source x simplifies to stg_clr[a] * 36, so values 0, 1 and 2
							// pick frames at 0, 36 and 72.
							tmpg00
									.drawImage(GetImg((byte) 8),
											(18 - a) % 5 * 48 + 6,
											(18 - a) / 5 * 42 + 12,
											(stg_clr[a] - 1) * 24 * 3 / 2 + 36,
											0, 36, 24);
						}
					}

					// Cell 19 (x 192 + 6, y 126 + 12), the slot the loop above never fills.
					tmpg00.drawImage(GetImg((byte) 8), 198, 138, 0, 0, 36, 24);
				}
			}

			if (scn[0] == 22) {
				if (scn[1] == 3) {
					// Columns 0-4 of the view give 1, columns 5-9 give 2.
					DwGrp2(u_pic_arr[ordr_id], 1
							+ (u_n_prm[ordr_id][2] - pos[0]) / 5);
				}
			}

			tmpg00.dispose();
			tmpg00 = null;
		}

		Graphics g = GetImg((byte) 0).getGraphics();
		String tmpS00 = "";

		if (scn[0] == 21) {
			if (scn[2] == 1) {
				g.drawImage(GetImg((byte) 7), 0, 0);
				// mn_key[6] 0 maps to cell 19, the same slot as the fixed frame. The bob term
				// cycles 0, 2, 4, 6, 8.
				g.drawImage(GetImg((byte) 3), 12 + (19 - mn_key[6]) % 5 * 48,
						-16 + (19 - mn_key[6]) / 5 * 42 + anim[0] % 10 / 2 * 2,
						0, 0, 24, 24);
			}
		}

		if (scn[0] == 22) {
			g.drawImage(GetImg((byte) 7), 0, 0);

			if (scn[1] == 3 || scn[1] == 4 || scn[1] == 8 || scn[1] == 9
					|| scn[1] == 13) {

				// Stops at 14, so once it gets there every frame draws the whole set.
				if (anim[17] >= 1) {
					if (anim[17] < 14) {
						anim[17]++;
					}

					// shrinking frames around the acting unit
					for (int a = 0; a < anim[17]; a++) {
						// Outer frame offsets are 7 - a, drawn only for 0..2 (a = 5..7) and only
						// while anim[17] < 12. Offset 2 uses colour 0 and the others colour 7.
						byte tmpby00 = (byte) (7 - a);
						if (anim[17] < 12) {
							if (tmpby00 <= 2 && tmpby00 >= 0) {
								g.setColor(Graphics.getColorOfName(7));
								if (tmpby00 == 2) {
									g.setColor(Graphics.getColorOfName(0));
								}
								DwClpRect(g, (u_n_prm[ordr_id][2] - pos[0]) * 24
										- 24 - tmpby00, (u_n_prm[ordr_id][3]
										- pos[1])
										* 24
										- 24 - tmpby00, 72 + tmpby00 * 2 - 1,
										72 + tmpby00 * 2 - 1);
							}
						}

						// The inner frame uses 9 - a, so it reaches offsets 0..2 two steps later
						// than the outer one.
						tmpby00 = (byte) (tmpby00 + 2);
						if (tmpby00 <= 2 && tmpby00 >= 0) {
							g.setColor(Graphics.getColorOfName(7));
							if (tmpby00 == 2) {
								g.setColor(Graphics.getColorOfName(0));
							}
							DwClpRect(g, (u_n_prm[ordr_id][2] - pos[0]) * 24
									- 6 - tmpby00, (u_n_prm[ordr_id][3]
									- pos[1])
									* 24
									- 6 - tmpby00, 36 + tmpby00 * 2 - 1,
									36 + tmpby00 * 2 - 1);
						}
					}

				}
			}

			// rising damage numbers over the units
			if (anim[18] >= 1 && anim[18] < 24) {
				// Stops after 23, so a number rises 2 px per frame, up to 46 px. Negative values
				// in column 15 are not shown.
				anim[18]++;
				for (int b = 0; b < 40; b++) {
					if (u_n_prm[b][15] >= 0
							&& u_n_prm[b][3] - pos[1] < 7) {
						if (u_n_prm[b][0] <= 0) {
							g.drawImage(GetImg((byte) 2), (u_n_prm[b][2] - pos[0]) * 24,
									(u_n_prm[b][3] - pos[1]) * 24,
									u_n_prm[b][5] * 24, u_prm[b][0] * 24,
									24, 24);
							g.drawImage(GetImg((byte) 3),
									(u_n_prm[b][2] - pos[0]) * 24
											+ (4 - 8 * (anim[18] % 2)),
									(u_n_prm[b][3] - pos[1])
											* 24
											- 8
											* ((b + anim[18] + anim[0] / 2) % 2),
									144, 0, 24, 24);
						}

						g.setColor(Graphics.getColorOfName(7));
						// Digit count sets the box width at 10 px per digit, centred in the 24 px
						// cell. Two digits give a 20 px box offset by 2.
						int tmpint00 = (new StringBuffer()
								.append(u_n_prm[b][15]).toString())
								.length();
						g.fillRect(
								(u_n_prm[b][2] - pos[0]) * 24
										+ (24 - tmpint00 * 10) / 2 - 2,
								(u_n_prm[b][3] - pos[1]) * 24 - anim[18]
										* 2 - 2, tmpint00 * 10 + 4, 18);
						g.fillRect(
								(u_n_prm[b][2] - pos[0]) * 24
										+ (24 - tmpint00 * 10) / 2,
								(u_n_prm[b][3] - pos[1]) * 24 - anim[18]
										* 2 - 4, tmpint00 * 10, 22);
						DwNum(g, GetImg((byte) 5), u_n_prm[b][15],
								tmpint00, (u_n_prm[b][2] - pos[0])
										* 24
										+ (24 - tmpint00 * 10)
										/ 2, (u_n_prm[b][3]
										- pos[1])
										* 24
										- anim[18]
										* 2, 10);
					}
				}
			}

			if (scn[1] == 4 || scn[1] == 12
					|| (scn[1] == 1 && scn[2] <= 1)) {
				if (key_stat[2] == 1) {
					g.setColor(Graphics.getColorOfName(7));
					// a % 7 folds a = 7..9 back onto rows 0..2, so only rows 0..6 get horizontal
					// lines. Vertical lines stop at 167, inside the 7x24 px area.
					for (int a = 1; a < 10; a++) {
						g.drawLine(a * 24, 0, a * 24,
								167);
						g.drawLine(0, (a % 7) * 24, 240,
								(a % 7) * 24);
					}
				}

				if (scn[1] == 1 && scn[2] <= 1) {
					// Red and green are (15 - anim[0] % 30) squared, 225 at phase 0 falling to 0
					// at phase 15. Blue stays 0xFF.
					g.setColor(Graphics.getColorOfRGB((15 - anim[0] % 30)
							* (15 - anim[0] % 30), (15 - anim[0] % 30)
							* (15 - anim[0] % 30), 0xFF));
					for (int a = 8; a < 24; a++) {
						if (u_n_prm[a][0] > 0 && u_n_prm[a][2] >= pos[0]
								&& u_n_prm[a][2] < pos[0] + 10
								&& u_n_prm[a][3] >= pos[1]
								&& u_n_prm[a][3] < pos[1] + 7) {
							g.drawRect((u_n_prm[a][2] - pos[0]) * 24,
									(u_n_prm[a][3] - pos[1]) * 24, 23, 23);
						}
					}
				}

				// ordr_arr lists unit indices in turn order; each one in view gets its position a
				// + 1 as two digits.
				if (key_stat[2] == 3) {
					for (int a = 0; a < 40; a++) {
						if (u_n_prm[ordr_arr[a]][0] > 0
								&& u_n_prm[ordr_arr[a]][2] >= pos[0]
								&& u_n_prm[ordr_arr[a]][2] < pos[0] + 10
								&& u_n_prm[ordr_arr[a]][3] >= pos[1]
								&& u_n_prm[ordr_arr[a]][3] < pos[1] + 7) {
							g.setColor(Graphics.getColorOfName(7));
							g.fillRect(2
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 8
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 22, 14);
							g.fillRect(4
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 6
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 18, 18);
							DwNum(g, GetImg((byte) 5), a + 1, 2, 4
									+ (u_n_prm[ordr_arr[a]][2] - pos[0])
									* 24, 8
									+ (u_n_prm[ordr_arr[a]][3] - pos[1])
									* 24, 10);

						}
					}
					// Cursor in columns 0-4 puts the label at x 168, columns 5-9 at x 12.
					DwStrBr(g, GetLng((byte) 4, (byte) 10), (short) (168
							+ -156 * (pos[4] / 5)),
							(short) 136, (short) 24,
							(short) (32),
							/* BLACK */new int[] { 0, 7 });
					// map_rv holds the unit index on each square (x + y * 20), negative where
					// empty.
					if (map_rv[pos[10] + pos[11] * 20] >= 0) {
						DwGrp(g, (short) 0, (short) 168,
								(short) 240, (short) 72,
								(byte) 0);
						DwStrBr(g, new StringBuffer()
								.append(u_name[ev_tmp[0]])
								.append(" ")
								.append(
										uc_str[u_prm[ordr_arr[ev_tmp[0]]][0]])
								.append(GetLng((byte) 4, (byte) 11))
								.append(u_n_prm[ordr_arr[ev_tmp[0]]][0])
								.append(GetLng((byte) 4, (byte) 12))
								.append(u_prm[ordr_arr[ev_tmp[0]]][1])
								.append(GetLng((byte) 4, (byte) 13))
								.append(u_n_prm[ordr_arr[ev_tmp[0]]][1])
								.append(GetLng((byte) 4, (byte) 12))
								.append(u_prm[ordr_arr[ev_tmp[0]]][2])
								.toString(), (short) (12), (short) 172,
								(short) 28, (short) (32),
								null);
					}
				}
				if (scn[1] == 12) {
					if (i_prm[sel_itm][7] > 1) {
						g.setColor(Graphics.getColorOfRGB(255, anim[0] % 10
								* 20, anim[0] % 10 * 20));
						DwScp(g, i_prm[sel_itm][7], pos[4] * 24,
								pos[5] * 24);
					}
				}

				if (scn[1] == 4 && scn[2] == 1) {
					// Needs rt_max >= 1, because the last route entry is rt_max - 1.
					if (rt_arr[1][rt_max - 1] - pos[1] < 7) {
						g.drawImage(GetImg((byte) 3), (rt_arr[0][rt_max - 1]
								- pos[0])
								* 24, (rt_arr[1][rt_max - 1] - pos[1]) * 24,
								24 * 2, 0, 24, 24);
					}

					g.setColor(Graphics.getColorOfName(6));
					g.fillRect((rt_arr[0][0] - pos[0]) * 24,
							(rt_arr[1][0] - pos[1]) * 24, 24, 24);

					byte tmpby00 = 0;

					// The sprite walks back from the route end one entry per two anim[5] frames
					// and then rests on entry 0. Example: rt_max 5, anim[5] 4 gives entry 2.
					if (anim[5] / 2 < rt_max) {
						tmpby00 = (byte) (rt_max - 1 - anim[5] / 2);
					}
					if (rt_arr[1][tmpby00] - pos[1] < 7) {
						g.drawImage(GetImg((byte) 2),
								(rt_arr[0][tmpby00] - pos[0]) * 24,
								(rt_arr[1][tmpby00] - pos[1]) * 24,
								u_n_prm[ordr_id][5] * 24,
								u_prm[ordr_id][0] * 24, 24, 24);
					}
				}

				g.drawImage(GetImg((byte) 3), pos[4] * 24, pos[5] * 24 - 18
						+ anim[0] % 10 / 2 * 2, 0, 0, 24, 24);

				if (pb_str[3].length() > 0) {
					// Width is (length + 5) * 12 px. tmpint01 counts half-squares and puts the
					// bubble right of the cursor in columns 0-4, left of it otherwise. Length 3 at
					// column 6 gives tmpint01 3.
					int tmpint00 = (pb_str[3].length() + 5) * 24 / 2;
					int tmpint01 = pos[4] * 2 + 3;
					if (pos[4] >= 5) {
						tmpint01 = pos[4] * 2
								- (pb_str[3].length() + 5) - 1;
					}

					g.setColor(Graphics.getColorOfName(6));
					g.fillRect(tmpint01 * 24 / 2 + 8, pos[5] * 24 - 2,
							tmpint00 - 16, 28);
					g.fillRect(tmpint01 * 24 / 2 + 6, pos[5] * 24,
							tmpint00 - 12, 24);
					g.drawImage(GetImg((byte) 4), (tmpint01 + 1) * 24 / 2,
							pos[5] * 24, 0, 0, 24, 24);
					DwStrBr(g, pb_str[3], (short) ((tmpint01 + 4) * 24 / 2),
							(short) (pos[5] * 24), (short) 24, (short) 32,
							new int[] { 0, -1 });
				}

				if (map_rv[pos[10] + pos[11] * 20] >= 0
						&& ((scn[1] != 1 && scn[2] == 0)
						|| (scn[1] == 1 && scn[2] == 1))) {
					if (key_stat[2] == 0 || key_stat[2] == 4
							|| key_stat[2] == 5) {
						if (pos[12] != -1 && pos[13] != -1) {
							// Cursor rows 0-3 put the panel at y 96, rows 4-6 at y 16.
							int tmpint00 = 96 + -80 * (pos[5] / 4);

							DwGrp(g, (short) 0, (short) tmpint00,
									(short) 240, (short) 72,
									(byte) 0);
							DwStrBr(g, pb_str[1], (short) (8 + 24 + 4),
									(short) (tmpint00 + 2 + 2),
									(short) (24 + 4), (short) (32), null);
							g
									.drawImage(
											GetImg((byte) 2),
											8,
											tmpint00 + 4 + 6,
											u_n_prm[ev_tmp[0]][5] * 24,
											u_prm[ev_tmp[0]][0] * 24, 24,
											24);
							if (u_n_prm[ev_tmp[0]][4] == 8) {
								g.drawImage(GetImg((byte) 3), 8, tmpint00
										+ 2 + 24 + 24 / 2, 24 * 5, 0, 24,
										24);
							}

							if (scn[1] != 1) {
								DwStrBr(g, new StringBuffer().append(
										GetLng((byte) 4, (byte) 17))
										.append(
												GetMapEfS(ev_tmp[0],
														(byte) -1,
														(byte) -1, (byte) 3))
										.append(GetLng((byte) 4, (byte) 18))
										.append(
												u_cnflct_arr[u_prm[ordr_id][0]][u_prm[ev_tmp[0]][0]])
										.append(GetLng((byte) 4, (byte) 19))
										.toString(), (short) 156, (short) (tmpint00
										+ 2 + 2), (short) (24 + 4),
										(short) (32), null);
							}
						}
					}
				}

				if (scn[1] == 1 && scn[2] == 0) {
					DwGrp(g, (short) 0, (short) 16, (short) 240,
							(short) 72, (byte) 0);
					DwStrBr(g, GetLng((byte) 1, (byte) 18), (short) 12,
							(short) 20, (short) 28,
							(short) 32, null);
				}

				// terrain info for the square under the cursor
				byte tmpby01 = map_rv[pos[10] + pos[11] * 20];
				// Only empty squares reach here. Terrain codes above 7 fall back to map_back
				// before indexing map_nm_arr and M_TP_TBL.
				if ((scn[1] != 1) && tmpby01 < 0) {
					byte tmpby00 = map_vw[pos[10]][pos[11]];
					if (tmpby00 > 7) {
						tmpby00 = map_back;
					}
					tmpS00 = ("" + map_nm_arr[tmpby00]) + GetLng((byte) 4, (byte) 16) + GetMapEfS(ordr_id,
							pos[10], pos[11], (byte) 0);
					tmpS00 = tmpS00 + GetLng((byte) 4, (byte) 17)
							+ GetMapEfS(ordr_id, pos[10], pos[11], (byte) 1);

					int tmpint00 = 8 + 8;

					// The panel sits at y 16 unless the cursor is in rows 0-3, where it would be
					// covered.
					if (pos[5] < 4) {
						tmpint00 = 128;
					}

					DwGrp(g, (short) 0, (short) tmpint00, (short) 240, (short) 40, (byte) 0);

					DwStrBr(g, tmpS00, (short) 48, (short) (tmpint00 + 4), (short) 28, (short) 32, null);
					g.drawImage(GetImg((byte) 1), 12, tmpint00 + 4 + 4,
							M_TP_TBL[tmpby00][0][0] * 24,
							M_TP_TBL[tmpby00][0][1] * 24, 24, 24);
				}

				// whole-map overview
				if (key_stat[2] == 2) {
					g.setColor(Graphics.getColorOfName(7));
					g.fillRect(8 + 12, 12 + 2, 200, 150);

					// 300 squares form a 20x15 grid at 10 px, which fills the 200x150 backing.
					// Type 0 squares are filled only when can_sq marks them and scn[1] is not 1;
					// otherwise they keep just the outline.
					for (int b = 0; b < 300; b++) {
						g.setColor(Graphics.getColorOfName(2));
						g.drawRect(8 + 12 + b % 20 * 10,
								12 + 2 + b / 20 * 10, 10, 10);
						if (map_ty[b % 20][b / 20] == 0) {
							if (can_sq != null) {
								if (can_sq[b % 20][b / 20] > 0
										&& scn[1] != 1) {
									g.setColor(Graphics.getColorOfName(14));
								} else {
									continue;
								}
							} else {
								continue;
							}
						}
						if (map_ty[b % 20][b / 20] == 1) {
							g.setColor(Graphics.getColorOfName(0));
						}
						if (map_ty[b % 20][b / 20] == 2) {
							g.setColor(Graphics.getColorOfName(15));
						}
						g.fillRect(8 + 12 + b % 20 * 10 + 1,
								12 + 2 + b / 20 * 10 + 1, 9, 9);
					}

					for (int c = 0; c < 40; c++) {
						if (u_n_prm[c][0] > 0) {
							g.setColor(Graphics.getColorOfName(1));
							// Indices 24 and up use colour 4, the others colour 1.
							if (c >= 24) {
								g.setColor(Graphics.getColorOfName(4));
							}
							g.fillRect(8 + 12 + u_n_prm[c][2] * 10 + 1, 12 + 2
									+ u_n_prm[c][3] * 10 + 1, 9, 9);
							if (c == ordr_id) {
								g.setColor(Graphics.getColorOfName(6));
								g.drawRect(8 + 12 + u_n_prm[c][2] * 10, 12 + 2
										+ u_n_prm[c][3] * 10, 10, 10);
								g.drawRect(8 + 12 + u_n_prm[c][2] * 10 + 1,
										12 + 2 + u_n_prm[c][3] * 10 + 1, 8, 8);
							}
						}
					}
					// Type 3 events blink two frames on, two frames off.
					if (anim[0] / 2 % 2 == 0) {
						for (int d = 0; d < ev_max; d++) {
							if (ev_key[d][1] == 3) {
								g.setColor(Graphics.getColorOfName(6));
								g.fillRect(8 + 12 + ev_key[d][2] * 10, 12 + 2
										+ ev_key[d][3] * 10, 10, 10);
								g.setColor(Graphics.getColorOfName(0));
								g.drawRect(8 + 12 + ev_key[d][2] * 10, 12 + 2
										+ ev_key[d][3] * 10, 10, 10);
							}
						}

					}

					g.setColor(Graphics.getColorOfName(5));
					// 100x70 px outlines the 10x7-square view.
					g.drawRect(8 + 12 + pos[0] * 10, 12 + 2
							+ pos[1] * 10, 100, 70);
					g.drawRect(8 + 12 + pos[0] * 10 - 1, 12 + 2
							+ pos[1] * 10 - 1, 102, 72);
					g.setColor(Graphics.getColorOfName(0));
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10 - 1,
							12 + 2 + (pos[1] + pos[5]) * 10 - 1, 12, 12);
					g
							.setColor(Graphics
									.getColorOfName(3));
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10, 12 + 2
							+ (pos[1] + pos[5]) * 10, 10, 10);
					g.drawRect(8 + 12 + (pos[0] + pos[4]) * 10 + 1,
							12 + 2 + (pos[1] + pos[5]) * 10 + 1, 8, 8);

				}

				tmpby01 = map_rv[pos[10] + pos[11] * 20];
				if (key_stat[3] >= 1 && tmpby01 >= 0) {
					DwGrp(g, (short) 0, (short) (8 + 6),
							(short) 240, (short) 226, (byte) 0);
					if (key_stat[3] == 1) {
						// Each item line sets tmp_itm, then runs SetM(5), then reads pb_str[0].
						// Keep that order.
						tmp_itm = u_prm[tmpby01][8];
						tmpS00 = ("" + GetLng((byte) 4, (byte) 15) + u_name[tmpby01]) + GetLng((byte) 4, (byte) 4) + i_name[tmp_itm] + "\n";
						SetM((byte) 5);
						tmpS00 = tmpS00 + pb_str[0] + "\n";
						tmp_itm = u_prm[tmpby01][9];
						tmpS00 = tmpS00 + GetLng((byte) 4, (byte) 5) + i_name[tmp_itm] + "\n";
						SetM((byte) 5);
						tmpS00 = tmpS00 + pb_str[0] + "\n";

						DwStrBr(g, tmpS00, (short) 12, (short) 20, (short) 28, (short) (32), null);

						g.drawImage(GetImg((byte) 2), 66, 22,
								u_n_prm[ev_tmp[0]][5] * 24,
								u_prm[ev_tmp[0]][0] * 24, 24, 24);
					} else if (key_stat[3] == 2) {
						DwStrBr(g, GetLng((byte) 4, (byte) 6)
								+ uc_str[u_prm[ev_tmp[0]][0]], (short) 12,
								(short) 20,
								(short) 28, (short) (32), null);
						g.drawImage(GetImg((byte) 2), 114, 22,
								u_n_prm[ev_tmp[0]][5] * 24,
								u_prm[ev_tmp[0]][0] * 24, 24, 24);
						DwMapEf(g, ev_tmp[0], (short) 86,
								(byte) 0);
						DwMapEf(g, ev_tmp[0],
								(short) -86, (byte) 1);
						DwStrBr(g, GetLng((byte) 4, (byte) 7) + GetMapEfS(ev_tmp[0], (byte) -1, (byte) -1, (byte) 2), (short) 12, (short) 140, (short) 28, (short) (32), new int[] {
								0, 6 });

						DwStrBr(g, GetLng((byte) 4, (byte) 8) + GetMapEfS(ev_tmp[0], (byte) -1, (byte) -1, (byte) 3), (short) 126, (short) 140, (short) 28, (short) (32), new int[] { 0, 6 });

						DwStrBr(g, GetLng((byte) 4, (byte) 14), (short) 12, (short) 172, (short) 28, (short) (32 - 23), null);

					} else if (key_stat[3] == 3) {
						g.setColor(Graphics.getColorOfName(4));
						// The row pitch of 26 px matches the list below, which has one header line
						// before class 0.
						g.fillRect(6, 12 + 4 + 2 + (u_prm[ordr_id][0] + 1)
								* (32 - 6), 228, 30);
						String tmpS01 = GetLng((byte) 4, (byte) 9);
						// Seven rows, a = 0..6. tmpS01 accumulates the whole text. Two-character
						// names get a U+3000 pad, and values under 10 get a space. A stored 12
						// prints as "120%".
						for (int a = 0; a + 1 < 8; a++) {
							tmpS00 = tmpS01 + uc_str[a] + " ";
							if (uc_str[a].length() == 2) {
								tmpS00 = tmpS00 + "\u3000";
							}
							if (u_cnflct_arr[u_prm[tmpby01][0]][a] < 10) {
								tmpS00 = tmpS00 + " ";
							}
							tmpS00 = tmpS00 + u_cnflct_arr[u_prm[tmpby01][0]][a] + "0% ";
							if (u_cnflct_arr[a][u_prm[tmpby01][0]] < 10) {
								tmpS00 = tmpS00 + " ";
							}
							tmpS00 = tmpS00 + u_cnflct_arr[a][u_prm[tmpby01][0]] + GetLng((byte) 4, (byte) 19);
							tmpS01 = tmpS00 + "\n";
						}

						DwStrBr(g, tmpS01, (short) 12, (short) 20, (short) (32 - 6), (short) (32), null);
					}
				}
			}

		}

		if ((scn[0] == 22 && scn[1] != 3 && scn[1] != 2 && scn[1] != 1)
				|| (scn[0] == 25 && scn[3] == 22 && scn[4] != 1)) {
			DwStts(g);
		}

		if (scn[0] == 23) {
			DwSlt();
			g.drawImage(GetImg((byte) 7), 0, 0);

			if (scn[1] == 2 || scn[1] == 4) {
				// The y modulo keeps the image inside the 168 px area. It needs image 10 shorter
				// than 168 px, or the modulo divides by zero or goes negative.
				g.drawImage(GetImg((byte) 10),
						anim[0] * 7 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0] * 5
								% (168 - GetImg((byte) 10).getHeight()));
				g.drawImage(GetImg((byte) 10),
						anim[0] * 13 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0] * 17
								% (168 - GetImg((byte) 10).getHeight()));
				g.drawImage(GetImg((byte) 10),
						anim[0] * 19 % (84) - 20 + 240 * (anim[15] + 1) / 4, anim[0]
								* 11
								% (168 - GetImg((byte) 10).getHeight()));

			}

			// The base x runs from -336 (phase 0) to 150 (phase 9) and is scaled by anim[15], so
			// anim[15] 0 pins every copy at x 0. The copies use phase offsets 0, 8, 5, 7 and 2.
			g.drawImage(GetImg((byte) 9), (anim[0] % 10
					* 27
					* 2
					-
					96
					-
					240)
					* anim[15], 32, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 8) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 52, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 5) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 92, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 7) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 74, 0, 0, 96, 48);

			g.drawImage(GetImg((byte) 9), (((anim[0] + 2) % 10) * 27 * 2
					- 96 - 240)
					* anim[15], 120, 0, 0, 96, 48);
		}

		g.dispose();
		g = null;
	}

}
