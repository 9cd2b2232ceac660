/*
 * Receiver equipment: adds to IgacEquipment a software name, which stays null until setSoftware is
 * called.
 */
package gov.pritarel.geodesia.igaclib.data;

public class Receiver extends IgacEquipment {

	private String software;

	public Receiver() {
		super();
	}
	
	public Receiver(String m_reference) {
		super(m_reference);
	}

	public String getSoftware() {
		return software;
	}
	public void setSoftware(String software) {
		this.software = software;
	}	

	
}
