package com.prirovan;

import com.ixvano.io.HttpConnection;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.IApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;

public class  iCanvas extends Canvas {

	public static int[] anim = new int[21];	

	public static DataInputStream in = null;
	public static DataOutputStream out = null;

	public static byte[] key_stat = new byte[8];
	public static byte[] gkey_bf = new byte[8];
	public static boolean key_lock = false;

	////////////////////////////////////////////////////////////////
	// keystroke buffer

	public static void SetKeyBuf(byte key_c) {	

		// A key arriving while the buffer is locked is dropped. A full buffer also drops it. Zero
		// marks a free slot, so a key code of 0 can never be queued.
		if (key_lock) { return; }

		key_lock = true;

		for (int i = 0; i < 8; i++) {
			if (gkey_bf[i] == 0) { gkey_bf[i] = key_c; break; }
		}

		key_lock = false;
	}
	
	public void GetKey() {

		if (key_lock) { return; }

		if (gkey_bf[0] == 0) { return; }

		// Slot 7 of key_stat holds the key being processed. It is read again when the key is
		// passed to PrgMainFlw.
		key_stat[7] = gkey_bf[0];

		// shift the remaining keys forward
		for (int i = 0; i+1 < 8 && gkey_bf[i] != 0; i++) {
			gkey_bf[i] = gkey_bf[i+1];
		}
		// The shift loop stops at the first empty slot, so the last slot is cleared separately.
		// This keeps a full buffer from repeating its final key.
		gkey_bf[7] = 0;

		PrgMainFlw(key_stat[7]);
		PntReBld();
	}

	public static byte[] f_byt = null;

	public static int FSYS_F_MAX = 138;

	public static byte[] dl_arr;

	public static short line_sz = 0;

	public static boolean GetFSrv(String f_nm) {

		if (f_nm == null || f_nm.length() <= 0 ) { return false; }
		// The 16-byte limit fits the name field of a directory entry. It does not apply to "fly~"
		// names, which are never stored in the directory.
		if (f_nm.startsWith("fly~") == false && f_nm.length() > 16) { return false; }

		boolean r_sc = false;

		int dl_sz = 0;

		HttpConnection connection = null;
		byte[] buffer = new byte[128];
		int sz = 0;
		int cnt = 0;

		String url;
		String url_f_nm;

		dl_arr = new byte[1024*1];

		try {
		// anim[13] is raised and lowered around every file operation. Every exit path must reach
		// the decrement. Here the catch-all block ensures that.
		anim[13]++;

		// header: end of file data and number of entries
		byte fpos_sr[] = f_byt;
		// The header follows the FSYS_F_MAX 22-byte entries, starting at 138*22+16 = 3052. End of
		// data is at bytes 3052..3054 and the entry count at 3055..3057. The whole table fits in
		// the 1024*3 = 3072 bytes that DfrgF writes back.
		int fpos_str = ((fpos_sr[(FSYS_F_MAX*22)+16] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		url = IApplication.getCurrentApp().getSourceURL();
		if (f_nm.startsWith("fly~")) {	
			url_f_nm = f_nm.substring(4); // remove "fly~"
			url = url + url_f_nm;
 
		} else { // file system
			url = url+"505/";

			url_f_nm = f_nm;
			url = url + url_f_nm;

		}
		
		connection = (HttpConnection)Connector.open( url, 0 );

		connection.setRequestMethod("GET");
		connection.connect();
		in = connection.openDataInputStream();

		// File data lives after the 3072-byte directory, so every data offset gets 1024*3 added. A
		// new file is written at the current end of data.
		out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_str+1024*3));

		anim[10] = (int)connection.getLength();
		anim[11] = 0;

		// getLength returns -1 when the server sends no length. In that case 1024*1024 is used as
		// the progress total until the final update sets the real size.
		if (anim[10] < 0) { anim[10] = 1024*1024; }
		PntDl();
		cnt = 0;
		while ( (sz = in.read(buffer)) != -1 ) {
			if (f_nm.startsWith("fly~")) { 
				// "fly~" downloads stay in the 1024-byte dl_arr and are not written to the
				// scratchpad. A larger body aborts the download and returns false.
				if (sz > dl_arr.length - dl_sz) { throw new IOException(); }
				System.arraycopy(buffer, 0, dl_arr, dl_sz, sz); 
			} else {
				out.write(buffer, 0, sz); 
			}
			dl_sz += sz;

			if (cnt % 8 == 0) { // update progress every 8 reads
				anim[11] = dl_sz;
				PntDl();				
			}
			cnt++;
		}

		{
			anim[10] = dl_sz;
			anim[11] = dl_sz;
			PntDl();
		}

		in.close();
		out.close();
		connection.close(); 
		
		in = null;
		out = null;
		connection = null;

		if (!f_nm.startsWith("fly~")) { // file system
			// Only a file-system download gets a directory entry. It records the offset, the size
			// and the old entry count.
			SaveFPos(f_nm.getBytes(), fpos_str, dl_sz, fpos_end);
		}

		r_sc = true;

		} catch(Exception e){ 
			try {
				if (in != null) { 
					in.close();
					in = null;
				}
				if (out != null) { 
					out.close();
					out = null;
				} 
				if (connection != null){  
					connection.close(); 
					connection = null;
				}
			} catch(Exception ee){ }
		}
		anim[13]--;
		
		return r_sc;
	}

	public static boolean SaveF(String f_nm_org, byte[] f_arr) {

		if (f_nm_org == null || f_nm_org.length() <= 0) { return false; }
		if (f_nm_org.length() > 16) { return false; }
		if (f_arr == null || f_arr.length <= 0) { return false; }
		boolean r_sc = false;
		byte[] buffer;

		int sz = 0;

		// header: end of file data and number of entries
		byte fpos_sr[] = f_byt;
		int fpos_str = ((fpos_sr[(FSYS_F_MAX*22)+16] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		buffer = f_arr;
		sz = f_arr.length;

		// GetFInf returns absolute scratchpad positions in inf_arr[0], so 1024*3 is subtracted to
		// get back a data-area offset.
		int[] inf_arr = GetFInf(f_nm_org);
		if (inf_arr != null) {
			// A file with the same length is overwritten in place, and its directory entry stays
			// as it is.
			if (f_arr.length == inf_arr[1]) {
				fpos_str = inf_arr[0] - 1024*3;
			} else {

				DelF(f_nm_org); 
				DfrgF(); // Defrag

			}
		}

		anim[13]++;

		try {

		out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_str+1024*3));

		anim[10] = sz;
		anim[11] = 0;

		for (int i = 0; i < sz; i++) {
			out.write(buffer[i]);
			if (i % 8 == 0) { // update progress every 8 bytes
				anim[11] = i;
				PntDl();				
			}
		}
		anim[11] = sz;
		PntDl();

		out.close();

		out = null;

		if (inf_arr == null) {
			SaveFPos(f_nm_org.getBytes(), fpos_str, sz, fpos_end);
		}

		r_sc = true;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				}

			} catch(Exception ee){ }
		}

		anim[13]--;
		
		return r_sc;
	}

	public static boolean DelF(String f_nm_org) {

		if (f_nm_org == null || f_nm_org.length() <= 0) { return false; }
		if (f_nm_org.length() > 16) { return false; }
		boolean r_sc = false;

		byte[] f_nm = f_nm_org.getBytes();

		anim[13]++;
		PntDl();


		for (int i = 0; i < FSYS_F_MAX; i++) {

			boolean match_sc = true;
			// An entry matches when its first name-length bytes equal the name. Only the first
			// match is cleared. The header count is left unchanged until DfrgF compacts the table.
			for (int ii = 0; ii < f_nm.length; ii++) {

				if (f_byt[(i*22)+ii] != f_nm[ii]) {
					match_sc = false;
					break;
				}
			}
			if (match_sc) {

				try {
					out = Connector.openDataOutputStream("scratchpad:///0;pos="+(i*22));
					for (int ii = 0; ii < 22; ii++) {
						out.write(0);
						f_byt[i*22+ii] = 0;
					}
					out.close();
					out = null;
					r_sc = true;

				} catch(Exception e){ 
					try {
						if (out != null) { 
							out.close();
							out = null;
						}

					} catch(Exception ee){ }
				}
				break;
			}

		}

		anim[13]--;
		return r_sc;
	}

	public static void DfrgF() {

		// number of entries from the header
		byte fpos_sr[] = f_byt;
		int fpos_max = ((fpos_sr[(FSYS_F_MAX*22)+16+3] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+4] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+5]));

		anim[13]++;

		// If no gap is found, the count stays unchanged.
		int cur_num = fpos_max;

		// move entries up into empty slots
		for (int i = 0; i < fpos_max; i++) {

			anim[10] = fpos_max*2;
			anim[11] = i;
			PntDl();

			// An entry whose first two name bytes are zero counts as free.
			if (f_byt[(i*22)+0] == 0 && f_byt[(i*22)+1] == 0) {
				boolean next_exist = false;
				for (int ii = i+1; ii < fpos_max; ii++) {
					if (f_byt[(ii*22)+0] != 0 || f_byt[(ii*22)+1] != 0) {
						int iii=0;
						for (iii = 0; iii < 22; iii++) {
							f_byt[(i*22)+iii] = f_byt[(ii*22)+iii];
							f_byt[(ii*22)+iii] = 0;
						}
						next_exist = true;

						break;
					}
				}
				// No used entry after this free slot means i is the new entry count.
				if (!next_exist) {
					cur_num = i;
					break;
				}
			}

		}

		// fpos_sr is the same array as f_byt, so the reads below already see the moved entries.
		fpos_max = cur_num;


		// Values use three base-128 digits, high first, each 0..127, so the signed bytes stay
		// non-negative. For example, 1000 is stored as 0, 7, 104. The largest value is 2097151.
		f_byt[(FSYS_F_MAX*22)+16+3] 	= (byte)((fpos_max/128/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+3+1] 	= (byte)((fpos_max/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+3+2] 	= (byte)((fpos_max) % 128);

		// move file data together
		int fpos_now = 0;
		byte[] in_b = null;

		for (int i = 0; i < fpos_max; i++) {

			anim[10] = fpos_max*2;
			anim[11] = fpos_max+i;
			PntDl();

			int fpos_str = (fpos_sr[i*22+16+0] *128*128) 
							    + (fpos_sr[i*22+16+1] *128) 
							    + (fpos_sr[i*22+16+2]);
			int fsz 	= (fpos_sr[i*22+16+3+0] *128*128) 
						    + (fpos_sr[i*22+16+3+1] *128) 
						    + (fpos_sr[i*22+16+3+2]);
			// A file already sitting at the packing point needs no copy. Otherwise the whole file
			// is read into memory and then written lower down.
			if (fpos_str == fpos_now) {
				fpos_now = fpos_now+fsz;

			} else {
				in_b = new byte[fsz];

				try {
					in = Connector.openDataInputStream("scratchpad:///0;pos="+(fpos_str+1024*3));
					in.readFully(in_b);
					in.close();
					in = null;

					out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_now+1024*3));
					out.write(in_b, 0, fsz);
					out.close();
					out = null;

				} catch(Exception e){ 
					try {
						if (in != null) { 
							in.close();
							in = null;
						}
						if (out != null) { 
							out.close();
							out = null;
						} 

					} catch(Exception ee){ }
				}
				f_byt[i*22+16+0] 	= (byte)((fpos_now/128/128) % 128);
				f_byt[i*22+16+1] 	= (byte)((fpos_now/128) % 128);
				f_byt[i*22+16+2] 	= (byte)((fpos_now) % 128);
				fpos_now = fpos_now+fsz;

			}
		}

		// This is still the old end of data, read before the header is updated below.
		int fpos_end = ((fpos_sr[(FSYS_F_MAX*22)+16+0] *128*128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+1] *128) 
						    + (fpos_sr[(FSYS_F_MAX*22)+16+2]));

		try {

			out = Connector.openDataOutputStream("scratchpad:///0;pos="+(fpos_now+1024*3));

			for (int i = 0; i < fpos_end - fpos_now; i++) { // clear the freed area
				out.write(0);
			}
			out.close();
			out = null;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				} 

			} catch(Exception ee){ }
		}

		f_byt[(FSYS_F_MAX*22)+16+0] 	= (byte)((fpos_now/128/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+1] 	= (byte)((fpos_now/128) % 128);
		f_byt[(FSYS_F_MAX*22)+16+2] 	= (byte)((fpos_now) % 128);

		try {
			// The compacted directory and header are written back in a single 3072-byte block.
			out = Connector.openDataOutputStream("scratchpad:///0;pos=0");
			out.write(f_byt, 0, 1024*3);
			out.close();
			out = null;

		} catch(Exception e){ 
			try {
				if (out != null) { 
					out.close();
					out = null;
				} 
			} catch(Exception ee){ }
		}

		anim[13]--;
		anim[10] = 0;
		anim[11] = 0;
	}

	public static byte[] LoadF(String f_nm_org) {

		byte[] empty = null;

		empty = new byte[0];

		if (f_nm_org == null || f_nm_org.length() <= 0) { return empty; }

		boolean  all_sc = true;

		// "name@offset" reads a single byte
		if (f_nm_org.indexOf('@') >= 0) {
			all_sc = false;		
		}
		int fpos = GetInt(SpltStr(f_nm_org, '@'), 1, 0);
		f_nm_org = GetStr(SpltStr(f_nm_org, '@'), 0, 0);
		if (f_nm_org.length() > 16) { return empty; }

		int[] inf_arr = GetFInf(f_nm_org);
		if (inf_arr == null || inf_arr[1] <= 0) { return empty; }

		byte[] out_b;

		anim[13]++;

		try {

			if (all_sc) {
				out_b = new byte[inf_arr[1]];

				in = Connector.openDataInputStream("scratchpad:///0;pos="+inf_arr[0]);
				in.readFully(out_b);
				in.close();
				// Names ending in "CMP" hold compressed data and are expanded with Dec.
				if (f_nm_org.endsWith("CMP")) {
					out_b = Dec(out_b);
				}

			} else {
				out_b = new byte[1];
				in = Connector.openDataInputStream("scratchpad:///0;pos="+(inf_arr[0]+fpos));
				in.readFully(out_b);
				in.close();

			}

			in = null;
		} catch(Exception e){ 
			try {
				if (in != null) { 
					in.close();
					in = null;
				}
			} catch(Exception ee){ }
			out_b = new byte[0];
		}

		anim[13]--;

		return out_b;
	}


	public static void MngVer() {

		anim[8] = 127;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;
		PntDl();

		byte[] b_ = null;
		String s_ = null;

		byte fr_v = 0;

		b_ = LoadF("_ver.byt");
		if (b_ != null && b_.length >= 1) {
			fr_v = b_[0];

			// A first byte of 1 in _ver.byt means every listed file has already been fetched.
			if (fr_v == 1) {

				anim[8] = 1;
				anim[9] = 1;
				anim[10] = 1;
				anim[11] = 1;
				PntDl();

				return; // already up to date
			}
		}

		// load the list from the server

		GetFSrv("_ver_reload.txt");
		s_ = "";
		try {
			s_ = new String(LoadF("_ver_reload.txt"), "sjis");
		} catch(Exception e){ }
		DelF("_ver_reload.txt");
		DfrgF();

		s_mes_arr = SpltStr(s_, '\n');

		short line_sz = iCanvas.line_sz; // line count of s_mes_arr

		anim[8] = line_sz*2+1;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;
		boolean get_sc = false;
		boolean get_sc_vr = false;

		for (int i = 0; i < line_sz; i++) {
			anim[9] = i;
			PntDl();

			// Field 0 of each line is a version and field 1 is a file name. Files newer than the
			// stored version are all deleted first, defragmented once, and then downloaded.
			if (GetInt(s_mes_arr, i, 0) > fr_v) { 
				if (GetFInf(GetStr(s_mes_arr, i, 1)) != null) {
					if (DelF(GetStr(s_mes_arr, i, 1))) { // if exists, delete
						get_sc_vr = true;
					}
				}
			} 
		}
		if (get_sc_vr) {
			DfrgF(); // Defrag
		}

		for (int i = 0; i < line_sz; i++) {
			anim[9] = i+line_sz;
			PntDl();

			if (GetInt(s_mes_arr, i, 0) > fr_v) { 
				get_sc = GetFSrv(GetStr(s_mes_arr, i, 1));

				// Each file gets one retry. A second failure sets anim[12] and stops the
				// downloads.
				if (!get_sc) {
					get_sc = GetFSrv(GetStr(s_mes_arr, i, 1));
					if (!get_sc) {
						anim[12] = 1; // download failed twice
						break;		
					}
				}

			}
		}
		// A list of one line or fewer counts as a failed update.
		if (line_sz <= 1) { anim[12] = 1; }

		// The up-to-date mark is written only when nothing failed, so an interrupted update runs
		// again.
		if (anim[12] == 0) {
			SaveF("_ver.byt", new byte[]{1}); // mark files as up to date
		}
		anim[9] += 1;
		anim[9] = anim[8];
		PntDl();

		anim[8] = 0;
		anim[9] = 0;
		anim[10] = 0;
		anim[11] = 0;

	}
	//////////////////////////////////////////////////////////////////////////////////////	
	// decoder for compressed (CMP) files
	
	public static int[] d_lf = new int[511];
	public static int[] d_rt = new int[511];
	public static byte getcnt;
	public static byte bitbuf;
	public static short avail;
	public static byte[] fIn;
	public static byte[] fOut;
	public static int pos_out;
	public static int pos_in;

	public static byte[] Dec(byte[] src) {

  		d_lf = new int[511];
  		d_rt = new int[511];

  		getcnt = 0;
  		bitbuf = 0;
  		avail = 256;

		int flen;
		int root_num, nn;

		fIn = src;
		pos_out = 0;
		pos_in = 0;

		if (fIn == null || fIn.length < 4) { throw new IllegalArgumentException(); }

		// first four byte -> output length
		flen = (fIn[pos_in+3]&0xFF) <<24 | (fIn[pos_in+2]&0xFF) <<16 | (fIn[pos_in+1]&0xFF) <<8 | (fIn[pos_in+0]&0xFF);

		pos_in += 4;

		if (flen < 0) { throw new IllegalArgumentException(); }

		root_num = RdTree();

		// every symbol below an inner root takes at least one bit
		if (root_num >= 256 && (long)flen > (long)(fIn.length - pos_in) * 8 + getcnt) {
			throw new IllegalArgumentException();
		}

		fOut = new byte[flen];

		for (int i = 0; i < flen; i++) {
			nn= root_num;

			// Values below 256 are leaves holding a byte value. Inner nodes are numbered from 257
			// upward.
			while (nn >= 256) {
				if (GetBit() != 0) {
					nn = d_rt[nn];
				} else {
					nn = d_lf[nn];
				}
			}

			fOut[pos_out] = (byte)nn;
			pos_out++;
		}

		return fOut;
	}

	public static int GetBit() {
		
		byte c;
		// getcnt counts the unread bits left in bitbuf. Its starting value of 0 makes the first
		// call load a byte. Bits are taken from the most significant bit down.
		getcnt--;
		if (getcnt >= 0) {
			c = (byte)1;
			return (bitbuf >> getcnt) & c;
		}
		getcnt = 7;
		bitbuf = fIn[pos_in];
		pos_in++;
		c = (byte)1;
		return (bitbuf >> 7) & c;
	}

	public static int RdTree() {
		
		int c;
		int i, j;

		if (GetBit() != 0) {
			avail++;
			c = avail;
			// Node numbers run 257..510 to fit the 511-entry arrays. Once they run out, the
			// subtree is read as the leaf 0.
			if (c >= 511) { return 0; }

			d_lf[c] = RdTree();
			d_rt[c] = RdTree();
			return c;

		} else{

		    // leaf: read an 8-bit symbol
		    c = 0;
		    i = 8;
		    // The 8-bit symbol may span two bytes. For example, with getcnt = 3, the 3 low bits of
		    // bitbuf become the top bits, and the next byte supplies the remaining 5 bits from its
		    // top.
		    while (i > getcnt) {
				i -= getcnt;
				c |= (( (1 << getcnt) -1 ) & bitbuf)<<i;
				bitbuf = fIn[pos_in];
				pos_in++;
				getcnt = 8;
		    }
		    getcnt -= i;
		    j = (( (1 << i) -1) & (bitbuf >>getcnt) );
		    return c | j;
		}
	}

	////////////////////////////////////////////////////////////////
	// Battle Field

	public static byte map_back = 0;
	public static byte[][] map_vw;
	public static byte[][] map_ty;
	public static byte[] map_rv;

	public static byte[][] can_sq = null;
	public static byte can_sq_type;

	public static byte[][] rt_arr = new byte[2][17];
	public static byte rt_max = 0;
	public static byte[][] rt_sq = null;

	public static byte[][] u_prm = null;
	public static String[] u_name = null;

	public static String[] uc_str;

	public static String[] u_pic_arr;

	public static byte[][][] u_m_ef_arr;
	public static byte[][] u_mv_arr;
	public static byte[][] u_cnflct_arr;
	public static byte[][] u_slt_rate;
	public static byte[] grth_arr;

	public static String[] grth_str;

	public static String[] map_nm_arr;
	public static byte[][] u_n_prm = null;

	public static byte i_stck_max = 1;
	public static byte i_get_max = 1;
	public static String[] i_name = null; 
	public static byte[][] i_prm = null;
	public static boolean[] i_m_flg = null;
	public static String[] i_lst;

	public static byte[] ordr_arr = new byte[40];
	public static byte ordr_n = 0;
	public static byte ordr_id = 0;
	public static byte[] tgt_ordr_arr = new byte[25];
	public static byte tgt_ordr_max = 0;
	public static byte tgt_ordr_n = 0;
	public static byte tgt_ordr_id = 0;	

	public static short[] fnd = new short[4];
	public static short turn = 0;
	public static byte[] sel_itm_lst = new byte[2]; 

	public static byte sel_itm = 0;

	public static byte cntr_itm = 0;
	public static byte tmp_itm;

	public static byte stg_max = 0;
	public static String[] stg_name = null;
	public static byte[] stg_flw = null;
	public static byte[] stg_clr = null;
	public static short[] stg_rnd = null;

	public static byte stg_n = 0;
	public static byte win = 0;

	public static boolean lv_up = false;

	public static boolean strt_cntn;

	public static byte[] sv_usr_dat = null;

	public static byte n_unt_strt = 0;
	public static byte n_unt_max = 0;

	public static byte[] stgc_b_arr = null;
	public static String[] stgc_m_arr = null;
	public static byte[] stg_b_arr = null;
	public static String[] stg_m_arr = null;

	public static byte[][] sv_u_prm = new byte[40][10];
	public static byte[] slt_arr = new byte[6];

	public static byte[] scn = new byte[9];
	public static boolean s_chng = false;
	public static byte sel_ac_typ = 0;

	public static String[] pb_str; 
	public static String[] s_mes_arr = null;

	public static String[] mn_hlp_arr = null;

	public static byte[] mn_key = new byte[9];

	public static short ev_max;
	public static String[] ev_arr;
	public static byte[][] ev_key;

	public static byte[] ev_tmp = new byte[3];

	public static String[][] mes_lose;
 
}
