package gov.pritarel.geodesia.igaclib.exceptions;

/**
 * Excepción Igac.
 *
 */
public class IgacException extends java.lang.RuntimeException {

    /**
     * Excepción Igac.
     *
     * @param msg Mensaje.
     */
    public IgacException(String msg) {
	// Unchecked, so callers need not declare or catch it.
	super(msg);
    }
}
