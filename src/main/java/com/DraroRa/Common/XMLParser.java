package com.DraroRa.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A DOM parser fed in chunks: parseChunk takes the bytes as they come, parseEndOfDocument builds
 * the document once all are in.
 */
public class XMLParser {
    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    public boolean parseChunk(final byte[] chunk, final int length) {
        if (chunk == null || length < 0 || length > chunk.length) {
            return false;
        }
        mBytes.write(chunk, 0, length);
        return true;
    }

    /** The document of all chunks, or null when they are no well-formed XML. */
    public Document parseEndOfDocument() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(mBytes.toByteArray()));
        } catch (final ParserConfigurationException | SAXException | IOException e) {
            Log.error("parseEndOfDocument: %s", e.getMessage());
            return null;
        } finally {
            mBytes.reset();
        }
    }
}
