/*
 * Builds a greeting string whose suffix is Foo().baz(10), which is 100.
 */
@file:JvmName("StoreModesConfigLoaderKt")

package com.amazon.mShop.storemodes.config

fun sayHello(): String {
    return "Hello Kotlin from StoreModes: " + Foo().baz(10)
}
