package gov.pritarel.geodesia.igaclib.data;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;

import java.util.Date;

/**
 * This class adapts the CoordinatePoint from the library geodesia.magna
 * to the models used in the software.
 **/

public class 	IgacPoint				extends 	CoordinatePoint  {

	/**
	 * Equipment associated with each point.
	 */
	private GPSInstrument    m_instrument;
	/**
	 * Type of point.
	 */
	private String           type = "";
	/**
	 * Type of point in leveling.
	 */
	private String           typeLeveling = "";
	/**
	 * Date associated with the point.
	 */
	private Date             date;
	/**
	 * Antenna height of the point.
	 */
	private Double          antennaHeight;
	/**
	 * Gravity information that must be associated with the point is stored in this variable.
	 */
	private CalculateGravity gravity;
	/**
	 * Epoch associated with the point.
	 */
	private String           epoch;
	/**
	 * Subtype of point.
	 */
	private String           subType;
	/**
	 * It is true if the point was obtained by leveling, false if it was obtained by GPS.
	 */
	private boolean          leveling;
    
    /**
     * The instrument is created here so that clone always has an instrument to copy. type and
     * typeLeveling start as "" rather than null.
     */
    public IgacPoint() {
		
		m_instrument = new GPSInstrument();
		type = "";
		typeLeveling = "";
	}
	
	/**
	 * Instantiate the point with an identifier.
	 * 
	 * @param ID	Can be considered the name of point
	 */
	public IgacPoint(String ID) {
		// Runs this() first so the instrument and type defaults exist before the id is set.
		this();
		super.setId(ID);
	}

	/**
	 * @return the m_instrument
	 */
	public 	GPSInstrument getInstrument() {
		return m_instrument;
	}

	/**
	 * @param m_instrument the m_instrument to set
	 */
	public void setInstrument(GPSInstrument m_instrument) {
		// clone copies this instrument, so a null set here makes clone throw.
		this.m_instrument = m_instrument;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param m_type the type to set
	 */
	public void setType(String m_type) {
		this.type = m_type;
	}

	/**
	 * @return the typeLeveling
	 */
	public String getTypeLeveling() {
		return typeLeveling;
	}

	/**
	 * @param typeLeveling the typeLeveling to set
	 */
	public void setTypeLeveling(String typeLeveling) {
		this.typeLeveling = typeLeveling;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @return the antennaHeight
	 */
	public Double getAntennaHeight() {
		// Unlike Antenna's double, this is a Double and stays null until set.
		return antennaHeight;
	}

	/**
	 * @param antennaHeight the antennaHeight to set
	 */
	public void setAntennaHeight(Double antennaHeight) {
		this.antennaHeight = antennaHeight;
	}

	/**
	 * @return the gravity
	 */
	public CalculateGravity getGravity() {
		return gravity;
	}

	/**
	 * @param gravity the gravity to set
	 */
	public void setGravity(CalculateGravity gravity) {
		this.gravity = gravity;
	}

	/**
	 * @return the epoch
	 */
	public String getEpoch() {
		return epoch;
	}

	/**
	 * @param epoch the epoch to set
	 */
	public void setEpoch(String epoch) {
		this.epoch = epoch;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @return the leveling
	 */
	public boolean isLeveling() {
		// Defaults to false, which marks a point obtained by GPS.
		return leveling;
	}

	/**
	 * @param leveling the leveling to set
	 */
	public void setLeveling(boolean leveling) {
		this.leveling = leveling;
	}
	
	/**
	 * Redefines the clone method so that it makes a deep copy of the GPSInstrument
	 */
	@Override
	public Object clone(){
		 
	    IgacPoint obj=null;
		obj = (IgacPoint)super.clone();
		// Replaces the instrument in the copy so that the two points never share one
		// GPSInstrument.
		obj.m_instrument = (GPSInstrument) obj.m_instrument.clone();
	    return obj;
	}
}
