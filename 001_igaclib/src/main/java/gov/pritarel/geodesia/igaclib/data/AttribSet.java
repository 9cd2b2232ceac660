package gov.pritarel.geodesia.igaclib.data;

import gov.pritarel.geodesia.igaclib.exceptions.IgacException;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Conjunto de atributos con nombre, cada uno guardado en un Attrib con su tipo.
 * Agregar un nombre que ya existe reemplaza el atributo anterior.
 */
public class AttribSet {

	/**
	 * Attributes by name, kept in the order they were first added.
	 */
	private LinkedHashMap<String, Attrib> attribSet = new LinkedHashMap<String, Attrib>();

	public AttribSet() {
	}

	public void addAttrib(String name, String value) {
		attribSet.put(name, new Attrib(Attrib.STRING, value));
	}

	public void addAttrib(String name, Integer value) {
		attribSet.put(name, new Attrib(Attrib.INTEGER, value));
	}

	public void addAttrib(String name, Double value) {
		attribSet.put(name, new Attrib(Attrib.DOUBLE, value));
	}

	public void addAttrib(String name, Boolean value) {
		attribSet.put(name, new Attrib(Attrib.BOOL, value));
	}

	public void addAttrib(String name, Date value) {
		attribSet.put(name, new Attrib(Attrib.DATE, value));
	}

	/**
	 * @return Nombres de los atributos.
	 */
	public Set attribs() {
		return attribSet.keySet();
	}

	/**
	 * Busca el atributo y verifica su tipo.
	 *
	 * @throws IgacException si el atributo no existe o es de otro tipo.
	 */
	private Object getData(String name, int type) {
		Attrib attrib = attribSet.get(name);
		if (attrib == null)
			throw new IgacException("el atributo " + name + " no se encuentra");
		if (attrib.iType != type)
			throw new IgacException("el atributo es de un tipo erroneo");
		return attrib.oData;
	}

	public String getString(String name) {
		return (String) getData(name, Attrib.STRING);
	}

	public int getInt(String name) {
		return ((Integer) getData(name, Attrib.INTEGER)).intValue();
	}

	public double getDouble(String name) {
		return ((Double) getData(name, Attrib.DOUBLE)).doubleValue();
	}

	public boolean getBool(String name) {
		return ((Boolean) getData(name, Attrib.BOOL)).booleanValue();
	}

	public Date getDate(String name) {
		return (Date) getData(name, Attrib.DATE);
	}

	private boolean isType(String name, int type) {
		Attrib attrib = attribSet.get(name);
		return attrib != null && attrib.iType == type;
	}

	public boolean isAttribAString(String name) {
		return isType(name, Attrib.STRING);
	}

	public boolean isAttribAInt(String name) {
		return isType(name, Attrib.INTEGER);
	}

	public boolean isAttribADouble(String name) {
		return isType(name, Attrib.DOUBLE);
	}

	public boolean isAttribABoolean(String name) {
		return isType(name, Attrib.BOOL);
	}

	public boolean isAttribADate(String name) {
		return isType(name, Attrib.DATE);
	}

	/**
	 * Crea una nueva instancia con una copia de cada atributo.
	 *
	 * @return Copia del conjunto.
	 */
	public AttribSet duplicate() {
		AttribSet as = new AttribSet();
		Iterator<String> i = attribSet.keySet().iterator();
		while (i.hasNext()) {
			String name = i.next();
			as.attribSet.put(name, attribSet.get(name).duplicate());
		}
		return as;
	}
}
