/*
 * Checked exception with an optional message; the no-argument constructor leaves the message null.
 */
package gov.pritarel.geodesia.magna3pro.exceptions;

/**
 * Excepcion utilizada para identificar fallas.
 * 
 */
public class OriginException extends Exception{

    public OriginException() {
        
    }

    public OriginException(String msg) {
        super(msg);
    }
    
}
