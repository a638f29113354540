/*
 * Same three constant names as ApparatoDentale, but a separate, non-interchangeable type.
 */
package dto.lazio.bilanci;

public enum ApparatoScheletrico{
    NORMALE,RIVEDERE,SECONDO_LIVELLO;
}
