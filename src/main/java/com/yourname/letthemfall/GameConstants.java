/*
 * Holds the game's colours as shared static MyColor values: one each for the menu background,
 * text, obstacles and walls, then four player tints and four backgrounds. The fields are not
 * final, so a reassignment anywhere changes the colour every later reader sees.
 */
package com.yourname.letthemfall;

import com.yourname.letthemfall.customs.MyColor;

/**
 * Colours of the game, 0 to 255 each; callers divide by 255 before setColor.
 */
public class GameConstants {
	public static MyColor bgColorMenu = new MyColor(25, 35, 60);
	public static MyColor fontColor = new MyColor(255, 255, 255);
	public static MyColor obstacleColor = new MyColor(230, 60, 50);
	public static MyColor wallColor = new MyColor(200, 200, 210);

	public static MyColor player1Color = new MyColor(70, 200, 255);
	public static MyColor player2Color = new MyColor(255, 200, 40);
	public static MyColor player3Color = new MyColor(110, 230, 110);
	public static MyColor player4Color = new MyColor(240, 110, 230);

	public static MyColor bgColor1 = new MyColor(30, 45, 90);
	public static MyColor bgColor2 = new MyColor(60, 35, 80);
	public static MyColor bgColor3 = new MyColor(25, 70, 65);
	public static MyColor bgColor4 = new MyColor(80, 55, 30);
}
