package com.prirovan;
import com.ixvano.ui.Canvas;

//◇◇◇◇◇◇◇◇◇◇◇キャンバス───────────────────────────
public class iCanvas extends Canvas{
    public static byte[] pos=new byte[14];
    public static byte map_back=0;
    public static byte[][] map_vw;
    public static byte[][] can_sq=null;
    public static byte[][] u_prm=null;
    public static byte[][][] u_m_ef_arr;
    public static byte[][] u_cnflct_arr;
    public static byte[][] u_slt_rate;
    public static byte[][] u_n_prm=null;
    public static byte[][] i_prm=null;
    public static byte ordr_id=0;
    public static byte tgt_ordr_id=0;
    public static byte sel_itm=0;
    public static byte cntr_itm=0;
    public static byte[] slt_arr=new byte[6];
    public static byte[] scn=new byte[9];

    //────────────────────────────────────────
    //攻撃値・防御値の算出
    public static void Slt(){
        byte sel_itm=iCanvas.sel_itm;
        byte ordr_id=iCanvas.ordr_id;
        byte tgt_ordr_id=iCanvas.tgt_ordr_id;
        //反撃時は攻守を入れ替え
        if(scn[1]!=1){
            sel_itm=cntr_itm;
            ordr_id=iCanvas.tgt_ordr_id;
            tgt_ordr_id=iCanvas.ordr_id;
        }
        // Item fields 1..3 are packed as bits 0..2. A guard item blocks only when it shares a bit
        // with the attack.
        byte atkType=(byte)(i_prm[sel_itm][1]+(i_prm[sel_itm][2]<<1)+(i_prm[sel_itm][3]<<2));
        slt_arr[5]=1;
        byte grd=0;
        if(i_prm[iCanvas.sel_itm][0]==3){
            slt_arr[4]=2;
        }else{
            slt_arr[4]=1;
            byte grdType1=(byte)(i_prm[u_prm[tgt_ordr_id][8]][1]+(i_prm[u_prm[tgt_ordr_id][8]][2]<<1)
                    +(i_prm[u_prm[tgt_ordr_id][8]][3]<<2));
            if(i_prm[u_prm[tgt_ordr_id][8]][0]==2){
                if((atkType&grdType1)>0){
                    grd=i_prm[u_prm[tgt_ordr_id][8]][5];
                    slt_arr[5]=0;
                }else{
                    slt_arr[5]=1;
                }
            }
            byte grdType2=(byte)(i_prm[u_prm[tgt_ordr_id][9]][1]+(i_prm[u_prm[tgt_ordr_id][9]][2]<<1)
                    +(i_prm[u_prm[tgt_ordr_id][9]][3]<<2));
            // The second slot counts only if its value is strictly above the first slot's guard.
            if(i_prm[u_prm[tgt_ordr_id][9]][0]==2&&i_prm[u_prm[tgt_ordr_id][9]][5]>grd){
                if((atkType&grdType2)>0){
                    grd=i_prm[u_prm[tgt_ordr_id][9]][5];
                    slt_arr[5]=0;
                }else{
                    slt_arr[5]=1;
                }
            }
            // A target marked 9 loses all guard, whatever its items are.
            if(u_n_prm[tgt_ordr_id][4]==9){
                grd=0;
                slt_arr[5]=1;
            }
        }
        // Example: item power 10 and rate 20 give 10*20/20+1 = 11. The rate column comes from a
        // cursor.
        slt_arr[2]=(byte)(i_prm[sel_itm][5]*u_slt_rate[u_prm[ordr_id][0]][slt_arr[0]]/20+1);
        slt_arr[3]=0;
        if(grd!=0){
            slt_arr[3]=(byte)(grd*u_slt_rate[u_prm[tgt_ordr_id][0]][slt_arr[1]]/20+1);
        }
        // Both cursors advance on every call and wrap within 0..15.
        slt_arr[0]++;
        slt_arr[0]=(byte)(slt_arr[0]%16);
        slt_arr[1]++;
        slt_arr[1]=(byte)(slt_arr[1]%16);
    }

    //反撃判定
    public static boolean ChckCntrAt(){
        // Reset first so a refused counter never leaves an old item behind.
        cntr_itm=-1;
        if(u_n_prm[tgt_ordr_id][4]!=8){
            return false;
        }
        if(slt_arr[4]==2){
            return false;
        }
        // Ids below 24 and ids 24 and up form opposite sides. Same-side pairs never counter.
        if(ordr_id<24&&tgt_ordr_id<24){
            return false;
        }
        if(ordr_id>=24&&tgt_ordr_id>=24){
            return false;
        }
        short dist=GetDstns(u_n_prm[ordr_id][2],u_n_prm[ordr_id][3],u_n_prm[tgt_ordr_id][2],u_n_prm[tgt_ordr_id][3]);
        byte itm1=u_prm[tgt_ordr_id][8];
        if(i_prm[itm1][0]==1&&i_prm[itm1][6]>=dist){
            cntr_itm=itm1;
        }
        byte itm2=u_prm[tgt_ordr_id][9];
        if(i_prm[itm2][0]==1&&i_prm[itm2][6]>=dist){
            if(cntr_itm!=-1){
                // On equal power the first slot is kept.
                if(i_prm[itm2][5]>i_prm[cntr_itm][5]){
                    cntr_itm=itm2;
                }
            }else{
                cntr_itm=itm2;
            }
        }
        if(cntr_itm!=-1){
            return true;
        }
        return false;
    }

    //地形効果（座標が負ならユニットの現在位置、lv>=2なら周囲4マスも合算）
    public static byte GetMapEf(byte unit,byte x,byte y,byte lv){
        byte map_back=iCanvas.map_back;
        if(x<20&&y<15){
            // lv 2 or 3 sums the centre and its four neighbours at lv-2. Negative coordinates mean
            // the unit's own position.
            if(lv>=2){
                if(x>=0&&y>=0){
                    return (byte)(GetMapEf(unit,x,y,(byte)(lv-2))
                            +GetMapEf(unit,(byte)(x-1),y,(byte)(lv-2))
                            +GetMapEf(unit,(byte)(x+1),y,(byte)(lv-2))
                            +GetMapEf(unit,x,(byte)(y-1),(byte)(lv-2))
                            +GetMapEf(unit,x,(byte)(y+1),(byte)(lv-2)));
                }
                return (byte)(GetMapEf(unit,u_n_prm[unit][2],u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,(byte)(u_n_prm[unit][2]-1),u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,(byte)(u_n_prm[unit][2]+1),u_n_prm[unit][3],(byte)(lv-2))
                        +GetMapEf(unit,u_n_prm[unit][2],(byte)(u_n_prm[unit][3]-1),(byte)(lv-2))
                        +GetMapEf(unit,u_n_prm[unit][2],(byte)(u_n_prm[unit][3]+1),(byte)(lv-2)));
            }
            if(x>=0&&y>=0){
                // Tile values above 7 fall back to map_back.
                if(map_vw[x][y]<=7){
                    map_back=map_vw[x][y];
                }
                return u_m_ef_arr[lv][u_prm[unit][0]][map_back];
            }
            // Off-map squares add 0 to a sum.
            return 0;
        }
        return 0;
    }

    public static String GetMapEfS(byte unit,byte x,byte y,byte lv){
        byte ef=GetMapEf(unit,x,y,lv);
        // Zero is shown as "+0".
        if(ef>=0){
            return new StringBuffer().append("+").append(ef).toString();
        }
        return new StringBuffer().append("").append(ef).toString();
    }

    public static byte[] tgt_flg={1,1};
    public static byte tgt_no=0;
    public static byte com_act;

    //COM思考（phase 0:移動先決定、それ以外:行動決定）
    public static void Com(byte phase){
        int[] work=new int[3];
        byte[] rate=new byte[2];
        byte[] tgt={-1,127};
        short[] ally={127,127};
        short[] best={-1,-1,32767};
        if(phase==0){
            // The sign product picks the opposing side: 1 targets ids 24 and up, -1 targets ids
            // below 24. Behaviour 4 flips it.
            tgt_flg[0]=-1;
            if(ordr_id<24){
                tgt_flg[0]=1;
            }
            tgt_flg[1]=1;
            if(u_n_prm[ordr_id][13]==4){
                tgt_flg[1]=-1;
            }
            pos[8]=u_n_prm[ordr_id][2];
            pos[9]=u_n_prm[ordr_id][3];
            short sumX=0;
            short sumY=0;
            tgt_no=0;
            for(int i=0;i<40;i++){
                if(i!=ordr_id&&u_n_prm[i][0]>0){
                    short dist=GetDstns(pos[8],pos[9],u_n_prm[i][2],u_n_prm[i][3]);
                    if(dist<=u_n_prm[ordr_id][7]){
                        rate[0]=1;
                        rate[1]=1;
                        if(u_n_prm[i][4]==9){
                            rate[0]=2;
                        }
                        if(i_prm[u_prm[i][8]][0]!=2&&i_prm[u_prm[i][9]][0]!=2){
                            rate[0]=2;
                        }
                        if(u_n_prm[i][4]==8){
                            rate[1]=2;
                        }
                        // Lower value means a preferred target. Example: value 20, terrain sum 8,
                        // rates 1 and 1, conflict 3 gives (20+8/4)*1*3/1/3 = 22. A target marked 9
                        // or holding no type-2 item has its value halved; one marked 8 has it
                        // doubled.
                        u_n_prm[i][14]=(byte)((u_n_prm[i][0]+GetMapEf((byte)i,(byte)-1,(byte)-1,(byte)3)/4)
                                *rate[1]*3/rate[0]/u_cnflct_arr[u_prm[ordr_id][0]][u_prm[i][0]]);
                        // Clamped to at least 1 so the value can still be compared against tgt[1]
                        // in the action phase.
                        if(u_n_prm[i][14]<=0){
                            u_n_prm[i][14]=1;
                        }
                        if(tgt_flg[0]*tgt_flg[1]==1&&i>=24||tgt_flg[0]*tgt_flg[1]==-1&&i<24){
                            if(u_n_prm[i][14]<tgt[1]){
                                tgt[0]=(byte)i;
                                tgt[1]=u_n_prm[i][14];
                            }
                            tgt_no++;
                            sumX+=u_n_prm[i][2];
                            sumY+=u_n_prm[i][3];
                        }else if(dist<ally[1]){
                            ally[0]=(short)i;
                            ally[1]=dist;
                        }
                    }
                }
            }
            if(tgt_no>0){
                sumX/=tgt_no;
                sumY/=tgt_no;
            }
            // Setting tgt_no to -1 switches to retreat scoring, and that value is kept for the
            // action phase. It happens when [1] is below the first item's [4], or below twice that
            // for behaviour 1.
            if(u_n_prm[ordr_id][1]<i_prm[u_prm[ordr_id][8]][4]){
                tgt_no=-1;
            }
            if(u_n_prm[ordr_id][13]==1&&u_n_prm[ordr_id][1]<i_prm[u_prm[ordr_id][8]][4]*2){
                tgt_no=-1;
            }
            // Squares are scored and the lowest score wins. A strict less-than keeps the first
            // square in x-then-y order on ties. If no square has can_sq>0, pos[10] and pos[11] end
            // up as -1.
            for(int x=0;x<20;x++){
                for(int y=0;y<15;y++){
                    if(can_sq[x][y]>0){
                        short score=0;
                        if(tgt_no>0&&u_n_prm[ordr_id][8]>0){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[tgt[0]][2],u_n_prm[tgt[0]][3])
                                    -u_n_prm[ordr_id][8];
                            if(work[2]<0){
                                work[2]*=-1;
                            }
                            score+=work[2]*3/2;
                        }
                        if(tgt_no<0){
                            if(u_n_prm[ordr_id][8]>0){
                                // Moving away from the targets' centroid lowers the score. Being
                                // next to an opposing unit adds 10.
                                score+=(0-GetDstns((byte)x,(byte)y,(byte)sumX,(byte)sumY))*2;
                            }
                            work[0]=0;
                            for(int k=0;k<40;k++){
                                if((tgt_flg[0]*tgt_flg[1]==1&&k>=24
                                        ||tgt_flg[0]*tgt_flg[1]==-1&&k<24)&&(x-u_n_prm[k][2])
                                        *(x-u_n_prm[k][2])+(y-u_n_prm[k][3])*(y-u_n_prm[k][3])==1){
                                    work[0]=1;
                                }
                            }
                            if(work[0]>0){
                                score+=10;
                            }
                        }
                        if(u_n_prm[ordr_id][9]>0&&ally[0]!=127){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[ally[0]][2],u_n_prm[ally[0]][3])
                                    -u_n_prm[ordr_id][9];
                            if(work[2]<0){
                                work[2]*=-1;
                            }
                            score+=work[2]/2;
                        }
                        // Keeps the unit within radius [12] of point ([10],[11]). Every square
                        // beyond the radius costs 10 extra.
                        if(u_n_prm[ordr_id][10]>=0){
                            work[2]=GetDstns((byte)x,(byte)y,u_n_prm[ordr_id][10],u_n_prm[ordr_id][11])
                                    -u_n_prm[ordr_id][12];
                            if(work[2]>0){
                                work[2]+=10;
                            }
                            score+=work[2];
                        }
                        work[0]=0;
                        for(int k=0;k<40;k++){
                            if((tgt_flg[0]*tgt_flg[1]==1&&k<24||tgt_flg[0]*tgt_flg[1]==-1&&k>=24)
                                    &&(x-u_n_prm[k][2])*(x-u_n_prm[k][2])
                                    +(y-u_n_prm[k][3])*(y-u_n_prm[k][3])==1){
                                work[0]=1;
                            }
                        }
                        if(work[0]>=2){
                            score+=10;
                        }
                        short val;
                        if(u_n_prm[ordr_id][13]!=2&&u_n_prm[ordr_id][13]!=4&&tgt_no>=0){
                            val=(short)(score-GetMapEf(ordr_id,(byte)x,(byte)y,(byte)2)/5);
                        }else{
                            val=(short)(score-GetMapEf(ordr_id,(byte)x,(byte)y,(byte)3)/5);
                        }
                        if(val<best[2]){
                            best[0]=(short)x;
                            best[1]=(short)y;
                            best[2]=val;
                        }
                    }
                }
            }
            pos[10]=(byte)best[0];
            pos[11]=(byte)best[1];
            return;
        }
        // Action phase. It relies on tgt_no, tgt_flg and the [14] values left by phase 0. com_act
        // is clamped to 0..4.
        com_act=u_n_prm[ordr_id][13];
        if(com_act<0){
            com_act=0;
        }
        if(com_act>4){
            com_act=0;
        }
        // Only targets on squares with can_sq>0 qualify. If there are none, com_act becomes 2.
        if(tgt_no>=0){
            for(int i=0;i<40;i++){
                if((tgt_flg[0]*tgt_flg[1]==1&&i>=24||tgt_flg[0]*tgt_flg[1]==-1&&i<24)
                        &&u_n_prm[i][0]>0&&can_sq[u_n_prm[i][2]][u_n_prm[i][3]]>0&&u_n_prm[i][14]<tgt[1]){
                    tgt[0]=(byte)i;
                    tgt[1]=u_n_prm[i][14];
                }
            }
            if(tgt[0]==-1){
                com_act=2;
                return;
            }
            pos[10]=u_n_prm[tgt[0]][2];
            pos[11]=u_n_prm[tgt[0]][3];
            return;
        }
        // This retreat check uses tgt_flg[0] alone, so it ignores the behaviour-4 flip.
        for(int i=0;i<40;i++){
            if((tgt_flg[0]==1&&i>=24||tgt_flg[0]==-1&&i<24)&&(u_n_prm[ordr_id][2]-u_n_prm[i][2])
                    *(u_n_prm[ordr_id][2]-u_n_prm[i][2])
                    +(u_n_prm[ordr_id][3]-u_n_prm[i][3])*(u_n_prm[ordr_id][3]-u_n_prm[i][3])==1){
                com_act=2;
                return;
            }
        }
        com_act=3;
    }

    //マンハッタン距離
    public static short GetDstns(byte x1,byte y1,byte x2,byte y2){
        short[] d=new short[2];
        d[0]=(short)(x1-x2);
        if(d[0]<0){
            d[0]*=-1;
        }
        d[1]=(short)(y1-y2);
        if(d[1]<0){
            d[1]*=-1;
        }
        return (short)(d[0]+d[1]);
    }

    public static String[] lng_arr=null;

    public static String GetLng(byte no,byte idx){
        String str="";
        if(lng_arr==null){
            return str;
        }
        // no is 1-based, and its entry holds a row number as text. Any parse or index error yields
        // "".
        if(no-1>=lng_arr.length){
            return str;
        }
        try{
            int top=Integer.parseInt(lng_arr[no-1]);
            if(top+idx>=lng_arr.length){
                return str;
            }
            // A backslash in the text becomes a line break.
            str=lng_arr[top+idx].replace('\\','\n');
        }catch(Exception e){}
        return str;
    }

    public static String GetStr(String[] arr,int row,int col){
        if(arr!=null&&row>=0&&col>=0&&row<arr.length){
            String[] cols=SpltStr(arr[row],',');
            if(col>=cols.length){
                return "";
            }
            return cols[col];
        }
        return "";
    }

    public static byte GetByt(String[] arr,int row,int col){
        // The value is truncated to a byte, so 300 becomes 44.
        return (byte)GetInt(arr,row,col);
    }

    public static int GetInt(String[] arr,int row,int col){
        try{
            // Missing or non-numeric cells read as 0.
            return Integer.parseInt(GetStr(arr,row,col));
        }catch(Exception e){
            return 0;
        }
    }

    public static byte[] cache_srch_arr=null;
    public static int[] cache_srch={0,0};

    //-128区切りの配列からgrpNo番目の組のidx番目を取得（前回の検索位置をキャッシュ）
    public static byte GetBytFrmBArr(byte[] arr,int grpNo,int idx){
        byte ret=-1;
        int grp=0;
        int cnt=0;
        if(arr!=null&&grpNo>=0&&idx>=0&&grpNo<=arr.length){
            int p=0;
            // The scan resumes from the cached group start only for the same array object and a
            // group that is not earlier.
            if(iCanvas.cache_srch_arr==arr&&grpNo>=cache_srch[0]){
                grp=cache_srch[0];
                p=cache_srch[1];
            }
            // The cache is cleared before scanning, so a failed search leaves it at the array
            // start.
            iCanvas.cache_srch_arr=arr;
            cache_srch[0]=0;
            cache_srch[1]=0;
            for(;p<arr.length;p++){
                if(arr[p]==-128){
                    grp++;
                }else{
                    if(grp==grpNo){
                        if(cnt==0){
                            cache_srch[0]=grp;
                            cache_srch[1]=p;
                        }
                        if(cnt==idx){
                            return arr[p];
                        }
                        cnt++;
                    }
                    if(grp>grpNo||cnt>idx){
                        return ret;
                    }
                }
            }
            return ret;
        }
        return ret;
    }
}
