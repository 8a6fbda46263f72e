/*
 * Holds a unit's name, health and faction as private fields with no methods.
 */
package game;

public class Unit {
    private String name;
    private int health;
    private Faction faction;
}
