package gov.pritarel.geodesia.igaclib.data;

/**
 * Class to model the base line, these are formed by a reference Point and one Point Rover.
 */
public class BaseLine {
	//Attributes belonging to the Base Line.
	private AttribSet atributes = new AttribSet (  ); 
	//Reference point for the baseline.
	private	IgacPoint	referencePoint;
	//Rover Point belonging to the Baseline
	private	IgacPoint 	roverPoint;
	
	
	/**
	 *	Constructor of BaseLines
	 */
	
	public BaseLine() {
		super();
		
	}

	/**
	 * @return	Set of attributes belonging to the Baseline
	 */
	public AttribSet getAtributes() {
		// This returns the held set itself, so changes made through it show up in this baseline.
		return atributes;
	}

	/**
	 * @param	atributes Attribute assembly
	 */
	public void		setAtributes(AttribSet atributes) {
		this.atributes = atributes;
	}

	/**
	 * @return Reference point of the Baseline
	 */
	public IgacPoint getReferencePoint() {
		// Null until setReferencePoint is called; the rover point is the same.
		return referencePoint;
	}


	/**
	 * @param referencePoint Sets the reference point of the BaseLine
	 */
	public void setReferencePoint(IgacPoint referencePoint) {
		this.referencePoint = referencePoint;
	}


	/**
	 * @return Get Rover point for the Line base
	 */
	public IgacPoint getRoverPoint() {
		return roverPoint;
	}


	/**
	 * @param roverPoint Sets the point Rover for the Line base
	 */
	public void setRoverPoint(IgacPoint roverPoint) {
		this.roverPoint = roverPoint;
	}	
}
