package com.prirovan;
import com.ixvano.ui.Canvas;
import com.ixvano.ui.Graphics;
import com.ixvano.ui.Image;
import com.ixvano.ui.MediaImage;
import com.ixvano.ui.MediaManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;

public class iCanvas extends Canvas {
	
	public static DataInputStream in = null;
	public static DataOutputStream out = null;
	public static String[] pb_str;
	
	public static void DwMapEf(Graphics g, byte purp, short purp1, byte purp2) {
		int xo=36;
		int yo=106;
		// values beyond +-1 carry the vertical position
		if (purp1 > 1) {
			yo = purp1;
			purp1 = 1;
			xo += 12;
		}
		if (purp1==-1) {
			xo += 146;
		}
		if (purp1 < -1) {
			xo += 134;
			yo = purp1 * -1;
			purp1 = -1;
		}
		
		g.setOrigin(xo, yo);
		
		g.setColor(Graphics.getColorOfName(0));
		g.fillRect((short) -2, (short) -22, (short) 24, (short) 64);
		g.fillRect((short) -22, (short) -2, (short) 64, (short) 24);
		
		// Neighbour tiles sit 20 pixels apart, overlapping the 24-pixel cells by 4.
		g.setOrigin(xo, yo - 24 + 4);
		iCanvas.InitMap(g, (byte) (u_n_prm[purp][2]), (byte) (u_n_prm[purp][3] - 1), (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo, yo);
		iCanvas.InitMap(g, (byte) (u_n_prm[purp][2]), (byte) (u_n_prm[purp][3]), (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo, yo + 24 - 4);
		iCanvas.InitMap(g, (byte) (u_n_prm[purp][2]), (byte) (u_n_prm[purp][3] + 1), (byte) 1, (byte) 1, (byte) 2, false);
		g.setOrigin(xo - 24 + 4, yo);
		iCanvas.InitMap(g, (byte) (u_n_prm[purp][2] - 1), (byte) (u_n_prm[purp][3]), (byte) 1, (byte) 1, (byte) 2, false);
		
		g.setOrigin(xo + 24 - 4, yo);
		iCanvas.InitMap(g, (byte) (u_n_prm[purp][2] + 1), (byte) (u_n_prm[purp][3]), (byte) 1, (byte) 1, (byte) 2, false);
		
		g.setOrigin(xo, yo);
		g.drawRect((short) 0, (short) 0, (short) 20, (short) 20);
		g.drawRect((short) -1, (short) -1, (short) 20, (short) 20);
		
		if (purp1 < 0) {
			xo += 6;
		}
		
		DwStrBr(g, GetMapEfS(purp, u_n_prm[purp][2], u_n_prm[purp][3], purp2), (short) (xo - 12 * purp1), (short) (yo + 10), (short) 24, (short) 16, new int[]{7, 0, 3});
		
		if (purp1 == 1) {
			DwStrBr(g, GetMapEfS(purp, (byte) (u_n_prm[purp][2] - 1), u_n_prm[purp][3], purp2), (short) (xo - 34), (short) (yo - 12), (short) 24, (short) 16, new int[]{7, 0, 3});
		} else {
			DwStrBr(g, GetMapEfS(purp, (byte) (u_n_prm[purp][2] - 1), u_n_prm[purp][3], purp2), (short) (xo - 40), (short) (yo + 8), (short) 24, (short) 16, new int[]{7, 0, 3});
		}
		
		if (purp1 == 1) {
			DwStrBr(g, GetMapEfS(purp, (byte) (u_n_prm[purp][2] + 1), u_n_prm[purp][3], purp2), (short) (xo + 36), (short) (yo + 8), (short) 24, (short) 16, new int[]{7, 0, 3});
		} else {
			DwStrBr(g, GetMapEfS(purp, (byte) (u_n_prm[purp][2] + 1), u_n_prm[purp][3], purp2), (short) (xo + 26), (short) (yo - 12), (short) 24, (short) 16, new int[]{7, 0, 3});
		}
		
		DwStrBr(g, GetMapEfS(purp, u_n_prm[purp][2], (byte) (u_n_prm[purp][3] - 1), purp2), (short) (xo - 8 * purp1), (short) (yo - 34), (short) 24, (short) 16, new int[]{7, 0, 3});
		
		DwStrBr(g, GetMapEfS(purp, u_n_prm[purp][2], (byte) (u_n_prm[purp][3] + 1), purp2), (short) (xo + 12 * purp1), (short) (yo + 26), (short) 24, (short) 16, new int[]{7, 0, 3});
		
	}
	
	
	
	public static byte img_prm[][] = new byte[12][4];
	public static Image[] img_arr = new Image[12];
	public static String[] img_sarr;
	
	
	public static void InitImg(String dir, byte num, short wd, short ht, byte fillMode, byte img_kind, byte purp1, byte purp2, byte purp3) {
		
		// drop images that are not kept for the current scene
		for (int i = 0; i < img_prm.length; i++) {
			
			// Kind 2 is always kept. Kind 1 is kept while the scene matches, comparing as many of
			// scn[0], scn[1] and purp3 as the slot's fields are not -1. Any other kind is dropped
			// on the next call.
			if ((img_prm[i][0] != 1
					|| (img_prm[i][3] != -1
					? img_prm[i][1] != scn[0] || img_prm[i][2] != scn[1] || img_prm[i][3] != purp3
					: img_prm[i][2] != -1
					? img_prm[i][1] != scn[0] || img_prm[i][2] != scn[1]
					: img_prm[i][1] != scn[0]))
					&& img_prm[i][0] != 2) {
				DelImg((byte) i);
			}
		}
		
		
		// Cleanup runs before this range check, so even an out-of-range num clears stale slots.
		if (num >= img_arr.length || num < 0) {
			
			return;
		}
		
		if (dir != null && dir.length() > 0) {
			if (img_arr[num] != null) {
				// A name that is already loaded returns early and leaves the slot's kind and scene
				// fields unchanged.
				if (img_sarr[num].equals(dir)) {
					return;
				}
				img_sarr[num] = dir;
				
				img_arr[num].dispose();
				img_arr[num] = null;
			}
			MediaImage img = null;
			
			
			int[] tmp_str = GetFInf(dir + GetLng((byte) 30, (byte) 17));
			if (tmp_str != null) {
				
				try {
					// If the name is missing or loading fails, the slot stays null and GetImg
					// falls back to slot 0.
					img = MediaManager.getImage("scratchpad:///0;pos=" + (tmp_str[0]), tmp_str[1]);
					img.use();
					img_arr[num] = img.getImage();
				}
				catch (Exception e) {
				}
				
			}
			
			
		} else {
			if (wd <= 0 || ht <= 0) {
				return;
			}
			// A blank image is reused only when its size matches exactly.
			if (img_arr[num] != null
					&& (img_arr[num].getWidth() != wd
					|| img_arr[num].getHeight() != ht)
					) {
				img_arr[num].dispose();
				img_arr[num] = null;
			}
			
			if (img_arr[num] == null) {
				
				img_arr[num] = Image.createImage(wd, ht);
				
			}
			Graphics g = (img_arr[num]).getGraphics();
			
			if (fillMode == 1) {
				
				g.setColor(Graphics.getColorOfName(0));
				
				g.fillRect((short) 0, (short) 0, wd, ht);
				
			}
			
			if (fillMode == 2) {
				DwGrp(g, (short) 0, (short) 0, wd, ht, (byte) 0);
			}
			
			g.dispose();
			g = null;
		}
		
		
		img_prm[num][0] = img_kind;
		img_prm[num][1] = purp1;
		img_prm[num][2] = purp2;
		img_prm[num][3] = purp3;
	}
	
	
	public static void DelImg(byte num) {
		// Fields are reset only when the slot holds an image.
		if (img_arr[num] != null) {
			
			
			img_arr[num].dispose();
			img_arr[num] = null;
			img_sarr[num] = "";
			
			img_prm[num][0] = 0;
			img_prm[num][1] = (byte) (-1);
			img_prm[num][2] = (byte) (-1);
			img_prm[num][3] = (byte) (-1);
		}
	}
	
	
	public static Image GetImg(byte num) {
		if (num < img_arr.length && num >= 0 && img_arr[num] != null) {
			
			return img_arr[num];
			
		}
		// Out-of-range or empty slots return slot 0, which may itself be null.
		return img_arr[0];
	}
	
	
	public static void DwGrp(Graphics g, short sx, short sy, short sw, short sh, byte flt) {
		// The origin is reset to (0, 0) at the end, not to the caller's previous origin.
		g.setOrigin(sx, sy);
		
		if (flt == 0) {
			
			g.setColor(Graphics.getColorOfName(0));
			g.fillRect((short) 0, (short) 0, (short) sw, (short) sh);
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect((short) 2, (short) 2, (short) (sw - 4), (short) (sh - 4));
			for (int i = 4; i < (sh - 4); i += 2) {
				// Blue fades from top to bottom. With sh = 100, row 4 gets 255 * 96 / 100 = 244.
				g.setColor(Graphics.getColorOfRGB(0, 0, 255 * (sh - i) / sh));
				g.fillRect((short) 4, (short) (i), (short) (sw - 8), (short) 2);
			}
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect((short) 4, (short) 4, (short) 2, (short) 2);
			g.fillRect((short) 4, (short) (sh - 6), (short) 2, (short) 2);
			g.fillRect((short) (sw - 6), (short) 4, (short) 2, (short) 2);
			g.fillRect((short) (sw - 6), (short) (sh - 6), (short) 2, (short) 2);
			
		}
		
		if (flt == 2 || flt == 1) {
			g.setColor(Graphics.getColorOfRGB(39, 181, 255));
			g.fillRect((short) 0, (short) 0, (short) sw, (short) sh);
			
			g.setColor(Graphics.getColorOfName(7));
			
			// horizontal stripes of varying height and spacing
			for (int i = 0; i < sh; i += 2) {
				int jy = 1 + i * 3 % 11 / 7 + (i + 3) % 19 / 7;
				g.fillRect(0, i, sw, jy * 2);
				// Together with the loop's own +2, the gap depends on i. At i = 0, jy = 1, so a
				// 2-pixel band is drawn and i jumps to 4.
				i += (jy + (i + 2) % 17 / 9 + i * 2 % 23 / 9) * 2;
			}
		}
		
		if (flt == 3) {
			g.setColor(Graphics.getColorOfName(4));
			g.fillRect(0, 0, sw, sh);
			
			g.setColor(Graphics.getColorOfName(7));
			
			// vertical stripes of varying width and spacing
			for (int i = 0; i < sw; i += 2) {
				int jx = 2 + i * 3 % 11 / 7 + (i + 3) % 19 / 7;
				g.fillRect(i, 0, jx * 2, sh);
				i += (1 + jx + (i + 2) % 17 / 9 + i * 2 % 23 / 9) * 2;
			}
		}
		
		
		if (flt == 3 || flt == 2) {
			
			g.setColor(Graphics.getColorOfName(0));
			
			g.fillRect(0, sh - 14, sw, 14);
			
			// Slot 8 is loaded with kind 0, so the next InitImg call frees it.
			InitImg(GetLng((byte) 30, (byte) 6), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), 0, sh - 62);
			
		}
		
		if (flt == 7) {
			
			g.setColor(Graphics.getColorOfName(0));
			
			g.fillRect(0, sh - 14, sw, 14);
			
			InitImg(GetLng((byte) 30, (byte) 7), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), 0, sh - 114);
			
		}
		
		
		
		if (flt == 6) {
			for (int i = 0; i < 120; i += 2) {
				// Red and green rise quadratically toward (39, 181) at row 120. At i = 118, red is
				// 39 * 13924 / 14400 = 37.
				g.setColor(Graphics.getColorOfRGB(39 * i * i / 60 / 60 / 2 / 2, 181 * i * i / 60 / 60 / 2 / 2, 255));
				g.fillRect((short) 0, (short) i, (short) 240, (short) 2);
				
			}
			// This fill uses the last gradient colour.
			g.fillRect((short) 0, (short) 120, (short) 240, (short) 48);
			g.setColor(Graphics.getColorOfName(7));
			g.fillRect((short) 0, (short) 120, (short) sw, (short) 2);
			g.fillRect((short) 0, (short) 128, (short) sw, (short) 4);
			g.fillRect((short) 0, (short) 136, (short) sw, (short) 6);
			g.fillRect((short) 0, (short) 146, (short) sw, (short) 8);
			g.fillRect((short) 0, (short) 160, (short) sw, (short) 10);
			
		}
		
		
		
		if (flt == 4) {
			
			g.setColor(Graphics.getColorOfName(12));
			g.fillRect(0, 0, sw, sh);
			
			g.setColor(Graphics.getColorOfName(4));
			g.drawRect(0, 0, sw - 1, sh - 1);
		}
		if (flt == 5) {
			
			// Nested bands shrink by one pixel per side, fading from green at the edge to white at
			// the centre.
			for (int i = 0; i < (sh / 2); i++) {
				
				g.setColor(Graphics.getColorOfRGB(255 * 2 * i / sh, 255, 255 * 2 * i / sh));
				g.fillRect(0, (short) (i), sw, sh - i * 2);
			}
			
		}
		
		
		g.setOrigin((short) 0, (short) 0);
		
	}
	
	
	public static void DwGrp2(String umb, int umbi) {
		
		Graphics g;
		Image img;
		String mc_str;
		boolean obsr = false;
		img = GetImg((byte) (7));
		g = img.getGraphics();
		// Field 1 names the background. When it is empty, the last one kept in pb_str[5] is
		// reused.
		mc_str = GetStr(SpltStr(umb, '@'), 1, 0);
		if (mc_str.length() <= 0) {
			if (pb_str[5] != null) {
				mc_str = pb_str[5];
			}
		}
		else {
			pb_str[5] = mc_str;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 12))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 2);
			obsr = true;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 13))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 3);
			obsr = true;
		}
		
		if (mc_str.equals(GetLng((byte) 30, (byte) 7))) {
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 161, (byte) 6);
			DwGrp(g, (short) 0, (short) 0, (short) 240, (short) 168, (byte) 7);
			obsr = true;
		}
		
		
		if (!obsr) {
			
			if (((scn[0]) == 22 && (scn[1]) != 3)
					|| (scn[0]) == 24) {
				MkDwMapVw();
			}
		}
		
		
		
		mc_str = GetStr(SpltStr(umb, '@'), 0, 0);
		if (mc_str.length() > 0) {
			
			// a digit in the name splits off the overlay image name
			String mc_str2 = null;
			// Digits are tried from 0 to 9, so the split is at the first digit value found after
			// position 0, not at the leftmost digit. The full name then becomes the overlay.
			for (int i = 0; i < 10; i++) {
				if (mc_str.indexOf("" + i) > 0) {
					mc_str2 = mc_str;
					mc_str = mc_str2.substring(0, (mc_str2.indexOf("" + i)));
					break;
				}
				
			}
			
			byte[] mc_prm2;
			
			mc_prm2 = LoadF((mc_str) + GetLng((byte) 30, (byte) 17) + '@' + (5 + 1));
			// (b + 256) % 256 reads the byte as unsigned (-56 becomes 200). A width of 100 centres
			// at x = 70, and umbi 1 moves it to 130.
			int xo = ((240 - ((mc_prm2[0] + 256) % 256)) / 2);
			if (umbi == 1) {
				xo += 60;
			}
			if (umbi == 2) {
				xo -= 60;
			}
			
			mc_prm2 = LoadF((mc_str) + GetLng((byte) 30, (byte) 17) + '@' + (7 + 1));
			int yo = ((168 - ((mc_prm2[0] + 256) % 256)) / 2);
			
			if (mc_str.startsWith("u")) {
				if (mc_str.startsWith("um")) {
					
					{
						InitImg(GetLng((byte) 30, (byte) 8), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
						g.drawImage(GetImg((byte) 8), (short) (xo), (short) (yo));
						
					}
				}
				else {
					
					{
						
						InitImg(GetLng((byte) 30, (byte) 9), (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
						g.drawImage(GetImg((byte) 8), (short) (xo), (short) (yo));
						
					}
				}
				if (mc_str2 != null && mc_str2.length() >= 4) {
					// The overlay name is rebuilt from the fourth character, for example "u2ab"
					// becomes "umbb".
					mc_str2 = "umb" + (mc_str2.substring(3, 4));
					
				}
			}
			
			InitImg(mc_str, (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
			g.drawImage(GetImg((byte) 8), (short) (xo), (short) (yo));
			
			if (mc_str2 != null) {
				InitImg(mc_str2, (byte) (8), (short) 0, (short) 0, (byte) 0, (byte) (0), (byte) (0), (byte) (0), (byte) 0);
				g.drawImage(GetImg((byte) 8), (short) (xo), (short) (yo));
			}
			
			DelImg((byte) (8));
		}
		
		g.dispose();
		g = null;
		img = null;
		
		{
			img = GetImg((byte) 0);
			g = img.getGraphics();
			// The scene is composed in slot 7 and then copied into slot 0.
			g.drawImage(GetImg((byte) (7)), (short) (0), (short) (0));
			g.dispose();
			g = null;
			img = null;
		}
		
	}
	
	
	
	
	public static byte[][] u_n_prm = null;
	public static byte[] scn = new byte[6 + 2 + 1];
	
	public static boolean InitF() {
		
		boolean tb = true;
		// The table is loaded once. After a failed read, f_byt is a fresh zeroed table, so every
		// later call returns true.
		if (f_byt != null) {
			return tb;
		}
		else {
			f_byt = new byte[3072];
			
			try {
				in = Connector.openDataInputStream("scratchpad:///0;pos=" + (0));
				in.readFully(f_byt);
				in.close();
				in = null;
				
			}
			catch (Exception e) {
				{
					try {
						if (in != null) {
							in.close();
							in = null;
						}
					}
					catch (Exception ex) {
					}
					tb = false;
					f_byt = new byte[3072];
				}
				
				
			}
			
		}
		
		return tb;
	}
	public static byte[] f_byt = null;
	public static int FSYS_F_MAX = 138;
	public static byte[] dl_arr;
	
	
	// file table entry: 16-byte name, 3-byte offset and 3-byte length in base 128;
	// data starts after the 3072-byte table
	public static int[] GetFInf(String f_name) {
		
		int[] prm = new int[2];
		
		if (f_name == null || f_name.length() <= 0) {
			return null;
		}
		// The limit counts characters, while the table compares encoded bytes against a 16-byte
		// name field.
		if (f_name.length() > (8 * 2)) {
			return null;
		}
		byte[] byt = f_name.getBytes();
		for (int i = 0; i < FSYS_F_MAX; i++) {
			
			boolean ferr = false;
			for (int j = 0; j < byt.length; j++) {
				// Only the query's own bytes are compared, so the first entry whose stored name
				// begins with the query matches.
				if (f_byt[0 + 22 * i + j] != byt[j]) {
					ferr = true;
					break;
					
				}
			}
			
			if (ferr == false) {
				
				// Each 22-byte entry stores its offset as three base-128 digits, counted from the
				// end of the 3072-byte table; digits 1, 2, 3 give 16384 + 256 + 3 + 3072 = 19715.
				prm[0] = f_byt[22 * i + 16] * 128 * 128 + f_byt[22 * i + 16 + 1] * 128 + f_byt[22 * i + 16 + 2] + 3072;
				prm[1] = f_byt[22 * i + 16 + 3] * 128 * 128 + f_byt[22 * i + 16 + 3 + 1] * 128 + f_byt[22 * i + 16 + 3 + 2];
				
				return prm;
			}
			
		}
		return null;
	}
	
	public static boolean SaveFPos(byte[] f_name, int start_aaddr, int fLen, int f_index) {
		
		boolean ierr = false;
		
		// A non-positive length returns false without writing anything.
		if (fLen <= 0) {
			return false;
		}
		
		try {
			// Each entry is written to the scratchpad and copied into f_byt, so GetFInf sees it
			// without reloading the table.
			out = Connector.openDataOutputStream("scratchpad:///0;pos=" + (f_index * 22));
			for (int i = 0; i < (8 * 2); i++) {
				if (i < f_name.length) {
					out.write(f_name[i]);
					f_byt[f_index * 22 + i] = f_name[i];
				}
				else {
					out.write(0);
					f_byt[f_index * 22 + i] = 0;
				}
			}
			
			// Values of 128^3 (2097152) or more lose their top digit to the % 128.
			out.write(start_aaddr / 128 / 128 % 128);
			out.write(start_aaddr / 128 % 128);
			out.write(start_aaddr % 128);
			f_byt[f_index * 22 + 16] = (byte) (start_aaddr / 128 / 128 % 128);
			f_byt[f_index * 22 + 17] = (byte) (start_aaddr / 128 % 128);
			f_byt[f_index * 22 + 18] = (byte) (start_aaddr % 128);
			
			out.write(fLen / 128 / 128 % 128);
			out.write(fLen / 128 % 128);
			out.write(fLen % 128);
			f_byt[f_index * 22 + 19] = (byte) (fLen / 128 / 128 % 128);
			f_byt[f_index * 22 + 20] = (byte) (fLen / 128 % 128);
			f_byt[f_index * 22 + 21] = (byte) (fLen % 128);
			
			out.close();
			
			// trailer after the last entry: end of used data and entry count
			out = Connector.openDataOutputStream("scratchpad:///0;pos=" + (FSYS_F_MAX * 22 + 16));
			
			// The trailer always reflects the latest call: the end of this file and the count
			// f_index + 1, so entries are expected to be saved in index order.
			int allF_Len = start_aaddr + fLen;
			out.write(allF_Len / 128 / 128 % 128);
			out.write(allF_Len / 128 % 128);
			out.write(allF_Len % 128);
			f_byt[FSYS_F_MAX * 22 + 16] = (byte) (allF_Len / 128 / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 1] = (byte) (allF_Len / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 2] = (byte) (allF_Len % 128);
			
			out.write((f_index + 1) / 128 / 128 % 128);
			out.write((f_index + 1) / 128 % 128);
			out.write((f_index + 1) % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 3] = (byte) ((f_index + 1) / 128 / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 4] = (byte) ((f_index + 1) / 128 % 128);
			f_byt[FSYS_F_MAX * 22 + 16 + 5] = (byte) ((f_index + 1) % 128);
			
			out.close();
			out = null;
			return true;
		}
		catch (Exception e) {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			}
			catch (Exception ex) {
			}
		}
		return ierr;
	}
}
