/*
 * Three constants, rated like the Apparato* screenings.
 */
package dto.lazio.bilanci;

public enum UditoELinguaggio{
    NORMALE,RIVEDERE,SECONDO_LIVELLO;
}
