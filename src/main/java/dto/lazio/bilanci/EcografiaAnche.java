/*
 * Two constants, NORMALE and PATOLOGICO, like Accrescimento.
 */
package dto.lazio.bilanci;

public enum EcografiaAnche{
    NORMALE,PATOLOGICO;
}
