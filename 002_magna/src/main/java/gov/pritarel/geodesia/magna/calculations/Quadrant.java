package gov.pritarel.geodesia.magna.calculations;

/**
 * This is a grid cell given by its north edge, west edge, height and width in decimal degrees. The
 * corner values are set through setters and stay 0.0 until then.
 */
public class Quadrant {

    /**
     * @pdOid f634aa89-a17c-417c-81a1-66fa5ea07d7f
     */
    double nortEastValue;

    /**
     * @pdOid 0c8c6008-fc44-4775-a996-8d21552103a7
     */
    double nortWestValue;

    /**
     * @pdOid 34514d1a-de54-42e7-92be-f4f3bb9ac793
     */
    double southEastValue;

    /**
     * @pdOid 31d75effe-c554-4d11-a483-2512c33b9514
     */
    double southWestValue;

    /**
     * @pdOid a2e4d926-ef08-4bb9-9b1d-4c74760438f5
     */
    double maxLatitude;

    /**
     * @pdOid 147f8ade-7233-400b-9b18-a6cb566d6b0e
     */
    double minLatitude;

    /**
     * @pdOid 3be7092a-623b-44be-be71-ffa595f07dee
     */
    double maxLongitude;

    /**
     * @pdOid 5ccf38d1-c939-4d65-8694-bb01cbda4595
     */
    double minLongitude;

    /**
     * @pdOid 42cba57e-99d5-4183-a052-3cebba8ce9a4
     */
    double height;

    /**
     * @pdOid 3005d768-fcde-44a9-ba41-11ddb51d72d0
     */
    double width;

    public Quadrant(double maxLat, double minLon, double height, double width) {
        this.maxLatitude = maxLat;
        this.minLongitude = minLon;

        this.height = height;
        this.width = width;

        // The south and east edges are derived once. maxLatitude, minLongitude, height and width
        // have no setters, so the edges cannot go stale.
        doQuadrant();
    }

    /**
     * @pdGenerated default getter
     */
    public double getNortEastValue() {
        return nortEastValue;
    }

    /**
     * @pdGenerated default getter
     */
    public double getNortWestValue() {
        return nortWestValue;
    }

    /**
     * @pdGenerated default getter
     */
    public double getSouthEastValue() {
        return southEastValue;
    }

    /**
     * @pdGenerated default getter
     */
    public double getSouthWestValue() {
        return southWestValue;
    }

    /**
     * @pdGenerated default setter
     * @param northEast
     */
    public void setNortEastValue(double northEast) {
        nortEastValue = northEast;
    }

    /**
     * @pdGenerated default setter
     * @param northWest
     */
    public void setNortWestValue(double northWest) {
        nortWestValue = northWest;
    }

    /**
     * @pdGenerated default setter
     * @param southEast
     */
    public void setSouthEastValue(double southEast) {
        southEastValue = southEast;
    }

    /**
     * @pdGenerated default setter
     * @param southWest
     */
    public void setSouthWestValue(double southWest) {
        southWestValue = southWest;
    }

    /**
     * @pdGenerated default getter
     */
    public double getMaxLatitude() {
        return maxLatitude;
    }

    /**
     * @pdGenerated default getter
     */
    public double getMinLatitude() {
        return minLatitude;
    }

    /**
     * @pdGenerated default getter
     */
    public double getMaxLongitude() {
        return maxLongitude;
    }

    /**
     * @pdGenerated default getter
     */
    public double getMinLongitude() {
        return minLongitude;
    }

    /**
     * @pdGenerated default getter
     */
    public double getHeigth() {
        return height;
    }

    /**
     * @pdGenerated default getter
     */
    public double getWidth() {
        return width;
    }

    private void doQuadrant() {
        // For example maxLat 5.0 and height 0.5 give minLat 4.5, and minLon −75.0 and width 0.5
        // give maxLon −74.5.
        minLatitude = maxLatitude - height;
        maxLongitude = minLongitude + width;
    }
}
