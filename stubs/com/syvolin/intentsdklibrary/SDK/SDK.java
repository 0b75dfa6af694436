// Stand-in for the syvolin intent SDK's run state (com.syvolin.intentsdklibrary.SDK.SDK): static
// fields that the runner sets and the app reads.
package com.syvolin.intentsdklibrary.SDK;

public class SDK {
    public static volatile boolean isRunning;
    public static volatile boolean pause;
    public static volatile String nowAutoID;
    public static volatile int nowActionNum;
    public static volatile int allActionNum;
}
