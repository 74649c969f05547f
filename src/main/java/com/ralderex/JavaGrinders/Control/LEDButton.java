/*
 * A Swing label that shows a colored LED icon beside its text and works as a four-state status
 * light. The constructor loads sixteen GIF icons, eight plain and eight boxed. setState then picks
 * one of four of them from a state code, and the other icons stay available as public fields.
 */
package com.ralderex.JavaGrinders.Control;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LEDButton extends JLabel{
	
	/**
	 * These are the codes setState accepts, from unused (-2) to on (1). Any other int is shown
	 * red, the same as LED_Off.
	 */
	public static final int LED_Unused = -2, LED_Off = -1, LED_Inactive = 0, LED_On = 1;
	/**
	 * One icon per color; the names with the un prefix hold the boxed icons loaded from the
	 * led-box files.
	 */
	public ImageIcon LED_aqua, LED_blue, LED_gray, LED_green, LED_orange, LED_purple, LED_red, LED_yellow, LED_unaqua, LED_unblue, LED_ungray, LED_ungreen, LED_unorange, LED_unpurple, LED_unred, LED_unyellow;

	public LEDButton(String buttonName) {

		super(buttonName);
		// Icons are found through this class's loader, so paths such as LEDs/led-aqua.gif are
		// resolved from the root of the class path.
		ClassLoader cldr = this.getClass().getClassLoader();
		
		LED_aqua = new ImageIcon(cldr.getResource("LEDs/led-aqua.gif"));
		LED_blue = new ImageIcon(cldr.getResource("LEDs/led-blue.gif")); 
		LED_gray = new ImageIcon(cldr.getResource("LEDs/led-gray.gif")); 
		LED_green = new ImageIcon(cldr.getResource("LEDs/led-green.gif")); 
		LED_orange = new ImageIcon(cldr.getResource("LEDs/led-orange.gif"));
		LED_purple = new ImageIcon(cldr.getResource("LEDs/led-purple.gif"));
		LED_red = new ImageIcon(cldr.getResource("LEDs/led-red.gif")); 
		LED_yellow = new ImageIcon(cldr.getResource("LEDs/led-yellow.gif"));
		LED_unaqua = new ImageIcon(cldr.getResource("LEDs/led-box-aqua.gif")); 
		LED_unblue = new ImageIcon(cldr.getResource("LEDs/led-box-blue.gif"));
		LED_ungray = new ImageIcon(cldr.getResource("LEDs/led-box-gray.gif")); 
		LED_ungreen = new ImageIcon(cldr.getResource("LEDs/led-box-green.gif"));
		LED_unorange = new ImageIcon(cldr.getResource("LEDs/led-box-orange.gif"));
		LED_unpurple = new ImageIcon(cldr.getResource("LEDs/led-box-purple.gif")); 
		LED_unred = new ImageIcon(cldr.getResource("LEDs/led-box-red.gif"));
		LED_unyellow = new ImageIcon(cldr.getResource("LEDs/led-box-yellow.gif"));
		
		// This must come after all the icon loads, because setState reads the fields assigned
		// above.
		setState(LED_Inactive); //start inactive (orange)
		
	
	}

	/**
	 * Swaps the label's icon. For example, setState(1) shows green, and setState(5) falls to the
	 * default case and shows red.
	 */
	public void setState(int LED_state){
		switch (LED_state) {
		case LED_Unused:
			setIcon(LED_ungray);
			break; //turn gray
		case LED_Off: 
			setIcon(LED_red);
			break; //turn red
		case LED_Inactive: 
			setIcon(LED_orange);
			break; //turn orange
		case LED_On: 
			setIcon(LED_green);
			break; //turn green
		default: 
			setIcon(LED_red);
			break; //turn red
		}
	}
}
