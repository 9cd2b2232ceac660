package gov.pritarel.geodesia.igaclib.gui.panels.coordinates;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.IgacPanel;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;

/**
 * Base for panels that show one coordinate. Each subclass casts the coordinate it receives to its
 * own type and rebuilds the coordinate point from its text fields.
 */
public abstract class CoordinatePanel extends IgacPanel {

    /**
     * Creates a new coordinate panel.
     *
     * @param config
     */
    public CoordinatePanel(IgacConfig config) {
        super(config);

    }

    /**
     * Assigns the coordinate to the decorated component. May result on a widget
     * update.
     *
     * @param coordinate The coordinate to set
     */
    public abstract void setCoordinate(Coordinate coordinate);

    /**
     * Returns the coordinate of the decorated component.
     *
     * @return The coordinate
     */
    public abstract Coordinate getCoordinate();

    /**
     * Assigns the coordinate point to the decorated component. May result on a widget
     * update.
     *
     * @param coordinatePoint The coordinate point to set
     */
    public abstract void setCoordinatePoint(CoordinatePoint coordinatePoint);

    /**
     * Returns the coordinate point of the decorated component.
     *
     * @return The coordinate point
     */
    public abstract CoordinatePoint getCoordinatePoint();
    
    /**
     * Limpia los campos del panel
     */
    public abstract void clean();
    
}
