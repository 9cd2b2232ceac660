/*
 * Antenna equipment: adds to IgacEquipment an antenna height and a dome flag, each read and set
 * through a plain getter and setter.
 */
package gov.pritarel.geodesia.igaclib.data;

public class Antenna extends IgacEquipment {

	/**
	 * Starts at 0.0 until setAntennaHeight is called.
	 */
	private double	antennaHeight;
	private boolean	dome;

	public Antenna() {
		super();
	}

	public Antenna(String m_reference) {
		super(m_reference);
	}
	
	
	public double getAntennaHeight() {
		return antennaHeight;
	}
	public void setAntennaHeight(double antennaHeight) {
		this.antennaHeight = antennaHeight;
	}
	public boolean isDome() {
		return dome;
	}
	public void setDome(boolean dome) {
		this.dome = dome;
	}
}
