// Stands in for GeoTools' org.geotools.map.MapContent: the ordered layers of a map and its viewport.
package org.geotools.map;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class MapContent {

    private final List<Layer> layers = new ArrayList<>();
    private final MapViewport viewport = new MapViewport();
    private String title;

    public boolean addLayer(Layer layer) {
        return !layers.contains(layer) && layers.add(layer);
    }

    public List<Layer> layers() {
        return layers;
    }

    public MapViewport getViewport() {
        return viewport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Union of the bounds of all layers.
    public ReferencedEnvelope getMaxBounds() {
        ReferencedEnvelope bounds = new ReferencedEnvelope(getCoordinateReferenceSystem());
        for (Layer layer : layers) {
            ReferencedEnvelope b = layer.getBounds();
            if (b != null) {
                bounds.expandToInclude(b);
            }
        }
        return bounds;
    }

    // The CRS of the first layer that has one.
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        for (Layer layer : layers) {
            try {
                CoordinateReferenceSystem crs = layer.getFeatureSource().getSchema().getCoordinateReferenceSystem();
                if (crs != null) {
                    return crs;
                }
            } catch (IOException ex) {
                // A layer that cannot be read has no CRS to offer.
            }
        }
        return null;
    }
}
