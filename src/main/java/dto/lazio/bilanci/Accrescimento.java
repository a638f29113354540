/*
 * Two constants, NORMALE and PATOLOGICO; every Bilancio class stores one.
 */
package dto.lazio.bilanci;

public enum Accrescimento{
    NORMALE,PATOLOGICO;
}
