/*
 * Holds static fields only, so the values last for the life of the process and reset to false,
 * null and 0 when it restarts.
 */
package com.telmebex.nameonbirthdaycake.constant;

/**
 * Flags and values shared between screens. JStart sets the mode flags (one of isPhoto, isFrame,
 * iscard, aa true) before a flow starts; the messages screens pass the chosen file through
 * fileName and filePosition.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant {
    public static boolean isFrame;
    public static boolean iscard;
    public static boolean isPhoto;
    public static boolean aa;
    public static String fileName;
    public static int filePosition;
}
