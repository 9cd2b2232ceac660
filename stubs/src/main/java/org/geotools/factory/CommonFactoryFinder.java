// Stands in for GeoTools' org.geotools.factory.CommonFactoryFinder: hands out the filter and style factories.
package org.geotools.factory;

import org.geotools.filter.FilterFactoryImpl;
import org.geotools.styling.StyleFactory;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.FilterFactory2;

public class CommonFactoryFinder {

    /**
     * Ignores the hints and builds a new factory on each call, where GeoTools picks the factory
     * through its registry.
     */
    public static FilterFactory2 getFilterFactory2(Hints hints) {
        return new FilterFactoryImpl();
    }

    public static FilterFactory getFilterFactory(Hints hints) {
        return new FilterFactoryImpl();
    }

    public static StyleFactory getStyleFactory(Hints hints) {
        return new StyleFactory();
    }
}
