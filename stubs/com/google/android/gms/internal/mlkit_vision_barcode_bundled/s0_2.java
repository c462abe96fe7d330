// Stand-in for the protobuf output bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

// Writes protobuf wire format to the stream it is made with.
public class s0_2 {
    private final OutputStream out;
    // The writer handed to schemas for nested messages.
    public Object a;

    public s0_2(OutputStream out) {
        this.out = out;
    }

    // A field tag.
    public void m(int field, int wireType) {
        o(field << 3 | wireType);
    }

    // A varint, the int read as unsigned.
    public void o(int value) {
        while ((value & ~0x7F) != 0) {
            write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write(value);
    }

    // A varint field.
    public void n(int field, int value) {
        m(field, 0);
        o(value);
    }

    // A length-delimited field.
    public void e(int field, r0_2 bytes) {
        m(field, 2);
        o(bytes.a.length);
        try {
            out.write(bytes.a);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private void write(int b) {
        try {
            out.write(b);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
