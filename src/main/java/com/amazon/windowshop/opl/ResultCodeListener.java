package com.amazon.windowshop.opl;

/**
 * Interface (listener) to handle ws result code after order placed.
 */
public interface ResultCodeListener {
}
