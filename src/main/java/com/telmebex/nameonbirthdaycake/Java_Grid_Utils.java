/*
 * Static lists and flags shared by every user of the class. They start as null and false.
 */
package com.telmebex.nameonbirthdaycake;

import java.util.ArrayList;

public class Java_Grid_Utils {
    public static ArrayList<String> packArr;
    public static ArrayList<String> packArr2;
    public static boolean load;
    public static boolean packageisLoad;
    public static boolean packageisLoad2;
}
