package gov.pritarel.geodesia.igaclib.data;

/**
 * This is the object that represents a Project.
 * 
 * The UI works with the attributes of the AttribSet that this class contains,
 * such as the name of the project.
 */
public class Project {
	
	/**
	 * In this set of attributes the name of the project, the name of the calculator
	 * and the version are stored.
	 */
	private AttribSet atributes = new AttribSet (  ); 
	
	/**
	 * Instantiate an empty Project, it creates an assembly of attributes
	 * initialized with empty values.
	 */
	public 		Project(){
		
		// The three default keys start empty so the UI always finds them; versión keeps its
		// accent.
		atributes.addAttrib("Nombre", "");
		atributes.addAttrib("Calculista", "");
		atributes.addAttrib("versión", "");
		
	}
	
	/**
	 * Instantiate the project with a name.
	 * 
	 * @param name	It can be considered as the name of the project
	 */
	public 		Project(String name) {
		// Runs this() first so all three default attributes exist, then adds Nombre with the given
		// name.
		this();
		atributes.addAttrib("Nombre", name);
	}
	
	/**
	 * @return the atributes	Returns the attributes of the Project
	 */
	public 	AttribSet	getAttributes() {
		return atributes;
	}
	/**
	 * @param atributes			Set of attributes of the Project
	 */
	public void	setAttributes(AttribSet atributes) {
		this.atributes = atributes;
	}
	
	
	
}
