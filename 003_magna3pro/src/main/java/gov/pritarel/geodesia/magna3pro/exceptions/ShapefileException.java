package gov.pritarel.geodesia.magna3pro.exceptions;

import java.util.List;

/**
 * Excepcion utilizada para identificar fallas en un Shapefile.
 * 
 */
public class ShapefileException extends Exception{

    /**
     * Almacena los errores encontrados en la validacion.
     */
    private List<String> errors;

    public ShapefileException(List<String> errors, String msg) {
        super(msg);
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }
    
}
