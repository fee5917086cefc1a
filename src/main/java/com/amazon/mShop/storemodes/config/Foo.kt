/*
 * Holds baz, which ignores its argument and always returns 100.
 */
package com.amazon.mShop.storemodes.config

class Foo {
    fun baz(i: Int): Int {
        return 100
    }
}
