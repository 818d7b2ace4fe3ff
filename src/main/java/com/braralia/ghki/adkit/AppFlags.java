/*
 * Holds one global, mutable boolean, ready, which starts false.
 */
package com.braralia.ghki.adkit;

public class AppFlags {

	public static boolean ready;
	
}
