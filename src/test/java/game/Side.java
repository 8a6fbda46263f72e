/*
 * Test enum whose two constants GeneratorTest expects in a string-valued object literal.
 */
package game;

public enum Side {
    LIGHT, DARK
}
