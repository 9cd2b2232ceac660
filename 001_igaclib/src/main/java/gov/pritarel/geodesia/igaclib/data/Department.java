package gov.pritarel.geodesia.igaclib.data;

/**
 * Departamento (fila de DEPARTAMENTOS): se ordena y compara por id y se muestra por nombre.
 */
public class Department implements Comparable<Department> {

	private String	name;
	private Long	id;

	public Department(String name, Long id) {
		this.name = name;
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	@Override
	public int compareTo(Department o) {
		return id.compareTo(o.id);
	}

	/**
	 * Equal by id, so a department read with an empty name selects the named one in a combo.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Department && id.equals(((Department) obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
