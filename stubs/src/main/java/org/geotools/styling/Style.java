// Stands in for GeoTools' org.geotools.styling.Style: the feature type styles of a layer.
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class Style {

    private final List<FeatureTypeStyle> featureTypeStyles = new ArrayList<>();

    public List<FeatureTypeStyle> featureTypeStyles() {
        return featureTypeStyles;
    }
}
