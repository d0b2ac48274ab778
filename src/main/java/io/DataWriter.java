package io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes varints, longs, strings and byte arrays; DataReader reads them back. */
public class DataWriter {

    private final DataOutputStream out;

    public DataWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    /** Seven bits a byte, low bits first */
    public void writeVarInt(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    public void writeLong(long value) throws IOException {
        out.writeLong(value);
    }

    /** Length, then the bytes */
    public void writeBytes(byte[] bytes) throws IOException {
        writeVarInt(bytes.length);
        out.write(bytes);
    }

    /** UTF-8 bytes as by writeBytes */
    public void writeString(String value) throws IOException {
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }
}
