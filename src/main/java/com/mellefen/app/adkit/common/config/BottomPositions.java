/*
 * Tests membership in a fixed set of bottom positions.
 */
package com.mellefen.app.adkit.common.config;

import java.util.ArrayList;

public class BottomPositions {

	private final static ArrayList<Integer> bottomPositions = new ArrayList<>();
	
	public static boolean isBottomPosition(int position){
		// The list is filled lazily on the first call; the int argument is boxed, so contains
		// compares by value.
		if(bottomPositions.size() == 0){
			bottomPositions.add(28);
			bottomPositions.add(29);
			bottomPositions.add(31);
			bottomPositions.add(32);
			bottomPositions.add(63);
		}
		return bottomPositions.contains(position);
	}
	
}
