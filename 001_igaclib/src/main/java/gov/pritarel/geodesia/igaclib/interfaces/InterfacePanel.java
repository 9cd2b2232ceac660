package gov.pritarel.geodesia.igaclib.interfaces;

/**
 * Define and interface for proofing when a panel is validate (data is correct)
 *
 */
public interface InterfacePanel {

    /**
     * This is when panel be validated.
     *
     * @return true if panel is valid, false otherwise.
     */
    public boolean isValidate();

    /**
     * This is for set Validate when a panel is checked its values are valid.
     *
     * @param validate
     */
    public void setValidate(boolean validate);
}
