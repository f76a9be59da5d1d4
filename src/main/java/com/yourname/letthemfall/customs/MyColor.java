/*
 * Holds a color as three float channels; the callers shown pass values from 0 to 255 and divide
 * each by 255.
 */
package com.yourname.letthemfall.customs;

public class MyColor {
	private float red;
	private float green;
	private float blue;
	
	public MyColor(float r, float g, float b) {
		red = r;
		green = g;
		blue = b;
	}
	
	public float Red() {
		return red;
	}
	
	public float Green() {
		return green;
	}
	
	public float Blue() {
		return blue;
	}
}
