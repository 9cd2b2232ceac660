package gov.pritarel.geodesia.magna.coordinates;

import java.util.Date;

/**
 * Punto con la fecha (época) de sus coordenadas y la fecha a la que se
 * quieren trasladar.
 *
 */
public class EpochPoint
    extends CoordinatePoint {
    private Date starDate;
    private Date endDate;

    public EpochPoint() {
        super();
    }

    public Date getStarDate() {
        return starDate;
    }

    public void setStarDate(Date starDate) {
        this.starDate = starDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}
