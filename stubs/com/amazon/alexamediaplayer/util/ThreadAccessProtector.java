package com.amazon.alexamediaplayer.util;

public class ThreadAccessProtector {

    public void prepare() {
    }

    public void verifyCallingThread() {
    }
}
