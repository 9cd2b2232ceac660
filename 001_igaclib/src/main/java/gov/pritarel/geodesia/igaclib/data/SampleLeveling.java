package gov.pritarel.geodesia.igaclib.data;

/**
 * Leveling sample of a segment (see Segment).
 */
public class SampleLeveling {

}
