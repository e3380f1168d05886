package com.prirovan;
import com.ixvano.ui.Canvas;

public class iCanvas extends Canvas {
  public static int[] anim = new int[21];
  public static byte[] pos = new byte[14];

  public static byte[][] u_prm = null;
  public static String[] u_name = null, u_pic_arr;
  public static byte[][] u_cnflct_arr;
  public static byte[] grth_arr;
  public static String[] grth_str;
  public static byte[][] u_n_prm = null;
  public static String[] i_name = null;
  public static byte[][] i_prm = null;
  public static boolean[] i_m_flg= null;

  public static byte[] ordr_arr = new byte[40];
  public static byte ordr_n=0;
  public static byte ordr_id=0;
  public static byte[] tgt_ordr_arr = new byte[25];
  public static byte tgt_ordr_max=0;
  public static byte tgt_ordr_n=0;
  public static byte tgt_ordr_id=0;
  public static short[] fnd = new short[4];
  public static short turn=0;
  public static byte sel_itm=0;
  public static byte cntr_itm=0;

  public static byte stg_max=0;
  public static byte[] stg_flw;
  public static byte[] stg_clr;
  public static short[] stg_rnd;
  public static byte stg_n=0;
  public static byte win=0;
  public static boolean lv_up=false;
  public static byte[] slt_arr = new byte[6];
  public static byte[] scn = new byte[9];
  public static boolean s_chng=false;
  public static byte sel_ac_typ=0;
  public static String[] pb_str;
  public static String[] s_mes_arr = null;
  public static short ev_max;
  public static String[] ev_arr;
  public static byte[][] ev_key;
  public static byte[] ev_tmp = new byte[3];

  public static void FlwBtlRes(byte key){
    // level up of a player unit once it has gathered enough experience
    if(scn[2]==0&&ordr_id<8){
      // A unit levels up once its experience reaches 10 plus twice its level, or 99 at any level.
      // For example, level 5 needs 20, and the count restarts at 0.
      if(u_prm[ordr_id][7]>=10+u_prm[ordr_id][6]*2||u_prm[ordr_id][7]>=99){
        u_prm[ordr_id][7]=0;
        u_prm[ordr_id][6]= (byte)(u_prm[ordr_id][6]+1);
        if(u_prm[ordr_id][6]>=100)u_prm[ordr_id][6]=99;
        lv_up=true;
        scn[2]++;
        pb_str[0]=u_name[ordr_id]+GetLng((byte)13,(byte)0)+u_prm[ordr_id][6]+GetLng((byte)13,(byte)1);
        s_mes_arr = SpltStr(null,'@');
        // Gains fill entries from 1 upward, because scn[2] is already 1 and the next calls show
        // s_mes_arr[scn[2]] until they reach an empty entry.
        byte mes_n=1;
        for(int i=0;i<5;i++){
          // Each stat gains (level + u_prm[id][0] + i) modulo its entry in grth_arr, which holds
          // five entries per u_prm[id][0] value. For example, with level 6, [0]=2, i=1 and a
          // divisor of 4, the gain is 9 % 4 = 1. A zero divisor throws.
          byte up = (byte)((u_prm[ordr_id][6]+u_prm[ordr_id][0]+i)%grth_arr[u_prm[ordr_id][0]*5+i]);
          if(up>0){
            u_prm[ordr_id][1+i] += up;
            if(u_prm[ordr_id][1+i]>99){
              // The gain is reduced by any amount lost to the cap, so the message shows the real
              // increase.
              up -= (u_prm[ordr_id][1+i]-99);
              u_prm[ordr_id][1+i] = 99;
            }
            // The third stat, u_prm[id][3], has a lower cap of 15.
            if(i==2&&u_prm[ordr_id][1+i]>15){
              up -= (u_prm[ordr_id][1+i]-15);
              u_prm[ordr_id][1+i] = 15;
            }
            s_mes_arr[mes_n]=grth_str[i]+GetLng((byte)13,(byte)2)+up+GetLng((byte)13,(byte)3)+u_prm[ordr_id][1+i]+GetLng((byte)13,(byte)4);
            mes_n++;
          }
        }
        return;
      }
    }
    if(lv_up){
      if(s_mes_arr[scn[2]].length()>0){
        pb_str[0]=s_mes_arr[scn[2]];
        scn[2]++;
        return;
      }else{
        lv_up=false;
        scn[2]=0;
      }
    }

    if(scn[2]==0){
      for(int i = 0;i<ev_max;i++){
        // An event fires only while ev_key[i][0] is 0 and the unit stands on its coordinates. It
        // is marked 1 or 3 afterwards so it never repeats.
        if(ev_key[i][0] == 0 && ev_key[i][2] == u_n_prm[ordr_id][2] && ev_key[i][3] == u_n_prm[ordr_id][3]){
          if(ev_key[i][1] == 4&&ordr_id<24){
            ev_key[i][0] = 1;
            i_m_flg[ev_key[i][4]] = true;
            ev_tmp[0] = (byte)ev_key[i][4];
            s_chng = true;
            scn[0] = 24;
            scn[1] = 4;
            pb_str[0] = u_name[ordr_id]+GetLng((byte)24,(byte)1);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = ","+i_name[ev_key[i][4]]+GetLng((byte)24,(byte)8);
            return;
          }else if(ev_key[i][1] == 3){
            ev_key[i][0] = 3;
            // ordr_id/24 picks side 0 for ids 0 to 23 and side 1 for ids 24 to 39.
            fnd[ordr_id/24] += ev_key[i][4];
            s_chng = true;
            scn[0] = 24;
            scn[1] = 3;
            pb_str[0] = GetLng((byte)24,(byte)2);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = ","+GetLng((byte)24,(byte)9)+ev_key[i][4]+GetLng((byte)24,(byte)10);
            return;
          }
        }
      }
    }

    // victory or defeat check, then the result messages
    if(scn[2]==0){
      if(fnd[0]<=0){
        pb_str[0] = GetLng((byte)13,(byte)5);
        scn[2]++;
        win = -1;
        return;
      }else if (fnd[1]<=0){
        pb_str[0] = GetLng((byte)13,(byte)6);
        scn[2]++;
        win = 1;
        return;
      }else{
        // The loop breaks on the first living unit. Reaching the last index means the whole side
        // is down.
        for(int i = 0 ;i <24;i++){
          if(u_n_prm[i][0]>0)break;
          if(i+1 == 24){
            pb_str[0] = GetLng((byte)13,(byte)7);
            scn[2]++;
            win = -1;
            return;
          }
        }
        for(int i = 24 ;i <40;i++){
          if(u_n_prm[i][0]>0)break;
          if(i+1 == 40){
            pb_str[0] = GetLng((byte)13,(byte)8);
            scn[2]++;
            win = 1;
            return;
          }
        }
      }
    }else if(scn[2]==1&&win!=0){
      if(win!=1)pb_str[0] = GetLng((byte)13,(byte)10);
      else {
        pb_str[0] = GetLng((byte)13,(byte)9);
        if(stg_clr[stg_n]!=2){
          stg_clr[stg_n] = 2;
          for(int i=0;i<stg_max;i++){
            // Stages that follow this one and are in state 3 become state 1.
            if(stg_flw[i]==stg_n&&stg_clr[i]==3){
              stg_clr[i] = 1;
            }
          }
        }
        // Only a positive fnd[3] is recorded, and only when no record exists yet (0) or the new
        // value is lower.
        if(stg_rnd[stg_n]==0||fnd[3]<stg_rnd[stg_n]){
          if(fnd[3]>0){
            stg_rnd[stg_n] = fnd[3];
          }
        }
      }
      scn[2]++;
      return;
    }else if(scn[2]==2&&win!=0){
      pb_str[0] = GetLng((byte)13,(byte)11);
      scn[2]++;
      MkSaveData(false);
      return;
    }else if(scn[2]==3&&win!=0){
      if(win==1){
        scn[0] = 24;
        scn[1] = 2;
        pb_str[0] = GetLng((byte)24,(byte)3);
      }else {
        scn[0] = 21;
        scn[1] = 0;
      }
      s_chng = true;
      scn[2] = 0;
      return;
    }

    // move on to the next living unit in the turn order
    ordr_n++;

    while(ordr_n<40){
      ordr_id = ordr_arr[ordr_n];
      if(u_n_prm[ordr_id][0]>0){
        break;
      }
      ordr_n++;
    }


    // When the order runs past all 40 entries, the turn ends and the count increases.
    if(ordr_n>=40){
      scn[1] = 2;
      turn++;
      pb_str[0] = turn+GetLng((byte)2,(byte)0);
    }else{
      MkRng((byte)0);
      pos[10] = pos[6];
      pos[11] = pos[7];
      pos[12] = -1;
      pos[13] = -1;
      scn[1] = 3;
      s_chng = true;
      pb_str[0] = u_name[ordr_id]+GetLng((byte)3,(byte)0);

    }
  }

  public static void FlwBtlBtl(byte key){
    if(scn[1] == 1){
      if(key != 9)return;
      s_chng = true;
      scn[1] = 4;
      // If a counter is possible, the flow goes through step 2 (announce) and step 3 (counter).
      // Otherwise it jumps to step 4.
      if(ChckCntrAt())scn[1]=2;

      byte atc = GetMapEf(ordr_id,(byte)-1,(byte)-1,(byte)2);
      byte prc = GetMapEf(tgt_ordr_id,(byte)-1,(byte)-1,(byte)3);
      // Flag slt_arr[5] cancels only a positive defence bonus. A negative one still applies.
      if(slt_arr[5]==1&&prc >0)prc=0;

      if(slt_arr[4]==1){
        // The conflict table value is in tenths, so 10 leaves damage unchanged. For example,
        // (12+1-5-0)*15/10 = 12. The result is at least 1.
        byte dmg = (byte)((slt_arr[2]+atc-slt_arr[3]-prc)*u_cnflct_arr[u_prm[ordr_id][0]][u_prm[tgt_ordr_id][0]]/10);
        if(dmg<=0)dmg=1;
        pb_str[0]="";
        if(slt_arr[5]==1)pb_str[0] += GetLng((byte)23,(byte)1);
        pb_str[0] += u_name[tgt_ordr_id]+GetLng((byte)23,(byte)2)+dmg+GetLng((byte)23,(byte)3);

        u_n_prm[tgt_ordr_id][0] -=dmg;
        u_n_prm[tgt_ordr_id][15] = dmg;
        if(u_n_prm[tgt_ordr_id][0]<=0){
          u_n_prm[tgt_ordr_id][0]=0;
          u_prm[ordr_id][7]+=3;
          // A defeated target cannot counter, so any step 2 set above is overridden.
          scn[1] = 4;
          cntr_itm = -1;
          for(int i=0;i<ev_max;i++){
            if(ev_key[i][0]==0&&ev_key[i][1]==5&&ev_key[i][2]==tgt_ordr_id&&ev_key[i][3]==1){
              ev_key[i][0] = 1;
              ev_tmp[0] = 1;
              // The step to resume after the event is stored before scn switches to the event
              // scene.
              ev_tmp[1] = scn[1];
              ev_tmp[2] = tgt_ordr_id;
              scn[0] = 24;
              scn[1] = 5;
              pb_str[0] = dmg + GetLng((byte)24,(byte)11) + u_name[tgt_ordr_id]+GetLng((byte)24,(byte)4);
              s_mes_arr = SpltStr(null,'\1');
              s_mes_arr[0] = u_pic_arr[ev_key[i][2]]+GetLng((byte)24,(byte)13)+ev_arr[i];
              break;
            }
          }
        }
      }
      if(slt_arr[4]==2){
        byte heal = (byte)((slt_arr[2]+atc)*u_cnflct_arr[u_prm[ordr_id][0]][u_prm[tgt_ordr_id][0]]/10);
        if(heal<=0)heal=1;
        pb_str[0] = u_name[tgt_ordr_id]+GetLng((byte)23,(byte)4)+heal+GetLng((byte)23,(byte)5);
        u_n_prm[tgt_ordr_id][0] +=heal;
        u_n_prm[tgt_ordr_id][15] = heal;
        // Healing is capped at the maximum in u_prm[id][1]. Experience is given only when the cap
        // is reached.
        if(u_n_prm[tgt_ordr_id][0]>=u_prm[tgt_ordr_id][1]){
          u_n_prm[tgt_ordr_id][0]=u_prm[tgt_ordr_id][1];
          u_prm[ordr_id][7]+=1;
        }
      }
    }else if(scn[1] == 2){
      s_chng = true;
      scn[1] = 3;
      pb_str[0] = u_name[tgt_ordr_id]+GetLng((byte)23,(byte)6);
    }else if(scn[1] == 3){
      // counter attack of the target
      if(key != 9)return;
      byte atc = GetMapEf(tgt_ordr_id,(byte)-1,(byte)-1,(byte)2);
      byte prc = GetMapEf(ordr_id,(byte)-1,(byte)-1,(byte)3);
      if(slt_arr[5]==1&&prc >0)prc=0;
      byte dmg = (byte)((slt_arr[2]+atc-slt_arr[3]-prc)*u_cnflct_arr[u_prm[tgt_ordr_id][0]][u_prm[ordr_id][0]]/10);
      if(dmg<=0)dmg=1;
      pb_str[0]="";
      if(slt_arr[5]==1)pb_str[0] += GetLng((byte)23,(byte)1);
      pb_str[0] += u_name[ordr_id]+GetLng((byte)23,(byte)7)+dmg+GetLng((byte)23,(byte)8);
      s_chng = true;
      scn[1] = 4;

      u_n_prm[ordr_id][0] -=dmg;
      // A value of -1 marks "no amount yet". The counter damage is added to the amount already
      // recorded for this action.
      if(u_n_prm[ordr_id][15]== -1)u_n_prm[ordr_id][15] = 0;
      u_n_prm[ordr_id][15] +=dmg;

      if(u_n_prm[ordr_id][0]<=0){
        u_n_prm[ordr_id][0]=0;
        for(int i=0;i<ev_max;i++){
          if(ev_key[i][0]==0&&ev_key[i][1]==5&&ev_key[i][2]==ordr_id&&ev_key[i][3]==1){
            ev_key[i][0] = 1;
            ev_tmp[0] = 1;
            ev_tmp[1] = scn[1];
            ev_tmp[2] =(byte) ordr_id;
            scn[0] = 24;
            scn[1] = 5;
            pb_str[0] = dmg + GetLng((byte)24,(byte)11) + u_name[ordr_id]+GetLng((byte)24,(byte)4);
            s_mes_arr = SpltStr(null,'\1');
            s_mes_arr[0] = u_pic_arr[ev_key[i][2]]+GetLng((byte)24,(byte)13)+ev_arr[i];
            return;
          }
        }
      }
    }else if(scn[1] == 4){
      s_chng = true;
      tgt_ordr_n++;

      // Further targets are skipped once the acting unit has fallen to its counter.
      if(tgt_ordr_n<tgt_ordr_max&&u_n_prm[ordr_id][0]>0){
        tgt_ordr_id = tgt_ordr_arr[tgt_ordr_n];
        scn[1] = 1;
        pb_str[0] = GetLng((byte)23,(byte)0);
      }else{
        scn[0] = 22;
        scn[1] = 13;
        fnd[ordr_id/24]--;
        pb_str[0] = GetLng((byte)23,(byte)9);
        if(sel_ac_typ==7){
          pb_str[0] += GetLng((byte)23,(byte)11);
          u_n_prm[ordr_id][2]=pos[8];
          u_n_prm[ordr_id][3]=pos[9];
        }
        int dcrs =i_prm[sel_itm][4];
        // Action type 7 moves the unit to pos[8],pos[9] and costs twice the item value. The result
        // is clamped at 0.
        if(sel_ac_typ==7)dcrs*=2;
        u_n_prm[ordr_id][1] -=dcrs;
        if(u_n_prm[ordr_id][1]<0)u_n_prm[ordr_id][1]=0;
        u_prm[ordr_id][7]++;
        // Only ids 0 to 7 keep experience, which matches the level-up check.
        if(ordr_id>=8)u_prm[ordr_id][7]=0;

        anim[17] = 1;
        anim[18] = 1;
      }
    }
  }
}
