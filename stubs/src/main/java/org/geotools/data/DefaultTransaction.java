// Stands in for GeoTools' org.geotools.data.DefaultTransaction.
package org.geotools.data;

public class DefaultTransaction implements Transaction {
}
