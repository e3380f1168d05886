/*
 * Ends the program when the user closes the window, through the frame's static Close method.
 */
package com.prirovan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter{
	private final pcPF owner;

        WindowCloseListener(pcPF frame){
                owner = frame;
        }

        public void windowClosing(WindowEvent evt){
				pcPF.Close();
		}
	}
