package gov.pritarel.geodesia.igaclib.data;

/**
 * Municipio (fila de MUNICIPIOS) con su departamento: se ordena y compara por id y se muestra
 * por nombre.
 */
public class Town implements Comparable<Town> {

	private String		name;
	private Long		id;
	private Department	depto;

	public Town(String name, Long id, Department depto) {
		this.name = name;
		this.id = id;
		this.depto = depto;
	}

	public Long getId() {
		return id;
	}

	public Department getDepto() {
		return depto;
	}

	@Override
	public int compareTo(Town o) {
		return id.compareTo(o.id);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Town && id.equals(((Town) obj).id);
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
