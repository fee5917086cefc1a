package com.amazon.clouddrive.device.exception;

import java.io.IOException;

/**
 * A transfer stopped because it was cancelled.
 */
public class IOInterruptedException extends IOException {
    public IOInterruptedException() {
        super("Transfer cancelled");
    }
}
