package gov.pritarel.geodesia.igaclib.data;

/**
 * Gravity record that takes part in the gravity calculation of a point (see CalculateGravity).
 */
public class AnomalyGravity {

}
