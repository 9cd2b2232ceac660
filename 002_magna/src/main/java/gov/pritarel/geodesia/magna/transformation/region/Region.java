package gov.pritarel.geodesia.magna.transformation.region;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;

/**
 * Region de transformación Molodensky-Badekas: nombre, parámetros y punto
 * central X0, Y0, Z0 alrededor del cual se aplica la rotación
 *
 */
public class Region implements Comparable<Region> {

    private String name;

    //Parámetros de la transformación
    private ParametersMB parametersMB;

    //Punto central de la región
    private Cartesian3DCoordinate centralCoordinate;

    public Region(String name, ParametersMB parameters, Cartesian3DCoordinate centralPoint) {
        this.name = name;
        this.parametersMB = parameters;
        this.centralCoordinate = centralPoint;
    }

    public String getName() {
        return name;
    }

    public ParametersMB getParametersMB() {
        return parametersMB;
    }

    public Cartesian3DCoordinate getCentralCoordinate() {
        return centralCoordinate;
    }

    /*
     * Las regiones se ordenan por nombre
     */
    @Override
    public int compareTo(Region o) {
        return name.compareTo(o.getName());
    }

    @Override
    public String toString() {
        return name;
    }

}
