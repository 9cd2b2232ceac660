package gov.pritarel.geodesia.igaclib.data;

import java.util.Date;

/**
 * Leveling project with start and end dates; both constructors run a Project constructor, so the
 * default attributes exist.
 */
public class 	ProjectLeveling		extends 		Project {

	/**
	 * Start date of the leveling project.
	 */
	private Date    dateStart;
	/**
	 * End date of the leveling project.
	 */
	private Date    dateEnd;
	
	/**
	 * Constructor by default, creates an empty leveling project.
	 */
	public 		ProjectLeveling(){
		
	}
	
	/**
	 * Instantiates a leveling project with the corresponding name.
	 * 
	 * @param defName	Posible name for the name of the current Project
	 */
	public 		ProjectLeveling(String defName){
		super(defName);
	}
	

	
}//end project
