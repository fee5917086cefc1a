/*
 * A final class with no members, fields or methods.
 */
package com.amazon.windowshop.account;

public final class EmptyOAuthHelper {
}
