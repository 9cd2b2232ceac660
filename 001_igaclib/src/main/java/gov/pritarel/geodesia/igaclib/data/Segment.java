package gov.pritarel.geodesia.igaclib.data;

import java.util.HashMap;

/**
 * Leveling segment holding samples keyed by a String, plus its attributes.
 */
public class 	Segment {
	/**
	 * Leveling samples of the segment, by key.
	 */
	private HashMap<String,SampleLeveling> points;
	/**
	 * Set of attributes of the Segment.
	 */
	private AttribSet atributes;


}//end segment
