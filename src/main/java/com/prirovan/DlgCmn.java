/*
 * Shows an AWT dialog in one of three forms picked by the constructor: a read-only message, a
 * labelled editable text box with an "入力" button, or a labelled single-choice list with a "選択"
 * button. Each constructor stores its arguments and calls Init, which sizes and centres the
 * dialog, builds the controls, lays them out through MakeWin (again on every resize), attaches
 * listeners and shows it. Close hides the dialog and leaves the result in public fields: dlg_mes
 * for text input, sel_name and sel_no for the list. Size, position and insets are static, so all
 * instances share them.
 */
package com.prirovan;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import alroza.tool.Assist;

public class DlgCmn extends Dialog {

    public Assist asst = new Assist();

    /**
     * The type is fixed by the constructor used (0, 1 or 2); Init, MakeWin and Close all branch on
     * it.
     */
    int dlg_type = 0; // 0:表示 1:入力 2:選択


    // ウィンドウの×で閉じられたかどうか
    //
    public boolean win_close = false;

    // 親のフレーム
    Frame prnt_frm;

    // ダイアログのタイトル
    String dlg_ttl;

    // 表示するメッセージ
    public String dlg_mes;

    // ダイアログの操作内容を表す文字列
    String dlg_mes2;

    // サイズ
    public static Insets inset;
    /**
     * This is the client-area size without insets: Init sets it per type, and MakeWin replaces it
     * with the current size minus insets on each layout.
     */
    public static int frm_w = 320;
    public static int frm_h = 160;

    // 位置
    public static int frm_x = 0;
    public static int frm_y = 0;

    // コントロール余白
    static int c_rng_space = 8;
    static int c_h_space = 4;
    static int c_v_space = 8;
    static int c_v_size = 25;
    static int c_f_size = 14;

    // TextArea
    TextArea tarea_mes;

    // ボタン
    Button btn_close;

    // LABEL : lbl_do
    Label lbl_do;

    // 選択リスト

    String[] sel_lst_dat;
    List sel_lst;

    /**
     * These are the results of a list dialog. sel_no is the starting cursor on input and the
     * chosen index after Close, or -1 when nothing is chosen or the window was closed with its X
     * button.
     */
    public String sel_name = "";
    public int sel_no = 0;

    public DlgCmn(Frame prnt_frm, String dlg_ttl, String dlg_mes, boolean modal) {
        super(prnt_frm, dlg_ttl, modal);
        this.prnt_frm = prnt_frm;
        this.dlg_ttl = dlg_ttl;
        this.dlg_mes = dlg_mes;
        // Init comes last because it reads the fields just set. For a modal dialog its show call
        // blocks until the dialog is hidden, so the constructor returns only after Close.
        Init();
    }

    public DlgCmn(Frame prnt_frm, String dlg_ttl, String dlg_mes, boolean modal, String dlg_mes2) {
        super(prnt_frm, dlg_ttl, modal);
        this.prnt_frm = prnt_frm;
        this.dlg_ttl = dlg_ttl;
        this.dlg_mes = dlg_mes;
        this.dlg_mes2 = dlg_mes2;
        // For input dialogs, dlg_mes is the initial text and, after Close, the edited text.
        this.dlg_type = 1;
        Init();
    }

    public DlgCmn(Frame prnt_frm, String dlg_ttl, String sel_lst_dat[], int sel_no, boolean modal, String dlg_mes2) {
        super(prnt_frm, dlg_ttl, modal);
        this.prnt_frm = prnt_frm;
        this.dlg_ttl = dlg_ttl;
        this.sel_lst_dat = sel_lst_dat;
        this.sel_no = sel_no;
        this.dlg_mes2 = dlg_mes2;
        dlg_type = 2;
        Init();
    }

    /**
     * 全体の設定をして、ダイアログを表示する。
     */
    public void Init() {

        // ウィンドウの大きさ
        //
        if (dlg_type == 0) {
            frm_w = 320;
            frm_h = 160;
        }
        if (dlg_type == 1) {
            frm_w = 320;
            frm_h = 120;
        }
        if (dlg_type == 2) {
            frm_w = 320;
            frm_h = 320;
        }

        // フレームの枠の大きさを取得
        inset = prnt_frm.getInsets();

        // 画面の解像度を取得
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

        // ウィンドウの場所
        //
        frm_x = (size.width - frm_w) / 2;
        // Example: on a 1920 x 1080 screen, a message dialog (320 x 160) goes to x = (1920 - 320)
        // / 2 = 800 and y = (1080 - 160) / 2 - 50 = 410.
        frm_y = (size.height - frm_h) / 2 - 50;
        setLocation(frm_x, frm_y);

        // レイアウト
        setLayout(null);

        // フレームの大きさ設定
        setSize(frm_w + inset.left + inset.right,
                frm_h + inset.top + inset.bottom);

        // コントロール生成

        if (dlg_type == 0 || dlg_type == 1) {

            // TextArea
            tarea_mes = new TextArea(dlg_mes, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
            tarea_mes.setFont(new Font("Dialog", Font.PLAIN, c_f_size));
            tarea_mes.setEditable(false);
            add(tarea_mes);
        }

        // 閉じるボタン
        btn_close = new Button("閉じる");
        btn_close.setFont(new Font("Dialog", Font.PLAIN, c_f_size));
        add(btn_close);

        if (dlg_type == 1 || dlg_type == 2) {
            // LABEL : lbl_do
            lbl_do = new Label(dlg_mes2);
            lbl_do.setFont(new Font("Dialog", Font.PLAIN, c_f_size));
            add(lbl_do);
        }

        if (dlg_type == 1) {
            // The input form reuses the text area created above for types 0 and 1, so this block
            // must follow it; here the area becomes editable and white.
            tarea_mes.setBackground(Color.white);
            tarea_mes.setEditable(true);

            btn_close.setLabel("入力");
        }

        if (dlg_type == 2) {

            // 選択リスト
            sel_lst = new List();

            for (int i = 0; i < sel_lst_dat.length; i++) {
                sel_lst.add(sel_lst_dat[i]);
            }

            sel_lst.setFont(new Font("Dialog", Font.PLAIN, c_f_size));

            sel_lst.setMultipleMode(false);
            // Row 0 is selected first, so a negative sel_no still leaves a cursor; a non-negative
            // sel_no then moves it.
            sel_lst.select(0);

            // カーソルのセット
            if (sel_no >= 0) sel_lst.select(sel_no);

            add(sel_lst);

            btn_close.setLabel("選択");

        }

        // 表示
        //

        MakeWin();

        validate();
        addWindowListener(w_listener);
        // Re-laying out on resize keeps the button at the bottom and stretches the other controls
        // to the new size.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // サイズが変更されたとき
                MakeWin();
            }
        });

        SetEvent();
        // Listeners are attached before show, because a modal show blocks while the dialog is in
        // use.
        show();

        SetAct();
    }

    /**
     * 現在のサイズに合わせて、コントロールを配置する。
     */
    public void MakeWin() {

        // 位置定義用
        int x, y, w, h, h2, mes_size, mes_y;

        // 現在のサイズを取得
        frm_w = getSize().width - inset.left - inset.right;
        frm_h = getSize().height - inset.top - inset.bottom;

        // 閉じるボタンを常時下におく座標
        //
        h2 = frm_h;

        // These are the inner width and height after an 8-pixel margin on each side. Example for a
        // 320 x 160 message dialog: _x = 304 and _y = 144, the text area is 144 - 25 - 8 = 111
        // high, and the button starts 127 below the top inset, 8 pixels under it.
        int _x = frm_w - c_rng_space * 2;
        int _y = frm_h - c_rng_space * 2;

        // 表示
        //

        if (dlg_type == 0) {

            // TextArea : tarea_mes
            tarea_mes.setBounds(
                    c_rng_space + inset.left,
                    c_rng_space + inset.top,
                    _x,
                    _y - c_v_size - c_v_space);
            tarea_mes.validate();
        }

        // 閉じるボタン
        btn_close.setBounds(
                c_rng_space + inset.left,
                h2 - c_v_size - c_rng_space + inset.top,
                _x,
                c_v_size);
        btn_close.validate();

        // ここからは、コントロール位置固定

        if (dlg_type == 1) {

            // 説明ラベル
            x = c_rng_space + inset.left;
            y = c_rng_space + inset.top;
            w = frm_w - c_rng_space * 2;
            h = frm_h - c_rng_space * 2
                    - (c_v_space + c_v_size) * 2;
            lbl_do.setBounds(x, y, w, c_v_size);
            lbl_do.validate();

            // TextArea : tarea_mes
            x = c_rng_space + inset.left;
            mes_size = c_v_size;
            // Example for a 320 x 120 input dialog: the label sits at 8, the text area at 8 + 33 =
            // 41 with height 120 - 16 - 66 = 38 and ends at 79, and the button sits at 87, each
            // offset by the top inset.
            mes_y = c_rng_space + inset.top
                    + (c_v_space + mes_size);
            w = frm_w - c_rng_space * 2;
            h = frm_h - c_rng_space * 2 - (c_v_space + c_v_size) * 2;
            tarea_mes.setBounds(x, mes_y, w, h);
            tarea_mes.validate();
        }

        if (dlg_type == 2) {

            // 選択
            x = c_rng_space + inset.left;
            y = c_rng_space + inset.top;
            w = frm_w - c_rng_space * 2;
            h = frm_h - c_rng_space * 2 - (c_v_space + c_v_size)
                    * 2;
            lbl_do.setBounds(x, y, w, c_v_size);
            lbl_do.setVisible(true);
            lbl_do.validate();

            // 選択リスト
            x = c_rng_space + inset.left;
            // This is the same layout as the input form: a 320 x 320 list dialog puts the list at
            // 41 with height 238, and the button at 287.
            mes_y = c_rng_space + inset.top
                    + (c_v_space + c_v_size);
            w = frm_w - c_rng_space * 2;
            h = frm_h - c_rng_space * 2 - (c_v_space + c_v_size) * 2;
            sel_lst.setBounds(x, mes_y, w, h);
            sel_lst.validate();

        }

    }

    /**
     * イベントリスナーの設定をする。
     */
    public void SetEvent() {

        btn_close.addActionListener(btn_close_al);

    }

    /**
     * ウィンドウのイベントを処理する。
     */
    WindowListener w_listener = new WindowListener() {

        public void windowOpened(WindowEvent e) { // ウインドウが開いた際に発生するイベント
        }

        public void windowClosing(WindowEvent e) { // ウインドウが閉じられようとした際に発生するイベント
            // win_close is set before Close, so a list dialog closed with its X button reports no
            // selection; an input dialog still keeps its typed text.
            win_close = true;
            Close();
        }

        public void windowClosed(WindowEvent e) { // ウィンドウが閉じた際に発生するイベント
        }

        public void windowIconified(WindowEvent e) { // ウィンドウが最小化した際に発生するイベント
        }

        public void windowDeiconified(WindowEvent e) { // ウィンドウが最小化から戻った際に発生するイベント
        }

        public void windowActivated(WindowEvent e) { // ウィンドウがアクティブになった際に発生するイベント
            SetAct();
        }

        public void windowDeactivated(WindowEvent e) { // ウィンドウが非アクティブになった際に発生するイベント
            SetAct();
        }
    };

    /**
     * アクティブな状態にする。
     */
    public void SetAct() {

        // ウィンドウを手前に
        toFront();

    }

    /**
     * 「閉じる」ボタンを押した時の処理をする。
     */
    ActionListener btn_close_al = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            Close();
        }
    };

    /**
     * ウィンドウを閉じる。
     */
    public void Close() {
        // 閉じる
        setVisible(false);

        // Only the message form is disposed; input and list dialogs are just hidden, so their
        // result fields stay readable.
        if (dlg_type == 0) {
            // 破棄
            dispose();
        }
        if (dlg_type == 1) {
            // 入力内容を受け取れるようにする
            dlg_mes = tarea_mes.getText();
        }

        if (dlg_type == 2) {
            // With no row selected, getSelectedItem returns null, which becomes an empty name and
            // index -1.
            if (sel_lst.getSelectedItem() == null) {
                sel_name = "";
                sel_no = -1;
            } else {
                sel_name = sel_lst.getSelectedItem();
                sel_no = sel_lst.getSelectedIndex();
            }

            if (win_close) {
                sel_name = "";
                sel_no = -1;
            }
        }

    }

    /**
     * This only asks the JVM to collect garbage; the dialog itself is not disposed here.
     */
    public void destory() {
        
        System.gc();
        
    }

}
