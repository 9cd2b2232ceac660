package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;

import java.util.Calendar;
import java.util.Date;

public class EpochCalculate {

    /**
     * Método que traslada las coordenadas de una época a otra de acuerdo con las velocidades.
     *
     * @param date1 //Fecha donde se encuentra la coordenada
     * @param date2 //Fecha a donde se desea trasladar la coordenada
     * @param vel //Las velocidades del punto
     * @param coordinate //Coordenada a trasladar
     * @return //Coordenada ya trasladada
     */
    public static Cartesian3DCoordinate epochChange(Date date1, Date date2, Velocities vel, Cartesian3DCoordinate coordinate) {
        Calendar ini = Calendar.getInstance();
        ini.setTime(date1);
        Calendar end = Calendar.getInstance();
        end.setTime(date2);
        int year1, year2, day1, day2;
        // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR.
        year1 = ini.get(1);
        year2 = end.get(1);
        // Days elapsed since 1 January, so 1 January lands exactly on the whole year.
        day1 = ini.get(6) - 1;
        day2 = end.get(6) - 1;
        // The fraction of the year divides by the number of days in that year.
        // Subtracting vel × (epoch1 − epoch2) adds vel × (epoch2 − epoch1), which moves the point
        // forward when date2 is later.
        double diference = (year1 + ((double) day1) / ini.getActualMaximum(Calendar.DAY_OF_YEAR))
                - (year2 + ((double) day2) / end.getActualMaximum(Calendar.DAY_OF_YEAR));

        double x, y, z;
        x = vel.getVelocityX() * diference;
        y = vel.getVelocityY() * diference;
        z = vel.getVelocityZ() * diference;

        x = coordinate.getX() - x;
        y = coordinate.getY() - y;
        z = coordinate.getZ() - z;

        Cartesian3DCoordinate endCoor;
        // The result keeps the reference system of the input coordinate.
        endCoor = new Cartesian3DCoordinate(coordinate.getReferenceSystem(), x, y, z);

        return endCoor;
    }
}
