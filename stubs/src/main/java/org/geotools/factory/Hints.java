// Stands in for GeoTools' org.geotools.factory.Hints: factory hints (none are used).
package org.geotools.factory;

public class Hints {
}
