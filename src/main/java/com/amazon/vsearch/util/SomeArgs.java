package com.amazon.vsearch.util;

/**
 * Carries several arguments in one handler message's obj.
 */
public final class SomeArgs {

    public Object arg1;
    public Object arg2;
    public Object arg3;

    private SomeArgs() {
    }

    public static SomeArgs obtain() {
        return new SomeArgs();
    }
}
