/*
 * Three constants NORMALE, RIVEDERE, SECONDO_LIVELLO; declaration order fixes each ordinal.
 */
package dto.lazio.bilanci;

public enum ApparatoDentale{
    NORMALE,RIVEDERE,SECONDO_LIVELLO;
}
