package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.exceptions.MagnalibException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * Este conjunto de coordenadas es un contenedor de coordenadas
 * que pueden ser de todos los sistemas existentes, es una especie
 * de bolsa, presenta métodos para  a la bolsa agregarle un punto de
 * coordenadas y asignarle un nombre o bien en base a su nombre obtener
 * un objeto de coordenada.
 *
 *
 */
public class CoordinateSet {
    /**
     * Raw map from name to Coordinate. HashMap iteration order is undefined, so "first" and
     * toString order are not predictable.
     */
    private HashMap coordinateSet = new HashMap();

    public CoordinateSet() {
    }

    /**
     * Anida una coordenada. El tipo de coordenada el determinado por el contenedor (colocar varning)
     * @param coordinate un objeto tipo Coordinate no nulo. Si se pasa un argumento nulo, no se
     * salva. El atributo en que se almacena la coordenada toma su nombre de EnumCoordinate
     */
    public void addCoordinate(Coordinate coordinate) {
       // Subclasses are tested before Coordinate2D so that PGK and PCartesian points keep their
       // own keys. Null or an unlisted type is silently not stored.
       if(coordinate instanceof EllipsoidalCoordinate)
           addCoordinate((EllipsoidalCoordinate)coordinate);
       else if (coordinate instanceof PGKCoordinate)
           addCoordinate((PGKCoordinate)coordinate);
        else if (coordinate instanceof Cartesian3DCoordinate)
           addCoordinate((Cartesian3DCoordinate)coordinate);
        else if (coordinate instanceof PCartesianCoordinate)
           addCoordinate((PCartesianCoordinate)coordinate);
        else if (coordinate instanceof Coordinate2D)
           addCoordinate((Coordinate2D)coordinate);
        else if (coordinate instanceof CoordinateUTM)
           addCoordinate((CoordinateUTM)coordinate);
        else if (coordinate instanceof CTM12Coordinate)
           addCoordinate((CTM12Coordinate)coordinate);
        //TODO determinar el tipo de coordenado
    }


    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "Ellipsoidal".
     * @param coordinate un objeto tipo EllipsoidalCoordinate
     */
    public void addCoordinate(EllipsoidalCoordinate coordinate) {
       // There is one slot per coordinate type: adding a second ellipsoidal coordinate replaces
       // the first. A null argument is stored as a null value.
       String name=EnumCoordinate.Ellipsoidal.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     *  El atributo en que se almacena la coordenada se nombra como "UTM".
     * @param coordinate un objeto tipo CoordinateUTM
     */
    public void addCoordinate(CoordinateUTM coordinate) {
       String name=EnumCoordinate.UTM.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "PGauss".
     * @param coordinate un objeto tipo PGKCoordinate
     */
    public void addCoordinate(PGKCoordinate coordinate) {
       String name=EnumCoordinate.PGauss.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "CTM12".
     * @param coordinate un objeto tipo CTM12
     */
    public void addCoordinate(CTM12Coordinate coordinate) {
       String name=EnumCoordinate.CTM12.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "Cartesian3D".
     * @param coordinate un objeto tipo Cartesian3DCoordinate
     */
    public void addCoordinate(Cartesian3DCoordinate coordinate) {
       String name=EnumCoordinate.Cartesian3D.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "PCartesian".
     * @param coordinate un objeto tipo PCartesianCoordinate
     */
    public void addCoordinate(PCartesianCoordinate coordinate) {
       String name=EnumCoordinate.PCartesian.toString();
       coordinateSet.put(name, coordinate);
    }

    /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * El atributo en que se almacena la coordenada se nombra como "Coordinate2D".
     *
     * @param coordinate un objeto tipo Coordinate2D o derivado
     */
    public void addCoordinate(Coordinate2D coordinate) {
       String name=EnumCoordinate.Coordinate2D.toString();
       coordinateSet.put(name, coordinate);
    }

     /**
     * Anida una coordenada en el contenedor. El valor es nulo coloca el atributo pero no le asigna valor
     * @param coordinate un objeto tipo Coordinate o derivado
     */
     public void addCoordinate(String name, Coordinate coordinate) {
       // Any name is accepted. A null coordinate is stored, but getCoordinate later reports that
       // name as missing.
       coordinateSet.put(name, coordinate);
     }


    /**
     * @param name nombre del atributo. Si no lo encuentra lanza la exception MagnaLibException
     */
    public void removeCoordinate(String name) {
        // Removing an absent name throws instead of doing nothing.
        if (!coordinateSet.containsKey(name)) {
            throw new MagnalibException("la coordenada " + name + " no se encuentra");
        }
        coordinateSet.remove(name);
    }

    /**
     * Determina si un nombre se encuntra o no en el contenedor
     * @param name el nombre del atributo o coordenada que se quiere buscar
     * @return true si lo encuentra
     */
    public boolean contains(String name) {
        return coordinateSet.containsKey(name);
    }

    /**
     * Determina si el contenedor se encuentra o no vacio
     * @return true si esta vacio
     */
    public boolean isEmpty() {
        return coordinateSet.isEmpty();
    }

    /**
     * Regresa un conjunto con todos los nombres de las coordenadas que fueron anidadas
     * @return el conjunto de nombres
     */
    public java.util.Set attribs() {
        // Returns the map's live key view, so removing a name from it removes that coordinate from
        // this set.
        return coordinateSet.keySet();
    }

    /**
     * Regresa la coordenada en forma de mensaje de texto, la coordenada es en
     * base al nombre indicado
     * @param name nombre de la coordenada dentro del contenedo
     * @return cadena que representa a la coordenada indicada por el nombre,
     * la cadena va de acuerdo al método toString() de la coordenada
     * @throws la excepcion MagnaLibException
     */
    public String getString(String name) {
        return getCoordinate(name).toString();
    }

    /**
     * Regresa la coordenada indicada por su nombre
     * @param name nombre de la coordenada
     * @return coordenada de tipo derivada del Coordinate
     * @throws la excepcion MagnaLibException
     */
    public Coordinate getCoordinate(String name) {
        Coordinate coor = (Coordinate)coordinateSet.get(name);
        // An absent name and a name mapped to null both throw the same exception.
        if (coor == null)
            throw new MagnalibException("la coordenada " + name + " no se encuentra");
        return coor;
    }

    /**
     * Regresa la primera coordenada que encuentre en la coleccion, se usa
     * cuando ya se sabe que solo se tiene una
     * @return Coordinate la primera coordenada que encuentre en el Map
     */
    public Coordinate getFirstCoordinate() {
        // Returns null when the set is empty. With several entries, which one comes back depends
        // on hash order.
        Set set = coordinateSet.keySet();
        String name = null;
        Coordinate coordinate = null;
        for (Iterator i = set.iterator(); i.hasNext(); ) {
            name = (String) i.next();
            break;
        }
        if(name!=null)
            coordinate = getCoordinate(name);
        return coordinate;
    }

    /**
     * reemplaza la coordenada indica por el nombre por otra diferente.
     * @param name el nombre de la coordenada a reemplazar
     * @param coordinate la coordenada sustituta
     * @throws la excepcion MagnaLibException
     */
    public void setCoordinate(String name, Coordinate coordinate) {
        // Only replaces an existing entry and never adds one; a name mapped to null counts as
        // absent.
        Coordinate coor = (Coordinate)coordinateSet.get(name);
        if (coor == null)
            throw new MagnalibException("la coordenada " + name + " no se encuentra");
        coordinateSet.remove(name);
        coordinateSet.put(name, coordinate);
    }


    /**
     * Crea una nueva instacia de CoordinateSet y copia los atributos que contiene este set
     * @return una nueva copia del CoordinateSet
     */
    public CoordinateSet duplicate() {
        // Deep copy by clone(): each stored value must be non-null or value.clone() throws
        // NullPointerException.
        CoordinateSet as = new CoordinateSet();
        Set e = coordinateSet.keySet();
        for (Iterator i = e.iterator(); i.hasNext(); ) {
            String name = (String) i.next();
            Coordinate value = (Coordinate)coordinateSet.get(name);
            as.addCoordinate(name, (Coordinate)value.clone());
        }
        return as;
    }


    public String toString () {
        String s = "[COORDINATESET:" + "\n";
        Set e = coordinateSet.keySet();
        for (Iterator i = e.iterator(); i.hasNext(); ) {
            String name = (String) i.next();
            Coordinate coor = (Coordinate)coordinateSet.get(name);
            s += "  " + name + " = " + coor + "\n";
        }
        s += "]";
        return s;
    }

}
