/*
 * Three constants, rated like the Apparato* screenings.
 */
package dto.lazio.bilanci;

public enum SviluppoPsicomotorio{
    NORMALE,RIVEDERE,SECONDO_LIVELLO;
}
