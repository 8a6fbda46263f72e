/*
 * Lists the two sides a unit can belong to: HUMANS and ORCS.
 */
package game;

public enum Faction {
    HUMANS, ORCS
}
