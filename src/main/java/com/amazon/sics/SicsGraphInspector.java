package com.amazon.sics;

import com.amazon.sics.sau.inspector.IInspectable;
import com.amazon.sics.sau.inspector.StreamType;
import com.amazon.sics.sau.inspector.WriterFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a graph's state into a text file named after its cache when the inspector tool asks.
 */
final class SicsGraphInspector implements IInspectable {

    private final SicsGraph graph;

    SicsGraphInspector(final SicsGraph graph) {
        this.graph = graph;
    }

    @Override
    public void inspect(final WriterFactory writerFactory) throws IOException {
        final Writer writer = writerFactory.createWriter(StreamType.TEXT_FILE, graph.getConfig().getName());
        try {
            graph.writeInspectionContent(writer);
        } finally {
            writerFactory.releaseWriter(writer);
        }
    }
}
