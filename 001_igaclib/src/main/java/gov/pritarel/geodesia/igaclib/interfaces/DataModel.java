package gov.pritarel.geodesia.igaclib.interfaces;

import gov.pritarel.geodesia.igaclib.data.IgacPoint;

import java.util.List;

import org.opengis.feature.simple.SimpleFeature;

/**
 * This interface is for syncronize Cartography with the database.
 *
 */
public interface DataModel {

    /**
     * Update cartography when a data is modify
     * <p>
     * @param id This is the cartography id.
     */
    public void dataChanged(String... id);

    /**
     * Update cartography when a {@link IgacPoint} is changed.
     *
     * @param point the change point
     */
    public void dataChanged(IgacPoint point);

    /**
     * Update cartography when a list of {@link IgacPoint} were created or
     * changed.
     *
     * @param points the change points
     */
    public void dataChanged(List<IgacPoint> points);

    /**
     * Update cartography when a {@link SimpleFeature} is create or changed
     *
     * @param feature the changed feature.
     */
    public void dataChanged(SimpleFeature feature);
}
