package gov.pritarel.geodesia.magna.referencesystem;

import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

import java.io.Serializable;

/**
 * Class representing a reference system
 *
 */
public class ReferenceSystem  implements Cloneable,Serializable{
    
    //string defining the name of the system
    private String name;
    
    //identificator of the reference system
    private int srid;
    
    //name of the area under application
    private String area;
    
    //ellipsoid which defines the system
    private Ellipsoid ellipsoid;

    /**
     * Starts with an empty ellipsoid so getEllipsoid never returns null; its name is null and
     * every numeric value is 0.
     */
    public ReferenceSystem() {
        
        ellipsoid = new Ellipsoid();
    }
    
    

    
    public ReferenceSystem(String name, Ellipsoid ellipsoid, int srid) {
        
        this.name=name;
        
        // A null ellipsoid is replaced by an empty one, keeping the ellipsoid field non-null.
        if(ellipsoid==null)
            this.ellipsoid = new Ellipsoid();
        else
            this.ellipsoid = ellipsoid;
        
        this.srid=srid;
    }
    
    /**
     * Method defining the reference's ellipsoid
     */
    public void setEllipsoid(Ellipsoid ellipsoid) {
        
        if(ellipsoid==null)
            this.ellipsoid = new Ellipsoid();
        else
            this.ellipsoid = ellipsoid;
    }
        /**
     * Method indicating the reference system's name
     */
    public void setName(String name) {
        
        this.name = name;
    }
        
    /**
     * Method returning the reference system's name
     * @return name
     */
    public String getName() {
        
        return name;
    }
    
    /**
     * Method returning the reference system's identificator
     * @return srid
     */
    public int getSrid() {
        
        return srid;
    }
    
    /**
     * Method returning the ellipsoid
     * @return ellipsoid
     */
    public Ellipsoid getEllipsoid() {
        
        return ellipsoid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
    
    
    /**
     * Method get information about the reference system
     */
    @Override
    public String toString() {
        
        String me=getName()+" "+srid;
        return me;
    }
    
    @Override
    public boolean equals(Object o){
        
        // Identity rests on the srid alone, so systems with different names or ellipsoids but the
        // same srid are equal.
        if ((o instanceof gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem) && (((ReferenceSystem)o).getSrid() == srid))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Uses only srid, matching equals.
        int hash = 7;
        hash = 83 * hash + this.srid;
        return hash;
    }
    
    @Override
    public Object clone(){
     ReferenceSystem obj=null;
     try{
     obj=(ReferenceSystem)super.clone();
     }catch(CloneNotSupportedException ex){
     System.out.println("no se puede duplicar");
     }
    
     // Gives the copy its own ellipsoid, so setters on the copy's ellipsoid leave the source
     // system unchanged.
     obj.ellipsoid = (Ellipsoid) obj.ellipsoid.clone();
     
     return obj;
     
     
   }
    
    
}
