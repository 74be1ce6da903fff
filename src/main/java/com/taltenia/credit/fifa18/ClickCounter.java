/*
 * A static int that any screen may bump, zero at each process start.
 */
package com.taltenia.credit.fifa18;

/**
 * The click count shared by the activities that read it, for the life of the process.
 */
public class ClickCounter {
    public static int clickCount;
}
