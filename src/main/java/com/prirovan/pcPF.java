/*
 * Builds a desktop window that stands in for a handset: a fixed 640x480 client area, an offscreen
 * image that PaintGraph copies onto the frame, a column of soft-key and keypad buttons that turn
 * mouse presses into key events, and a column of file buttons for help, folder, backup, restore,
 * home page and close. Nearly all state is static and shared, so main must run first. It creates
 * the frame, which measures its insets; then builds the buttons, which are placed with those
 * insets; then picks the launch command for the OS. Only then does it hand the frame to
 * Display.cmp and start ipf.
 */
package com.prirovan;

import com.ixvano.ui.Display;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import javax.microedition.io.Connector;

import alroza.bee.CtrlFile;

public class pcPF extends Frame{
	/* window */
	public static String frm_title = "PrincessForces01";
	/**
	 * Shown after the title in the window caption.
	 */
	public static String version = "1.00";
	/**
	 * The single frame built in main; every static method here uses it, so none of them works
	 * before main has assigned it.
	 */
	public static pcPF pc_pf;/* メイン画面 */
	/**
	 * Border sizes read once in InitPF; buttons and the copied image are offset by them so they
	 * land inside the border.
	 */
	public static Insets inset;

	/**
	 * Client area size; InitPF grows the window by the insets so this much stays usable.
	 */
	public static int frm_w = 640; /* 横 */
	public static int frm_h = 480; /* 縦 */
	/**
	 * Used only to centre the window.
	 */
	public static Dimension scr_sz;

	/**
	 * disp_x/disp_y is where the image lands on the frame, drw_w/drw_h is how much of it is
	 * copied, and disp_w/disp_h is the image size and the left edge of the button column.
	 */
	public static int  disp_x = 120; /* ドコモ画面のサイズ */
	public static int  disp_y = 120;
	public static int  drw_w = 240;
	public static int  drw_h = 240;
	/**
	 * With 480 here the button column starts at 480+8 = 488, leaving 640-488-8 = 144 pixels of
	 * width.
	 */
	public static int  disp_w = 480;
	public static int  disp_h = 480;

	public static Color frm_col     = new Color(0,0,0);/* 背景色 */
	public static Color frm_col_fnt = new Color(255,255,255); /* フォント色 */

	public static int[] key_state = new int[8 + 4 + 12]; /*数字＋方向キー＋HELP＋CLR＋ソフトキー */
	public static final byte KEY_PRESS    = 1;
	public static final byte KEY_RELEASE  = 0;

	/**
	 * Started only at the end of main, after Display.cmp is set.
	 */
	public static iPF ipf = new iPF();

	/* ソフト・ラベル */
	public static int slk1_x = disp_w+8;/*x:disp_w+8 */
	public static int slk1_y = 25;    /*y:25 */
	public static int slk2_x = slk1_x;
	public static int slk2_y = slk1_y+32;/*32 */

	/* ソフトキーの詳細説明枠 */
	public static int slk_x = slk1_x-8; /*  x:disp_w */
	public static int slk_y = slk1_y-10-15;
	/**
	 * 640 - 480 = 160 pixels.
	 */
	public static int slk_w = frm_w - disp_w;
	public static int slk_h = 64;

	/* ソフトラベル */
	public static String soft_label_key1 = null;
	/**
	 * DwSoftLabel shows these after the key prefixes; null shows str_sk_non instead.
	 */
	public static String soft_label_key2 = null;
	public static String old_soft_label_key1 = null;
	public static String old_soft_label_key2 = null;

	/* 描画用 */
	public static Panel pnl = new Panel();
	/**
	 * Offscreen image created from pnl in main; GetGraph draws into it and PaintGraph copies it to
	 * the frame.
	 */
	public static Image  img;
	/* フォント */
	public static Font   font = new Font("Dialog",Font.BOLD,16);

	/* データの上書き用 */
	public static final int F_SIZE = 12*2;
	/**
	 * File name that the backup and restore dialogs suggest.
	 */
	public static String sp_name = "PForces.scr";
	/**
	 * Built once when the class loads, from the working directory: <cwd>/sp/PForces.scr.
	 */
	public static String sp_path = (new File("")).getAbsolutePath()
								  +File.separator+"sp"+File.separator+sp_name;
	/**
	 * Restore accepts a file only if it is exactly 200*1024 = 204800 bytes.
	 */
	public static final int SP_SIZE = 200*1024;

	/**
	 * Prefix for every Runtime.exec launch; the empty "" fills start's window-title slot so the
	 * quoted path after it is not taken as a title.
	 */
	public static String exec_start = "cmd.exe /c start \"\" ";
	public static int os = 0;/* OS */

	/* ソフトキーの説明文 */
	public static String str_sk1 = "Ａ(Soft1)＝ ";
	/**
	 * Together with str_sk1, the prefix of the soft-key button labels.
	 */
	public static String str_sk2 = "Ｓ(Soft2)＝ ";
	/**
	 * Placeholder text used when a soft label is null.
	 */
	public static String str_sk_non = "\uff0d";

	/* キーパッド用ボタン(ソフトキーボタン) */
	public static Button btn_sk1;
	public static Button btn_sk2;
	public static int btn_sk_x = disp_w+8; /*s_lkx: x:disp_w+8 */
	public static int btn_sk_y1 = 8;    /*s_lky1: y:8 */
	public static int btn_sk_y2 = 40; /*y:40 */
	public static int btn_sk_h = 32;
	/**
	 * 640 - 488 - 8 = 144, the same width as slk_w minus the 8-pixel margins.
	 */
	public static int btn_sk_w = frm_w - btn_sk_x - 8;

	public static Button btn_7;
	public static Button btn_8;
	public static Button btn_9;
	public static Button btn_4;
	public static Button btn_5;
	public static Button btn_6;
	public static Button btn_1;
	public static Button btn_2;
	public static Button btn_3;
	public static Button btn_AST;
	public static Button btn_0;
	public static Button btn_PLS;

	/* キーパッド用ボタン(通常) */
	public static int btn_x = btn_sk_x;/*x */
	/**
	 * Keypad starts below both soft keys: 40 + 32 + 8 = 80.
	 */
	public static int btn_y = btn_sk_y2 + btn_sk_h + 8; /*y:40 + 32 +8 */
	public static int btn_h = 45;
	/**
	 * Three equal columns: (640 - 496) / 3 = 48 pixels each.
	 */
	public static int btn_w = (frm_w - (disp_w+16)) / 3;

	/**
	 * Fill colours: Enter key, direction keys, other keypad keys and soft keys.
	 */
	public static Color btn_col_sel = new Color(204,0,0);
	public static Color btn_col_dir = new Color(0 ,0,204);
	public static Color btn_col_sc  = new Color(32,32,0);
	public static Color btn_col_sk  = new Color(0,204,0);

	/* ファイルメニュー用ボタン */
	public static Button btn_help;
	public static Button btn_appl_dir;
	public static Button btn_sp_bu;
	public static Button btn_sp_rstr;
	public static Button btn_hp;
	public static Button btn_close;

	public static int btn_o_x = btn_sk_x;/*x */
	/**
	 * Below four keypad rows: 80 + 45*4 + 8 = 268; six buttons of 32 end at 460, inside the
	 * 480-pixel height.
	 */
	public static int btn_o_y = btn_y + btn_h*4 + 8;
	public static int btn_o_h = btn_sk_h;
	public static int btn_o_w = btn_sk_w;

	public static Color btn_col_o  = new Color(32,32,32);

	/**
	 * No-argument entry that runs the same startup with a null argument array.
	 */
	public static void main(){
		main(null);
	}
	/**
	 * The order below matters: the frame and its insets first, then the panel and image, then the
	 * buttons, and last the handover to Display.cmp and ipf.
	 */
	public static void main(String[] arg){
		Connector.Init();

 		/* main window */
		pc_pf = new pcPF();
		/* 共有の描画クラス */
		pnl.setSize(0,0);
		pnl.setLocation(0,0);
		// Adding the zero-size panel to the shown frame makes it displayable, which createImage
		// needs in order to return an image instead of null; the panel is also the image observer
		// in PaintGraph.
		pc_pf.add(pnl);
		/* 描画イメージ作成 */
		img = pnl.createImage(disp_w,disp_h);

 		/* buttons */
		InitBtn();
		// Both builders read pc_pf and inset, set by the constructor; ActOtherBtn must follow
		// InitOtherBtn because it attaches listeners to the buttons that method creates.
		InitOtherBtn();
		ActOtherBtn();

		InitBack();

		// Runs after the buttons exist, so a click before this line would still use the default
		// command.
		SetExecStart();

		/* iPF Main Thread */
		Display.cmp = pc_pf;
		// Display.cmp was set just above, so the keypad listeners, which ask it for its key
		// listeners, reach the frame.
		ipf.start();
		pc_pf.requestFocus();/* keys go to the frame's listener from the start, as after a release */
	}
	/**
	 * All window setup happens in InitPF.
	 */
	public pcPF(){
		InitPF();
	}
	/**
	 * Shows the frame off screen so its border can be measured, then hides it, centres and resizes
	 * it, and shows it again.
	 */
	public void InitPF(){
		setResizable(false);/* not change */
		setLayout(null);/* buttons and panel sit where setLocation puts them */
		setTitle(frm_title+"  "+version);
		setSize(frm_w,frm_h);
		setLocation(-1*frm_w -8, 0);/*0,0画面外に移動 */
		// Showing the frame, even off screen, creates its native peer, so getInsets returns real
		// border sizes rather than zeros.
		setVisible(true);

		setBackground(frm_col);
		setForeground(frm_col_fnt);
		setFont(font);

       		inset = getInsets();
		setVisible(false);
	        scr_sz = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen this puts the top-left corner at (640, 300).
		setLocation( (scr_sz.width -frm_w)/2 , (scr_sz.height -frm_h)/2 );
		// Adds the insets so the usable area stays frm_w x frm_h; for example, insets of top 30
		// and 8 elsewhere give 656 x 518.
		setSize (frm_w+inset.left+inset.right, frm_h+inset.top+inset.bottom);
		setVisible(true);

		SetWinEvent();
	}
	/**
	 * Builds the two soft keys and a 3x4 keypad in the right-hand column. Each button is sized,
	 * placed at column*btn_w and row*btn_h from (btn_x, btn_y) plus the insets, and given a
	 * listener from MkML. For example, btn_6 sits at x = inset.right + 488 + 96 and y = inset.top
	 * + 125.
	 */
	public static void  InitBtn(){
	        btn_sk1 = new Button("");
		btn_sk1.setVisible(true);
		btn_sk1.setSize(btn_sk_w,btn_sk_h);
		btn_sk1.setLocation(
			inset.right + btn_sk_x , inset.top + btn_sk_y1 );
		pc_pf.add(btn_sk1);
		// Soft key 1 is reported as the A key and soft key 2 as S, matching the str_sk1 and
		// str_sk2 prefixes.
		btn_sk1.addMouseListener(MkML(KeyEvent.VK_A,'A'));
		btn_sk1.setBackground(btn_col_sk);

 		btn_sk2 = new Button("");
		btn_sk2.setVisible(true);
		btn_sk2.setSize(btn_sk_w,btn_sk_h);
		btn_sk2.setLocation(
			inset.right + btn_sk_x , inset.top + btn_sk_y2 );
		pc_pf.add(btn_sk2);
		btn_sk2.addMouseListener(MkML(KeyEvent.VK_S,'S'));
		btn_sk2.setBackground(btn_col_sk);

 		btn_7 = new Button("7");
		btn_7.setVisible(true);
		btn_7.setSize(btn_w,btn_h);
		btn_7.setLocation(
			inset.right + btn_x , inset.top + btn_y );
		pc_pf.add(btn_7);
		btn_7.addMouseListener(MkML(KeyEvent.VK_7,'7'));
		btn_7.setBackground(btn_col_sc);

		// Keys 8, 4, 6 and 2 are labelled as arrows and coloured btn_col_dir; 5 is labelled as
		// Enter and coloured btn_col_sel.
		btn_8 = new Button("↑8");
		btn_8.setVisible(true);
		btn_8.setSize(btn_w,btn_h);
		btn_8.setLocation(
			inset.right + btn_x + btn_w , inset.top + btn_y );
		pc_pf.add(btn_8);
		btn_8.addMouseListener(MkML(KeyEvent.VK_8,'8'));
		btn_8.setBackground(btn_col_dir);

 		btn_9 = new Button("9");
		btn_9.setVisible(true);
		btn_9.setSize(btn_w,btn_h);
		btn_9.setLocation(
			inset.right + btn_x + btn_w * 2 , inset.top + btn_y );
		pc_pf.add(btn_9);
		btn_9.addMouseListener(MkML(KeyEvent.VK_9,'9'));
		btn_9.setBackground(btn_col_sc);

 		btn_4 = new Button("←4");
		btn_4.setVisible(true);
		btn_4.setSize(btn_w,btn_h);
		btn_4.setLocation(
			inset.right + btn_x , inset.top + btn_y + btn_h );
		pc_pf.add(btn_4);
		btn_4.addMouseListener(MkML(KeyEvent.VK_4,'4'));
		btn_4.setBackground(btn_col_dir);

 		btn_5 = new Button("Ent5");
		btn_5.setVisible(true);
		btn_5.setSize(btn_w,btn_h);
		btn_5.setLocation(
			inset.right + btn_x + btn_w , inset.top + btn_y + btn_h );
		pc_pf.add(btn_5);
		btn_5.addMouseListener(MkML(KeyEvent.VK_5,'5'));
		btn_5.setBackground(btn_col_sel);

 		btn_6 = new Button("→6");
		btn_6.setVisible(true);
		btn_6.setSize(btn_w,btn_h);
		btn_6.setLocation(
			inset.right + btn_x + btn_w * 2 , inset.top + btn_y + btn_h );
		pc_pf.add(btn_6);
		btn_6.addMouseListener(MkML(KeyEvent.VK_6,'6'));
		btn_6.setBackground(btn_col_dir);

 		btn_1 = new Button("1");
		btn_1.setVisible(true);
		btn_1.setSize(btn_w,btn_h);
		btn_1.setLocation(
			inset.right + btn_x , inset.top + btn_y + btn_h * 2 );
		pc_pf.add(btn_1);
		btn_1.addMouseListener(MkML(KeyEvent.VK_1,'1'));
		btn_1.setBackground(btn_col_sc);

 		btn_2 = new Button("↓2");
		btn_2.setVisible(true);
		btn_2.setSize(btn_w,btn_h);
		btn_2.setLocation(
			inset.right + btn_x + btn_w , inset.top + btn_y + btn_h * 2 );
		pc_pf.add(btn_2);
		btn_2.addMouseListener(MkML(KeyEvent.VK_2,'2'));
		btn_2.setBackground(btn_col_dir);

 		btn_3 = new Button("3");
		btn_3.setVisible(true);
		btn_3.setSize(btn_w,btn_h);
		btn_3.setLocation(
			inset.right + btn_x + btn_w * 2 , inset.top + btn_y + btn_h * 2 );
		pc_pf.add(btn_3);
		btn_3.addMouseListener(MkML(KeyEvent.VK_3,'3'));
		btn_3.setBackground(btn_col_sc);

 		btn_AST = new Button("＊");
		btn_AST.setVisible(true);
		btn_AST.setSize(btn_w,btn_h);
		btn_AST.setLocation(
			inset.right + btn_x , inset.top + btn_y + btn_h * 3 );
		pc_pf.add(btn_AST);
		// The star and plus keys are reported as VK_MULTIPLY and VK_ADD, with '*' and '+' as
		// characters.
		btn_AST.addMouseListener(MkML(KeyEvent.VK_MULTIPLY,'*'));
		btn_AST.setBackground(btn_col_sc);

 		btn_0 = new Button("0");
		btn_0.setVisible(true);
		btn_0.setSize(btn_w,btn_h);
		btn_0.setLocation(
			inset.right + btn_x + btn_w , inset.top + btn_y + btn_h * 3 );
		pc_pf.add(btn_0);
		btn_0.addMouseListener(MkML(KeyEvent.VK_0,'0'));
		btn_0.setBackground(btn_col_sc);

 		btn_PLS = new Button("＋");
		btn_PLS.setVisible(true);
		btn_PLS.setSize(btn_w,btn_h);
		btn_PLS.setLocation(
			inset.right + btn_x + btn_w * 2 , inset.top + btn_y + btn_h * 3 );
		pc_pf.add(btn_PLS);
		btn_PLS.addMouseListener(MkML(KeyEvent.VK_ADD,'+'));
		btn_PLS.setBackground(btn_col_sc);
	}

	/**
	 * Gives each button its own listener that remembers the key code and character to report.
	 */
	public static MouseListener MkML(int key_code,char key_char){
		KeyBtnListener mouse_listener = new KeyBtnListener();
		mouse_listener.key_char = key_char;
		mouse_listener.key_code = key_code;
		return mouse_listener;
	}

	/**
	 * Turns mouse press and release into made-up KeyEvents and calls only the first key listener
	 * on Display.cmp directly, without the AWT event queue.
	 */
	static class KeyBtnListener implements MouseListener{
		public int  key_code = 0;
		public char key_char = '0';
		public void mouseClicked(MouseEvent evt){
		}
		public void mousePressed(MouseEvent evt){
			KeyListener[] key_listener = Display.cmp.getKeyListeners();
			// With no key listener registered, the press is dropped.
			if(key_listener.length < 1){ return;}
			// The event has pc_pf as source, the current time and no modifiers.
			key_listener[0].keyPressed(new KeyEvent(pc_pf,KeyEvent.KEY_PRESSED,
							System.currentTimeMillis(),
							0,/*modifier*/
							key_code,
							key_char
							));
		}
		public void mouseReleased(MouseEvent evt){
			KeyListener[] key_listener = Display.cmp.getKeyListeners();
			if(key_listener.length < 1){ return;}
			key_listener[0].keyReleased(new KeyEvent(pc_pf,KeyEvent.KEY_RELEASED,
							System.currentTimeMillis(),
							0,/*modifier*/
							key_code,
							key_char
							));
		}
		public void mouseEntered(MouseEvent evt){
		}
		/**
		 * Leaving the button sends a release so a held key does not stay down, even when the
		 * pointer only passed over without pressing.
		 */
		public void mouseExited(MouseEvent evt){
			mouseReleased(evt);
		}
	}

	/**
	 * Stacks six buttons of height btn_o_h in one column from btn_o_y; their actions are attached
	 * later by ActOtherBtn.
	 */
	public static void InitOtherBtn(){
	        btn_help = new Button("ヘルプを開く");
		btn_help.setVisible(true);
		btn_help.setSize(btn_o_w,btn_o_h);
		btn_help.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y );
		pc_pf.add(btn_help);
		btn_help.setBackground(btn_col_o);

 		btn_appl_dir = new Button("ディレクトリ");
		btn_appl_dir.setVisible(true);
		btn_appl_dir.setSize(btn_o_w,btn_o_h);
		btn_appl_dir.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y + btn_o_h );
		pc_pf.add(btn_appl_dir);
		btn_appl_dir.setBackground(btn_col_o);

 		btn_sp_bu = new Button("バック・アップ");
		btn_sp_bu.setVisible(true);
		btn_sp_bu.setSize(btn_o_w,btn_o_h);
		btn_sp_bu.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y + btn_o_h * 2 );
		pc_pf.add(btn_sp_bu);
		btn_sp_bu.setBackground(btn_col_o);

 		btn_sp_rstr = new Button("データの復元");
		btn_sp_rstr.setVisible(true);
		btn_sp_rstr.setSize(btn_o_w,btn_o_h);
		btn_sp_rstr.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y + btn_o_h * 3 );
		pc_pf.add(btn_sp_rstr);
		btn_sp_rstr.setBackground(btn_col_o);

 		btn_hp = new Button("ホーム・ページ");
		btn_hp.setVisible(true);
		btn_hp.setSize(btn_o_w,btn_o_h);
		btn_hp.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y + btn_o_h * 4 );
		pc_pf.add(btn_hp);
		btn_hp.setBackground(btn_col_o);

 		btn_close = new Button("閉じる");
		btn_close.setVisible(true);
		btn_close.setSize(btn_o_w,btn_o_h);
		btn_close.setLocation(
			inset.right + btn_o_x , inset.top + btn_o_y + btn_o_h * 5 );
		pc_pf.add(btn_close);
		btn_close.setBackground(btn_col_o);
	}

	/**
	 * Help, folder and home page act on mouse press, while close, backup and restore act on click.
	 * Every release or exit hands focus back to the frame so keyboard keys reach it again.
	 */
	public static void ActOtherBtn(){
		btn_help.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent evt){
			}
			public void mousePressed(MouseEvent evt){
				/* HELPの実行 */
			try{
				String path_name = (new File("")).getAbsolutePath();
				// With os 0 the command becomes, for example, cmd.exe /c start ""
				// "C:\app\help.html".
				if(os == 0){
				  Runtime.getRuntime().exec(exec_start+
						"\""+path_name+File.separator+"help.html\"");
				}else{
				  Runtime.getRuntime().exec(exec_start+
						"file://"+path_name+File.separator+"help.html");
				}
			}catch(IOException ex){
			        System.out.println("Err ヘルプ・ボタンの実行");
			}
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
			}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});//addMouseListener

		btn_appl_dir.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent evt){
			}
			public void mousePressed(MouseEvent evt){
				/* DIRECTORYの実行 */
			try{
				String path_name = (new File("")).getAbsolutePath();
				if(os == 0){
				  // Opens the working directory itself rather than a file in it.
				  Runtime.getRuntime().exec(exec_start+"\""+path_name+"\"");
				}else{
				  Runtime.getRuntime().exec(exec_start+
						"file://"+path_name+File.separator);
				}
			}catch(IOException ex){
			        System.out.println("Err ヘルプ・ボタンの実行");
			}
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
	 		}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});/* addMouseListener */

		btn_hp.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent evt){
			}
			public void mousePressed(MouseEvent evt){
			/* ホーム・ページを開く */
			try{
				// For start, the browser executable is named before the quoted URL; otherwise the
				// URL is passed straight to the launcher.
				if(os == 0){
				Runtime.getRuntime().exec(exec_start
					+"Iexplore.exe \"http://homepage.example/\"");
				}
				else{
				  Runtime.getRuntime().exec(exec_start+
					 "http://homepage.example/"
					);
				}
			}catch(IOException ex){
			        System.out.println("Err ヘルプ・ボタンの実行");
			}
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
			}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});/* addMouseListener */

		// Only a full click (press and release on the button) ends the program.
		btn_close.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent evt){
				Close();
			}
			public void mousePressed(MouseEvent evt){
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
			}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});/* addMouseListener */

		btn_sp_bu.addMouseListener(new MouseListener(){
			// Asks where to save, starting in the working directory with the default name;
			// cancelling the dialog makes getFile return null and ends here.
			public void mouseClicked(MouseEvent evt){
				String dir_path = (new File("")).getAbsolutePath();

				String file_name = "";
				CtrlFile ctrl_file = new CtrlFile();

				FileDialog dlg = new FileDialog(pc_pf,
						"ファイルの保存",FileDialog.SAVE);
				dlg.setDirectory(dir_path);
				dlg.setFile(sp_name);
				dlg.setVisible(true);
				file_name = dlg.getFile();
				dlg.dispose();
				if(file_name == null){ return;}
				// CopyFile gets the chosen path first and sp_path second; restore passes the same
				// two kinds of path in the opposite order.
				dir_path = dlg.getDirectory();

				ctrl_file.CopyFile(
					dir_path+file_name,
					sp_path
				);

				/* ダイアログでバックアップの完了を表明 */
				DlgCmn dlg_cmn = new DlgCmn(pc_pf,
					 "データのバック・アップ",
					 "データのバック・アップを行ないました。",true);
				// Each dialog is released right after it returns.
				dlg_cmn.destory();dlg_cmn = null;
			}
			public void mousePressed(MouseEvent evt){
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
	 		}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});

		btn_sp_rstr.addMouseListener(new MouseListener(){
			// Runs in order: pick a file, check its size, confirm overwrite, copy, then tell the
			// user to restart.
			public void mouseClicked(MouseEvent evt){
				DlgCmn dlg_cmn;

				String dir_path = (new File("")).getAbsolutePath();
				String file_name = "";
				CtrlFile ctrl_file = new CtrlFile();

				/* 復元するファイルを選択 */
				FileDialog dlg = new FileDialog(pc_pf,
					"ファイルの読み込み",FileDialog.LOAD);
				dlg.setDirectory(dir_path);
				dlg.setFile(sp_name);
				dlg.setVisible(true);
				file_name = dlg.getFile();
				dlg.dispose();
				if(file_name == null){ return;}
				dir_path = dlg.getDirectory();

				/* ファイルのサイズをチェック */
				File file = new File(
						dir_path+file_name);
				// A 204799-byte file is rejected, and so is a missing file, whose length reads as
				// 0.
				if(file.length() != SP_SIZE){
					/* ダイアログで表示 */
					dlg_cmn = new DlgCmn(pc_pf,
						 "データの復元",
						 "正当な保存データではありません。\n"+
						 "復元をキャンセルします。",
						 true);
					dlg_cmn.destory();dlg_cmn = null;
					return;
				}

			/* 保存データの上書きの意志を聴取 */
				dlg_cmn = new DlgCmn(pc_pf,
					 "データの復元",
					 new String[]{"上書きする","キャンセル"},
					 0,true,"保存データを上書きしてよいですか？");
				// Read before the dialog is released; only index 0, the first option (overwrite),
				// goes on, and any other value is handled as cancel.
				int sel_no = dlg_cmn.sel_no;
				dlg_cmn.destory();dlg_cmn = null;

			/* キャンセルでキャンセル */
				if(sel_no != 0){
					/* ダイアログで表示 */
					dlg_cmn = new DlgCmn(pc_pf,
						 "データの復元",
						 "データの復元をキャンセルします。",
						 true);
					dlg_cmn.destory();dlg_cmn = null;
					return;
				}

				/* 保存データの上書き */
				ctrl_file.CopyFile(
					sp_path,
					dir_path+file_name
				);
			/* 終了ダイアログ */
				dlg_cmn = new DlgCmn(pc_pf,
					 "データの復元",
					 "データの復元を行ないました。\n"
					+"本ソフトを終了し、"
					+"再度起動しなおして下さい。",true);
				// The closing message asks the user to restart the program.
				dlg_cmn.destory();dlg_cmn = null;
			}
			public void mousePressed(MouseEvent evt){
			}
			public void mouseReleased(MouseEvent evt){
				pc_pf.requestFocus();
			}
			public void mouseEntered(MouseEvent evt){
	 		}
			public void mouseExited(MouseEvent evt){
				mouseReleased(evt);
			}
		});

	}

	/**
	 * Closing the window routes to Close through WindowCloseListener.
	 */
	public void SetWinEvent(){
		addWindowListener(new WindowCloseListener(this));
	}
	/**
	 * Runs garbage collection, then ends the JVM with status 0; this call does not return.
	 */
	public static void Close(){
		System.gc();
		System.exit(0);
	}

	/**
	 * Each call returns a new Graphics for the offscreen image; callers draw there and PaintGraph
	 * makes it visible.
	 */
	public static Graphics GetGraph(){
		return img.getGraphics();
	}

	/**
	 * Fetched on the first PaintGraph call and reused on every later one.
	 */
	public static Graphics g_main = null;
	/**
	 * Copies the top-left drw_w x drw_h of img to the same-size area at (disp_x, disp_y), so
	 * nothing is scaled. With insets of left 8 and top 30, the target is (128,150)-(368,390), and
	 * transparent pixels are filled black. It then refreshes the soft-key labels.
	 */
	public static void PaintGraph(){

		if(g_main == null){
			g_main = pc_pf.getGraphics();
		}
		/* 描画イメージの固定化　*/
		g_main.drawImage(img,
					inset.left +  disp_x,
					inset.top  +  disp_y,
					inset.left +  disp_x + drw_w,
					inset.top  +  disp_y + drw_h,
					0,0,
					drw_w,
					drw_h,
					Color.BLACK,
					pnl );

		/* 説明文の表示 */
		DwSoftLabel();
	}

	/* コンテキストの破棄 */
	public static void InitBack(){
		// Fetches a Graphics for the frame and disposes of it at once; g_main is fetched
		// separately later.
		pc_pf.getGraphics().dispose();
	}

	/**
	 * Rebuilds both soft-key labels on every paint, using the placeholder when a label is null.
	 */
	public static void DwSoftLabel(){

	        if(soft_label_key1 != null){
			btn_sk1.setLabel(str_sk1+soft_label_key1);
		}else{
			btn_sk1.setLabel(str_sk1+str_sk_non);
		}

		if(soft_label_key2 != null){
			btn_sk2.setLabel(str_sk2+soft_label_key2);
		}else{
			btn_sk2.setLabel(str_sk2+str_sk_non);
		}
	}

	/* OSに合わせて起動コマンドを設定 */
	public static void SetExecStart(){
		// OS の名前を取得
		String os_name = System.getProperty("os.name");

		// Windows 9x / Me な場合
		if ( os_name.startsWith("Windows 9")
			||os_name.startsWith("Windows Me") ) {
		        // Windows 9x/Me use start directly without cmd.exe; os stays 0, so the quoted-path
		        // commands still apply.
		        exec_start = "start ";

		// Linux な場合
		} else if ( os_name.startsWith("Linux") ) {
			exec_start = "mozilla ";
			os = 1;
		}
	}

}
