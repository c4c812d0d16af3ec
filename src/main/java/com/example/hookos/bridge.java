/*
 * Static method that returns a fixed string and needs no instance.
 */
package com.example.hookos;

public class bridge {
	public static String ReturnString(){
		return "lalala";
	}
}
