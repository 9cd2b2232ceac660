package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

import java.io.Serializable;

/**
 * Esta clase representa a un punto de coordenadas genérico, es la base
 * de todos los puntos de coordenadas.
 *
 * Lee la documentación de cada uno de sus métodos y atributos dado que es
 * importante entender a fondo como funcionan
 */
public class Coordinate implements Cloneable, Serializable{
    /**
     * RS is never null after any constructor or setter has run; a null argument is replaced by a
     * default ReferenceSystem.
     */
    private ReferenceSystem RS;

    /**
     * le asigna al sistema de referencia un objeto default
     */
    public Coordinate() {
        RS = new ReferenceSystem();
    }

    /**
     * Se le asigna el aistema de referencia que se indica como paż argumento
    * @param rs sistema de referencia tipo ReferenceSystem
     */
    public Coordinate(ReferenceSystem rs) {
        if (rs == null) {
            RS = new ReferenceSystem(); //se inicializa con el sistema por omisión
        }
        else {
            RS = rs;
        }
    }

    /**
     * Regresa un objeto tipo ReferenceSystem el cual representa al sistema
     * de referencia que usa esta coordenada
     * @return ReferenceSystem sistema de referencia
     */
    public ReferenceSystem getReferenceSystem() {
        return RS;
    }

    /**
     * Asigna al objeto el sistema de referencia que se le indica por argumento
     * @param rs sistema de referencia tipo ReferenceSystem
     */
    public void setReferenceSystem(ReferenceSystem rs) {
        if (rs == null) {
            RS = new ReferenceSystem(); //se inicializa con el sistema por omisión

        }
        else {
            RS = rs;
        }
    }

    @Override
    public Object clone() {
        // Coordinate implements Cloneable, so super.clone() does not throw here and obj is set.
        Coordinate obj = null;
        try {
            // llama al Object.clone()
            obj = (Coordinate) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            System.out.println("no se puede duplicar");
        }
        // Clones the reference system, so changing it on the copy leaves the original unchanged.
        obj.RS = (ReferenceSystem) obj.RS.clone();
        return obj;
    }

}
