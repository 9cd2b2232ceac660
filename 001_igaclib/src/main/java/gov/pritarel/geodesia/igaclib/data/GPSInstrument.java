package gov.pritarel.geodesia.igaclib.data;

/**
 * Antena y receptor usados en la ocupación GPS de un punto.
 */
public class GPSInstrument implements Cloneable {

	private Antenna		antenna;
	private Receiver	receiver;

	/**
	 * Both parts are created empty, with null references.
	 */
	public GPSInstrument() {
		antenna = new Antenna();
		receiver = new Receiver();
	}

	public Antenna getAntenna() {
		return antenna;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	/**
	 * Copia profunda: la antena y el receptor también se duplican.
	 */
	@Override
	public Object clone() {
		GPSInstrument obj;
		try {
			obj = (GPSInstrument) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
		obj.antenna = (Antenna) antenna.clone();
		obj.receiver = (Receiver) receiver.clone();
		return obj;
	}
}
