package com.amazon.identity.device.utils;

public final class R
{

    public static final class string
    {

        public static final int dummy = 0x7f1001c2;

		private string()
        {
        }
    }


    private R()
    {
    }
}
