/*
 * Leveling line made of segments; the constructor leaves the segments set null.
 */
package gov.pritarel.geodesia.igaclib.data;

import java.util.HashSet;

public class	LevelingLine {
	private HashSet<Segment>		segments;

	public LevelingLine() {
		super();
	}

}
