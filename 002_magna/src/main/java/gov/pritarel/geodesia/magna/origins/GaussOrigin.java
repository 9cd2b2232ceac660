/*
 * Holds a Gauss origin, which is a central longitude with a coverage width. The longitude bounds
 * are derived from these, and N0 and srid are kept as plain values. The bounds are recomputed
 * whenever coverage is set through this class.
 */
package gov.pritarel.geodesia.magna.origins;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;

public class GaussOrigin extends Origin{
    
    private Longitude longitudeMin;
    private Longitude longitudeMax;
    private Angle coverage;
    private double N0=0.0;
    private int srid;
    
    
    /**
     * Fills the angle fields with fresh objects, because clone dereferences all three.
     */
    public GaussOrigin(){
        
        this.longitudeMax=new Longitude();
        this.longitudeMin=new Longitude();
        this.coverage=new Angle();
    }

    
    
    public GaussOrigin(String nm,Angle cu,Latitude la,Longitude lo,double fN,double fE){
    
    super(nm,la,lo,fE,fN);
    this.coverage=cu;
    // Relies on super having stored the longitude and on coverage being assigned just above.
    // Swapping these would read unset state.
    doLongitudeMax();
    doLongitudeMin();
    
    }
    
    public Longitude getLongitudeMin() {
        return longitudeMin;
    }

    public Longitude getLongitudeMax() {
        return longitudeMax;
    }
    
    public double getN0(){
        return N0;
    }
    
    public void setN0(double n){
        this.N0=n;
    }
    
    public int getSrid() {
        return srid;
    }
    
    public void setSrid(int srid) {
        this.srid = srid;
    }
    
    public Angle getCoverage() {
        return coverage;
    }

    public void setCoverage(Angle coverage) {
        this.coverage = coverage;
        doLongitudeMax();
        doLongitudeMin();
    }
    
    private void doLongitudeMax(){
        double cubrimientoS=coverage.getDecimal();
        double longitudeS=this.getLongitude().getDecimal();
        
        // This works on the magnitude, then restores the sign. For example, a longitude of -74
        // with coverage 3 gives 74+1.5=75.5, then -75.5. So for negative longitudes the "max" lies
        // further west.
        double longitudeM=Math.abs(longitudeS)+(cubrimientoS/2);
        
        longitudeM=(longitudeS<0)?longitudeM*(-1):longitudeM;
        
        longitudeMax=new Longitude(longitudeM);
    }
    
    private void doLongitudeMin(){
        double cubrimientoS=coverage.getDecimal();
        double longitudeS=this.getLongitude().getDecimal();
        
        // With the same input of -74 and coverage 3, the result is 74-1.5=72.5, then -72.5.
        double longitudeM=Math.abs(longitudeS)-(cubrimientoS/2);
        
        longitudeM=(longitudeS<0)?longitudeM*(-1):longitudeM;
        
        longitudeMin=new Longitude(longitudeM);
    }
    /**
     * Retorna un objeto que contiene una copia de todas las propiedades del
     * objeto
     *
     * @return Un objeto que es una clona del objeto original
     */
    @Override
    public Object clone() {
        GaussOrigin obj = null;
        // Each angle field is then replaced with its own clone() result instead of the reference
        // carried over from this object.
        obj = (GaussOrigin) super.clone();
        obj.longitudeMax = (Longitude)obj.longitudeMax.clone();
        obj.longitudeMin = (Longitude)obj.longitudeMin.clone();
        obj.coverage = (Angle)obj.coverage.clone();
        return obj;
    }
    
   
}
