package io;

import java.io.IOException;

/** Something that writes itself to a DataWriter. */
@FunctionalInterface
public interface Writable {

    void write(DataWriter out) throws IOException;
}
