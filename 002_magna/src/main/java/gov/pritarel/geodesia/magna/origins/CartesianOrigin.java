/*
 * Holds a cartesian origin. Origin keeps its name, latitude, longitude and false easting and
 * northing. This class adds a mean height, a description, an official flag and a town id.
 */
package gov.pritarel.geodesia.magna.origins;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;

public class CartesianOrigin extends Origin{
    
    private double MeanHeight=0;
    private String description;
    private boolean official;
    /**
     * Boxed, so it stays null until setTown is called.
     */
    private Long town;
    
    public CartesianOrigin(){
    }
    
    public CartesianOrigin(String nm,double pP,Latitude la,Longitude lo,double fN,double fE,String descrip){
        
        // The super call passes false easting before false northing, the reverse of this
        // constructor's own parameter order. Official and town are not set here, so they stay
        // false and null.
        super(nm,la,lo,fE,fN);
        this.MeanHeight=pP;
        this.description=descrip;
        
        
    }
    
    public double getMeanHeight() {
        return MeanHeight;
    }
    
    
    public String getDescription() {
        return description;
    }
    
    public void setMeanHeight(double MeanHeight) {
        this.MeanHeight = MeanHeight;
    }
    
    
    
    public void setDescription(String description) {
        this.description = description;
    }


    public boolean isofficial() {
        return official;
    }

    public void setOfficial(boolean oficial) {
        this.official = oficial;
    }

    public Long getTown() {
        return town;
    }

    public void setTown(Long town) {
        this.town = town;
    }

}
