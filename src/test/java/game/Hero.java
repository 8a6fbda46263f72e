/*
 * Test fixture with a name and a level, which GeneratorTest expects as typed prototype properties.
 */
package game;

public class Hero {
    private String name;
    private int level;
}
