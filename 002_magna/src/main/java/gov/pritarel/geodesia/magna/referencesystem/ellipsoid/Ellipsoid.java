package gov.pritarel.geodesia.magna.referencesystem.ellipsoid;

import java.io.Serializable;
import java.util.Objects;

/**
 * Equatorial axis and inverse flattening are the defining inputs; the other numeric values are
 * derived from them by the three-argument constructor.
 */
public class Ellipsoid  implements Cloneable,Serializable{
    
    private String name;
    
    private double inverseFlattening;
    private double flattening;
    private double firstEccentricity;
    private double secondEccentricity;
    
    private double equatorialAxis;
    private double polarAxis;
    private double polarRadius;

    /**
     * Leaves name null and every value 0; no derived value is computed.
     */
    public Ellipsoid() {

    }

    
    public Ellipsoid(String name, double re, double ar) {
        
        this.name=name;        
        this.equatorialAxis = re;
        this.inverseFlattening = ar;
        
        // Order matters: flattening feeds the polar axis, and the polar axis feeds both
        // eccentricities and the polar radius. Example with re 100 and ar 4: flattening 0.25,
        // polar axis 75, first eccentricity 0.4375, second about 0.7778, polar radius about
        // 133.33. An ar of 0 gives an infinite flattening and non-finite derived values.
        doFlattening();
        doPolarAxis();
        doFirstEccentricity();
        doSecondEccentricity();
        doPolarRadius();
        
    }

    
    /*
     * Method defining the ellipsoid's Equatorial Axis
     */
    public void setEquatorialAxis(double equatorialAxis) {
        
        // Setters store the value as given; no related value is recomputed.
        this.equatorialAxis = equatorialAxis;
    }

    /*
     * Method defining the ellipsoid's First Eccentricity
     */
    public void setFirstEccentricity(double firstEccentricity) {
        
        this.firstEccentricity = firstEccentricity;
    }

    /*
     * Method defining the ellipsoid's Flattening
     */
    public void setFlattening(double flattening) {
        
        this.flattening = flattening;
    }

    /*
     * Method defining the ellipsoid's Inverse Flattening
     */
    public void setInverseFlattening(double inverseFlattening) {
        
        this.inverseFlattening = inverseFlattening;
    }

    /*
     * Method defining the ellipsoid's String identificator
     */
    public void setName(String name) {
        
        this.name = name;
    }

    /*
     * Method defining the ellipsoid's Polar Axis
     */
    public void setPolarAxis(double polarAxis) {
        
        this.polarAxis = polarAxis;
    }

    /*
     * Method defining the ellipsoid's Second Eccentricity
     */
    public void setSecondEccentricity(double secondEccentricity) {
        
        this.secondEccentricity = secondEccentricity;
    }

    /*
     * Method returning the ellipsoid's Equatorial Axis
     * @return Equatorial Axis
     */
    public double getEquatorialAxis() {
        
        return equatorialAxis;
    }

    /*
     * Method returning the ellipsoid's Polar Axis
     * @return Polar Axis
     */
    public double getPolarAxis() {
        
        return polarAxis;
    }

    /*
     * Method returning the ellipsoid's Inverse Flattening
     * @return Inverse Flattening
     */
    public double getInverseFlattening() {
        
        return inverseFlattening;
    }

    /*
     * Method returning the ellipsoid's First Eccentricity
     * @return First Eccentricity
     */
    public double getFirstEccentricity() {
        
        return firstEccentricity;
    }

    /*
     * Method returning the ellipsoid's Second Eccentricity
     * @return Second Eccentricity
     */
    public double getSecondEccentricity() {
        
        return secondEccentricity;
    }
   
    /*
     * Method returning the ellipsoid's String identificator
     * @return name
     */
    public String getName() {
        
        return name;
    }
    
    /*
     * Method returning the ellipsoid's Flattening
     * @return flattening
     */
    public double getFlattening() {
        
        return flattening;
    }

    public double getPolarRadius() {
        return polarRadius;
    }

    public void setPolarRadius(double polarRadius) {
        this.polarRadius = polarRadius;
    }
    
    private void doPolarRadius(){
        
        // Equatorial axis squared over polar axis; a polar axis of 0 gives an infinite or NaN
        // result.
        polarRadius=Math.pow(equatorialAxis, 2)/polarAxis;
    }
    
    private void doFlattening(){
        
        flattening=(1)/inverseFlattening;
    }

    private void doPolarAxis(){
        
        polarAxis=equatorialAxis*(1-flattening);
    }

    private void doFirstEccentricity(){
        
        // Ratio of squared axes with no square root taken, so the stored value is the squared
        // eccentricity.
        firstEccentricity=(Math.pow(equatorialAxis, 2)-Math.pow(polarAxis, 2))/Math.pow(equatorialAxis, 2);
    }

    private void doSecondEccentricity(){
        
        secondEccentricity=(Math.pow(equatorialAxis, 2)-Math.pow(polarAxis, 2))/Math.pow(polarAxis, 2);
    }

    
    @Override
    public String toString(){
        
        String me="";
        me=me+" name "+name;
        me=me+" Equatorial Axis "+equatorialAxis;
        me=me+" Polar Axis "+polarAxis;
        me=me+" Inverse Flattening "+inverseFlattening;
        me=me+" Flattening "+flattening;
        me=me+" First Eccentricity "+firstEccentricity;
        me=me+" Second Eccentricity "+secondEccentricity;
        
        return me;
    }
    
    @Override
    public boolean equals(Object o){
        
        // Equality rests on the name alone; two ellipsoids with null names are equal.
        if ((o instanceof Ellipsoid) && Objects.equals(((Ellipsoid)o).getName(), name)){
            return true;
        }
        else
            return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }
    
    @Override
    public Object clone(){
     Object obj=null;
     try{
     // A field copy is enough here, since every field is a primitive or a String.
     obj=super.clone();
     }catch(CloneNotSupportedException ex){
     System.out.println("no se puede duplicar");
     }
     
     return obj;
   }
    
}
