package gov.pritarel.geodesia.igaclib.data;

import java.util.List;

/**
 * Variables used to obtain available gravity data
 */
public class CalculateGravity {
	/**
	 * All existing gravity records that are to belong to the calculation set
	 * they are saved as a list.
	 */
	private List<AnomalyGravity> anomalyList;
	/**
	 * Weight that each of the gravimetric values of this point has.
	 */
    private Double               weight;
	/**
	 * Calculated gravitational value.
	 */
    private Double               value;
	/**
	 * Standard deviation of this value.
	 */
    private Double               standardDeviation;   
	/**
	 * In this variable it is indicated which method was used.
	 */
    private String               method;
	/**
	 * The variable holds the list of reductions that the point has.
	 */
    private List<ReductionGravity> reductionList;
    
	/**
	 * @return the anomalyList
	 */
    public List<AnomalyGravity> getAnomalyList() {
		// Returns the held list itself, not a copy; it is null until setAnomalyList is called.
		return anomalyList;
	}
	/**
	 * @param anomalyList the anomalyList to set
	 */
	public void setAnomalyList(List<AnomalyGravity> anomalyList) {
		this.anomalyList = anomalyList;
	}
	/**
	 * @return the standardDeviation
	 */
    public Double getStandardDeviation() {
		// All fields are boxed and start as null, so null means the value has not been set yet.
		return standardDeviation;
	}
	/**
	 * @param standardDeviation the standardDeviation to set
	 */
	public void setStandardDeviation(Double standardDeviation) {
		this.standardDeviation = standardDeviation;
	}
	/**
	 * @return the value
	 */
    public Double getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(Double value) {
		this.value = value;
	}
	/**
	 * @return the method
	 */
    public String getMethod() {
		return method;
	}
	/**
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		this.method = method;
	}
	/**
	 * @return the reductionList
	 */
    public List<ReductionGravity> getReductionList() {
		// Returns the held list itself; it is null until setReductionList is called.
		return reductionList;
	}
	/**
	 * @param reductionList the reductionList to set
	 */
	public void setReductionList(List<ReductionGravity> reductionList) {
		this.reductionList = reductionList;
	}
	/**
	 * @return the weight
	 */
	public Double getWeight() {
		// Null until set, so a caller unboxing it to double must set it first or it will throw.
		return weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(Double weight) {
		this.weight = weight;
	}
    
    
}
