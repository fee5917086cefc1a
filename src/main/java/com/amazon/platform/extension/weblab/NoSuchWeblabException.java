package com.amazon.platform.extension.weblab;

/**
 * Thrown when you try to access an unknown weblab.
 */
public class NoSuchWeblabException extends RuntimeException
{
    /**
     * Only this package can throw it; the message is just the requested id.
     */
    NoSuchWeblabException(String message)
    {
        super(message);
    }
}
