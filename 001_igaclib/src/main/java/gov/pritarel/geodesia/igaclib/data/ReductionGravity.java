package gov.pritarel.geodesia.igaclib.data;

/**
 * Gravity reduction applied to a point (see CalculateGravity).
 */
public class ReductionGravity {

}
