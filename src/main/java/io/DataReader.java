/*
 * Reads back, in order, the varints, longs and length-prefixed UTF-8 strings that DataWriter
 * writes.
 */
package io;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads what a DataWriter wrote; reading past the end throws an unchecked exception. */
public class DataReader implements AutoCloseable {

    private final ByteBuffer in;

    public DataReader(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public int readVarInt() {
        int value = 0;
        // Each byte adds seven value bits, low first; a byte with its top bit clear is
        // non-negative as a signed byte and ends the number, so 0xAC 0x02 gives 44 + (2 << 7) =
        // 300.
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (b & 0x7F) << shift;
            if (b >= 0) return value;
        }
    }

    public long readLong() {
        return in.getLong();
    }

    public String readString() {
        byte[] bytes = new byte[readVarInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
    }
}
