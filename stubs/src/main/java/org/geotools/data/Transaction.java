// Stands in for GeoTools' org.geotools.data.Transaction: edits here are written straight away, so commit and close do nothing.
package org.geotools.data;

import java.io.IOException;

public interface Transaction {

    Transaction AUTO_COMMIT = new DefaultTransaction();

    default void commit() throws IOException {
    }

    default void close() throws IOException {
    }
}
