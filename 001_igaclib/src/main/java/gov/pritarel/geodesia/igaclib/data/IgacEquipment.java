package gov.pritarel.geodesia.igaclib.data;

/**
 * Equipo de medición identificado por su referencia (modelo); base de Antenna y Receiver.
 */
public abstract class IgacEquipment implements Cloneable {

	/**
	 * Reference of the equipment; null until given.
	 */
	private String reference;

	public IgacEquipment() {
		super();
	}

	public IgacEquipment(String m_reference) {
		this.reference = m_reference;
	}

	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
