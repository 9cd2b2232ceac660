package gov.pritarel.geodesia.magna3pro.inicio;

/**
 * Single method start, taking an argument array and a goal id; it may throw any Exception.
 */
public interface Inicio {
	public void start(String[] args, String goalId) throws Exception;
}
