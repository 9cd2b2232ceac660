package gov.pritarel.geodesia.magna.exceptions;

/**
 * Unchecked, so matrix callers need not declare or catch it.
 */
public class MagnalibException extends RuntimeException {

    /**
     * Constructor con mensaje.
     *
     * @param msg Mensaje de la excepción
     */
    public MagnalibException(String msg) {
        super(msg);
    }
}
