/*
 * Turns AWT key events from the component cmp into phone-style key codes for the current Frame.
 * setCurrent stores the frame and attaches a listener to cmp. keyPress maps a pressed key to a
 * code, marks it in the shared key_state array and calls disp_frame.processEvent once per press.
 * keyReleas only clears the slot and gives focus to pcPF.pc_pf. Canvas.getKeypadState reads
 * key_state as a bit mask, so the press and release tables must stay in step, and cmp has to be
 * assigned before setCurrent is called.
 */
package com.ixvano.ui;

import com.prirovan.pcPF;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Display
 */
public class Display {
    /**
     * disp_frame
     */
    public static Frame disp_frame;

    /**
     * cmp
     */
    public static Component cmp;

    /**
     * key_state
     */
    public static int[] key_state = new int[24];

    /**
     * KEY parameters
     */
    public static final byte KEY_PRESS = 1;
    /**
     * key_state only ever holds KEY_RELEASE or KEY_PRESS; Canvas.getKeypadState adds key_state[i]
     * << i, so each slot becomes bit i of the mask.
     */
    public static final byte KEY_RELEASE = 0;
    /**
     * This is the only event type sent: releases produce no processEvent call.
     */
    public static final int KEY_PRESSED_EVENT = 0;

    // key config
    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    /**
     * Digit codes equal the digit, so KEY_0 to KEY_9 fill bits 0 to 9 of the mask, and the
     * asterisk and pound keys fill bits 10 and 11.
     */
    public static final int KEY_ASTERISK = 10;
    public static final int KEY_POUND = 11;
    /**
     * Codes 12 to 15 are never assigned, so the direction, select and soft keys fill bits 16 to
     * 22. Example: holding UP and SELECT gives (1 << 17) + (1 << 20) = 1179648. Slot 23, the last
     * in key_state, is never written.
     */
    public static final int KEY_LEFT = 16;
    public static final int KEY_UP = 17;
    public static final int KEY_RIGHT = 18;
    public static final int KEY_DOWN = 19;
    public static final int KEY_SELECT = 20;
    public static final int KEY_SOFT1 = 21;
    public static final int KEY_SOFT2 = 22;

    /**
     * setCurrent
     *
     * @param frm Frame
     */
    public static final void setCurrent(Frame frm) {
        // The frame is set before the listener is attached, because every mapped key press calls
        // disp_frame.processEvent.
        Display.disp_frame = frm;

        SetKeyEvent();
    }

    /**
     * KeyListener を設定
     */
    public static void SetKeyEvent() {
        // The listener forwards presses and releases to the static handlers below, on the AWT
        // event thread.
        cmp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keyPress(e);
            }

            public void keyReleased(KeyEvent e) {
                keyReleas(e);
            }
        });

    }

    /**
     * key押下
     *
     * @param e KeyEvent
     */
    public static void keyPress(KeyEvent e) {

        // The main-row and numeric-keypad variants of a digit share one case. Key codes that are
        // not listed change no state and send no event.
        switch (e.getKeyCode()) {
                    
            case KeyEvent.VK_NUMPAD0:
            case KeyEvent.VK_0:

                // Only the first keyPressed for a held key sends an event. Repeated keyPressed
                // calls while it stays down find KEY_PRESS already stored and do nothing until
                // keyReleas clears the slot.
                if (key_state[KEY_0] != KEY_PRESS) {
                    key_state[KEY_0] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_0);
                }
                break;
                        
            case KeyEvent.VK_NUMPAD1:
            case KeyEvent.VK_1:

                // Digits 1 to 3 report KEY_7 to KEY_9 and digits 7 to 9 report KEY_1 to KEY_3,
                // while 0 and 4 to 6 keep their own codes, so a numeric keypad's top row 7-8-9
                // sends 1, 2 and 3. Example: numpad 1 stores key_state[7] and sends param 7.
                if (key_state[KEY_7] != KEY_PRESS) {
                    key_state[KEY_7] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_7);
                }
                break;
            case KeyEvent.VK_NUMPAD2:
            case KeyEvent.VK_2:

                if (key_state[KEY_8] != KEY_PRESS) {
                    key_state[KEY_8] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_8);
                }
                break;
            case KeyEvent.VK_NUMPAD3:
            case KeyEvent.VK_3:

                if (key_state[KEY_9] != KEY_PRESS) {
                    key_state[KEY_9] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_9);
                }
                break;

            case KeyEvent.VK_NUMPAD4:
            case KeyEvent.VK_4:


                if (key_state[KEY_4] != KEY_PRESS) {
                    key_state[KEY_4] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_4);
                }
                break;

            case KeyEvent.VK_NUMPAD5:
            case KeyEvent.VK_5:

                if (key_state[KEY_5] != KEY_PRESS) {
                    key_state[KEY_5] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_5);
                }
                break;

            case KeyEvent.VK_NUMPAD6:
            case KeyEvent.VK_6:

                if (key_state[KEY_6] != KEY_PRESS) {
                    key_state[KEY_6] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_6);
                }
                break;

            case KeyEvent.VK_NUMPAD7:
            case KeyEvent.VK_7:

                // This mirrors the 1 to 3 swap: VK_7 sets slot 1 and sends param 1.
                if (key_state[KEY_1] != KEY_PRESS) {
                    key_state[KEY_1] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_1);
                }
                break;
            case KeyEvent.VK_NUMPAD8:
            case KeyEvent.VK_8:
                if (key_state[KEY_2] != KEY_PRESS) {
                    key_state[KEY_2] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_2);
                }
                break;
            case KeyEvent.VK_NUMPAD9:
            case KeyEvent.VK_9:

                if (key_state[KEY_3] != KEY_PRESS) {
                    key_state[KEY_3] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_3);
                }
                break;

            case KeyEvent.VK_UP:

                if (key_state[KEY_UP] != KEY_PRESS) {
                    key_state[KEY_UP] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_UP);
                }
                break;

            case KeyEvent.VK_DOWN:

                if (key_state[KEY_DOWN] != KEY_PRESS) {
                    key_state[KEY_DOWN] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_DOWN);
                }
                break;

            case KeyEvent.VK_LEFT:

                if (key_state[KEY_LEFT] != KEY_PRESS) {
                    key_state[KEY_LEFT] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_LEFT);
                }
                break;

            case KeyEvent.VK_RIGHT:

                if (key_state[KEY_RIGHT] != KEY_PRESS) {
                    key_state[KEY_RIGHT] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_RIGHT);
                }

                break;

            // Numpad multiply stands for the asterisk key and numpad plus for the pound key.
            case KeyEvent.VK_MULTIPLY:
                if (key_state[KEY_ASTERISK] != KEY_PRESS) {
                    key_state[KEY_ASTERISK] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_ASTERISK);
                }
                break;

            case KeyEvent.VK_ADD:
                if (key_state[KEY_POUND] != KEY_PRESS) {
                    key_state[KEY_POUND] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_POUND);
                }
                break;

            // The letter keys A and S act as soft keys 1 and 2 (codes 21 and 22).
            case KeyEvent.VK_A:
                if (key_state[KEY_SOFT1] != KEY_PRESS) {
                    key_state[KEY_SOFT1] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_SOFT1);
                }
                break;

            case KeyEvent.VK_S:
                if (key_state[KEY_SOFT2] != KEY_PRESS) {
                    key_state[KEY_SOFT2] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_SOFT2);
                }
                break;


            // Enter maps to the select key.
            case KeyEvent.VK_ENTER:

                if (key_state[KEY_SELECT] != KEY_PRESS) {
                    key_state[KEY_SELECT] = KEY_PRESS;
                    disp_frame.processEvent(KEY_PRESSED_EVENT, KEY_SELECT);
                }
                break;


        }
    }

    /**
     * key解放
     *
     * @param e KeyEvent
     */
    public static void keyReleas(KeyEvent e) {

        // Every case must clear the same slot that keyPress set for that key code; a slot left at
        // KEY_PRESS would block all later events from that key. Example: VK_1 clears slot 7,
        // matching keyPress.
        switch (e.getKeyCode()) {
                    
            case KeyEvent.VK_NUMPAD0:
            case KeyEvent.VK_0:
                key_state[KEY_0] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD4:
            case KeyEvent.VK_4:
                key_state[KEY_4] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD5:
            case KeyEvent.VK_5:
                key_state[KEY_5] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD6:
            case KeyEvent.VK_6:
                key_state[KEY_6] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD7:
            case KeyEvent.VK_7:
                key_state[KEY_1] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD8:
            case KeyEvent.VK_8:
                key_state[KEY_2] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD9:
            case KeyEvent.VK_9:
                key_state[KEY_3] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD1:
            case KeyEvent.VK_1:
                key_state[KEY_7] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD2:
            case KeyEvent.VK_2:
                key_state[KEY_8] = KEY_RELEASE;
                break;

            case KeyEvent.VK_NUMPAD3:
            case KeyEvent.VK_3:
                key_state[KEY_9] = KEY_RELEASE;
                break;

            case KeyEvent.VK_MULTIPLY:
                key_state[KEY_ASTERISK] = KEY_RELEASE;
                break;

            case KeyEvent.VK_ADD:
                key_state[KEY_POUND] = KEY_RELEASE;
                break;

            case KeyEvent.VK_UP:
                key_state[KEY_UP] = KEY_RELEASE;
                break;

            case KeyEvent.VK_DOWN:
                key_state[KEY_DOWN] = KEY_RELEASE;
                break;

            case KeyEvent.VK_LEFT:
                key_state[KEY_LEFT] = KEY_RELEASE;
                break;

            case KeyEvent.VK_RIGHT:
                key_state[KEY_RIGHT] = KEY_RELEASE;
                break;

            case KeyEvent.VK_A:
                key_state[KEY_SOFT1] = KEY_RELEASE;
                break;

            case KeyEvent.VK_S:
                key_state[KEY_SOFT2] = KEY_RELEASE;
                break;

            case KeyEvent.VK_ENTER:
                key_state[KEY_SELECT] = KEY_RELEASE;
                break;
        }

        // This runs after every release, mapped or not, giving keyboard focus to pcPF.pc_pf.
        pcPF.pc_pf.requestFocus();
    }



}
