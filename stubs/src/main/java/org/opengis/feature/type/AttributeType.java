// Stands in for GeoAPI's org.opengis.feature.type.AttributeType: a named attribute with its Java binding.
package org.opengis.feature.type;

public class AttributeType {

    private final Name name;
    private final Class<?> binding;

    public AttributeType(Name name, Class<?> binding) {
        this.name = name;
        this.binding = binding;
    }

    public Name getName() {
        return name;
    }

    public Class<?> getBinding() {
        return binding;
    }
}
