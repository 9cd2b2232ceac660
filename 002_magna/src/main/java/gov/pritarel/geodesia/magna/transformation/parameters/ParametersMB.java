package gov.pritarel.geodesia.magna.transformation.parameters;

import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;

/**
 * Class managing transformation parameters between reference systems
 * using Molodensky-Badekas model
 *
 */
public class ParametersMB {

    //Translation Matrix contain the X, Y y Z parameter's translation
    private ArrayMatrix translation;
    
    //Rotation Matrix contain the X, Y y Z parameter's rotation
    private ArrayMatrix rotation;

    //Escale factor e
    private double escaleFactor;

    /**
     * Translation and rotation are kept as the references passed in; no copy is made and null is
     * accepted, here and in the setters.
     */
    public ParametersMB(ArrayMatrix translation, ArrayMatrix rotation, double escale) {
        this.translation=translation;
        this.rotation=rotation;
        this.escaleFactor=escale;
    }

    /*
     * get the escale factor
     */
    public double getEscaleFactor() {
        return escaleFactor;
    }

    /*
     * get the rotation values
     */
    public ArrayMatrix getRotation() {
        return rotation;
    }

    /*
     * get translation values
     */
    public ArrayMatrix getTranslation() {
        return translation;
    }

    /*
     * set the escale factor
     */
    public void setEscaleFactor(double escaleFactor) {
        this.escaleFactor = escaleFactor;
    }

    /*
     * set the rotation values
     */
    public void setRotation(ArrayMatrix rotation) {
        this.rotation = rotation;
    }

    /*
     * set the translation values
     */
    public void setTranslation(ArrayMatrix translation) {
        this.translation = translation;
    }
    


}
