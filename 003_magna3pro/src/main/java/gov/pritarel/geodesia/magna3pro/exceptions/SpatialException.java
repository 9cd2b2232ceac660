/*
 * Checked exception with an optional message; the no-argument constructor leaves the message null.
 */
package gov.pritarel.geodesia.magna3pro.exceptions;

/**
 * Excepcion utilizada para identificar fallas.
 * 
 */
public class SpatialException extends Exception{

    public SpatialException() {
        
    }

    public SpatialException(String msg) {
        super(msg);
    }
    
}
