package com.amazon.sics.sau.inspector;

import java.io.IOException;

/**
 * Something that writes its state out when the inspector tool asks (debug builds).
 */
public interface IInspectable {

    void inspect(WriterFactory writerFactory) throws IOException;
}
