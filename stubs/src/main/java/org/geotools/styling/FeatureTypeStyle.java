// Stands in for GeoTools' org.geotools.styling.FeatureTypeStyle: an ordered list of rules.
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class FeatureTypeStyle {

    private final List<Rule> rules = new ArrayList<>();

    public List<Rule> rules() {
        return rules;
    }
}
