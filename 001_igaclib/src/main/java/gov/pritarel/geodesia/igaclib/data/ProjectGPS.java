package gov.pritarel.geodesia.igaclib.data;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;

import java.util.HashSet;

/**
 * This is the object that represents a GPS Project with its base lines,
 * lists of points and cartesian origin.
 * 
 * @see	Project
 * 
 */
public class ProjectGPS                   extends Project {

	
	/**
	 * Base lines of the project.
	 */
	private	HashSet<BaseLine>		baseLines = new HashSet<BaseLine>(); 
	
	/**
	 * Points of the project.
	 */
	private	HashSet<IgacPoint>		points = new HashSet<IgacPoint>();
	
	/**
	 * Reference stations used as base in the project.
	 */
	private	HashSet<IgacPoint>		cors = new HashSet<IgacPoint>();
	
	/**
	 * Other points of the project.
	 */
	private	HashSet<IgacPoint>		other = new HashSet<IgacPoint>();
	
	/**
	 * Lists of points made for leveling.
	 */
	private	HashSet<CoordinatePoint>	levelingPoints;
	
	/**
	 * List of reference points that are loaded from the base.
	 */
	private	HashSet<IgacPoint>			basePoints = new HashSet<IgacPoint>();
	
	/**
	 * Cartesian origin of the project.
	 */
	private CartesianOrigin				cartesianOrigin;
	
	/**
	 * Instantiate an empty project.
	 */
	public 		ProjectGPS (){
		super();
		// levelingPoints is created in each constructor, while the other sets are created at their
		// declaration.
		levelingPoints = new HashSet<CoordinatePoint>();
		
	}
	
	/**
	 * Instantiate an empty project with a name.
	 * 
	 * @param name Posible name for the new project
	 */
	
	public 		ProjectGPS(String name) {
		super(name);
		levelingPoints = new HashSet<CoordinatePoint>();
	}
	
	/**
	 * @return the baseLines
	 */
	public HashSet<BaseLine>  getBaseLines() {
		// This returns the held set itself. BaseLine does not override equals, so two baselines
		// with the same points are both kept.
		return baseLines;
	}
	
	/**
	 * @param BaseLines the BaseLines to set
	 */
	public void	setBaseLines(HashSet<BaseLine> BaseLines) {
		// The setters replace the held sets; setting null makes clear throw.
		this.baseLines = BaseLines;
	}
	
	/**
	 * @return the points
	 */
	public HashSet<IgacPoint> getPoints() {
		return points;
	}
	/**
	 * @param points the points to set
	 */
	public void	setPoints(HashSet<IgacPoint> points) {
		this.points = points;
	}
	
	/**
	 * @return the cors
	 */
	public HashSet<IgacPoint> getCors() {
		return cors;
	}

	
	/**
	 * @param cors the cors to set
	 */
	public void	setCors(HashSet<IgacPoint> cors) {
		this.cors = cors;
	}
	
	/**
	 * @return the levelingPoints
	 */
	public HashSet<CoordinatePoint> getLevelingPoints() {
		return levelingPoints;
	}
	/**
	 * @param levelingPoints the levelingPoints to set
	 */
	public void  setLevelingPoints(HashSet<CoordinatePoint> levelingPoints) {
		this.levelingPoints = levelingPoints;
	}
	/**
	 * @return the basePoints
	 */
	public HashSet<IgacPoint> getBasePoints() {
		return basePoints;
	}
	
	/**
	 * @param basePoints the basePoints to set
	 */
	public void setBasePoints(HashSet<IgacPoint> basePoints) {
		this.basePoints = basePoints;
	}

	/**
	 * @return the cartesianOrigin
	 */
	public CartesianOrigin getCartesianOrigin() {
		return cartesianOrigin;
	}

	/**
	 * @param cartesianOrigin the cartesianOrigin to set
	 */
	public void setCartesianOrigin(CartesianOrigin cartesianOrigin) {
		this.cartesianOrigin = cartesianOrigin;
	}

	/**
	 * @return the other
	 */
	public HashSet<IgacPoint> getOther() {
		return other;
	}

	/**
	 * @param other the other to set
	 */
	public void setOther(HashSet<IgacPoint> other) {
		this.other = other;
	}

	/**
	 * Cleans up the points, leveling points, cors, base lines and other points
	 * kept in the Project.
	 */
	public void clear(){
		
		// basePoints, cartesianOrigin and the attributes are kept; only these five sets are
		// emptied.
		points.clear();
		levelingPoints.clear();
		cors.clear();
		baseLines.clear();
		other.clear();
		
	}
	
	
}
