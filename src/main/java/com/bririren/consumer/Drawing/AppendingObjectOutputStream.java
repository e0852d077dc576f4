package com.bririren.consumer.Drawing;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Skipping the header only works when appending to a stream that already has one; a new file needs
 * a plain ObjectOutputStream first.
 */
public class AppendingObjectOutputStream extends ObjectOutputStream {

    public AppendingObjectOutputStream(OutputStream stream) throws IOException {
        super(stream);
    }

    // No header is written, so objects can be appended to an existing stream.
    protected void writeStreamHeader() throws IOException {
        return;
    }

}
