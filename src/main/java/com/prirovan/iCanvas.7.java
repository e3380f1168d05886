package com.prirovan;
import com.ixvano.ui.Canvas;

public class iCanvas extends Canvas
{

	public static int[] anim = new int[21];
	
	public static byte rpnt = 0;

	public static byte[] pos = new byte[14];
	public static byte[] gkey_bf = new byte[8];
	public static byte[] key_stat = new byte[8];
	public static byte[] map_rv;
	
	public static byte[][] can_sq = null;
	public static byte rt_max = 0;
	
	public static byte[][] u_prm = null;
	public static String[] u_name = null;
	public static String[] uc_str, u_pic_arr;
	public static byte[][] u_n_prm = null;
	public static byte i_stck_max = 1, i_get_max = 1;
	public static String[] i_name = null;
	public static byte[][] i_prm = null;
	public static boolean[] i_m_flg = null;
	public static String[] i_lst;
	public static byte[] ordr_arr = new byte[40];
	public static byte ordr_n = 0, ordr_id = 0;
	public static byte[] tgt_ordr_arr = new byte[25];
	public static byte tgt_ordr_max = 0;
	public static short[] fnd = new short[4];
	public static short turn = 0;
	public static byte[] sel_itm_lst = new byte[2];
	public static byte sel_itm = 0, tmp_itm;
	
	public static byte stg_max = 0;
	public static String[] stg_name = null;
	public static byte[] stg_clr = null;
	public static short[] stg_rnd = null;
	public static byte stg_n = 0;
	public static boolean strt_cntn;
	public static byte n_unt_strt = 0, n_unt_max = 0;
	public static byte[] stgc_b_arr = null;
	public static String[] stgc_m_arr = null;
	
	public static byte[] slt_arr = new byte[6];

	public static byte[] scn = new byte[9];
	public static boolean s_chng = false;
	
	public static byte sel_ac_typ = 0;
	public static String[] pb_str, s_mes_arr;
	public static String[] mn_hlp_arr = null;
	public static byte[] mn_key = new byte[9];
	
	public static short ev_max;
	public static String[] ev_arr;
	public static byte[][] ev_key;
	public static byte[] ev_tmp = new byte[3];

	public static short line_sz = 0;

	public static void PrgMainFlw(byte key_code)
	{
		String s = "";
		
		switch(scn[0])
		{
		case 21: //21,0タイトルメニュー
			{
				//mn_key[6] メニューの選択内容を表す
				if(scn[2] == 0)
				{
					mn_key[6] = (byte)(stg_n % stg_max + 1);
					strt_cntn = false;
					stg_n = -1;
					pb_str[0] = GetLng((byte)21, (byte)3);
					if(GetFInf(GetLng((byte)31, (byte)6)) != null)
					{
						stg_n = LoadF(GetLng((byte)31, (byte)6) + "@0")[0];
						if(stg_n >= 0)
						{
							strt_cntn = true;
							mn_key[6] = 0;
							pb_str[0] = GetLng((byte)21, (byte)0);
						}
					}
					scn[2]++;
				}
				else if(scn[2] == 1) //操作待ち
				{
					//選択肢は5列x4行
					if(key_code == 3)
					{
						mn_key[6]++;
						if(mn_key[6] % 5 == 0)
						{
							mn_key[6] -= 5;
						}
					}
					if(key_code == 4)
					{
						mn_key[6]--;
						if(mn_key[6] % 5 == 4)
						{
							mn_key[6] += 5;
						}
						if(mn_key[6] < 0)
						{
							mn_key[6] = 4;
						}
					}
					if(key_code == 1)
					{
						mn_key[6] += 5;
					}
					if(key_code == 2)
					{
						mn_key[6] -= 5;
					}
					if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 12)
					{
						mn_key[6] = (byte)(mn_key[6] % 20);
						if(mn_key[6] < 0)
						{
							mn_key[6] += 20;
						}
						pb_str[0] = GetLng((byte)21, (byte)9);
						if(strt_cntn)
						{
							pb_str[0] = GetLng((byte)21, (byte)0);
						}
						if(mn_key[6] != 0)
						{
							pb_str[0] = GetLng((byte)21, (byte)3);
							if(mn_key[6] - 1 < stg_max && stg_clr[mn_key[6] - 1] != 3)
							{
								pb_str[0] = GetLng((byte)21, (byte)10) + stg_name[(byte)mn_key[6] - 1];
								if(stg_clr[(byte)mn_key[6] - 1] == 2)
								{
									pb_str[0] += GetLng((byte)21, (byte)11) + stg_rnd[(byte)mn_key[6] - 1] + GetLng((byte)21, (byte)28);
								}
							}
						}
					}
					if(key_code == 9)
					{
						pb_str[0] = GetLng((byte)21, (byte)3);
						if(mn_key[6] == 0 && strt_cntn || mn_key[6] - 1 < stg_max && mn_key[6] > 0 && stg_clr[(byte)mn_key[6] - 1] != 3)
						{
							scn[2]++;
						}
					}
					if(key_code == 10)
					{
						scn[2] = 10;
					}
				}
				if(scn[2] == 2)
				{
					int i = 0;
					
					pb_str[0] = GetLng((byte)21, (byte)4);
					i = stg_n;
					if(mn_key[6] != 0)
					{
						i = mn_key[6] - 1;
						pb_str[0] = GetLng((byte)21, (byte)10) + stg_name[i] + GetLng((byte)21, (byte)5);
						if(stg_clr[(byte)mn_key[6] - 1] == 2)
						{
							pb_str[0] = stg_name[i] + GetLng((byte)21, (byte)7);
						}
						strt_cntn = false;
					}
					stg_n = (byte)i;
					scn[3] = -1;
					scn[4] = -1;
					scn[5] = -1;
					s_chng = true;
					scn[2]++;
					mn_key[6] = 0;
					mn_key = new byte[9];
				}
				else if(scn[2] == 3) //ステージプログラム開始
				{
					s_chng = true;
					scn[2] = 0;
					if(strt_cntn)
					{
						scn[0] = 22;
						scn[1] = 2;
						pb_str[0] = turn + GetLng((byte)2, (byte)0);
						if(ordr_n != 0)
						{
							ordr_id = ordr_arr[ordr_n];
							MkRng((byte)0);
							pos[10] = pos[6];
							pos[11] = pos[7];
							pos[12] = -1;
							pos[13] = -1;
							scn[0] = 22;
							scn[1] = 3;
							pb_str[0] = u_name[ordr_id] + GetLng((byte)3, (byte)0);
						}
					}
					else
					{
						scn[0] = 24;
						scn[1] = 1;
						SetKeyBuf((byte)12);
					}
				}
				if(scn[2] == 10) //メニュー呼び出し
				{
					scn[3] = 21;
					scn[4] = 0;
					scn[5] = scn[2];
					s_chng = true;
					scn[0] = 25;
					scn[2] = 0;
					if(mn_key[5] == -1) //Cancel時
					{
						pb_str[0] = GetLng((byte)21, (byte)26);
						scn[0] = 21;
						scn[1] = 0;
						scn[2] = 1;
						mn_key = new byte[9];
					}
					if(mn_key[5] == 0)
					{
						pb_str[2] = GetLng((byte)21, (byte)12);
						mn_hlp_arr = new String[2];
						mn_hlp_arr[0] = GetLng((byte)21, (byte)13);
						mn_hlp_arr[1] = GetLng((byte)21, (byte)14);
						pb_str[0] = GetLng((byte)21, (byte)15);
					}
					if(mn_key[5] == 1)
					{
						if(mn_key[6] == 0)
						{
							rpnt = -1;
						}
						if(mn_key[6] == 1)
						{
							pb_str[0] = GetLng((byte)21, (byte)26);
							scn[0] = 21;
							scn[1] = 0;
							scn[2] = 1;
							mn_key = new byte[9];
						}
					}
					PrgMainFlw((byte)12);
				}
			}
			break;
		case 22: //22,0戦闘マップ
			{
				switch(scn[1])
				{
				case 1: //01,0出撃準備
					{
						if(scn[2] == 0)
						{
							scn[2]++;
						}
						else if(scn[2] == 1)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)1, (byte)2);
								SetM((byte)4);
							}
							if(key_code == 9 || key_code == 10)
							{
								scn[2] = 10;
							}
						}
						if(scn[2] == 10)
						{
							scn[3] = 22;
							scn[4] = 1;
							scn[5] = scn[2];
							s_chng = true;
							scn[0] = 25;
							scn[2] = 0;
							if(mn_key[5] == -1) //Cancel時
							{
								scn[0] = 22;
								scn[1] = 1;
								scn[2] = 1;
								mn_key = new byte[9];
								if(ev_tmp[1] == 1)
								{
									pos[10] = u_n_prm[8][2];
									pos[11] = u_n_prm[8][3];
								}
								if(pos[12] == -1 || pos[13] == -1)
								{
									pos[12] = pos[10];
									pos[13] = pos[11];
								}
							}
							if(mn_key[5] == 0)
							{
								pb_str[2] = GetLng((byte)1, (byte)3);
								mn_hlp_arr = new String[3];
								mn_hlp_arr[0] = GetLng((byte)1, (byte)4);
								mn_hlp_arr[1] = GetLng((byte)1, (byte)20);
								mn_hlp_arr[2] = GetLng((byte)1, (byte)5);
								pb_str[0] = GetLng((byte)1, (byte)7);
								ev_tmp[1] = 0;
							}
							if(mn_key[5] == 1)
							{
								if(mn_key[0] == 0)
								{
									SetM((byte)4);
									ev_tmp[1] = 1;
									pb_str[0] = GetLng((byte)1, (byte)6);
									if(map_rv[(int)pos[10] + (int)pos[11] * 20] >= 0)
									{
										if(ev_tmp[0] < 8)
										{
											pb_str[0] = GetLng((byte)1, (byte)8);
										}
										else if(ev_tmp[0] < 24)
										{
											ev_tmp[1] = 2;
											pb_str[0] = GetLng((byte)1, (byte)9);
										}
									}
									if(ev_tmp[1] == 1)
									{
										mn_key[5] = 0;
									}
									if(ev_tmp[1] == 2)
									{
										pb_str[2] = "";
										mn_hlp_arr = new String[n_unt_max];
										tgt_ordr_arr = new byte[n_unt_max];
										int m = 0;
										//候補ユニット一覧作成
										for(int n = 0; n < n_unt_max; n++)
										{
											byte b = GetBytFrmBArr(stgc_b_arr, n_unt_strt + n, 12);
											if(b == -1 || b >= 0 && b < stg_max && stg_clr[b] == 2)
											{
												String str = GetStr(stgc_m_arr, n_unt_strt + n, 0);
												if(m > 0)
												{
													pb_str[2] = pb_str[2] + "\n";
												}
												pb_str[2] = pb_str[2] + str;
												mn_hlp_arr[m] = GetLng((byte)1, (byte)13) + GetBytFrmBArr(stgc_b_arr, n_unt_strt + n, 13) + GetStr(stgc_m_arr, n_unt_strt + n, 3);
												tgt_ordr_arr[m] = (byte)(n_unt_strt + n);
												m++;
											}
										}
									}
								}
								if(mn_key[0] == 1) //次のユニットへ
								{
									scn[0] = 22;
									scn[1] = 1;
									scn[2] = 1;
									mn_key = new byte[9];
									int m = map_rv[(int)pos[10] + (int)pos[11] * 20];
									if(m >= 8 && m < 24)
									{
										m += 1;
										if(m >= 24 || u_n_prm[m][0] <= 0) //無効ユニットだったら先頭に戻す
										{
											m = 8;
										}
										pos[10] = u_n_prm[m][2];
										pos[11] = u_n_prm[m][3];
									}
									else
									{
										pos[10] = u_n_prm[8][2];
										pos[11] = u_n_prm[8][3];
									}
									if(pos[12] == -1 || pos[13] == -1)
									{
										pos[12] = pos[10];
										pos[13] = pos[11];
									}
								}
								if(mn_key[0] == 2)
								{
									int m = 0;
									for(int n = 8; n < 24; n++)
									{
										if(u_n_prm[n][0] == 0) //無効ユニットで終了
										{
											break;
										}
										m += GetBytFrmBArr(stgc_b_arr, n_unt_strt + u_n_prm[n][6], 13);
									}
									fnd[2] = (short)(fnd[0] - m);
									pb_str[0] = GetLng((byte)1, (byte)10) + m + GetLng((byte)1, (byte)11) + fnd[2] + GetLng((byte)1, (byte)12);
									pb_str[2] = GetLng((byte)1, (byte)15);
									mn_hlp_arr = new String[2];
									mn_hlp_arr[0] = GetLng((byte)1, (byte)16);
									mn_hlp_arr[1] = GetLng((byte)1, (byte)17);
								}
							}
							if(mn_key[5] == 2)
							{
								if(mn_key[0] == 0)
								{
									pb_str[0] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[6]], 0) + GetLng((byte)1, (byte)14);
									u_name[ev_tmp[0]] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[1]], 0);
									u_pic_arr[ev_tmp[0]] = GetStr(stgc_m_arr, tgt_ordr_arr[mn_key[1]], 1);
									for(int n = 0; n < 10; n++)
									{
										u_prm[ev_tmp[0]][n] = GetBytFrmBArr(stgc_b_arr, tgt_ordr_arr[mn_key[1]], n);
									}
									int m = 0;
									//u_n_prm の 0,1,6,7,8,9 に読み込む
									for(int n = 0; n < 6; n++)
									{
										if(n == 2)
										{
											n += 4;
										}
										u_n_prm[ev_tmp[0]][n] = GetBytFrmBArr(stgc_b_arr, tgt_ordr_arr[mn_key[1]], 10 + m);
										m++;
									}
									u_n_prm[ev_tmp[0]][6] = (byte)(tgt_ordr_arr[mn_key[1]] - n_unt_strt);
									mn_key[5] = 1;
									mn_key[8] = 1;
									m = 0;
									for(int n = 8; n < 24; n++)
									{
										if(u_n_prm[n][0] == 0) //無効ユニットで終了
										{
											break;
										}
										m += GetBytFrmBArr(stgc_b_arr, n_unt_strt + u_n_prm[n][6], 13);
									}
									fnd[2] = (short)(fnd[0] - m);
									pb_str[0] += GetLng((byte)1, (byte)19) + fnd[2];
								}
								if(mn_key[0] == 2)
								{
									if(mn_key[1] == 0)
									{
										if(fnd[2] > 0)
										{
											scn[0] = 22;
											scn[1] = 2;
											scn[2] = 0;
											pb_str[0] = turn + GetLng((byte)2, (byte)0);
											gkey_bf = new byte[8];
											mn_key = new byte[9];
											fnd[0] = fnd[2];
											return;
										}
										pb_str[0] = GetLng((byte)1, (byte)21);
										mn_key[5] = 1;
										mn_key[8] = 1;
									}
									if(mn_key[1] == 1)
									{
										scn[0] = 22;
										scn[1] = 1;
										scn[2] = 1;
										mn_key = new byte[9];
									}
								}
							}
							PrgMainFlw((byte)12);
						}
					}
					break;
				case 2: //02,0ターン開始
					{
						MkMvLst();
						ordr_id = ordr_arr[ordr_n];
						MkRng((byte)0);
						pos[10] = pos[6];
						pos[11] = pos[7];
						pos[12] = -1;
						pos[13] = -1;
						s_chng = true;
						scn[1] = 3;
						scn[2] = 0;
						pb_str[0] = u_name[ordr_id] + GetLng((byte)3, (byte)0);
					}
					break;
				case 3: //03,0ユニット行動開始
					{
						s_chng = true;
						scn[1] = 4;
						pb_str[0] = GetLng((byte)4, (byte)0);
						for(int n = 0; n < ev_max; n++)
						{
							if(ev_key[n][0] == 3)
							{
								ev_key[n][0] = 0;
							}
						}
						pb_str[3] = "";
						fnd[3]++;
						u_n_prm[ordr_id][4] = -1;
						slt_arr[0] = (byte)(anim[0] * 7 % 16);
						slt_arr[1] = (byte)(anim[0] * 13 % 16);
						for(int n = 0; n < 40; n++)
						{
							u_n_prm[n][15] = -1;
						}
					}
					break;
				case 4: //04,0移動先選択
					{
						if(scn[2] == 0)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)4, (byte)0);
								SetM((byte)4);
							}
							if(key_code == 9)
							{
								pb_str[0] = GetLng((byte)4, (byte)1);
								if(can_sq[pos[10]][pos[11]] > 0)
								{
									pos[8] = u_n_prm[ordr_id][2];
									pos[9] = u_n_prm[ordr_id][3];
									u_n_prm[ordr_id][2] = pos[10];
									u_n_prm[ordr_id][3] = pos[11];
									rt_max = 0;
									MkRt(pos[10], pos[11]);
									s_chng = true;
									scn[2]++;
									pb_str[0] = u_name[ordr_id] + GetLng((byte)4, (byte)3);
								}
							}
							if(key_code == 10)
							{
								pos[8] = u_n_prm[ordr_id][2];
								pos[9] = u_n_prm[ordr_id][3];
								s_chng = true;
								scn[1] = 5;
								scn[2] = 0;
								SetKeyBuf((byte)12);
							}
							break;
						}
						if(scn[2] == 1)
						{
							if(key_code == 10) //移動を取り消す
							{
								u_n_prm[ordr_id][2] = pos[8];
								u_n_prm[ordr_id][3] = pos[9];
								pos[10] = pos[6];
								pos[11] = pos[7];
								pos[12] = -1;
								pos[13] = -1;
								s_chng = true;
								scn[2] = 0;
								pb_str[0] = GetLng((byte)4, (byte)2);
								return;
							}
							s_chng = true;
							scn[1] = 5;
							scn[2] = 0;
							SetKeyBuf((byte)12);
						}
					}
					break;
				case 5: //05,0行動メニュー
					{
						scn[3] = 22;
						scn[4] = 5;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == -1) //Cancel時
						{
							scn[0] = 22;
							scn[1] = 4;
							scn[2] = 0;
							mn_key = new byte[9];
							pb_str[0] = GetLng((byte)4, (byte)2);
							u_n_prm[ordr_id][2] = pos[8];
							u_n_prm[ordr_id][3] = pos[9];
							MkRng((byte)0);
							pos[10] = pos[6];
							pos[11] = pos[7];
							pos[12] = -1;
							pos[13] = -1;
							return;
						}
						if(mn_key[5] == 0)
						{
							pb_str[2] = GetLng((byte)5, (byte)0);
							mn_hlp_arr = new String[6];
							mn_hlp_arr[0] = GetLng((byte)5, (byte)4);
							mn_hlp_arr[1] = GetLng((byte)5, (byte)5);
							mn_hlp_arr[2] = GetLng((byte)5, (byte)6);
							mn_hlp_arr[3] = GetLng((byte)5, (byte)7);
							mn_hlp_arr[4] = GetLng((byte)5, (byte)9);
							if(ordr_id < 8)
							{
								mn_hlp_arr[4] = GetLng((byte)5, (byte)8);
								if(stg_clr[stg_max - 1] == 2)
								{
									//所持アイテムの割合
									int cnt = 0, per = 0;
									for(int n = 0; n < i_stck_max; n++)
									{
										if(i_m_flg[n])
										{
											cnt++;
										}
									}
									per = cnt * 100 / i_get_max;
									if(per > 100)
									{
										per = 100;
									}
									mn_hlp_arr[4] += GetLng((byte)5, (byte)12) + per + "%";
								}
							}
							mn_hlp_arr[5] = GetLng((byte)5, (byte)10);
							pb_str[0] = GetLng((byte)5, (byte)1);
						}
						if(mn_key[5] == 1)
						{
							if(mn_key[0] == 0 || mn_key[0] == 1)
							{
								SetM((byte)6);
								if(pb_str[2].length() <= 0)
								{
									pb_str[6] = GetLng((byte)5, (byte)2);
									mn_key[8] = 1;
								}
								else
								{
									scn[0] = 22;
									scn[1] = 6;
									sel_ac_typ = 6;
									if(mn_key[0] == 1)
									{
										sel_ac_typ = 7;
									}
								}
							}
							if(mn_key[0] == 2)
							{
								scn[0] = 22;
								scn[1] = 8;
								sel_ac_typ = 8;
								pb_str[0] = u_name[ordr_id] + GetLng((byte)8, (byte)0);
								mn_key = new byte[9];
								anim[17] = 1;
								return;
							}
							if(mn_key[0] == 3)
							{
								scn[0] = 22;
								scn[1] = 9;
								sel_ac_typ = 9;
								pb_str[0] = u_name[ordr_id] + GetLng((byte)9, (byte)0);
								mn_key = new byte[9];
								anim[17] = 1;
								return;
							}
							if(mn_key[0] == 4)
							{
								if(ordr_id >= 8)
								{
									pb_str[0] = GetLng((byte)5, (byte)9);
									mn_key[5] = 0;
								}
								else
								{
									scn[0] = 22;
									scn[1] = 10;
								}
							}
							if(mn_key[0] == 5)
							{
								scn[0] = 22;
								scn[1] = 11;
							}
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 6: //06,0道具選択
					{
						scn[3] = 22;
						scn[4] = 6;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							SetM((byte)6);
							mn_hlp_arr = new String[2];
							tmp_itm = sel_itm_lst[0];
							SetM((byte)5);
							mn_hlp_arr[0] = "@" + pb_str[0];
							tmp_itm = sel_itm_lst[1];
							SetM((byte)5);
							mn_hlp_arr[1] = "@" + pb_str[0];
							pb_str[0] = GetLng((byte)6, (byte)0);
						}
						if(mn_key[5] == 2)
						{
							int cost = i_prm[sel_itm_lst[mn_key[1]]][4];
							byte have = u_n_prm[ordr_id][1];
							if(sel_ac_typ == 7)
							{
								cost *= 2;
							}
							if(cost <= have)
							{
								if(sel_ac_typ == 7)
								{
									u_n_prm[ordr_id][4] = 8;
								}
								scn[0] = 22;
								scn[1] = 12;
								scn[2] = 0;
								sel_itm = sel_itm_lst[mn_key[1]];
								mn_key = new byte[9];
								MkRng((byte)1);
								pos[12] = -1;
								pos[13] = -1;
								pb_str[0] = GetLng((byte)12, (byte)0);
								return;
							}
							pb_str[0] = GetLng((byte)10, (byte)5);
							mn_key[5] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 8: //08,0
					{
						u_n_prm[ordr_id][4] = 8;
						fnd[ordr_id / 24]--;
						pb_str[0] = GetLng((byte)8, (byte)1);
						scn[1] = 13;
						s_chng = true;
					}
					break;
				case 9: //09,0回復
					{
						if(scn[2] == 0)
						{
							u_n_prm[ordr_id][4] = 9;
							int hel = u_prm[ordr_id][2] / 2;
							if(hel > u_prm[ordr_id][2] - u_n_prm[ordr_id][1])
							{
								hel = u_prm[ordr_id][2] - u_n_prm[ordr_id][1];
							}
							u_n_prm[ordr_id][1] += hel;
							pb_str[0] = u_name[ordr_id] + GetLng((byte)9, (byte)1) + hel + GetLng((byte)9, (byte)2);
							scn[2]++;
						}
						else
						{
							fnd[ordr_id / 24] -= 5;
							pb_str[0] = GetLng((byte)9, (byte)3);
							scn[1] = 13;
							s_chng = true;
							scn[2] = 0;
						}
					}
					break;
				case 10: //10,0装備変更
					{
						scn[3] = 22;
						scn[4] = 10;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							SetM((byte)10);
							pb_str[0] = GetLng((byte)10, (byte)6);
						}
						if(mn_key[5] == 2)
						{
							pb_str[2] = "1=" + i_name[u_prm[ordr_id][8]] + "\n2=" + i_name[u_prm[ordr_id][9]];
							mn_hlp_arr = new String[2];
							mn_hlp_arr[0] = GetLng((byte)10, (byte)8) + i_name[u_prm[ordr_id][8]] + GetLng((byte)10, (byte)9) + i_lst[mn_key[1]];
							mn_hlp_arr[1] = GetLng((byte)10, (byte)10) + i_name[u_prm[ordr_id][9]] + GetLng((byte)10, (byte)11) + i_lst[mn_key[1]];
							if(mn_key[2] < mn_hlp_arr.length)
							{
								pb_str[0] = GetLng((byte)10, (byte)7);
							}
						}
						if(mn_key[5] == 3)
						{
							int m = 0;
							byte b = mn_key[1];
							//所持アイテムの中での順番をアイテム番号に変換
							for(int n = 0; n < i_stck_max; n++)
							{
								if(i_m_flg[n])
								{
									if(b == m)
									{
										b = (byte)n;
										break;
									}
									m++;
								}
							}
								byte b2 = u_prm[ordr_id][8 + ((1 - mn_key[2]))];
								byte cls = (byte)(i_prm[b][1] + (i_prm[b][2] << 1) + (i_prm[b][3] << 2));
								pb_str[0] = null;
								if(i_prm[b][0] != 2)
								{
									if(u_prm[ordr_id][0] == 1 && (cls & 1) == 0)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 2 && cls != 2)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 3 && cls != 4)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 4 && (cls & 1) == 0)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
									if(u_prm[ordr_id][0] == 5 && cls != 1)
									{
										pb_str[0] = uc_str[u_prm[ordr_id][0]] + GetLng((byte)10, (byte)2);
									}
								}
								if(i_prm[b][4] + i_prm[b2][4] > u_prm[ordr_id][5]) //重量
								{
									pb_str[0] = i_name[b] + GetLng((byte)10, (byte)3);
								}
								if(pb_str[0] == null)
								{
									u_prm[ordr_id][8 + mn_key[2]] = b;
									pb_str[0] = i_name[b] + GetLng((byte)10, (byte)4);
								}
							mn_key[5] = 2;
							mn_key[8] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 11: //11,0設定メニュー
					{
						scn[3] = 22;
						scn[4] = 11;
						scn[5] = scn[2];
						s_chng = true;
						scn[0] = 25;
						scn[2] = 0;
						if(mn_key[5] == 0)
						{
							scn[0] = 22;
							scn[1] = 5;
						}
						if(mn_key[5] == 1)
						{
							pb_str[2] = GetLng((byte)20, (byte)45);
							mn_hlp_arr = new String[3];
							mn_hlp_arr[0] = GetLng((byte)20, (byte)6);
							mn_hlp_arr[1] = GetLng((byte)20, (byte)7);
							mn_hlp_arr[2] = GetLng((byte)20, (byte)35);
							if(scn[2] != 4 && mn_key[1] < mn_hlp_arr.length)
							{
								pb_str[0] = mn_hlp_arr[mn_key[1]];
							}
						}
						if(mn_key[5] == 2)
						{
							if(mn_key[1] == 0)
							{
								pb_str[2] = GetLng((byte)20, (byte)10);
								mn_hlp_arr = new String[2];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)11);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)12);
							}
							if(mn_key[1] == 1)
							{
								pb_str[2] = GetLng((byte)20, (byte)15);
								mn_hlp_arr = new String[2];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)16);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)17);
								mn_key[2] = key_stat[5];
							}
							if(mn_key[1] == 2)
							{
								pb_str[2] = GetLng((byte)20, (byte)36);
								mn_hlp_arr = new String[4];
								mn_hlp_arr[0] = GetLng((byte)20, (byte)37);
								mn_hlp_arr[1] = GetLng((byte)20, (byte)38);
								mn_hlp_arr[2] = GetLng((byte)20, (byte)39);
								mn_hlp_arr[3] = GetLng((byte)20, (byte)40);
								mn_key[2] = key_stat[6];
							}
							if(mn_key[2] < mn_hlp_arr.length)
							{
								pb_str[0] = mn_hlp_arr[mn_key[2]].substring(1);
							}
						}
						if(mn_key[5] == 3)
						{
							if(mn_key[1] == 0)
							{
								if(mn_key[2] == 0)
								{
									//移動前の位置で保存する
									byte b1 = u_n_prm[ordr_id][2];
									byte b2 = u_n_prm[ordr_id][3];
									u_n_prm[ordr_id][2] = pos[8];
									u_n_prm[ordr_id][3] = pos[9];
									MkSaveData(true);
									u_n_prm[ordr_id][2] = b1;
									u_n_prm[ordr_id][3] = b2;
								}
								pb_str[0] = GetLng((byte)20, (byte)(13 + mn_key[2]));
							}
							if(mn_key[1] == 1)
							{
								key_stat[5] = mn_key[2];
								pb_str[0] = GetLng((byte)20, (byte)(19 + mn_key[2]));
							}
							if(mn_key[1] == 2)
							{
								key_stat[6] = mn_key[2];
								pb_str[0] = GetLng((byte)20, (byte)(41 + mn_key[2]));
							}
							mn_key[5] = 2;
							mn_key[8] = 1;
						}
						PrgMainFlw((byte)12);
					}
					break;
				case 12: //12,0攻撃対象選択
					{
						if(scn[2] == 0)
						{
							//カーソル移動（マップは20x15）
							if(key_code == 3 && pos[10] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]--;
							}
							if(key_code == 4 && pos[10] + 1 < 20)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[10]++;
							}
							if(key_code == 1 && pos[11] > 0)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]--;
							}
							if(key_code == 2 && pos[11] + 1 < 15)
							{
								pos[12] = pos[10];
								pos[13] = pos[11];
								pos[11]++;
							}
							if(key_code == 3 || key_code == 4 || key_code == 1 || key_code == 2 || key_code == 11 || key_code == 12)
							{
								pb_str[0] = GetLng((byte)12, (byte)0);
								SetM((byte)4);
							}
							if(key_code == 9)
							{
								pb_str[0] = GetLng((byte)12, (byte)1);
								if(can_sq[pos[10]][pos[11]] > 0)
								{
									CalcRngUnt();
									if(tgt_ordr_max > 0)
									{
										s_chng = true;
										scn[0] = 23;
										scn[1] = 1;
										pb_str[0] = GetLng((byte)23, (byte)0);
										pb_str[1] = "";
										Slt();
									}
									else
									{
										pb_str[0] = GetLng((byte)12, (byte)5);
										byte b1 = pos[10], b2 = pos[11];
										MkRng((byte)1);
										pos[10] = b1;
										pos[11] = b2;
									}
								}
							}
							if(key_code == 10)
							{
								s_chng = true;
								scn[1] = 5;
								scn[2] = 0;
								SetKeyBuf((byte)12);
							}
						}
						if(scn[0] == 23 || scn[2] > 0)
						{
							//戦闘開始時のイベントを探す
							for(int n = 0; n < ev_max; n++)
							{
								if(ev_key[n][0] == 0 && ev_key[n][1] == 5 && ev_key[n][2] == ordr_id && ev_key[n][3] == 0)
								{
									ev_key[n][0] = 1;
									ev_tmp[0] = 0;
									ev_tmp[2] = (byte)ordr_id;
									scn[0] = 24;
									scn[1] = 5;
									pb_str[0] = "";
									s_mes_arr = SpltStr(null, '\u0001');
									s_mes_arr[0] = u_pic_arr[ev_key[n][2]] + GetLng((byte)24, (byte)12) + ev_arr[n];
									SetKeyBuf((byte)12);
									break;
								}
							}
						}
					}
					break;
				case 13: //13,0戦闘結果
					{
						FlwBtlRes(key_code);
					}
					break;
				}
			}
			break;
		case 23: //23,0本番バトル
			{
				FlwBtlBtl(key_code);
			}
			break;
		case 24: //24,0メッセージ表示
			{
				if(key_code == 10)
				{
					scn[2] = (byte)s_mes_arr.length;
				}
				if(scn[2] < s_mes_arr.length && s_mes_arr[scn[2]].length() > 0)
				{
					pb_str[4] = GetStr(s_mes_arr, scn[2], 0);
					pb_str[0] = GetStr(s_mes_arr, scn[2], 1).replace('\\', '\n');
					scn[2]++;
				}
				else
				{
					s_chng = true;
					scn[2] = 0;
					s_mes_arr = SpltStr(null, '@');
					pb_str[5] = null;
					gkey_bf = new byte[8];
					if(scn[1] == 1)
					{
						scn[0] = 22;
						scn[1] = 1;
						pb_str[0] = GetLng((byte)1, (byte)0) + fnd[0];
						MkMvLst();
						ordr_id = 8;
						pos[10] = u_n_prm[8][2];
						pos[11] = u_n_prm[8][3];
						pos[12] = -1;
						pos[13] = -1;
					}
					else if(scn[1] == 2) //ゲームタイトル帰還
					{
						scn[0] = 21;
						scn[1] = 0;
					}
					else if (scn[1] == 4)
					{
						scn[0] = 22;
						scn[1] = 13;
						tmp_itm = ev_tmp[0];
						SetM((byte)5);
					}
					else if (scn[1] == 3)
					{
						scn[0] = 22;
						scn[1] = 13;
						pb_str[0] = GetLng((byte)24, (byte)5);
						pb_str[0] += fnd[ordr_id / 24] + GetLng((byte)24, (byte)6);
					}
					else if(scn[1] == 5) //本番バトル再開
					{
						scn[0] = 23;
						scn[1] = 1;
						pb_str[0] = GetLng((byte)23, (byte)0);
						if(ev_tmp[0] == 1)
						{
							scn[0] = 23;
							scn[1] = ev_tmp[1];
							pb_str[0] = u_name[ev_tmp[2]] + GetLng((byte)24, (byte)7);
						}
					}
				}
			}
			break;
		case 25: //25,0メニュー処理
			{
				//mn_key[6] メニューの選択内容を表す

				if(scn[2] == 0)
				{
					scn[2]++;
					mn_key[6] = mn_key[mn_key[5]];
				}
				if(scn[2] == 1) //操作待ち
				{
					int lbl = 0;

					if(pb_str[6].length() > 0)
					{
						pb_str[0] = pb_str[6];
						pb_str[6] = "";
					}
					if(mn_key[8] == 1 && key_code != 0)
					{
						mn_key[8] = 0;
						key_code = 10;
						pb_str[6] = pb_str[0];
					}
					if(key_code == 13)
					{
						SpltStr(pb_str[2], '\n');
						if(line_sz > 6)
						{
							mn_key[6] = (byte)(((mn_key[6] + 6 - 2) / 4) * 4);
							if(mn_key[6] >= line_sz)
							{
								mn_key[6] = 0;
							}
						}
						lbl = 1;
					}
					if(key_code == 14)
					{
						SpltStr(pb_str[2], '\n');
						if(line_sz > 6)
						{
							mn_key[6] -= 4;
							if(mn_key[6] < 0)
							{
								SpltStr(pb_str[2], '\n');
								mn_key[6] = (byte)((line_sz / 4) * 4);
								if(mn_key[6] >= line_sz)
								{
									mn_key[6] = (byte)(((line_sz / 4)- 1) * 4);
								}
							}
							else
							{
								mn_key[6] = (byte)((mn_key[6] / 4) * 4);
							}
						}
						lbl = 1;
					}
					if(key_code == 1)
					{
						mn_key[6]--;
						if(mn_key[6] < 0)
						{
							SpltStr(pb_str[2], '\n');
							mn_key[6] = (byte)(line_sz - 1);
						}
						lbl = 1;
					}
					if(key_code == 2)
					{
						SpltStr(pb_str[2], '\n');
						mn_key[6] = (byte)((mn_key[6] + 1) % line_sz);
						lbl = 1;
					}
					if(lbl == 1 && mn_hlp_arr != null && mn_key[6] < mn_hlp_arr.length && mn_hlp_arr[mn_key[6]] != null)
					{
						if(!mn_hlp_arr[mn_key[6]].startsWith("@"))
						{
							pb_str[0] = mn_hlp_arr[mn_key[6]];
						}
						else
						{
							pb_str[0] = mn_hlp_arr[mn_key[6]].substring(1);
						}
					}
					if(key_code == 10 || (key_code == 3 && mn_key[5] > 0)) //一つ前の階層へ戻る
					{
						s_chng = true;
						scn[0] = scn[3];
						scn[1] = scn[4];
						scn[2] = scn[5];
						mn_key[mn_key[5]] = mn_key[6];
						if(mn_key[5] >= 1)
						{
							mn_key[6] = mn_key[mn_key[5] - 1];
						}
						mn_key[5]--;
						mn_key[7] = 1;
						if(mn_key[5] < 0) //Cancel時
						{
							mn_key = new byte[9];
							mn_key[5] = -1;
							scn[3] = -1;
							scn[4] = -1;
							scn[5] = -1;
						}
						PrgMainFlw((byte)12);
					}
					if((key_code == 4 && mn_hlp_arr != null && mn_key[6] < mn_hlp_arr.length && mn_hlp_arr[mn_key[6]] != null && !mn_hlp_arr[mn_key[6]].startsWith("@")) || key_code == 9) //次の階層へ進む
					{
						s_chng = true;
						scn[0] = scn[3];
						scn[1] = scn[4];
						scn[2] = scn[5];
						if(mn_key[mn_key[5]] != mn_key[6])
						{
							for(int n = mn_key[5] + 1; n < 4; n++)
							{
								mn_key[n] = 0;
							}
						}
						mn_key[mn_key[5]] = mn_key[6];
						mn_key[5]++;
						mn_key[7] = 2;
						PrgMainFlw((byte)12);
					}
					if(key_code == 11 && scn[3] == 22)
					{
						mn_key = new byte[9];
						scn[2] = 10;
						scn[6] = scn[3];
						scn[7] = 1;
						scn[8] = scn[5];
						if(scn[4] != 1)
						{
							scn[7] = 5;
						}
					}
				}
				if(scn[2] == 10) //詳細メニュー呼び出し
				{
					scn[3] = 25;
					scn[4] = 0;
					scn[5] = 10;
					s_chng = true;
					scn[0] = 25;
					scn[2] = 0;
					if(mn_key[5] == -1)
					{
						scn[0] = scn[6];
						scn[1] = scn[7];
						scn[2] = scn[8];
						mn_key[5] = -1;
					}
					if(mn_key[5] == 0)
					{
						pb_str[2] = GetLng((byte)20, (byte)22);
						mn_hlp_arr = new String[2];
						mn_hlp_arr[0] = GetLng((byte)20, (byte)23);
						mn_hlp_arr[1] = GetLng((byte)20, (byte)24);
					}
					if(mn_key[5] == 1)
					{
						pb_str[0] = GetLng((byte)20, (byte)(25 + mn_key[2]));
						if(mn_key[0] == 0) //タイトルへ戻る
						{
							anim[14] = 2;
							s_chng = true;
							scn[0] = 21;
							scn[1] = 0;
							scn[2] = 0;
							mn_key[6] = 0;
							mn_key = new byte[9];
							return;
						}
						mn_key[5] = -1;
						scn[2] = 10;
					}
					PrgMainFlw((byte)12);
				}
			}
			break;
		}
	}
}
